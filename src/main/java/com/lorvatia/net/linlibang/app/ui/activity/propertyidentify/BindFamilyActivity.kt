/*
 * Collects a family member's name, phone and optional note and submits them as a new property
 * family member. afterTextChanged arms the add button only while name and phone are both
 * non-blank. A click runs initLoading, which validates the fields and sends the request. When the
 * success callback with the add-member tag arrives, the activity closes the dialog, returns
 * RESULT_OK and finishes.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.draberex.baseblock.BaseApplication
import cn.draberex.baseblock.common.Check

import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.api.PropertyIdentifyApi
import com.lorvatia.net.linlibang.app.api.URLs
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity

import kotlinx.android.synthetic.main.activity_bind_family.*

class BindFamilyActivity : AppBaseActivity(), TextWatcher {

    override fun getLayoutId(): Int = R.layout.activity_bind_family

    override fun onViewReady() {
        top_bar_view.config(getString(R.string.add_family))
        top_bar_view.hideViewLine()
        // The note field has no watcher, because only name and phone decide whether the button is
        // armed.
        etFamilyName.addTextChangedListener(this)
        etFamilyPhoneNum.addTextChangedListener(this)
    }

    private fun initLoading() {
        val familyName = etFamilyName.text.toString().trim()
        val familyPhone = etFamilyPhoneNum.text.toString().trim()
        val familyMark = etFamilyMark.text.toString().trim()
        // The checks stop at the first failing one, in this order: empty name, then empty phone,
        // then a phone that fails Check.isMobileNO.
        if (familyName.isEmpty()) {
            BaseApplication.showToast("家人姓名不能为空")
            return
        }
        if (familyPhone.isEmpty()) {
            BaseApplication.showToast("家人手机号不能为空")
            return
        }
        if (!Check.isMobileNO(familyPhone)) {
            BaseApplication.showToast("家人手机号有误，请重新输入")
            return
        }
        showLoadDialog()
        // The callback tag is the same URL constant that onSuccessCallBack matches, which is how
        // the success is routed back here.
        PropertyIdentifyApi.addPropertyFamilyMember(ac.userId_2, familyName, familyPhone, familyMark, resultCallback(URLs.PROPERTYIDENTIFY_ADD_FAMILYMEMBER_NEW, false))
    }

    // Runs after every edit to either watched field. Lowering the alpha alone would leave the
    // button tappable, so the click listener is also removed.
    override fun afterTextChanged(s: Editable?) {
        val familyName = etFamilyName.text.toString().trim()
        val familyPhone = etFamilyPhoneNum.text.toString().trim()
        if (familyName.isNotEmpty() && familyPhone.isNotEmpty()) {
            btnAddFamily.apply {
                alpha = 1f
            }
            btnAddFamily.setOnClickListener(this)
        } else {
            btnAddFamily.apply {
                alpha = .2f
            }
            btnAddFamily.setOnClickListener(null)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnAddFamily -> initLoading()
        }
    }

    // Only the add-member tag is handled, and any other tag does nothing.
    override fun onSuccessCallBack(response: Any?, isRefresh: Boolean, tag: String?) {
        when (tag) {
            URLs.PROPERTYIDENTIFY_ADD_FAMILYMEMBER_NEW -> {
                closeLoadingDialog()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

}
