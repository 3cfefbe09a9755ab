/*
 * Edits an existing tenant record. onViewReady takes the record from the bundle, locks the phone
 * field and fills the form. Clicks then route through onClick to the house list, the two date
 * pickers, the ID-card OCR scanner or submission. Form state sits in fields shared by these paths:
 * houseId, the rent bounds in epoch seconds and the cached house list. validateInput reads that
 * state after every text change or date pick and dims the save button while anything is missing or
 * invalid. submitModify sends the update; when the empty-result callback for that URL reports
 * data, the form values are copied into the record, posted as an event, and the screen closes.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.Manifest;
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
import com.lorvatia.net.linlibang.app.model.PropertyMyRenterMember;
import com.lorvatia.net.linlibang.app.model.PropertyOwnerHouse;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.view.LimitEditText;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.yanzhenjie.permission.AndPermission;

import io.github.dltech21.ocr.IDCardEnum;
import io.github.dltech21.ocr.IdentityInfo;
import io.github.dltech21.ocr.OcrCameraActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改物业租客登录验证信息
 */
public class PropertyIdentifyModifyRentActivity extends AppBaseActivity implements TextWatcher {

    /**
     * Passed to the OCR camera so that onActivityResult can recognise its result.
     */
    public static final int              OCR_REQUEST_CODE = 1024;

    public LimitEditText                 edtName;
    public LimitEditText                 edtPhone;
    public EditText                      edtIdCard;
    public ImageView                     ocrScanButton;
    public TextView                      txtEstate;
    public TextView                      txtStartTime;
    public TextView                      txtEndTime;
    public Button                        btnSave;
    public TopBarView topBarView;

    /**
     * Rent bounds in seconds since the epoch; 0 means unset, and validateInput rejects it.
     */
    public long                          rentStartSeconds = 0;
    public long                          rentEndSeconds   = 0;
    public String                        rentBeginText;
    public String                        rentEndText;
    /**
     * An empty string means no house is chosen, which fails the first check in validateInput.
     */
    public String                        houseId          = "";
    /**
     * Stays null until the owner-house request succeeds; initLoading uses the null to decide
     * whether to fetch or to reuse the list.
     */
    public List<PropertyOwnerHouse>      ownerHouses;
    /**
     * Holds names at the same indexes as ownerHouses, so a dialog index picks the matching house
     * id.
     */
    public List<String>                  houseNames       = new ArrayList<>(10);

    public PropertyMyRenterMember        renterMember;

