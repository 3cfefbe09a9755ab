/*
 * Supplies the bottom banner's page holders. Every bind reuses the one shared creator, while each
 * createViewHolder call builds a new BottomIndicatorBannerAdapter.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import com.zhpan.bannerview.holder.HolderCreator
import com.zhpan.bannerview.holder.ViewHolder

class BottomBannerCreator<VH : ViewHolder<Any>> : HolderCreator<BottomIndicatorBannerAdapter> {

    companion object {
        val creator = BottomBannerCreator<ViewHolder<Any>>()
    }

    override fun createViewHolder(): BottomIndicatorBannerAdapter {
        return BottomIndicatorBannerAdapter()
    }
}
