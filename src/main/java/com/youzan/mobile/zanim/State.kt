/*
 * Int codes passed to onStateChanged: 0 to 2 describe the link, 3 and 4 login results, 5 kick-off,
 * 6 exhausted reconnect retries.
 */
package com.youzan.mobile.zanim

object State {
    /**
     * tcp链接正在创建
     */
    const val IM_CONNECTING = 0
    /**
     * 已与服务器成功握手链接
     */
    const val IM_CONNECTED = 1
    /**
     * 已关闭链接
     */
    const val IM_DISCONNECTED = 2
    /**
     * im登录成功
     */
    const val IM_AUTH_OK = 3
    /**
     * im登录失败
     */
    const val IM_AUTH_FAILED = 4
    /**
     * 被挤掉线
     */
    const val IM_KICK_OFF = 5
    /**
     * 服务器异常，重试不成功
     */
    const val IM_SERVER_INVALID = 6
}
