/*
 * Banner page holder for the bottom-indicator banner that inflates item_bottom_indicator_banner
 * and loads each JumpInfo img into its iv view with no placeholder.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import android.view.View

import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.JumpInfo
import com.lorvatia.net.linlibang.app.util.GlideUtil
import com.zhpan.bannerview.holder.ViewHolder

class BottomIndicatorBannerAdapter: ViewHolder<JumpInfo> {
    override fun getLayoutId(): Int {
        return R.layout.item_bottom_indicator_banner
    }

    override fun onBind(itemView: View, data: JumpInfo, position: Int, size: Int) {
        GlideUtil.loadImage(data.img, itemView.findViewById(R.id.iv))
    }
}
