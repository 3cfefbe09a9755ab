/*
 * Maps the JSON keys "1", "2" and "3" to X1, X2 and X3, each defaulting to a new instance.
 */
package com.lorvatia.net.linlibang.app.model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("1")
    val x1: X1 = X1(),
    @SerializedName("2")
    val x2: X2 = X2(),
    @SerializedName("3")
    val x3: X3 = X3()
)
