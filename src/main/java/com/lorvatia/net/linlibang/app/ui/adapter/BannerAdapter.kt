/*
 * Binds one JumpInfo banner page by loading its img into the iv view of item_banner.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import android.view.View

import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.JumpInfo
import com.lorvatia.net.linlibang.app.util.GlideUtil
import com.zhpan.bannerview.holder.ViewHolder

class BannerAdapter(private val usePlaceHolder: Boolean) : ViewHolder<JumpInfo> {


    override fun getLayoutId(): Int {
        return R.layout.item_banner
    }

    override fun onBind(itemView: View, data: JumpInfo, position: Int, size: Int) {
        // The flag is fixed when the adapter is built, so every page of one adapter uses the same
        // loader: with a default background placeholder when true, plain loading when false.
        if (usePlaceHolder) {
            GlideUtil.loadImageWithDefaultBgHolder(data.img, itemView.findViewById(R.id.iv))
        } else {
            GlideUtil.loadImage(data.img, itemView.findViewById(R.id.iv))
        }

    }
}
