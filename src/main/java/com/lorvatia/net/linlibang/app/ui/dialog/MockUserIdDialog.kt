/*
 * Shows a dialog with a text field prefilled with the given user id and a confirm button.
 * Confirming hands the trimmed text to the OnMockUserIdCallback and closes the dialog. The layout
 * and size come from BaseNormalDialog hooks. onCreate wires the views, so the button responds only
 * after the dialog has been created.
 */
package com.lorvatia.net.linlibang.app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.ui.base.BaseNormalDialog
import com.evvarel.utilslibrary.utils.ConvertUtils

/**
 * 用户id输入框
 * */
class MockUserIdDialog(context: Context, private val userId: String, private val callback: OnMockUserIdCallback) : BaseNormalDialog(context), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.dialog_mock_user_id
    }

    override fun initParam(layoutParams: ViewGroup.LayoutParams) {
        // Leaves a 16dp margin on each side: if 16dp converts to 48px on a 1080px-wide screen, the
        // width is 1080 - 96 = 984px.
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(16F) * 2
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btnConfirm -> {
                submitUserId()
            }
        }
    }

    private fun submitUserId() {
        val etMockUserId = findViewById<EditText>(R.id.etMockUserId)
        // Reads the field at click time, so edits made after the prefill are what gets returned.
        // Whitespace-only input reaches the callback as an empty string after trim.
        val userId = etMockUserId!!.text.toString()
        callback.onMockUserId(userId.trim())
        cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Prefills with the id passed to the constructor; the confirm button is the only view
        // wired to onClick.
        rootView.findViewById<EditText>(R.id.etMockUserId)!!.setText(userId)
        rootView.findViewById<TextView>(R.id.btnConfirm)!!.setOnClickListener(this)
    }
}
