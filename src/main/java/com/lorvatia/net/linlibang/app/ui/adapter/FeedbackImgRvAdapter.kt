/*
 * Shows picked feedback images as thumbnails loaded from each item's path. Taps on the image and
 * on its delete icon are sent to the host as child clicks.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import cn.draberex.baseblock.imagepicker.model.ImageItem

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.util.GlideUtil

class FeedbackImgRvAdapter : BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_feedback_img) {

    override fun convert(helper: BaseViewHolder, item: ImageItem) {
        GlideUtil.loadImage(item.path, helper.getView(R.id.iv))
        helper.addOnClickListener(R.id.iv, R.id.ivDelete)
    }
}
