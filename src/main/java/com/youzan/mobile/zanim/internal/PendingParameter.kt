package com.youzan.mobile.zanim.internal

import android.os.Bundle

/**
 * Equality and hashCode both use only reqId, so equal parameters hash alike in hash-based
 * collections.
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
        return reqId.hashCode()
    }
}
