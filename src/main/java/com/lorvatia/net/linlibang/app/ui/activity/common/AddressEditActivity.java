/*
 * Form that creates a new delivery address or edits an existing one. A bundle carrying an
 * AddressInfo fills the form and puts it in edit mode; otherwise a blank AddressInfo is used. City
 * choices from CitySelectDialog write ids and names straight into addressInfo. Saving validates
 * the fields in order, copies the text into addressInfo, and calls the add or edit API depending
 * on whether the address has an id. On success, an add returns result code 100 to the caller and
 * an edit posts a GET_ADDRESS_ID event.
 */
package com.lorvatia.net.linlibang.app.ui.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.AddressInfo;
import com.lorvatia.net.linlibang.app.model.CityModel;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.CitySelectDialog;
import com.lorvatia.net.linlibang.app.ui.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;

public class AddressEditActivity extends AppBaseActivity implements
        CitySelectDialog.OnCityOptionsSelectListener {

    public TextView estateNameText;
    public EditText contactNameEdit;
    public EditText mobileEdit;
    public LinearLayout chooseCityLayout;
    public TextView chooseCityText;
    public EditText addressEdit;
    public SwitchButton defaultSwitch;
    public Button saveButton;

    public AddressInfo addressInfo;
    /**
     * Id passed in by the caller. After a successful edit it is compared with the edited address
     * to decide what id the event carries.
     */
    public String addressId = "";

    public CitySelectDialog citySelectDialog;

    @Override
    public int getLayoutId() {
        return R.layout.address_edit;
    }

    @Override
    public void assignViews() {
        super.assignViews();

        estateNameText = (TextView) findViewById(R.id.txt_estate_name);
        contactNameEdit = (EditText) findViewById(R.id.edt_contact_name);
        mobileEdit = (EditText) findViewById(R.id.edt_mobile);
        chooseCityLayout = (LinearLayout) findViewById(R.id.llayout_choose_city);
        chooseCityText = (TextView) findViewById(R.id.txt_choose_city);
        addressEdit = (EditText) findViewById(R.id.edt_address);
        defaultSwitch = (SwitchButton) findViewById(R.id.switchBtn);
        saveButton = (Button) findViewById(R.id.btn_save);
        chooseCityLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        contactNameEdit.setOnClickListener(this);
        mobileEdit.setOnClickListener(this);
        addressEdit.setOnClickListener(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        estateNameText.setText("所在小区:  "
                + ac.getUserInfo().getEstate_name());

        // Any bundle is treated as edit mode, so it must carry "addressInfo": its getters are
        // called with no null check.
        if (mBundle != null) {
            addressId = mBundle.getString("id");
            addressInfo = (AddressInfo) mBundle.getSerializable("addressInfo");
            contactNameEdit.setText(addressInfo.getContact_name());
            // Places the cursor after the prefilled name.
            contactNameEdit.setSelection(contactNameEdit.getText().length());
            mobileEdit.setText(addressInfo.getMobile());
            addressEdit.setText(addressInfo.getAddress());
            chooseCityText.setText(addressInfo.getProvince_name() + "  "
                    + addressInfo.getCity_name() + "  "
                    + addressInfo.getDistrict_name());
            // An is_default value of "1" marks the default address; anything else leaves the
            // switch off.
            defaultSwitch.setChecked("1".equals(addressInfo.getIs_default()));
            topBarView.config("编辑收货地址");
        }

        // Covers the no-bundle case, giving the form an empty AddressInfo that save and the city
        // callback can fill.
        if (addressInfo == null) {
            topBarView.config("添加收货地址");
            addressInfo = new AddressInfo();
        }

        citySelectDialog = new CitySelectDialog(this);
        citySelectDialog.setOnCityoptionsSelectListener(this);
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        if (url.equals(URLs.ADDRESSMANAGE_ADD_ADDRESS)) {
            BaseApplication.showToast("新增地址成功");
            // Result code 100 is what the list pages check in onActivityResult before reloading.
            setResult(100);
            finish();
        } else if (url.equals(URLs.ADDRESSMANAGE_EDIT_ADDRESS)) {
            BaseApplication.showToast("修改地址成功");
            String id = null;
            // The event carries the server result only when the edited address is the one whose id
            // the caller passed; otherwise it carries null.
            if (addressId != null && addressId.equals(addressInfo.getId())) {
                id = (String) result;
            }
            eventBus.post(new CommonEvent("GET_ADDRESS_ID", id));
            finish();
        }
    }

    @Override
    public void onCityOptionsSelect(CityModel province, CityModel city,
                                    CityModel town) {
        // Writes the picked ids and names into addressInfo. The save check later needs the
        // province id set here or prefilled.
        addressInfo.setProvince(province.getId());
        addressInfo.setProvince_name(province.getName());
        addressInfo.setCity(city.getId());
        addressInfo.setCity_name(city.getName());
        addressInfo.setDistrict(town.getId());
        addressInfo.setDistrict_name(town.getName());
        chooseCityText.setText(addressInfo.getProvince_name() + "  "
                + addressInfo.getCity_name() + "  "
                + addressInfo.getDistrict_name());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ignores a second rapid tap, so save cannot send two requests.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.llayout_choose_city:
                ac.addBeginAppPV("an_llg_address_add_selelct");
                MobclickAgent.onEvent(activity, "an_llg_address_add_selelct");
                // A missing dialog, or one already showing, is replaced by a fresh instance before
                // show is called.
                if (citySelectDialog == null || citySelectDialog.isShowing()) {
                    citySelectDialog = new CitySelectDialog(this);
                    citySelectDialog.setOnCityoptionsSelectListener(this);
                }
                citySelectDialog.show();
                break;
            case R.id.btn_save:
                initLoading();
                break;
            case R.id.edt_contact_name:
                // An empty id means a new address, so these field taps are logged only while
                // adding.
                if (Check.isEmpty(addressInfo.getId())) {
                    ac.addBeginAppPV("sr_llg_address_add_name");
                    MobclickAgent.onEvent(activity, "sr_llg_address_add_name");
                }
                break;
            case R.id.edt_mobile:
                if (Check.isEmpty(addressInfo.getId())) {
                    ac.addBeginAppPV("sr_llg_address_add_mobile");
                    MobclickAgent.onEvent(activity, "sr_llg_address_add_mobile");
                }
                break;
            case R.id.edt_address:
                if (Check.isEmpty(addressInfo.getId())) {
                    ac.addBeginAppPV("sr_llg_address_add_address");
                    MobclickAgent.onEvent(activity, "sr_llg_address_add_address");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: name, phone, region, address, then phone format. The first failure
     * shows its toast and returns, so no request is sent.
     */
    private void initLoading() {
        if (Check.isEtNull(contactNameEdit)) {
            BaseApplication.showToast("请输入收货人信息!");
            return;
        }

        if (Check.isEtNull(mobileEdit)) {
            BaseApplication.showToast("请输入联系电话!");
            return;
        }

        if (Check.isEmpty(addressInfo.getProvince())) {
            BaseApplication.showToast("请选择所在地!");
            return;
        }

        if (Check.isEtNull(addressEdit)) {
            BaseApplication.showToast("请输入收货地址!");
            return;
        }

        // The format check runs only after the phone field is known to be non-empty.
        if (!Check.isMobileNO(mobileEdit.getText().toString().trim())) {
            BaseApplication.showToast("请输入正确的手机号!");
            return;
        }

        addressInfo.setContact_name(contactNameEdit.getText().toString().trim());
        addressInfo.setMobile(mobileEdit.getText().toString().trim());
        addressInfo.setAddress(addressEdit.getText().toString().trim());
        // Stored as "1" or "0", matching the value read back when the form is prefilled.
        addressInfo.setIs_default(defaultSwitch.isChecked() ? "1" : "0");

        showLoadDialog();
        // The presence of an id chooses between the add and edit endpoints, and each has its own
        // success branch in onSuccessCallBack.
        if (Check.isEmpty(addressInfo.getId())) {
            ac.addBeginAppPV("an_llg_address_add_commit");
            MobclickAgent.onEvent(activity, "an_llg_address_add_commit");
            CommonApi.addAddressInfo(addressInfo,
                    resultCallback(URLs.ADDRESSMANAGE_ADD_ADDRESS, false));
        } else {
            CommonApi.editAddressInfo(addressInfo,
                    resultCallback(URLs.ADDRESSMANAGE_EDIT_ADDRESS, false));
        }
    }
}
