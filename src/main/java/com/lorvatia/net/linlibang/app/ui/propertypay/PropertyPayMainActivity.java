/*
 * Guides the user down a chain of pickers (property, building, unit, room) to one house, then
 * opens that house's bills. Each pick reaches onChanged, which stores the choice, clears every
 * level below it and calls loadOptions for the next level. OptionsLoadCallback parses the reply
 * and fills that level's picker, creating it on first use. The type a picker is configured with is
 * the level its picks report, so the building picker reports RIDGEPOLE. Users whose identity is
 * "0" type the owner name and have it checked by the server; for others it is filled in from the
 * room lookup.
 */
package com.lorvatia.net.linlibang.app.ui.propertypay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.ListHouse;
import com.lorvatia.net.linlibang.app.bean.ListProperty;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.StringListResult;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.ProPertySelectView;
import com.lorvatia.net.linlibang.app.widget.ProPertySelectView.EnumSelect;
import com.lorvatia.net.linlibang.app.widget.ProPertySelectView.OnSelectListener;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyPayMainActivity extends BaseActivity implements OnSelectListener {

	private TopBarView topBar;
	private TextView estateNameView;
	private ImageButton estateArrowButton;
	private TextView ridgepoleNameView;
	private ImageButton ridgepoleArrowButton;
	private TextView unitNameView;
	private ImageButton unitArrowButton;
	private TextView roomNameView;
	private ImageButton roomArrowButton;
	private TextView ownerHintView;
	private LinearLayout propertyLayout;
	private LinearLayout estateLayout;
	/**
	 * Hidden when the chosen building has no units, which also lets the room row skip the unit
	 * check.
	 */
	LinearLayout ridgepoleLayout;
	private LinearLayout roomLayout;
	private Button queryButton;
	/**
	 * Editable only when identity is "0". Otherwise it is locked and filled by the owner lookup.
	 */
	EditText ownerNameEdit;

	/**
	 * Each selector lists the level below its name: propertySelector holds properties,
	 * estateSelector buildings, ridgepoleSelector units and unitSelector rooms. Only
	 * propertySelector is built in onCreate; the others are made on first use.
	 */
	ProPertySelectView propertySelector;
	ProPertySelectView estateSelector;
	ProPertySelectView ridgepoleSelector;
	ProPertySelectView unitSelector;

	/**
	 * Replies behind those pickers. Each callback replaces its list whole, so getSize reflects the
	 * last load.
	 */
	ListProperty propertyList = new ListProperty();
	StringListResult estateList = new StringListResult();
	StringListResult ridgepoleList = new StringListResult();
	ListHouse houseList = new ListHouse();

	/**
	 * Current picks, each "" when unset. A change at one level resets all levels below it, and
	 * houseCusId is what the pay button needs.
	 */
	private String estateId = "";
	private String ridgepoleName = "";
	private String unitName = "";
	String houseCusId = "";// 房屋ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peoperty_pay);
		bindViews();
		topBar.config("物业缴费");
		topBar.showSumbitTv("缴费记录");
		topBar.configSumbitTVBackground(R.drawable.button_topbar_conners);
		topBar.configSumbitTvClickListener(this);
		propertySelector = new ProPertySelectView(this);
		propertySelector.setOnSelectListener(this);
		// The property list loads at once, and the first picker is configured only when the reply
		// arrives.
		loadProperties();

		// Any identity other than "0" locks the owner field and hides its hint, because the room
		// lookup fills the name.
		if (!ac.user.getData().getIdentity().equals("0")) {
			ownerNameEdit.setFocusable(false);
			ownerNameEdit.setClickable(false);
			ownerNameEdit.setFocusableInTouchMode(false);
			ownerHintView.setVisibility(View.GONE);
		}
	}

	private void loadProperties() {
		// params is a shared field that every request builder here replaces.
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		ac.httpUtils.send(POST, Func.getApiUrl("PropertyPay/ListProperty", params), params,
				new PropertyListCallback(this));
	}

	private void bindViews() {
		topBar = (TopBarView) findViewById(R.id.topbar);
		estateNameView = (TextView) findViewById(R.id.estate_name);
		estateArrowButton = (ImageButton) findViewById(R.id.estate_arrow);
		ridgepoleNameView = (TextView) findViewById(R.id.building_name);
		ridgepoleArrowButton = (ImageButton) findViewById(R.id.ridgepole_arrow);
		unitNameView = (TextView) findViewById(R.id.unit_name);
		unitArrowButton = (ImageButton) findViewById(R.id.unit_arrow);
		roomNameView = (TextView) findViewById(R.id.house_no);
		roomArrowButton = (ImageButton) findViewById(R.id.room_arrow);
		ridgepoleLayout = (LinearLayout) findViewById(R.id.ridgepole_layout);
		ownerHintView = (TextView) findViewById(R.id.owner_hint);

		propertyLayout = (LinearLayout) findViewById(R.id.property_layout);
		estateLayout = (LinearLayout) findViewById(R.id.estate_layout);
		roomLayout = (LinearLayout) findViewById(R.id.room_layout);
		queryButton = (Button) findViewById(R.id.pay_button);

		ownerNameEdit = (EditText) findViewById(R.id.owner_name);

		propertyLayout.setOnClickListener(this);
		estateLayout.setOnClickListener(this);
		ridgepoleLayout.setOnClickListener(this);
		roomLayout.setOnClickListener(this);
		queryButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topbar_sumbit_tv:
			UIHelper.jumpTo(this, PropertyPayRecordActivity.class);
			break;
		case R.id.pay_button:
			// Requires a room and a non-empty name. Identity "0" must pass the server check first;
			// other users go straight to the bills with the room id.
			if (Func.isEmpty(houseCusId)) {
				AppContext.showToast("请选择所在小区房屋楼号");
			} else if (Func.isEmpty(ownerNameEdit.getText().toString().trim())) {
				AppContext.showToast("请输入业主姓名");
			} else if (ac.user.getData().getIdentity().equals("0")) {
				verifyOwnerName();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("pk_housecusid", houseCusId);
				UIHelper.jumpTo(actvity, PropertyPayActivity.class, bundle);
			}
			break;
		case R.id.property_layout:
			// While no property list has loaded, a tap reloads it instead of opening an empty
			// picker.
			if (propertyList.getSize() == 0) {
				loadProperties();
			} else {
				propertySelector.show();
			}
			break;
		case R.id.estate_layout:
			// Each level needs the level above picked. If its own list is still empty it is
			// fetched; otherwise the picker opens.
			if (Func.isEmpty(estateId)) {
				AppContext.showToast("请选择楼盘小区");
			} else if (estateList.getSize() == 0) {
				loadOptions(EnumSelect.ESTATE);
			} else {
				estateSelector.show();
			}
			break;
		case R.id.ridgepole_layout:
			if (Func.isEmpty(ridgepoleName)) {
				AppContext.showToast("请选择房屋楼栋");
			} else if (ridgepoleList.getSize() == 0) {
				loadOptions(EnumSelect.RIDGEPOLE);
			} else {
				ridgepoleSelector.show();
			}
			break;
		case R.id.room_layout:
			if (Func.isEmpty(ridgepoleName)) {
				AppContext.showToast("请选择房屋楼栋");
			} else if (Func.isEmpty(unitName) && ridgepoleLayout.getVisibility() == View.VISIBLE) {
				AppContext.showToast("请选择单元号");
			} else if (houseList.getSize() == 0) {
				loadOptions(EnumSelect.UNIT);
			} else {
				unitSelector.show();
			}
			break;
		}
	}

	/**
	 * Sends the trimmed name with the room id. OwnerNameCallback opens the bills only if the
	 * server accepts it.
	 */
	private void verifyOwnerName() {
		// 验证业主名称
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("housecusid", houseCusId);
		params.addBodyParameter("owner_name", ownerNameEdit.getText().toString().trim());
		ac.httpUtils.send(POST, Func.getApiUrl("PropertyPay/VerifyOwnerName", params), params,
				new OwnerNameCallback(this));
	}

	@Override
	public void onChanged(int position, EnumSelect type) {
		switch (type) {
		case ESTATE:// 小区切换
			if (!estateId.equals(propertyList.data.get(position).management_id)) {
				estateId = propertyList.data.get(position).management_id;
				estateNameView.setText(propertyList.data.get(position).own_estate_name);
				ridgepoleName = "";
				ridgepoleNameView.setText("");
				unitName = "";
				unitNameView.setText("");
				houseCusId = "";
				roomNameView.setText("");
				ownerNameEdit.setHint("请输入业主姓名");
				ownerNameEdit.setText("");
			}
			break;
		case RIDGEPOLE:// 楼栋切换
			if (!ridgepoleName.equals(estateList.getData().get(position))) {
				ridgepoleName = estateList.getData().get(position);
				ridgepoleNameView.setText(ridgepoleName);
				unitName = "";
				unitNameView.setText("");
				houseCusId = "";
				roomNameView.setText("");
				ownerNameEdit.setHint("请输入业主姓名");
				ownerNameEdit.setText("");
			}
			break;
		case UNIT:// 单元切换
			if (!unitName.equals(ridgepoleList.getData().get(position))) {
				unitName = ridgepoleList.getData().get(position);
				unitNameView.setText(unitName);
				houseCusId = "";
				roomNameView.setText("");
				ownerNameEdit.setHint("请输入业主姓名");
				ownerNameEdit.setText("");
			}
			break;
		case ROOM:// 房间切换
			if (!houseCusId.equals(houseList.data.get(position).housecusid)) {
				houseCusId = houseList.data.get(position).housecusid;
				roomNameView.setText(houseList.data.get(position).house_name);
				ownerNameEdit.setHint("请输入业主姓名");
				ownerNameEdit.setText("");
			}
			break;
		default:
			break;
		}
		loadOptions(type);
	}

	/**
	 * Adds parameters level by level. ESTATE sends the property id to ListBuilding, RIDGEPOLE adds
	 * the building name for ListUnit, and UNIT adds the unit name for ListHouse. ROOM sends only
	 * the room id, to GetOwnerName. The type travels with the callback so the reply is parsed for
	 * the right level.
	 */
	final void loadOptions(final EnumSelect type) {
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		String api = "";
		if (type == EnumSelect.ROOM) {
			params.addBodyParameter("housecusid", houseCusId);
			api = "PropertyPay/GetOwnerName";
		} else {
			params.addBodyParameter("management_id", estateId);
			api = "PropertyPay/ListBuilding";
			if (type != EnumSelect.ESTATE) {
				params.addBodyParameter("building_name", ridgepoleName);
				api = "PropertyPay/ListUnit";
				if (type == EnumSelect.UNIT) {
					params.addBodyParameter("unit_name", unitName);
					api = "PropertyPay/ListHouse";
				}
			}
		}
		ac.httpUtils.send(POST, Func.getApiUrl(api, params), params, new OptionsLoadCallback(this,
				type));
	}

	/** The properties the user may pay for fill the first picker. */
	static class PropertyListCallback extends RequestCallBack<String> {
		final PropertyPayMainActivity activity;

		PropertyListCallback(PropertyPayMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				ListProperty list = ListProperty.parse(responseInfo.result);
				// A reply without data shows its message and keeps the previous list.
				if (!list.isHasData()) {
					AppContext.showToast(list.msg);
					return;
				}
				activity.propertyList = list;
				// Names keep the reply's order, so a pick's position indexes propertyList.data in
				// onChanged.
				String[] names = new String[list.data.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = list.data.get(i).own_estate_name;
				}
				activity.propertySelector.config(names, EnumSelect.ESTATE);
			} catch (AppException e) {
				e.makeToast(activity);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			AppContext.showToast("网络异常，请稍后重试");
		}
	}

	/**
	 * The next level's choices: buildings, units (none: the house has no unit, its row hides and
	 * the rooms load at once), rooms; or the chosen room's owner name, which a user who may not
	 * type it (identity not "0") gets filled in.
	 */
	static class OptionsLoadCallback extends RequestCallBack<String> {
		final PropertyPayMainActivity activity;
		final EnumSelect type;

		OptionsLoadCallback(PropertyPayMainActivity activity, EnumSelect type) {
			this.activity = activity;
			this.type = type;
		}

		/**
		 * Builds a picker once, wiring its picks back to the activity, and reuses it on later
		 * loads.
		 */
		private ProPertySelectView selector(ProPertySelectView view) {
			if (view == null) {
				view = new ProPertySelectView(activity);
				view.setOnSelectListener(activity);
			}
			return view;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				String json = responseInfo.result;
				switch (type) {
				case ESTATE:
					activity.estateList = StringListResult.parse(json);
					activity.estateSelector = selector(activity.estateSelector);
					activity.estateSelector.config(activity.estateList.getData().toArray(), EnumSelect.RIDGEPOLE);
					break;
				case RIDGEPOLE:
					activity.ridgepoleList = StringListResult.parse(json);
					activity.ridgepoleSelector = selector(activity.ridgepoleSelector);
					activity.ridgepoleSelector.config(activity.ridgepoleList.getData().toArray(), EnumSelect.UNIT);
					boolean units = activity.ridgepoleList.getSize() > 0;
					activity.ridgepoleLayout.setVisibility(units ? View.VISIBLE : View.GONE);
					if (!units) {
						activity.loadOptions(EnumSelect.UNIT);
					}
					break;
				case UNIT:
					activity.houseList = ListHouse.parse(json);
					// Room names follow the house list's order, so a picked position indexes
					// houseList.data.
					String[] rooms = new String[activity.houseList.getSize()];
					for (int i = 0; i < rooms.length; i++) {
						rooms[i] = activity.houseList.data.get(i).house_name;
					}
					activity.unitSelector = selector(activity.unitSelector);
					activity.unitSelector.config(rooms, EnumSelect.ROOM);
					break;
				case ROOM:
					// The owner reply is read as raw JSON. The name is written only when the code
					// is "0001" and the user may not type it, so users with identity "0" keep
					// their own entry.
					JSONObject answer = new JSONObject(json);
					String owner = answer.optString("data");
					if ("0001".equals(answer.optString("code")) && !activity.ac.user.getData().getIdentity().equals("0")) {
						activity.ownerNameEdit.setText(owner);
					}
					break;
				}
			} catch (AppException e) {
				e.makeToast(activity);
			} catch (JSONException e) {
				// JSON errors are wrapped in an AppException so they toast the same way as parse
				// errors.
				AppException.json(e).makeToast(activity);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			AppContext.showToast("网络异常，请稍后重试");
		}
	}

	/** An owner name the server confirms opens the house's bills. */
	static class OwnerNameCallback extends RequestCallBack<String> {
		final PropertyPayMainActivity activity;

		OwnerNameCallback(PropertyPayMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				Result result = Result.parse(responseInfo.result);
				if (result.isOK()) {
					Bundle bundle = new Bundle();
					// Uses the same bundle key as the direct path for other identities;
					// PropertyPayActivity reads it as the house id.
					bundle.putString("pk_housecusid", activity.houseCusId);
					UIHelper.jumpTo(activity, PropertyPayActivity.class, bundle);
				} else {
					AppContext.showToast(result.msg);
				}
			} catch (AppException e) {
				e.makeToast(activity);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			AppContext.showToast("网络异常，请稍后重试");
		}
	}
}
