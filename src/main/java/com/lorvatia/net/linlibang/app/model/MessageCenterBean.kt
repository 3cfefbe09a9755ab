/*
 * Holds the JumpInfo entries from the JSON list key, empty by default.
 */
package com.lorvatia.net.linlibang.app.model

import com.google.gson.annotations.SerializedName

data class MessageCenterBean(
    @SerializedName("list")
    val list: List<JumpInfo> = listOf()
)
