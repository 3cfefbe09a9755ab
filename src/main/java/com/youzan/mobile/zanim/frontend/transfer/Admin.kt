package com.youzan.mobile.zanim.frontend.transfer

import com.google.gson.annotations.SerializedName

/**
 * 客服信息
 * @param adminId 管理员账号id
 * @param webOnline Web端在线状态
 * @param roleName 角色名称
 * @param transferInNum 转接入量
 * @param avatar 客服头像
 * @param mobile 客服手机
 * @param busy 是否忙碌
 * @param mobileOnline 移动端在线状态
 * @param nickName 客服昵称
 * @param isSelected 是否是选中状态
 */
data class Admin(
    @SerializedName("admin_id")
    var adminId: String? = null,
    @SerializedName("web_online")
    var webOnline: Boolean = false,
    @SerializedName("role_name")
    var roleName: String? = null,
    @SerializedName("transfer_in_num")
    var transferInNum: Int = 0,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("busy")
    var busy: Boolean = false,
    @SerializedName("mobile_online")
    var mobileOnline: Boolean = false,
    @SerializedName("nick_name")
    var nickName: String = "",
    var isSelected: Boolean = false
)
