/*
 * Holds an image URL, a title and module data for the service page feature section, reporting
 * TYPE_FEATURE as its item type.
 */
package com.lorvatia.net.linlibang.app.model.multitype

import com.lorvatia.net.linlibang.app.model.HomePageModule

/**
 * 服务页特色model
 */
data class ServiceFeatureModel(val imgUrl: String, val title: String, val dataList: List<HomePageModule.Data>) : ServiceMultiTypeModel() {
    override fun getItemType(): Int {
        return TYPE_FEATURE
    }
}
