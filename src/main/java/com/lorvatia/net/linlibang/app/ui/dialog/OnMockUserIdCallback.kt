/*
 * Receives the user id typed into MockUserIdDialog, already trimmed.
 */
package com.lorvatia.net.linlibang.app.ui.dialog

/**
 * 输入用户id回调
 * */
interface OnMockUserIdCallback{

    fun onMockUserId(mockUserId: String)

}