    /**
     * Asks for camera and storage permission at runtime; only after both are granted does it open
     * the OCR camera for the FaceEmblem side. The result arrives in onActivityResult.
     */
    private void openIdCardScanner() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> OcrCameraActivity.open(PropertyIdentifyModifyRentActivity.this,
                        IDCardEnum.FaceEmblem, OCR_REQUEST_CODE)).start();
    }

    /**
     * Validation runs again here with toasts, because the save button is only dimmed, never
     * disabled. Both bounds are sent as decimal strings of seconds.
     */
    private void submitModify() {
        if (!validateInput(true)) {
            return;
        }
        String tenantName = edtName.getText().toString().trim();
        String tenantPhone = edtPhone.getText().toString().trim();
        String idCard = edtIdCard.getText().toString().trim();
        PropertyIdentifyApi.modifyPropertyRenterMember(ac.getUserId_2(), renterMember.getRent_id(), houseId,
                tenantName, tenantPhone, idCard, rentStartSeconds
                        + "", rentEndSeconds + "", resultCallback(
                                URLs.PROPERTYIDENTIFY_MODIFY_RENTERMEMBER,
                                false));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void assignViews() {
        topBarView = findViewById(R.id.top_bar);
        edtName = findViewById(R.id.edt_name);
        // The three text fields share this watcher, so every edit re-runs validateInput(false) and
        // refreshes the button's alpha.
        edtName.addTextChangedListener(this);
        edtPhone = findViewById(R.id.edt_phone);
        edtPhone.addTextChangedListener(this);
        edtIdCard = findViewById(R.id.edt_id_card);
        edtIdCard.addTextChangedListener(this);
        ocrScanButton = findViewById(R.id.img_ocr);
        txtEstate = findViewById(R.id.txt_estate);
        txtStartTime = findViewById(R.id.txt_start_time);
        txtEndTime = findViewById(R.id.txt_end_time);
        btnSave = findViewById(R.id.btn_save);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_propertyidentify_modifyrent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. An ID number from the scan is written into the
        // field, which in turn triggers the text watcher and revalidation.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case OCR_REQUEST_CODE:
                    IdentityInfo identityInfo = (IdentityInfo) data.getSerializableExtra("OCR_IDENTITYINFO");
                    if (identityInfo != null && !TextUtils.isEmpty(identityInfo.getCertid())) {
                        // 识别成功
                        edtIdCard.setText(identityInfo.getCertid());
                    } else {
                        BaseApplication.showToast("识别失败，请重试或手动输入");
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only then are this screen's own view ids
        // dispatched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_ocr:
                openIdCardScanner();
                break;
            case R.id.btn_save:
                submitModify();
                break;
            case R.id.txt_estate:
                initLoading();
                break;
            case R.id.txt_start_time:
                // The label's current text is passed as the picker's default date.
                showStartTimePicker(txtStartTime.getText().toString());
                break;
            case R.id.txt_end_time:
                showEndTimePicker(txtEndTime.getText().toString());
                break;
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        // Only the modify request's empty result counts as a save; the record gets the current
        // name, phone, house label and both bounds before being posted and the screen closing.
        if (Check.compareString(url, URLs.PROPERTYIDENTIFY_MODIFY_RENTERMEMBER)) {
            if (result.isHasData()) {
                renterMember.setRenter_name(edtName.getText().toString());
                renterMember.setRenter_mobile(edtPhone.getText().toString());
                renterMember.setHousecus_name(txtEstate.getText()
                        .toString());
                renterMember.setRent_begin(rentStartSeconds + "");
                renterMember.setRent_end(rentEndSeconds + "");
                eventBus.post(new PropertyIdentifyEvent(true,
                        PropertyIdentifyEvent.MODIFY_RENTMEMER,
                        renterMember));
                finish();
            }
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        // Caches the house list, adds every name to houseNames, and opens the picker. Choosing an
        // entry sets houseId and the label from the same index.
        if (Check.compareString(url, URLs.PROPERTYIDENTIFY_OWNERHOUSE)) {
            ownerHouses = (List<PropertyOwnerHouse>) data;
            for (int i = 0; i < ownerHouses.size(); i++) {
                houseNames.add(ownerHouses.get(i).getHousecus_name());
            }
            ShowHelper.showListSelectDialog(activity, "请选择房号列表", houseNames, false,
                    new ListSelectDialog.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int index) {
                            houseId = ownerHouses.get(index).getHousecus_id();
                            txtEstate.setText(ownerHouses.get(index).getHousecus_name());
                        }
                    });
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        validateInput(false);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The bundle key is spelled "PROPERTYMYRENTEREMBER"; the phone field is locked the same
        // way as in the family edit screen.
        if (null != mBundle) {
            renterMember = (PropertyMyRenterMember) mBundle
                    .getSerializable("PROPERTYMYRENTEREMBER");
            edtPhone.setFocusable(false);
            edtPhone.setOnClickListener(v -> BaseApplication.showToast("手机号不可以进行修改噢"));
        }
        topBarView.config("编辑资料", true);
        ocrScanButton.setOnClickListener(this);
        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        txtEstate.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // Runs after the listeners are set, so a missing record simply leaves the form empty.
        fillForm();
    }

    /**
     * The first tap fetches the houses and onSuccessCallBack opens the dialog. Later taps find
     * ownerHouses set and open the dialog at once from the cached names.
     */
    private void initLoading() {
        if (ownerHouses == null) {
            PropertyIdentifyApi.getOwnerHouse(
                    ac.getUserId_2(),
                    resultCallback(URLs.PROPERTYIDENTIFY_OWNERHOUSE, false));
        } else {
            ShowHelper.showListSelectDialog(activity, "请选择房号列表", houseNames, false, index -> {
                houseId = ownerHouses.get(index).getHousecus_id();
                txtEstate.setText(ownerHouses.get(index).getHousecus_name());
            });
        }
    }

    /**
     * 填充租户信息
     */
    private void fillForm() {
        // With no record, houseId stays "" and both bounds stay 0, so validation fails until the
        // user fills everything.
        if (renterMember == null) {
            return;
        }

        rentBeginText = renterMember.getRent_begin();
        rentEndText = renterMember.getRent_end();
        // Takes the stored house id, so a save without choosing a house again keeps the current
        // house.
        houseId = renterMember.getHousecusid();

        edtName.setText(renterMember.getRenter_name());
        edtPhone.setText(renterMember.getRenter_mobile());
        txtEstate.setText(renterMember.getHousecus_name());

        // parseLong throws on non-numeric text, so the server must send both bounds as numbers,
        // with "0" meant as unset; an empty or missing bound is read as 0.
        rentStartSeconds = TextUtils.isEmpty(rentBeginText) ? 0 : Long.parseLong(rentBeginText);
        rentEndSeconds = TextUtils.isEmpty(rentEndText) ? 0 : Long.parseLong(rentEndText);

        // The date labels are filled only when both bounds are non-empty and neither is "0". For
        // example, rent_begin "0" leaves both labels as they are, and validation asks for a rent
        // period.
        if (!Check.isEmpty(renterMember.getRent_begin())
                && !Check.isEmpty(renterMember.getRent_end())
                && !Check.compareString("0", renterMember.getRent_end())
                && !Check.compareString("0", renterMember.getRent_begin())) {
            txtStartTime.setText(TimeUtils.getTimeNoHour(rentBeginText));
            txtEndTime.setText(TimeUtils.getTimeNoHour(rentEndText));
        }
    }

    /**
     * 显示结束时间选择器
     */
    private void showEndTimePicker(String defDate) {
        // A picked date becomes seconds by dropping milliseconds: getTime() 86,400,000 gives
        // 86,400. Revalidating updates the button at once, since no text watcher sees this change.
        ShowHelper.showTimePickerDialog(activity, "请选择时间", defDate, date -> {
            rentEndSeconds = date.getTime() / 1000;
            rentEndText = TimeUtils.toDateWithPoint(date);
            txtEndTime.setText(rentEndText);
            validateInput(false);
        });
    }

    /**
     * 校验用户输入
     */
    private boolean validateInput(boolean needToast) {
        // Checks run in a fixed order: house, name, phone, ID number, both bounds set, then start
        // before end. The first failure dims the button to 0.2, toasts only when needToast is
        // true, and returns false.
        String tenantName = edtName.getText().toString().trim();
        String tenantPhone = edtPhone.getText().toString().trim();
        String idCardNumber = edtIdCard.getText().toString().trim();

        if (TextUtils.isEmpty(houseId)) {
            if (needToast) {
                BaseApplication.showToast("请选择房号");
            }
            btnSave.setAlpha(0.2f);
            return false;
        }

        if (Check.isEmpty(tenantName)) {
            if (needToast) {
                BaseApplication.showToast("姓名不能为空");
            }
            btnSave.setAlpha(0.2f);
            return false;
        }

        if (Check.isEmpty(tenantPhone)) {
            if (needToast) {
                BaseApplication.showToast("手机号不能为空");
            }
            btnSave.setAlpha(0.2f);
            return false;
        }

        // Same whole-string phone pattern as in the family edit screen: a 1, a digit 3–9, then
        // nine more digits.
        if (!tenantPhone.matches("[1][3456789]\\d{9}")) {
            if (needToast) {
                BaseApplication.showToast("手机号不合法");
            }
            btnSave.setAlpha(0.2f);
            return false;
        }

        if (Check.isEmpty(idCardNumber)) {
            if (needToast) {
                BaseApplication.showToast("租客身份证号码不能为空");
            }
            btnSave.setAlpha(0.2f);
            return false;
        }

        // Accepts either an 18-character number, whose year starts with 18, 19, 2 or 3 and whose
        // last character may be a digit or X/x, or a shorter all-digit form with a two-digit year.
        // Both need a month from 01 to 12 and a day pattern.
        if (!idCardNumber.matches("(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|" +
                "(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}" +
                "((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}$)")) {
            if (needToast) {
                BaseApplication.showToast("租客身份证号码不合法");
            }
            btnSave.setAlpha(0.2f);
            return false;
        }

        // A bound loaded as "0", empty or missing from the server counts as unset until a date is
        // picked.
        if (rentStartSeconds == 0 || rentEndSeconds == 0) {
            if (needToast) {
                BaseApplication.showToast("请选择租期");
            }
            btnSave.setAlpha(0.2f);
            return false;
        }

        // Equal bounds are rejected too, so the end must be at least one second after the start.
        if (rentStartSeconds >= rentEndSeconds) {
            if (needToast) {
                BaseApplication.showToast("结束时间需大于开始时间");
            }
            btnSave.setAlpha(0.2f);
            return false;
        }

        // Full opacity shows that every check passed; this is the only return of true.
        btnSave.setAlpha(1f);
        return true;
    }

    /**
     * 显示开始时间选择器
     */
    private void showStartTimePicker(String defDate) {
        // Mirrors the end picker: stores seconds, shows the dotted date text and revalidates, so
        // picking a start later than the end dims the button at once.
        ShowHelper.showTimePickerDialog(activity, "请选择时间", defDate, date -> {
            rentStartSeconds = date.getTime() / 1000;
            rentBeginText = TimeUtils.toDateWithPoint(date);
            txtStartTime.setText(rentBeginText);
            validateInput(false);
        });
    }
}
