package com.lorvatia.net.linlibang.app.ui.adapter

import android.view.View

import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.JumpInfo
import com.lorvatia.net.linlibang.app.util.GlideUtil
import com.zhpan.bannerview.holder.ViewHolder

/**
 * 公告页底部横幅的一页：把 data.img 显示在 item_bottom_indicator_banner 的 iv 上
 */
class NoticeBottomBannerAdapter : ViewHolder<JumpInfo> {
    override fun getLayoutId(): Int {
        return R.layout.item_bottom_indicator_banner
    }

    override fun onBind(itemView: View, data: JumpInfo, position: Int, size: Int) {
        GlideUtil.loadImageWithDefaultBgHolder(data.img, itemView.findViewById(R.id.iv))
    }
}
