/*
 * Adds a renter to one of the owner's houses, or edits one when the activity is started with a
 * bundle carrying the renter. The form holds name, phone, a house from the owner's houses loaded
 * from User/OwnerHouse, and rent begin and end days picked on a wheel dialog. Those days are kept
 * as seconds since the epoch in beginStamp and endStamp. houseIndex, housecusId and houseNames are
 * shared by the house callback, the house dialog and sumbitRenterInfo. Submitting posts to
 * User/ModifyRenter or User/AddRenter and, on success, hands the renter back with result code 1001
 * and closes.
 */
package com.lorvatia.net.linlibang.app.ui.identifyVerification;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.RconstructFangchanList;
import com.lorvatia.net.linlibang.app.bean.UserMyRenterList;
import com.lorvatia.net.linlibang.app.bean.UserMyRenterList.MyRenter;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.BottomList1Dialog;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lorvatia.net.linlibang.app.widget.wheel.date.JudgeDate;
import com.lorvatia.net.linlibang.app.widget.wheel.date.ScreenInfo;
import com.lorvatia.net.linlibang.app.widget.wheel.date.WheelMain;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import android.content.Intent;
import android.widget.AdapterView;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;

public class EstateRenterEditActivity extends BaseActivity implements View.OnClickListener {

	private TextView userNameView;
	private EditText renterNameEdit;
	private EditText renterPhoneEdit;
	TextView housecusNameView;
	private RelativeLayout beginDateLayout;
	TextView beginDateView;
	private RelativeLayout endDateLayout;
	TextView endDateView;
	private Button submitButton;

	MyRenter renterInfo;
	RconstructFangchanList fangchanList;

	/**
	 * Seconds since the epoch; 0 means the day is not set.
	 */
	private long beginStamp;
	private long endStamp;

	private BottomList1Dialog houseDialog;
	WheelMain wheelMain;
	ConfirmDialog dateDialog;
	boolean isEdit = false;

	ArrayList<String> houseNames = new ArrayList<String>();

