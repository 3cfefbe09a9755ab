/*
 * Binds one homepage service entry per cell, showing its icon image loaded from img and its name
 * text.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.HomePageModule
import com.lorvatia.net.linlibang.app.util.GlideUtil

class HomepageServiceChildRvAdapter : BaseQuickAdapter<HomePageModule.Data, BaseViewHolder>(R.layout.item_homepage_service_child) {

    override fun convert(helper: BaseViewHolder, item: HomePageModule.Data) {

        //service icon
        GlideUtil.loadImage(item.img, helper.getView(R.id.img_service_icon))
        //service name
        helper.setText(R.id.tv_service_name, item.name)
    }
}
