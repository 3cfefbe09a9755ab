/*
 * Binds each JumpInfo into an item_homepage_stuff row: image, content, remark and a price line.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.JumpInfo
import com.lorvatia.net.linlibang.app.util.GlideUtil

class SnapUpRvAdapter : BaseQuickAdapter<JumpInfo, BaseViewHolder>(R.layout.item_homepage_stuff) {
    override fun convert(helper: BaseViewHolder, item: JumpInfo) {
        GlideUtil.loadImageWithDefaultBgHolder(item.img, helper.getView(R.id.ivStuff))
        helper.setText(R.id.tvStuff, item.content)
        helper.setText(R.id.tvDesc, item.remark)
        // The price is passed as a format argument to the rmb_amount string resource, so the text
        // around the number comes from resources.
        helper.setText(R.id.tvPrice, helper.itemView.context.getString(R.string.rmb_amount, item.price))
    }
}
