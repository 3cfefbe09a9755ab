package com.youzan.mobile.zanim.internal

import android.os.Bundle

/**
 * Equality uses only reqId, but hashCode also mixes in what and args, so equal parameters can hash
 * differently in hash-based collections.
 */
internal data class PendingParameter(
    val what: Int,
    val reqId: String,
    val needAuth: Boolean = true,
    val args: Bundle? = null
) {
    // Two parameters are equal when they carry the same request id
    override fun equals(other: Any?): Boolean {
        val pair = other as? PendingParameter

        // A null or non-PendingParameter argument yields null on the left, which is never equal to
        // the non-null reqId, so equals returns false.
        return pair?.reqId == this.reqId
    }

    override fun hashCode(): Int {
        var result = what
        result = 31 * result + reqId.hashCode()
        result = 31 * result + (args?.hashCode() ?: 0)
        return result
    }
}
