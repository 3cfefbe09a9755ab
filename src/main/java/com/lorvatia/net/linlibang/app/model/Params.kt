/*
 * Holds the CategoryArr entries from the categoryArr key, defaulting to an empty list.
 */
package com.lorvatia.net.linlibang.app.model

import com.google.gson.annotations.SerializedName

data class Params(
    // 跳转信息
    @SerializedName("categoryArr")
    val categoryArr: List<CategoryArr> = listOf()
)
