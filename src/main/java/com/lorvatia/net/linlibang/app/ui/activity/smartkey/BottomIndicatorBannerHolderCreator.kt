/*
 * Supplies the banner view with a new BottomIndicatorBannerAdapter holder each time the banner
 * library asks for one.
 */
package com.lorvatia.net.linlibang.app.ui.activity.smartkey

import com.lorvatia.net.linlibang.app.ui.adapter.BottomIndicatorBannerAdapter
import com.zhpan.bannerview.holder.HolderCreator

object BottomIndicatorBannerHolderCreator : HolderCreator<BottomIndicatorBannerAdapter> {
    override fun createViewHolder(): BottomIndicatorBannerAdapter {
        return BottomIndicatorBannerAdapter()
    }

}
