/*
 * Collects a tenant's name, phone, ID number, house and lease period and submits them as a new
 * renter. The house list is fetched from PROPERTYIDENTIFY_OWNERHOUSE and cached in houseList and
 * houseNames, and later taps reuse it to show the picker. Text watchers, the house picker and both
 * date pickers call validateInput(false), which dims the save button until every rule passes. The
 * save button runs the same check with toasts before calling addPropertyRenterMember. The ID field
 * can also be filled by an OCR camera screen whose result comes back through onActivityResult. On
 * success a PropertyIdentifyEvent of type ADD_RENTMEMER is posted and the screen closes.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PropertyIdentifyApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.PropertyIdentifyEvent;
import com.lorvatia.net.linlibang.app.model.PropertyOwnerHouse;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.LimitEditText;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.yanzhenjie.permission.AndPermission;

import io.github.dltech21.ocr.IDCardEnum;
import io.github.dltech21.ocr.IdentityInfo;
import io.github.dltech21.ocr.OcrCameraActivity;

import java.util.ArrayList;
import java.util.List;

public class PropertyIdentifyAddRentActivity extends AppBaseActivity implements TextWatcher {

    /**
     * Request code that ties the OCR camera launch in scanIdCard to its result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_OCR = 1024;
    public TopBarView topBarView;
    public LimitEditText edtName;
    public LimitEditText edtPhone;
    public EditText edtIdCard;
    public ImageView imgScan;
    public TextView txtEstate;
    public TextView txtStartTime;
    public TextView txtEndTime;
    public Button btnSave;

    /**
     * Lease bounds in whole seconds since the epoch, taken from the picked dates; each stays 0
     * until its date is chosen.
     */
    public long startTimestamp = 0;
    public long endTimestamp = 0;
    /** 开始时间 */
    public String startTimeText;
    /** 结束时间 */
    public String endTimeText;
    /**
     * Stays empty until a house is picked, and validateInput treats empty as no house chosen.
     */
    public String houseId = "";
    public List<PropertyOwnerHouse> houseList;
    /**
     * Display names kept in the same order as houseList, so a picker index selects the matching
     * house id.
     */
    public List<String> houseNames = new ArrayList<>(10);

    @Override
    public int getLayoutId() {
        return R.layout.act_propertyidentify_modifyrent;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.top_bar);
        edtName = (LimitEditText) findViewById(R.id.edt_name);
        edtPhone = (LimitEditText) findViewById(R.id.edt_phone);
        edtIdCard = (EditText) findViewById(R.id.edt_id_card);
        imgScan = (ImageView) findViewById(R.id.img_scan);
        txtEstate = (TextView) findViewById(R.id.txt_estate);
        txtStartTime = (TextView) findViewById(R.id.txt_start_time);
        txtEndTime = (TextView) findViewById(R.id.txt_end_time);
        btnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, such as leaving the camera without a scan, is ignored without a
        // toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_OCR) {
                IdentityInfo identityInfo = (IdentityInfo) data.getSerializableExtra("OCR_IDENTITYINFO");
                // A null info and an empty certificate id both count as a failed scan and leave
                // the field unchanged.
                if (identityInfo != null && !TextUtils.isEmpty(identityInfo.getCertid())) {
                    edtIdCard.setText(identityInfo.getCertid());
                } else {
                    BaseApplication.showToast("识别失败，请重试或手动输入");
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_estate:
                initLoading();
                break;
            case R.id.txt_start_time:
                showStartTimePicker(txtStartTime.getText().toString());
                break;
            case R.id.txt_end_time:
                showEndTimePicker(txtEndTime.getText().toString());
                break;
            case R.id.btn_save:
                submitRenter();
                break;
            case R.id.img_scan:
                // 扫描
                scanIdCard();
                break;
        }
    }

    /**
     * 请求回调
     */
    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        if (Check.compareString(url, URLs.PROPERTYIDENTIFY_OWNERHOUSE)) {
            houseList = (List<PropertyOwnerHouse>) obj;
            // Names are appended, not replaced; initLoading requests the list only while houseList
            // is null, so this is reached once after a successful fetch.
            for (int i = 0; i < houseList.size(); i++) {
                houseNames.add(houseList.get(i).getHousecus_name());
            }
            ShowHelper.showListSelectDialog(activity, "请选择房号列表", houseNames, false,
                    index -> {
                        // Picking a house stores its id for submission and re-validates, so the
                        // button brightens once the last rule passes.
                        houseId = houseList.get(index).getHousecus_id();
                        txtEstate.setText(houseList.get(index).getHousecus_name());
                        validateInput(false);
                    });
        } else if (Check.compareString(url, URLs.PROPERTYIDENTIFY_ADD_RENTERMEMBER_NEW)) {
            eventBus.post(new PropertyIdentifyEvent(true, PropertyIdentifyEvent.ADD_RENTMEMER, ""));
            finish();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        validateInput(false);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("添加租客", true);
        topBarView.hideViewLine();
        // Each keystroke in these three fields re-runs validation without toasts through
        // onTextChanged.
        edtName.addTextChangedListener(this);
        edtPhone.addTextChangedListener(this);
        edtIdCard.addTextChangedListener(this);

        imgScan.setOnClickListener(this);
        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        txtEstate.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    private void initLoading() {
        // The first tap fetches the list and the picker opens from onSuccessCallBack; later taps
        // open it straight from the cached names.
        if (houseList == null) {
            PropertyIdentifyApi.getOwnerHouse(ac.getUserId_2(), resultCallback(URLs.PROPERTYIDENTIFY_OWNERHOUSE, false));
        } else {
            ShowHelper.showListSelectDialog(activity, "请选择房号列表", houseNames, false,
                    index -> {
                        houseId = houseList.get(index).getHousecus_id();
                        txtEstate.setText(houseList.get(index).getHousecus_name());
                        validateInput(false);
                    });
        }
    }

    /** 提交租客 */
    private void submitRenter() {
        // Runs the same checks again with toasts, because the dimmed button can still be pressed.
        if (!validateInput(true)) {
            return;
        }
        String name = edtName.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String idCard = edtIdCard.getText().toString().trim();
        // Timestamps are sent as decimal strings of seconds, for example "86400" for a date one
        // day after the epoch.
        PropertyIdentifyApi.addPropertyRenterMember(ac.getUserId_2(), houseId, name, phone, idCard, startTimestamp + "", endTimestamp + "", resultCallback(URLs.PROPERTYIDENTIFY_ADD_RENTERMEMBER_NEW, false));
    }

    /** 扫描身份证 */
    private void scanIdCard() {
        // Camera and storage permissions are requested at runtime first; the OCR screen opens only
        // if they are granted, and a denial leaves the ID field for manual entry.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(permissions -> {
                    OcrCameraActivity.open(PropertyIdentifyAddRentActivity.this, IDCardEnum.FaceEmblem, REQUEST_CODE_OCR);
                })
                .onDenied(permissions -> {
                    // Permissions not granted: nothing to do.
                })
                .start();
    }

    /**
     * 显示结束日期对话框
     * 
     * @param date 显示的时间
     */
    private void showEndTimePicker(String date) {
        ShowHelper.showTimePickerDialog(activity, "请选择时间", date, d -> {
            // Date.getTime() is in milliseconds, and dividing by 1000 truncates to seconds, so
            // 86400500 ms becomes 86400.
            endTimestamp = d.getTime() / 1000;
            endTimeText = TimeUtils.toDateWithPoint(d);
            txtEndTime.setText(endTimeText);
            validateInput(false);
        });
    }

    /**
     * 显示开始日期对话框
     * 
     * @param date 显示的时间
     */
    private void showStartTimePicker(String date) {
        ShowHelper.showTimePickerDialog(activity, "请选择时间", date, d -> {
            startTimestamp = d.getTime() / 1000;
            startTimeText = TimeUtils.toDateWithPoint(d);
            txtStartTime.setText(startTimeText);
            validateInput(false);
        });
    }
    /**
     * Rules are checked in a fixed order and the first failure wins: house, name, phone present,
     * phone format, ID present, ID format, both dates chosen, then start before end. Every failure
     * sets alpha to 0.2 and only full success restores it to 1, but alpha alone does not disable
     * the button. needToast is false for live feedback and true on submit, so prompts appear only
     * when saving.
     */
    private boolean validateInput(boolean needToast) {
        String name = edtName.getText().toString().trim();
        String phone = edtPhone.getText().toString().trim();
        String idCard = edtIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(houseId)) {
            if (needToast) {
                BaseApplication.showToast("请选择房号");
            }
            btnSave.setAlpha(0.2f);
            return false;
        } else if (Check.isEmpty(name)) {
            if (needToast) {
                BaseApplication.showToast("姓名不能为空");
            }
            btnSave.setAlpha(0.2f);
            return false;
        } else if (Check.isEmpty(phone)) {
            if (needToast) {
                BaseApplication.showToast("手机号不能为空");
            }
            btnSave.setAlpha(0.2f);
            return false;
        } else if (!phone.matches("[1][3456789]\\d{9}")) {
            if (needToast) {
                BaseApplication.showToast("手机号不合法");
            }
            btnSave.setAlpha(0.2f);
            return false;
        } else if (Check.isEmpty(idCard)) {
            if (needToast) {
                BaseApplication.showToast("租客身份证号码不能为空");
            }
            btnSave.setAlpha(0.2f);
            return false;
        } else if (!idCard.matches("(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}$)")) {
            if (needToast) {
                BaseApplication.showToast("租客身份证号码不合法");
            }
            btnSave.setAlpha(0.2f);
            return false;
        } else if (TextUtils.isEmpty(startTimeText) || TextUtils.isEmpty(endTimeText)) {
            if (needToast) {
                BaseApplication.showToast("请选择租期");
            }
            btnSave.setAlpha(0.2f);
            return false;
        } else if (startTimestamp >= endTimestamp) {
            if (needToast) {
                BaseApplication.showToast("结束时间需大于开始时间");
            }
            btnSave.setAlpha(0.2f);
            return false;
        } else {
            btnSave.setAlpha(1f);
            return true;
        }
    }
}
