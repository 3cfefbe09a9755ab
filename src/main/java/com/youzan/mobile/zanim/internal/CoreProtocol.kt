/*
 * Holds Int codes for requests, Int codes for responses and String key names as compile-time
 * constants; requests and responses are numbered separately, so the values 1 and 2 occur in both.
 */
package com.youzan.mobile.zanim.internal

object CoreProtocol {
    const val REQUEST_CHECK_CONNECT: Int = 1
    const val REQUEST_CONNECT_SERVER: Int = 2
    const val REQUEST_DISCONNECT_SERVER: Int = 3
    const val REQUEST_MSG: Int = 4
    const val REQUEST_CLIENT_MESSENGER:Int = 5

    const val RESPONSE_CONNECT_STATE: Int = 1
    const val RESPONSE_MSG: Int = 2

    const val KEY_CHECK_CONNECT: String = "REQUEST_CHECK_CONNECT"
    const val KEY_CONNECTION_STATE: String = "CONNECTION_STATE"
    const val KEY_HOST: String = "HOST"
    const val KEY_PORT: String = "PORT"
    const val KEY_DATA: String = "DATA"
}
