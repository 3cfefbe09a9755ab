/*
 * Runs a form for adding a family member or renter to the selected houses, or for editing an
 * existing one. onViewReady reads the intent extras, wires the listeners, locks the identity
 * fields in edit mode, shows the matching form page, and in edit mode fetches the member detail,
 * which fillDetail copies into both pages. Text watchers keep the name and phone fields of the two
 * pages equal. Each change re-evaluates the confirm button, which only works once
 * refreshConfirmButton gives it a listener. Submitting calls an add or modify API chosen by mode
 * and type, and the tagged callbacks close the loading dialog and, on success, post a refresh
 * event and finish.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import cn.draberex.baseblock.BaseApplication
import cn.draberex.baseblock.common.TimeUtils

import com.google.gson.Gson
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.api.PropertyIdentifyApi
import com.lorvatia.net.linlibang.app.api.URLs
import com.lorvatia.net.linlibang.app.common.ShowHelper
import com.lorvatia.net.linlibang.app.event.WebViewEvent
import com.lorvatia.net.linlibang.app.model.PropertyIdentifyMemberDetailBean
import com.lorvatia.net.linlibang.app.network.BaseResult
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity
import com.lorvatia.net.linlibang.app.ui.dialog.AddMemberAgreementDialog
import com.lorvatia.net.linlibang.app.ui.dialog.AddMemberAgreementDialogCallback
import com.lorvatia.net.linlibang.app.ui.dialog.BottomItemCallback
import com.lorvatia.net.linlibang.app.ui.dialog.BottomListMenuDialog
import com.lorvatia.net.linlibang.app.ui.dialog.TimePickerDialog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.youzan.mobile.zanim.util.isEmptyOrNull
import com.evvarel.utilslibrary.ext.toLongSafely
import com.evvarel.utilslibrary.utils.DateUtils
import com.evvarel.utilslibrary.utils.ZPHTextUtils

import io.github.dltech21.ocr.IDCardEnum
import io.github.dltech21.ocr.IdentityInfo
import io.github.dltech21.ocr.OcrCameraActivity

import kotlinx.android.synthetic.main.activity_property_manager_member.*

import java.util.Date

/**
 * 添加或编辑家人、租客
 */
class PropertyManagerMemberActivity : AppBaseActivity(), BottomItemCallback {
    /**
     * 编辑模式
     */
    private var isEditMode = false

    /**
     * 切换租家人对话框
     */
    private lateinit var switchTypeDialog: BottomListMenuDialog
    /**
     * 租房协议
     */
    private lateinit var agreementDialog: AddMemberAgreementDialog

    /**
     * 租房开始时间
     */
    private var rentStartTime = 0L
    /**
     * 租房结束时间
     */
    private var rentEndTime = 0L

    /**
     * 会员类型
     */
    private var memberType = TYPE_FAMILY

    /**
     * 房子ID列表
     */
    private var houseIds = ""

    /**
     * 房子ID集合
     */
    private val selectedHouses = arrayListOf<String>()

    /**
     * 会员ID
     */
    private var memberId = ""

    override fun getLayoutId() = R.layout.activity_property_manager_member

    /**
     * 开始时间
     */
    private var rentStartDate = ""
    /**
     * 结束时间
     */
    private var rentEndDate = ""

    /**
     * The order is required: initFromIntent fills isEditMode, memberType, memberId and
     * selectedHouses, which the later steps read, and disableEditingFields must run after
     * setupListeners so that the relationship listener it clears has already been registered.
     */
    override fun onViewReady() {
        super.onViewReady()
        initFromIntent()
        setupListeners()
        disableEditingFields()
        switchFormType()
        fetchMemberDetail()
    }

