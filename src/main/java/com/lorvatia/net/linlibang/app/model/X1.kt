/*
 * Gson-mapped record of five string fields, each read from a snake_case JSON key such as is_delete
 * or pic_face.
 */
package com.lorvatia.net.linlibang.app.model

import com.google.gson.annotations.SerializedName

data class X1(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("is_delete")
    val isDelete: String = "",
    @SerializedName("pic_face")
    val picFace: String = "",
    @SerializedName("station")
    val station: String = "",
    @SerializedName("status")
    val status: String = ""
)