	private Calendar calendar = null;
	private DatePickerDialog datePicker = null;
	/**
	 * Tells getTiemStamp which stamp to set. It is changed only when a date row is clicked.
	 */
	private int pickTarget = 1; // 1 开始 ，2 结束
	// 修改房号时使用
	int houseIndex = 0;
	private String requestUrl = "";
	String housecusId = "";
	/**
	 * Reads a day shown on screen back into the picker, so the two must keep the same yyyy.MM.dd
	 * form.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_renter_info);
		if (mBundle != null) {
			renterInfo = (MyRenter) mBundle.getSerializable("rent_info");
			// Any bundle switches to edit mode, whether or not it carried rent_info.
			isEdit = true;
		}
		initViews();
		topbar.config("编辑资料");
		userNameView.setText(ac.user.getData().getFull_name());
		beginDateLayout.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);
		housecusNameView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		fillRenterInfo();
		loadOwnerHouses();
	}

	private void fillRenterInfo() {
		if (renterInfo != null) {
			// An empty rent time counts as 0; otherwise Long.parseLong throws on a non-numeric
			// value, so these values must be numeric strings.
			beginStamp = Func.isEmpty(renterInfo.getRent_begin()) ? 0 : Long.parseLong(renterInfo.getRent_begin());
			endStamp = Func.isEmpty(renterInfo.getRent_end()) ? 0 : Long.parseLong(renterInfo.getRent_end());
			housecusId = renterInfo.getHousecusid();
			renterNameEdit.setText(renterInfo.getRenter_name());
			renterPhoneEdit.setText(renterInfo.getRenter_mobile());
			housecusNameView.setText(renterInfo.getHousecus_name());
			// The days are shown only when both are non-empty and neither is "0", because 0 stands
			// for an unset day.
			if (!Func.isEmpty(renterInfo.getRent_begin()) && !Func.isEmpty(renterInfo.getRent_end())
					&& !Func.compareString("0", renterInfo.getRent_end()) && !Func.compareString("0", renterInfo.getRent_begin())) {
				beginDateView.setText(Func.getTimeNoSecond(renterInfo.getRent_begin()));
				endDateView.setText(Func.getTimeNoSecond(renterInfo.getRent_end()));
			}
		}
	}

	private void initViews() {
		topbar = (TopBarView) findViewById(R.id.topbar);
		userNameView = (TextView) findViewById(R.id.listview_header_username);
		renterNameEdit = (EditText) findViewById(R.id.rc_names);
		renterPhoneEdit = (EditText) findViewById(R.id.rc_phone);
		housecusNameView = (TextView) findViewById(R.id.txt_fanghao);
		beginDateLayout = (RelativeLayout) findViewById(R.id.ll_start_time);
		beginDateView = (TextView) findViewById(R.id.txt_start_time);
		endDateLayout = (RelativeLayout) findViewById(R.id.ll_end_time);
		endDateView = (TextView) findViewById(R.id.txt_end_time);
		submitButton = (Button) findViewById(R.id.submitButton);
	}

	private void loadOwnerHouses() {
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		ac.httpUtils
				.send(POST, Func.getApiUrl("User/OwnerHouse", params), params, new OwnerHouseCallback(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submitButton:
			sumbitRenterInfo();
			break;
		case R.id.txt_fanghao:
			if (houseDialog == null) {
				houseDialog = new BottomList1Dialog(actvity, R.style.dialog_push_anim_bottom);
			}
			houseDialog.configTitle("请选择房号列表");
			houseDialog.config(houseNames, R.layout.listview_item_3, new HouseItemListener(this));
			houseDialog.show();
			break;
		case R.id.ll_start_time:
			pickTarget = 1;
			// An empty day opens the picker on the current date; otherwise it opens on the day
			// shown.
			if (!Func.isEmpty(beginDateView.getText().toString())) {
				getDateTime(beginDateView.getText().toString(), pickTarget + "");
			}else {
				getDateTime("", pickTarget + "");
			}
			break;
		case R.id.ll_end_time:
			pickTarget = 2;
			if (!Func.isEmpty(endDateView.getText().toString())) {
				getDateTime(endDateView.getText().toString(), pickTarget + "");
			}else {
				getDateTime("", pickTarget + "");
			}

			break;
		default:
			break;
		}
	}

	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("y.M.d");
		return format.format(date);
	}

	/**
	 * 提交租客信息
	 * */
	public void sumbitRenterInfo() {
		hasShowDialog = false;
		final String renterName = renterNameEdit.getText().toString().trim();
		final String renterPhone = renterPhoneEdit.getText().toString().trim();
		if (renterInfo == null) {
			// A new renter object is made so the fields below and the result extra have an object
			// to fill.
			renterInfo = new UserMyRenterList().getMyRenter();
		}
		renterInfo.setRenter_name(renterName);
		renterInfo.setRenter_mobile(renterPhone);
		// The house name and id are taken from the list only once the owner's houses have loaded.
		if (houseIndex < houseNames.size()) {
			renterInfo.setHousecus_name(houseNames.get(houseIndex));
			renterInfo.setHousecusid(fangchanList.getData().get(houseIndex).getHousecus_id());
		}
		// The stamps and names are copied into renterInfo before validation, so the object changes
		// even when a check then fails.
		renterInfo.setRent_begin(beginStamp + "");
		renterInfo.setRent_end(endStamp + "");
		if (Func.isEmpty(renterName)) {
			AppContext.showToast("姓名不能为空");
		}else if (Func.isEmpty(renterPhone)) {
			AppContext.showToast("手机号不能为空");
		}else if (!renterPhone.matches(Constant.telReglex)) {
			AppContext.showToast("手机号不合法");
		}else if (!Func.isEmpty(beginStamp+"") && !Func.isEmpty(endStamp+"") && 
				!Func.compareString(beginStamp+"", "0")&& !Func.compareString(endStamp+"", "0")&& (beginStamp > endStamp)) {
			AppContext.showToast("结束时间需大于开始时间");
		}else {
			params = new RequestParams();
			params.addBodyParameter("user_id", ac.userId);
			// housecusId comes from the edited renter, the first house loaded, or the last house
			// picked in the dialog.
			params.addBodyParameter("housecus_id", housecusId);
			params.addBodyParameter("renter_name", renterName);
			params.addBodyParameter("renter_mobile", renterPhone);
			params.addBodyParameter("rent_begin", beginStamp+"");
			params.addBodyParameter("rent_end", endStamp+"");
			if (isEdit) {
				if (renterInfo != null) {
					// Edit mode also sends the renter's id so the server changes that renter.
					params.addBodyParameter("rent_id", renterInfo.getRenter_id());
				}
				requestUrl = Func.getApiUrl("User/ModifyRenter", params);
			}else{
				requestUrl = Func.getApiUrl("User/AddRenter", params);
			}
			ac.httpUtils.send(HttpMethod.POST, requestUrl,params, new SubmitRenterCallback(this));
		}
	}

