package com.lorvatia.net.linlibang.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.JumpInfo
import com.lorvatia.net.linlibang.app.util.GlideUtil

/**
 * 首页单品：图片、名称和价格；“更多”一项的名称和价格已被清空
 */
class HomepageSingleStuffRvAdapter : BaseQuickAdapter<JumpInfo, BaseViewHolder>(R.layout.item_homepage_single_stuff) {
    override fun convert(helper: BaseViewHolder, item: JumpInfo) {
        GlideUtil.loadImageWithDefaultBgHolder(item.img, helper.getView(R.id.ivStuff))
        helper.setText(R.id.tvStuff, item.content)
        helper.setText(R.id.tvPrice, if (item.price.isNullOrEmpty()) "" else helper.itemView.context.getString(R.string.rmb_amount, item.price))
    }
}
