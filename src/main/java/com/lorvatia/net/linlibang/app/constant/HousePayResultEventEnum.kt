package com.lorvatia.net.linlibang.app.constant

/**
 * Describe: 房屋支付的结果
 */
enum class HousePayResultEventEnum {

    // 支付成功
    SUCCESS,

    // 支付失败
    FAILURE,

    // 支付中
    PAYING
}
