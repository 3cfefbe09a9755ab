/*
 * Handles taps on the top banner of the service list. The tapped position picks an entry from the
 * model's list, its id goes to CommonApi.buriedPointBanner, and AppContext then jumps using the
 * row's view context.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.AppContext
import com.lorvatia.net.linlibang.app.api.CommonApi
import com.lorvatia.net.linlibang.app.model.JumpInfo
import com.lorvatia.net.linlibang.app.model.multitype.ServiceTopBannerModel
import com.zhpan.bannerview.BannerViewPager

class TopBannerClickListener(private val model: ServiceTopBannerModel, private val holder: BaseViewHolder) :
    BannerViewPager.OnPageClickListener {
    override fun onPageClick(position: Int) {
        // The entry at this position must be a JumpInfo, or the cast throws.
        val jumpInfo = model.list[position] as JumpInfo
        // 埋点
        CommonApi.buriedPointBanner(jumpInfo.id)
        AppContext.context().jump(holder.itemView.context, jumpInfo)
    }
}
