/*
 * Supplies the top banner's page holders. One shared creator is reused across binds, and each call
 * builds a new BannerAdapter(false).
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import com.zhpan.bannerview.holder.HolderCreator
import com.zhpan.bannerview.holder.ViewHolder

class TopBannerCreator<VH : ViewHolder<Any>> : HolderCreator<BannerAdapter> {

    companion object {
        val creator = TopBannerCreator<ViewHolder<Any>>()
    }

    override fun createViewHolder(): BannerAdapter {
        return BannerAdapter(false)
    }
}
