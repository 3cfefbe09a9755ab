/*
 * Integer codes for a message's sending state, from pending to error.
 */
package com.youzan.mobile.zanim.frontend.conversation.entity

object MessageDeliveryState {
    const val PENDING = 0 // 待发送
    const val SENT = 1 // 已发送
    const val ERROR_OCCURED = 2 // 发生错误
}