    /**
     * Branches on the tag given to resultCallback, so add and modify requests of either type each
     * reach their own case here.
     */
    override fun onSuccessCallBack(response: Any?, isRefresh: Boolean, tag: String?) {
        super.onSuccessCallBack(response, isRefresh, tag)
        when (tag) {
            URLs.PROPERTYIDENTIFY_ADD_FAMILYMEMBER_NEW, URLs.PROPERTYIDENTIFY_ADD_RENTERMEMBER_NEW -> {
                BaseApplication.showToast("绑定成功")
                eventBus.post(WebViewEvent("refresh"))
                closeLoadingDialog()
                finish()
            }

            URLs.PROPERTYIDENTIFY_MODIFY_FAMILYMEMBER, URLs.PROPERTYIDENTIFY_MODIFY_RENTERMEMBER -> {
                BaseApplication.showToast("编辑成功")
                eventBus.post(WebViewEvent("refresh"))
                closeLoadingDialog()
                finish()
            }
            URLs.PROPERTYIDENTIFY_GET_MEMBER_DETAIL -> {
                // The safe cast yields null for any other response type; the form is then left
                // unfilled, but the loading dialog is still closed.
                val data = response as? PropertyIdentifyMemberDetailBean
                // The loading dialog that fetchMemberDetail opened is closed here.
                closeLoadingDialog()
                data?.run {
                    fillDetail(this)
                }
            }
        }
    }

    /**
     * Failures only close the loading dialog, so the activity stays open with its input intact for
     * another attempt.
     */
    override fun onErrorCallBack(isNeedState: Boolean, tag: String?, e: Exception?) {
        super.onErrorCallBack(isNeedState, tag, e)
        when (tag) {
            URLs.PROPERTYIDENTIFY_ADD_FAMILYMEMBER_NEW, URLs.PROPERTYIDENTIFY_MODIFY_FAMILYMEMBER,
            URLs.PROPERTYIDENTIFY_ADD_RENTERMEMBER_NEW, URLs.PROPERTYIDENTIFY_MODIFY_RENTERMEMBER -> {
                closeLoadingDialog()
            }

            URLs.PROPERTYIDENTIFY_GET_MEMBER_DETAIL -> {
                closeLoadingDialog()
            }
        }
    }

    /**
     * An empty result from an add or modify request is handled like success without the toast: the
     * page is refreshed through the event and the activity finishes.
     */
    override fun onEmptyCallBack(info: BaseResult<*>?, isNeedState: Boolean, isRefresh: Boolean, tag: String?) {
        super.onEmptyCallBack(info, isNeedState, isRefresh, tag)
        when (tag) {
            URLs.PROPERTYIDENTIFY_ADD_FAMILYMEMBER_NEW, URLs.PROPERTYIDENTIFY_MODIFY_FAMILYMEMBER,
            URLs.PROPERTYIDENTIFY_ADD_RENTERMEMBER_NEW, URLs.PROPERTYIDENTIFY_MODIFY_RENTERMEMBER -> {
                eventBus.post(WebViewEvent("refresh"))
                closeLoadingDialog()
                finish()
            }

            URLs.PROPERTYIDENTIFY_GET_MEMBER_DETAIL -> {
                closeLoadingDialog()
            }
        }
    }

    /**
     * 绑定点击事件
     */
    override fun onClick(v: View?) {
        // btnConfirm only reaches this branch while refreshConfirmButton has set its listener, so
        // a submit always follows a passed form check.
        super.onClick(v)
        when (v?.id) {
            //确认按钮
            R.id.btnConfirm -> {
                submitMember()
            }
            //租客协议
            R.id.tvAgreement -> agreementDialog.show()
            //关系类型
            R.id.llRelationShop -> switchTypeDialog.show()
            //OCR
            R.id.ivIdCardOcr -> {
                startIdCardOcr()
            }

            R.id.tvRentTime -> {
                showRentStartPicker()
            }
        }
    }

    /**
     * 绑定selector点击事件
     */
    override fun onBottomItemClick(itemName: String) {
        // The names match the labels given to switchTypeDialog in initFromIntent; any other string
        // leaves memberType unchanged, but the page and button are still refreshed.
        when (itemName) {
            //家人
            "家人" -> memberType = TYPE_FAMILY
            //租客
            "租客" -> memberType = TYPE_RENTER
        }
        switchFormType()
        refreshConfirmButton()
        switchTypeDialog.dismiss()
    }

