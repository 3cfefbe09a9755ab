/*
 * Collects a delivery contact (name, phone, street address) and pairs it with the province, city
 * and district of the current estate, which come from the server rather than from the user.
 * onCreate shows a hint naming the estate, or the user's address when there is none, and starts
 * the district request. When a bundle was passed, it also restores this user's last saved address
 * into the form. The district response fills the region label and the ids and names inside
 * addressInfo; saving validates the form, stores addressInfo under a per-user key and returns it
 * with result code 10.
 */
package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.os.Bundle;
import android.view.View;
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
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class LinlidaojiaAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView addressTipView;
	private TextView regionView;
	private EditText phoneEdit;
	private EditText addressEdit;
	private EditText nameEdit;
	/**
	 * Replaced wholesale by each district response; applyRegionNames reads only its first entry.
	 */
	EstateAddressList estateAddressList = new EstateAddressList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linlidaojia_address);
		topbar = (TopBarView) findViewById(R.id.topbar);
		addressTipView = (TextView) findViewById(R.id.tv_address_tip);
		regionView = (TextView) findViewById(R.id.tv_address_region);
		phoneEdit = (EditText) findViewById(R.id.et_address_phone);
		addressEdit = (EditText) findViewById(R.id.et_address_detail);
		nameEdit = (EditText) findViewById(R.id.et_address_name);

		topbar.config("收货信息");
		topbar.showSumbitTv("保存");
		topbar.configSumbitTvClickListener(this);
		regionView.setOnClickListener(this);
		topbar.configSumbitTVBackground(R.drawable.linlidaojia_top_bar_btn_bg);
		topbar.configSumbitTVTextColor(getResources().getColor(R.color.white));

		// The hint falls back to the user's stored address when no estate is selected.
		if (null != ac.estate) {
			addressTipView.setText(ac.estate.getName() + "或周边100米内");
		} else {
			addressTipView.setText(ac.user.getData().getAddress()
					+ "或周边100米内");
		}

		// The region is filled asynchronously by the response, into whichever instance addressInfo
		// refers to when it arrives, so the restore below does not wait for it.
		loadDistrictInfo();

		// addressInfo is only restored when mBundle is present; with no bundle it keeps the empty
		// instance it is declared with.
		if (null != mBundle) {
			// Key is "daojia_addressInfo" plus the user id, the same key saveAddress writes, so
			// each user gets their own saved address.
			addressInfo = (ShoppingAddressInfo) ac.readObject("daojia_addressInfo" +ac.userId);
			if (null != addressInfo) {
				fillForm();
			} else {
				addressInfo = new ShoppingAddressInfo();
			}
		}

	}

	private void loadDistrictInfo() {
		params = new RequestParams();
		params.addBodyParameter("estate_id", ac.estateId);
		ac.httpUtils.send(HttpMethod.POST,
				Func.getApiUrl("Deliver/districtInfo", params), params,
				new RequestCallBack<String>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						estateAddressList = EstateAddressList.parse(responseInfo.result);
						applyRegionNames();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						AppContext.showToast(msg);
					}

				});
	}

	/**
	 * Shared by onCreate, the district callback and saveAddress: the server fills its region
	 * fields and saving fills the typed fields.
	 */
	ShoppingAddressInfo addressInfo = new ShoppingAddressInfo();

	/**
	 * Passes the province, city and district fields of the first district entry to
	 * CityDBHelper.queryNameByIds and shows the three returned names joined by spaces; returned
	 * names A, B, C display as "A B C". The same three inputs are stored as ids on addressInfo,
	 * and the looked-up names as its province, city and district, which saveAddress later checks.
	 */
	final void applyRegionNames() {
		CityDBHelper helper = new CityDBHelper(this);
		String[] ids = new String[] { estateAddressList.getData().get(0).getProvince_name(),
				estateAddressList.getData().get(0).getCity_name(),
				estateAddressList.getData().get(0).getDistrict_name() };
		String[] names = helper.queryNameByIds(ids);
		regionView.setText(names[0] + " " + names[1] + " " + names[2]);

		addressInfo.setProvinceId(estateAddressList.getData().get(0).getProvince_name());
		addressInfo.setCityId(estateAddressList.getData().get(0).getCity_name());
		addressInfo.setDistrictId(estateAddressList.getData().get(0).getDistrict_name());
		addressInfo.setProvince(names[0]);
		addressInfo.setCity(names[1]);
		addressInfo.setDistrict(names[2]);
	}

	private void fillForm() {
		nameEdit.setText(addressInfo.getName());
		// Puts the cursor after the restored name instead of at the start.
		nameEdit.setSelection(addressInfo.getName().length());
		phoneEdit.setText(addressInfo.getPhone());
		addressEdit.setText(addressInfo.getAddress());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks too close to the previous one are dropped, so a double tap cannot save and finish
		// twice.
		if (!ClickUtils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.tv_tbv_submit:
			case R.id.topbar_sumbit_tv:
				saveAddress();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: empty name, empty phone,
	 * empty address, phone not matching Constant.telReglex, then a missing region. Fields are
	 * trimmed first, so a name of only spaces counts as empty.
	 */
	private void saveAddress() {
		if (Func.isEmpty(nameEdit.getText().toString().trim())) {
			AppContext.showToast("收货人姓名不能为空");
		} else if (Func.isEmpty(phoneEdit.getText().toString().trim())) {
			AppContext.showToast("手机号码不能为空");
		} else if (Func.isEmpty(addressEdit.getText().toString().trim())) {
			AppContext.showToast("收货地址不能为空");
		} else if (!phoneEdit.getText().toString().trim().matches(Constant.telReglex)) {
			AppContext.showToast("手机号码不正确");
		} else if (Func.isEmpty(addressInfo.getProvince())
				|| Func.isEmpty(addressInfo.getProvinceId())) {
			// With no region yet, nothing is saved; the district request is sent again and the
			// user has to press save once more after it completes.
			loadDistrictInfo();
		} else {
			addressInfo.setName(nameEdit.getText().toString().trim());
			addressInfo.setPhone(phoneEdit.getText().toString().trim());
			addressInfo.setAddress(addressEdit.getText().toString().trim());
			// Overwrites the copy that onCreate restores next time for this user.
			ac.saveObject(addressInfo, "daojia_addressInfo" + ac.userId);
			Bundle bl = new Bundle();
			bl.putSerializable("addressInfo", addressInfo);
			// The caller receives the filled addressInfo under the key "addressInfo".
			setResult(10, bl);
			finish();
		}

	}

}
