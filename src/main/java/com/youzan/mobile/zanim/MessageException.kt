/*
 * Unchecked error carrying a protocol status code for request callbacks.
 */
package com.youzan.mobile.zanim

class MessageException(val code: Int, message: String = "Internal Error") : RuntimeException(message)
