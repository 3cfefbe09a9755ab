/*
 * Edits the shop's delivery address (name, phone, street and province, city and district) and
 * returns it to the caller. onCreate fills the form from the address cached under "goodsAddress"
 * plus the user id. Without a cached address it starts empty and asks Deliver/districtInfo for the
 * estate's district, whose callback fills the region through applyEstateAddress. Confirming the
 * region picker arrives in onClick as btn_ok and sets regionSelected. saveAddress validates the
 * fields, builds or updates addressInfo, caches it under the same key and returns it as result 107
 * under "address".
 */
package com.lorvatia.net.linlibang.app.ui.linlishop;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.exception.HttpException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.EstateAddressList;
import com.lorvatia.net.linlibang.app.bean.ShoppingAddressInfo;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.db.CityDBHelper;
import cn.draberex.baseblock.common.ClickUtils;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.AddressSelectView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;

/**
 * 商城收货地址
 */
public class LinliShopAddressActivity extends BaseActivity implements View.OnClickListener {

    //输入城区
    private TextView regionView;

    //手机号码
    private EditText phoneInput;

    //地址
    private EditText addressInput;

    //姓名
    private EditText nameInput;

    //保存按钮
    private Button saveButton;

    //地址选择工具
    private AddressSelectView addressSelectView;

    //地址信息
    private ShoppingAddressInfo addressInfo;

    /**
     * Shows the estate's name, or the user's address when there is no estate, followed by
     * "或周边100米内".
     */
    private TextView addressHintView;

    /**
     * Replaced by the district callback; applyEstateAddress reads only its first entry.
     */
    EstateAddressList estateAddressList = new EstateAddressList();