	public void getDateTime(String timeNow,final String target) {
		LayoutInflater inflater = LayoutInflater.from(actvity);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(actvity);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		// This local calendar hides the field of the same name. It stays at the current time when
		// the text is not a yyyy.MM.dd date or fails to parse.
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(timeNow, "yyyy.MM.dd")) {
			try {
				calendar.setTime(dateFormat.parse(timeNow));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, and this value goes to WheelMain unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDateTimePicker(year, month, day);
		dateDialog = new ConfirmDialog(this);
		dateDialog.config("请选择时间", "",new DateSetListener(this, target),new DateCancelListener(this));
		dateDialog.setView(timepickerview);
		dateDialog.show();
	}
	
	public void getTiemStamp(String time) {
		// The wheel returns yyyy-MM-dd, which is parsed as local midnight and divided by 1000 for
		// seconds. A parse failure leaves the stamp unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(time);
			if (pickTarget == 1) {
				beginStamp = date.getTime()/1000;
			}else{
				endStamp = date.getTime()/1000;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/** The owner's houses, one of which the renter is bound to (the renter's own house is chosen). */
	static class OwnerHouseCallback extends CRequestCallBack {
		OwnerHouseCallback(EstateRenterEditActivity activity) {
			super(activity, (result, msg) -> {
				// On failure the list is still replaced by the failed answer, and houseNames keeps
				// its earlier content.
				activity.fangchanList = RconstructFangchanList.parse(result);
				if (!activity.fangchanList.isOK()) {
					AppContext.showToast(activity.fangchanList.msg);
					return;
				}
				activity.houseNames.clear();
				for (RconstructFangchanList.ReconstructFangchan house : activity.fangchanList.getData()) {
					// Remembers where the renter's current house sits in the list, so in edit mode
					// submission keeps that house's name.
					if (Func.compareString(house.getHousecus_id(), activity.housecusId)) {
						activity.houseIndex = activity.houseNames.size();
					}
					activity.houseNames.add(house.getHousecus_name());
				}
				// A new renter starts on the first house.
				if (!activity.isEdit && !activity.houseNames.isEmpty()) {
					activity.housecusId = activity.fangchanList.getData().get(0).getHousecus_id();
					activity.housecusNameView.setText(activity.houseNames.get(0));
				}
			}, null);
		}
	}

	/** A house chosen in the list. */
	static class HouseItemListener implements AdapterView.OnItemClickListener {
		final EstateRenterEditActivity activity;

		HouseItemListener(EstateRenterEditActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Keeps houseIndex, housecusId and the shown name pointing at the same entry.
			activity.houseIndex = position;
			activity.housecusId = activity.fangchanList.getData().get(position).getHousecus_id();
			activity.housecusNameView.setText(activity.houseNames.get(position));
		}
	}

	/** The day chosen on the wheels becomes the start (target 1) or the end of the rent. */
	static class DateSetListener implements View.OnClickListener {
		final EstateRenterEditActivity activity;
		final String target;

		DateSetListener(EstateRenterEditActivity activity, String target) {
			this.activity = activity;
			this.target = target;
		}

		@Override
		public void onClick(View v) {
			// The picker opened for this listener's target. Its text is turned into a stamp first,
			// then shown.
			String day = activity.wheelMain.getTime();
			activity.getTiemStamp(day);
			(Func.compareString(target, "1") ? activity.beginDateView : activity.endDateView).setText(day.replace('-', '.'));
		}
	}

	/** Cancel on the date dialog: nothing changes; the dialog closes itself. */
	static class DateCancelListener implements View.OnClickListener {
		DateCancelListener(EstateRenterEditActivity activity) {
		}

		@Override
		public void onClick(View v) {
		}
	}

	/** The answer to adding or changing a renter: on success the renter list gets it (result 1001). */
	static class SubmitRenterCallback extends CRequestCallBack {
		SubmitRenterCallback(EstateRenterEditActivity activity) {
			super(activity, (result, msg) -> {
				Result res = Result.parse(result);
				// The server message is shown whether or not the request succeeded.
				AppContext.showToast(res.msg);
				if (res.isOK()) {
					Intent data = new Intent();
					// "type" tells the receiving screen whether the renter was added or modified.
					data.putExtra("type", activity.isEdit ? "modify" : "add");
					data.putExtra("rent_info", activity.renterInfo);
					activity.setResult(1001, data);
					activity.finish();
				}
			}, null);
		}
	}
}
