package com.lorvatia.net.linlibang.app.ui.dialog

/**
 * 添加成员协议的同意/不同意回调
 */
interface AddMemberAgreementDialogCallback {
    fun onCancel()
    fun onConfirm()
}
