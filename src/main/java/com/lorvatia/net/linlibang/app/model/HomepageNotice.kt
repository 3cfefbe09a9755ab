/*
 * Holds notice content text plus a Params object read from the params key.
 */
package com.lorvatia.net.linlibang.app.model

import com.google.gson.annotations.SerializedName

data class HomepageNotice(
    @SerializedName("content")
    val content: String = "",
    @SerializedName("params")
    val params: Params = Params()
)
