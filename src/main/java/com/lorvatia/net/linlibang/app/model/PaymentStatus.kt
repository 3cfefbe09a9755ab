/*
 * Keeps the is_pay value as a plain string, empty by default.
 */
package com.lorvatia.net.linlibang.app.model

import com.google.gson.annotations.SerializedName

data class PaymentStatus(
    @SerializedName("is_pay")
    val isPay: String = ""
)
