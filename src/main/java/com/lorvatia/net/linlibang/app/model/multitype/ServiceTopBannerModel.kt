/*
 * Wraps the jump entries for the service page's top banner, reporting TYPE_TOP_BANNER as its item
 * type.
 */
package com.lorvatia.net.linlibang.app.model.multitype

import com.lorvatia.net.linlibang.app.model.JumpInfo

/**
 * 服务页顶部广告位model
 */
data class ServiceTopBannerModel(val list: List<JumpInfo>) : ServiceMultiTypeModel() {
    override fun getItemType(): Int {
        return TYPE_TOP_BANNER
    }
}