    /**
     * Set only by the picker's btn_ok; saveAddress takes the picker's region when it is true and
     * keeps the current one when it is false.
     */
    private boolean regionSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linlishop_address);
        topbar = (TopBarView) findViewById(R.id.title_bar);
        addressHintView = (TextView) findViewById(R.id.address_hint);
        regionView = (TextView) findViewById(R.id.region);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        addressInput = (EditText) findViewById(R.id.address);
        nameInput = (EditText) findViewById(R.id.name_input);
        saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);

        topbar.config("收货信息");

        if (ac.estate != null) {
            addressHintView.setText(ac.estate.getName() + "或周边100米内");
        } else {
            addressHintView.setText(ac.user.getData().getAddress() + "或周边100米内");
        }
        regionView.setOnClickListener(this);

        addressSelectView = new AddressSelectView(this);
        addressSelectView.config(this);

        //读缓存
        addressInfo = (ShoppingAddressInfo) ac.readObject("goodsAddress" + ac.userId);
        if (addressInfo != null) {
            // A cached address missing the province name or id shows the hint instead of a region.
            if (Func.isEmpty(addressInfo.getProvince()) || Func.isEmpty(addressInfo.getProvinceId())) {
                regionView.setHint("请选择地址");
            } else {
                regionView.setText(addressInfo.getProvince() + " " + addressInfo.getCity() + " " + addressInfo.getDistrict());
            }
            nameInput.setText(addressInfo.getName());
            // Puts the cursor after the cached name.
            nameInput.setSelection(addressInfo.getName().length());
            phoneInput.setText(addressInfo.getPhone());
            addressInput.setText(addressInfo.getAddress());
        } else {
            addressInfo = new ShoppingAddressInfo();
            // The estate's district is fetched only when nothing is cached, so it never overwrites
            // a cached region.
            loadDistrictInfo();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Here super.onClick runs before the double-tap check.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.save_button:
                saveAddress();
                break;
            case R.id.region: //弹出省市区选择控件
                addressSelectView.show();
                break;
            case R.id.btn_ok:
                // getAddress() gives three names in the order province, city, district.
                regionSelected = true;
                regionView.setText(addressSelectView.getAddress()[0] + " " + addressSelectView.getAddress()[1] + " " + addressSelectView.getAddress()[2]);
                break;
        }
    }

    /**
     * 加载小区所在区域信息
     */
    private void loadDistrictInfo() {
        params = new RequestParams();
        params.addBodyParameter("estate_id", ac.estateId);
        // The same params go to getApiUrl and as the POST body.
        ac.httpUtils.send(POST, Func.getApiUrl("Deliver/districtInfo", params), params, new LinliShopAddressCallback(this));
    }

    /**
     * The first entry's province_name, city_name and district_name are passed as ids to
     * CityDBHelper.queryNameByIds. The three names it returns fill the region text and
     * addressInfo's names, while the same three fields are stored as addressInfo's ids.
     */
    final void applyEstateAddress() {
        CityDBHelper helper = new CityDBHelper(this);
        String[] names = helper.queryNameByIds(new String[]{
                estateAddressList.getData().get(0).getProvince_name(),
                estateAddressList.getData().get(0).getCity_name(),
                estateAddressList.getData().get(0).getDistrict_name()});
        regionView.setText(names[0] + " " + names[1] + " " + names[2]);
        addressInfo.setProvinceId(estateAddressList.getData().get(0).getProvince_name());
        addressInfo.setCityId(estateAddressList.getData().get(0).getCity_name());
        addressInfo.setDistrictId(estateAddressList.getData().get(0).getDistrict_name());
        addressInfo.setProvince(names[0]);
        addressInfo.setCity(names[1]);
        addressInfo.setDistrict(names[2]);
    }

    /**
     * 保存地址
     */
    private void saveAddress() {
        // Checks run in this order: name, phone, street, then the phone against
        // Constant.telReglex; the first failure shows its toast and returns without saving.
        if (Func.isEmpty(nameInput.getText().toString().trim())) {
            AppContext.showToast("收货人姓名不能为空");
            return;
        }
        if (Func.isEmpty(phoneInput.getText().toString().trim())) {
            AppContext.showToast("手机号码不能为空");
            return;
        }
        if (Func.isEmpty(addressInput.getText().toString().trim())) {
            AppContext.showToast("收货地址不能为空");
            return;
        }
        if (!phoneInput.getText().toString().trim().matches(Constant.telReglex)) {
            AppContext.showToast("填写手机号码，方便小邦通知您收货哦~");
            return;
        }
        // 地址
        if (addressSelectView.getAddressId() != null && regionSelected) {
            addressInfo = new ShoppingAddressInfo(nameInput.getText().toString().trim(),
                    phoneInput.getText().toString().trim(), addressInput.getText().toString().trim(),
                    addressSelectView.getAddress()[0], addressSelectView.getAddress()[1], addressSelectView.getAddress()[2],
                    addressSelectView.getAddressId()[0], addressSelectView.getAddressId()[1], addressSelectView.getAddressId()[2]);
        } else if (Func.isEmpty(addressInfo.getProvince()) || Func.isEmpty(addressInfo.getProvinceId())) {
            AppContext.showToast("请选择所在城市~");
            return;
        } else {
            // 修改姓名、电话和地址
            addressInfo.setName(nameInput.getText().toString().trim());
            addressInfo.setPhone(phoneInput.getText().toString().trim());
            addressInfo.setAddress(addressInput.getText().toString().trim());

        }
        // 存储到本地
        ac.saveObject(addressInfo, "goodsAddress" + ac.userId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", addressInfo);
        // The caller receives result code 107 with the address under "address".
        setResult(107, bundle);
        finish();
    }

    /** The region of my estate fills the address's region when the server gives one. */
    static class LinliShopAddressCallback extends RequestCallBack<String> {
        final LinliShopAddressActivity activity;

        LinliShopAddressCallback(LinliShopAddressActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            activity.estateAddressList = EstateAddressList.parse(responseInfo.result);
            // The region is filled only when the answer is OK and has at least one entry.
            if (activity.estateAddressList.isOK() && activity.estateAddressList.getData().size() > 0) {
                activity.applyEstateAddress();
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }
    }
}
