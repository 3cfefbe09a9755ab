/*
 * A process-wide holder for the current admin id, null until something sets it.
 */
package com.youzan.mobile.zanim.state

object AdminIdStore{
    var adminId: String? = null
}
