/*
 * Gson-mapped description of a web resource package: an id and an integer version, plus a list of
 * items pairing a local path and MIME type with a remote URL and MD5 value.
 */
package com.lorvatia.net.linlibang.app.model

import com.google.gson.annotations.SerializedName

/**
 * Describe:Web静态资源数据类型
 */

data class WebViewCacheBean(
    @SerializedName("items") val items: List<Item> = listOf(),
    @SerializedName("packageId") val packageId: String = "",
    @SerializedName("version") val version: Int = 0
) {

    /**
     * Every field has a default, so an Item built without arguments holds only empty strings.
     */
    data class Item(
        @SerializedName("mimeType") val mimeType: String = "",
        @SerializedName("path") val path: String = "",
        @SerializedName("remoteUrl") val remoteUrl: String = "",
        @SerializedName("md5HashCode") val md5HashCode: String = ""
    )
}
