/*
 * Wraps the jump entries for the service page's bottom banner, reporting TYPE_BOTTOM_BANNER as its
 * item type.
 */
package com.lorvatia.net.linlibang.app.model.multitype

import com.lorvatia.net.linlibang.app.model.JumpInfo

/**
 * 服务页底部广告位model
 */
data class ServiceBottomBannerModel(val list: List<JumpInfo>) : ServiceMultiTypeModel() {
    override fun getItemType(): Int {
        return TYPE_BOTTOM_BANNER
    }
}
