/*
 * Base type for service page list items, where each subclass returns one of these three constants
 * as its MultiItemEntity item type.
 */
package com.lorvatia.net.linlibang.app.model.multitype

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 服务页基类model，用于multiTypeAdapter
 */
abstract class ServiceMultiTypeModel : MultiItemEntity {
    companion object {
        const val TYPE_TOP_BANNER = 0
        const val TYPE_FEATURE = 1
        const val TYPE_BOTTOM_BANNER = 2
    }

}