    /**
     * 在activity中获得返回值
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed camera screen returns without touching the form.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Only the certificate number from the OCR result is used; writing it into etIdCard fires
        // that field's watcher, which re-evaluates the confirm button.
        if (requestCode == REQUEST_CODE_OCR && data != null) {
            val info = data.getSerializableExtra("OCR_IDENTITYINFO") as? IdentityInfo
            if (info == null || TextUtils.isEmpty(info.certid)) {
                BaseApplication.showToast("识别失败，请重试或手动输入")
            } else {
                etIdCard.setText(info.certid)
            }
        }
    }

    /**
     * 更新家人确认按钮状态
     */
    private fun initLoading() {
        // The family rule needs a non-empty name and phone, a phone of at least 11 characters and
        // a checked agreement; the remark is optional. For example, a 10-digit phone keeps alpha
        // 0.2 and no click listener.
        val name = etFamilyName.text.toString().trim()
        val phone = etFamilyPhoneNum.text.toString().trim()
        val agree = cbAgreement.isChecked
        if (!ZPHTextUtils.hasEmpty(name, phone) && phone.length >= 11 && agree) {
            btnConfirm.setAlpha(1f)
            btnConfirm.setOnClickListener(this)
        } else {
            btnConfirm.setAlpha(0.2f)
            btnConfirm.setOnClickListener(null)
        }
    }
    /**
     * 更新确认按钮状态
     */
    private fun refreshConfirmButton() {
        // Chooses the rule for the page now shown; it is called from the text watchers, the
        // agreement checkbox, the date pickers and the type switch.
        when (memberType) {
            TYPE_FAMILY -> {
                initLoading()
            }
            TYPE_RENTER -> {
                updateRenterConfirmButton()
            }
        }
    }

    /**
     * 更新租客确认按钮
     */
    private fun updateRenterConfirmButton() {
        // The renter rule adds the ID card and both date strings to the family checks. The dates
        // become non-empty only after the end picker or fillDetail sets them, and an end before
        // the start clears them again.
        val name = etRenterName.text.toString().trim()
        val phone = etRenterPhoneNum.text.toString().trim()
        val idCard = etIdCard.text.toString().trim()
        val checked = cbAgreement.isChecked
        if (ZPHTextUtils.hasEmpty(name, phone, idCard, rentStartDate, rentEndDate)
            || phone.length < 11
            || !checked
        ) {
            btnConfirm.setAlpha(0.2f)
            btnConfirm.setOnClickListener(null)
        } else {
            btnConfirm.setAlpha(1f)
            btnConfirm.setOnClickListener(this)
        }
    }

    private fun initFromIntent() {
        intent.extras?.run {
            // The type defaults to family when the extra is missing, and edit mode is on only when
            // the extra equals "1" exactly.
            memberType = getString(KEY_TYPE, TYPE_FAMILY)
            isEditMode = TextUtils.equals(getString(KEY_EDIT_MODE, "0"), "1")
            houseIds = getString(KEY_HOUSES, "")
            // The house extra is comma-separated; "a,b" gives two entries, while an empty value
            // adds none. houseIds stays raw for the modify calls, and selectedHouses feeds the add
            // calls and the count label.
            if (!houseIds.isEmptyOrNull()) {
                selectedHouses.addAll(houseIds.split(","))
            }
            memberId = getString(KEY_MEMBER_ID, "")
        }
        switchTypeDialog = BottomListMenuDialog(this, arrayListOf("家人", "租客"))
        switchTypeDialog.setBottomItemCallback(this)
        // Both dialog buttons set the checkbox, whose change listener then refreshes the confirm
        // button.
        agreementDialog = AddMemberAgreementDialog(this, object : AddMemberAgreementDialogCallback {
            override fun onCancel() {
                cbAgreement.isChecked = false
            }

            override fun onConfirm() {
                cbAgreement.isChecked = true
            }
        })
    }

