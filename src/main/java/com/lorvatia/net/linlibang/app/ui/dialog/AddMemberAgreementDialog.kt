package com.lorvatia.net.linlibang.app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView

import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.ui.base.BaseNormalDialog

/**
 * 添加成员协议：不同意/同意都关闭对话框并回调
 */
class AddMemberAgreementDialog(context: Context, private val callback: AddMemberAgreementDialogCallback) : BaseNormalDialog(context) {

    override fun getLayoutId() = R.layout.dialog_add_member_agreement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
            callback.onCancel()
        }
        rootView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
            callback.onConfirm()
        }
    }

    override fun initParam(layoutParams: ViewGroup.LayoutParams) {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
