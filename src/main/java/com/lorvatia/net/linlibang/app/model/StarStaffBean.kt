/*
 * Wraps the Data object found under the JSON data key.
 */
package com.lorvatia.net.linlibang.app.model

import com.google.gson.annotations.SerializedName

data class StarStaffBean(
    @SerializedName("data")
    val data: Data = Data()
)