    /**
     * Edit mode locks the relationship switch and the renter name, phone and ID card, but leaves
     * the family fields editable. isFocusable = false stops typing but not setText, so fillDetail
     * and the mirroring watchers can still change these fields.
     */
    private fun disableEditingFields() {
        if (!isEditMode) {
            return
        }
        // The clickable relationship row is llRelationShop, registered in setupListeners; its
        // listener is cleared here along with tvRelationShip's.
        llRelationShop.setOnClickListener(null)
        tvRelationShip.setOnClickListener(null)
        tvRelationShip.setTextColor(resources.getColor(R.color.grey_9b9b9b))
        ivRelationShopInto.visibility = View.INVISIBLE

        //租客部分
        etRenterName.isFocusable = false
        etRenterName.setTextColor(resources.getColor(R.color.grey_9b9b9b))
        etRenterPhoneNum.isFocusable = false
        etRenterPhoneNum.setTextColor(resources.getColor(R.color.grey_9b9b9b))
        etIdCard.isFocusable = false
        etIdCard.setTextColor(resources.getColor(R.color.grey_9b9b9b))
        ivIdCardOcr.visibility = View.INVISIBLE
        ivIdCardOcr.setOnClickListener(null)
    }

    private fun setupListeners() {
        top_bar_view.hideViewLine()
        // Shows the number of parsed house IDs, for example 2 for an extra of "a,b".
        tvHouseSelect.text = "已选中${selectedHouses.size}套房子"
        llRelationShop.setOnClickListener(this)
        ivIdCardOcr.setOnClickListener(this)
        tvAgreement.setOnClickListener(this)
        tvRentTime.setOnClickListener(this)

        //同名赋值
        etFamilyName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val name = etFamilyName.text.toString().trim()
                val renterName = etRenterName.text.toString().trim()
                if (!TextUtils.equals(name, renterName)) {
                    etRenterName.setText(name)
                }
                refreshConfirmButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // This watcher does not refresh the button itself; its setText on the family name fires
        // the family watcher, which does.
        etRenterName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val name = etRenterName.text.toString().trim()
                val renterName = etFamilyName.text.toString().trim()
                if (!TextUtils.equals(name, renterName)) {
                    etFamilyName.setText(name)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        //同号码赋值
        etFamilyPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Of the two phone watchers, only the family one calls refreshConfirmButton. Typing in the renter phone
            // reaches it indirectly, because that watcher's setText on the family field fires this
            // listener.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val name = etFamilyPhoneNum.text.toString().trim()
                val renterName = etRenterPhoneNum.text.toString().trim()
                if (!TextUtils.equals(name, renterName)) {
                    etRenterPhoneNum.setText(name)
                }
                refreshConfirmButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        //同号码赋值
        etRenterPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val name = etRenterPhoneNum.text.toString().trim()
                val renterName = etFamilyPhoneNum.text.toString().trim()
                if (!TextUtils.equals(name, renterName)) {
                    etFamilyPhoneNum.setText(name)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Only the renter rule reads the ID card, but refreshConfirmButton picks the rule, so the
        // call is harmless on the family page.
        etIdCard.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshConfirmButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Fires both for taps and for the agreement dialog setting isChecked.
        cbAgreement.setOnCheckedChangeListener { _, _ ->
            refreshConfirmButton()
        }
    }

    private fun startIdCardOcr() {
        // Asks for camera and storage access at runtime and opens the OCR camera only after it is
        // granted; on refusal nothing happens. The result returns through onActivityResult under
        // REQUEST_CODE_OCR.
        AndPermission.with(this)
            .runtime()
            .permission(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).onGranted(object : Action<MutableList<String>> {
                override fun onAction(data: MutableList<String>?) {
                    OcrCameraActivity.open(
                        this@PropertyManagerMemberActivity,
                        IDCardEnum.FaceEmblem,
                        REQUEST_CODE_OCR
                    )
                }
            }).start()
    }

    private fun submitMember() {
        // The loading dialog opened here is closed by whichever tagged callback answers the
        // request.
        showLoadDialog()
        when (memberType) {
            TYPE_FAMILY -> {
                submitFamilyMember()
            }
            TYPE_RENTER -> {
                submitRenterMember()
            }
        }
    }

    private fun submitFamilyMember() {
        val uid = ac.userId_2
        val name = etFamilyName.text.toString().trim()
        val phone = etFamilyPhoneNum.text.toString().trim()
        val remark = etFamilyMark.text.toString().trim()
        // Modify identifies the member by memberId and sends houseIds as the raw comma string,
        // while add sends selectedHouses as a JSON array.
        if (isEditMode) {
            PropertyIdentifyApi.modifyPropertyFamilyMember(
                uid, memberId, houseIds, name, phone,
                remark, resultCallback(URLs.PROPERTYIDENTIFY_MODIFY_FAMILYMEMBER, false)
            )
        } else {
            // Gson turns ["a", "b"] into the text ["a","b"].
            val houses = Gson().toJson(selectedHouses)
            PropertyIdentifyApi.addPropertyFamilyMember(
                uid, houses, name, phone,
                remark, resultCallback(URLs.PROPERTYIDENTIFY_ADD_FAMILYMEMBER_NEW, false)
            )
        }
    }

    private fun submitRenterMember() {
        val uid = ac.userId_2
        val name = etRenterName.text.toString().trim()
        val phone = etRenterPhoneNum.text.toString().trim()
        val idCard = etIdCard.text.toString().trim()
        // The rent times are sent as seconds in decimal text, and as "0" if no date was picked.
        if (isEditMode) {
            PropertyIdentifyApi.modifyPropertyRenterMember(
                uid, memberId, houseIds, name,
                phone, idCard, rentStartTime.toString(), rentEndTime.toString(),
                resultCallback(URLs.PROPERTYIDENTIFY_MODIFY_RENTERMEMBER, false)
            )
        } else {
            val houses = Gson().toJson(selectedHouses)
            PropertyIdentifyApi.addPropertyRenterMember(
                uid, houses, name,
                phone, idCard, rentStartTime.toString(), rentEndTime.toString(),
                resultCallback(URLs.PROPERTYIDENTIFY_ADD_RENTERMEMBER_NEW, false)
            )
        }
    }

    private fun switchFormType() {
        when (memberType) {
            TYPE_FAMILY -> {
                // Child 0 of vfForm is the family page and child 1 the renter page; the title also
                // reflects edit mode.
                vfForm.displayedChild = 0
                tvRelationShip.text = "家人"
                if (isEditMode) {
                    top_bar_view.config("编辑家人")
                } else {
                    top_bar_view.config("添加家人")
                }
            }
            TYPE_RENTER -> {
                vfForm.displayedChild = 1
                tvRelationShip.text = "租客"
                if (isEditMode) {
                    top_bar_view.config("编辑租客")
                } else {
                    top_bar_view.config("添加租客")
                }
            }
        }
    }

    /**
     * 显示租房开始时间选择器
     */
    private fun showRentStartPicker() {
        ShowHelper.showTimePickerDialog(this, "请选择开始时间", rentStartDate, object : TimePickerDialog.OnTimeSelectListener {
            override fun onTimeSelect(date: Date) {
                // The time is stored in seconds, so 1,700,000,000,123 ms becomes 1,700,000,000.
                // This matches the seconds that fillDetail reads back from the server.
                rentStartTime = date.time / 1000
                rentStartDate = TimeUtils.toDateWithPoint(date)
                // The label holds the start plus a trailing marker until the end picker appends
                // its date.
                tvRentTime.text = rentStartDate + " 至"
                refreshConfirmButton()
                // The end picker opens as soon as a start is chosen, so both dates are always
                // picked as a pair.
                showRentEndPicker()
            }
        })
    }

    /**
     * 显示租房结束时间选择器
     */
    private fun showRentEndPicker() {
        ShowHelper.showTimePickerDialog(this, "请选择结束时间", rentEndDate, object : TimePickerDialog.OnTimeSelectListener {
            override fun onTimeSelect(date: Date) {
                // The comparison is in whole seconds, so an end equal to the start is accepted.
                rentEndTime = date.time / 1000
                // An end before the start clears both dates and the label, which puts the renter
                // form back to incomplete, and refreshConfirmButton updates the button to match.
                if (rentEndTime < rentStartTime) {
                    BaseApplication.showToast("结束时间不能小于开始时间")
                    rentStartTime = 0L
                    rentEndTime = 0L
                    rentStartDate = ""
                    rentEndDate = ""
                    tvRentTime.text = ""
                    refreshConfirmButton()
                    return
                }
                rentEndDate = TimeUtils.toDateWithPoint(date)
                // Appends to the label left by the start picker, giving "start 至 end".
                tvRentTime.text = "${tvRentTime.text} $rentEndDate"
                refreshConfirmButton()
            }
        })
    }

    /**
     * Runs only in edit mode; both types use the same tag, so one success branch handles either
     * detail response.
     */
    private fun fetchMemberDetail(){
        if(!isEditMode){
            return
        }
        showLoadDialog()
        // A type other than the two constants matches no branch, and the loading dialog opened
        // above stays up.
        when(memberType){
            TYPE_FAMILY -> {
                PropertyIdentifyApi.getFamilyDetail(memberId, resultCallback(URLs.PROPERTYIDENTIFY_GET_MEMBER_DETAIL, false))
            }
            TYPE_RENTER -> {
                PropertyIdentifyApi.getRenterDetail(memberId, resultCallback(URLs.PROPERTYIDENTIFY_GET_MEMBER_DETAIL, false))
            }
        }
    }

    private fun fillDetail(data:PropertyIdentifyMemberDetailBean){
        // Both pages are filled whatever the type, and each setText also fires the mirroring
        // watchers and the button refresh.
        etFamilyName.setText(data.name ?: "")
        etRenterName.setText(data.name ?: "")
        etFamilyPhoneNum.setText(data.phone ?: "")
        etRenterPhoneNum.setText(data.phone ?: "")
        etFamilyMark.setText(data.remark ?: "")
        //租客ID
        etIdCard.setText(data.rentIdCard ?: "")
        //开始结束时间
        try {
            // The server sends seconds; appending "000" to the text turns, for example,
            // "1700000000" into the millisecond value "1700000000000".
            val startDate = Date("${data.rentBegin}000".toLongSafely())
            val endDate = Date("${data.rentEnd}000".toLongSafely())
            rentStartDate = DateUtils.formatDateCustom(startDate, "yyyy-MM-dd")
            rentEndDate = DateUtils.formatDateCustom(endDate, "yyyy-MM-dd")
            // The raw seconds are kept as well, so a later submit sends the server's values back
            // unchanged unless the user picks new dates.
            rentStartTime = data.rentBegin.toLongSafely()
            rentEndTime = data.rentEnd.toLongSafely()
            tvRentTime.text = "$rentStartDate 至 $rentEndDate"
        } catch (e : Exception){
            e.printStackTrace()
        }
    }
    /**
     * The extra keys are read in initFromIntent. The type values are strings because they are
     * compared with the string extra, and REQUEST_CODE_OCR ties the camera result back to
     * onActivityResult.
     */
    companion object {
        /**
         * 会员类型
         */
        const val KEY_TYPE = "type"
        /**
         * 编辑模式
         */
        const val KEY_EDIT_MODE = "edit_mode"
        /**
         * 房ID列表
         */
        const val KEY_HOUSES = "houses"
        /**
         * 会员ID
         */
        const val KEY_MEMBER_ID = "member_id"

        /**
         * 会员类型
         */
        const val TYPE_FAMILY = "0"

        /**
         * 会员类型
         */
        const val TYPE_RENTER = "1"

        const val REQUEST_CODE_OCR = 0x400
    }
}
