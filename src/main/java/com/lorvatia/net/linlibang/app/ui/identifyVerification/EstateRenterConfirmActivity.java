/*
 * Applies for renter verification of a room. The user picks, in order, an estate, a building, an
 * optional unit and a room, enters a phone number, and the choices are posted to User/AddLandlord.
 * chooseType (1 estate, 2 building, 3 unit, 4 room) marks the level being worked on.
 * loadChooseData, showChooseDialog and both list callbacks read it, so it has to be set before
 * each of those calls. Each level's list is fetched when first needed: showChooseDialog requests
 * it while its loaded flag is false and sets fetchPending, and RoomListCallback stores the list,
 * sets the flag and reopens the dialog. Picking a value clears every level below it. Picking a
 * building fetches its units at once, and an empty unit list lets the unit be skipped.
 */
package com.lorvatia.net.linlibang.app.ui.identifyVerification;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import cn.draberex.baseblock.common.AppManager;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.RenterDanyuanList;
import com.lorvatia.net.linlibang.app.bean.RenterEstateList;
import com.lorvatia.net.linlibang.app.bean.RenterEstateList.RenterEstate;
import com.lorvatia.net.linlibang.app.bean.RenterFanghaoList;
import com.lorvatia.net.linlibang.app.bean.RenterFanghaoList.RenterFanghao;
import com.lorvatia.net.linlibang.app.bean.RenterLouDongList;
import com.lorvatia.net.linlibang.app.bean.RenterLouDongList.RenterLouDong;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.BottomList1Dialog;
import com.lorvatia.net.linlibang.app.widget.BounceListView;
import com.lorvatia.net.linlibang.app.widget.SampleConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import android.widget.AdapterView;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.ResultList;

/**
 * 租客认证
 * */
public class EstateRenterConfirmActivity extends BaseActivity{
	protected TextView txtUserName;
	protected TextView txtPhone;
	protected EditText edtPhone;
	
	protected TextView txtEstate;
	protected TextView txtLoudong;
	protected TextView txtDanyuan;
	protected TextView txtFanghao;
	
	protected Button btnApply;
	protected BounceListView lv;
	
	/**
	 * These parsed lists are replaced by RoomListCallback. The dialog rows are built from them in
	 * the same order, so a row position is also an index into the matching list.
	 */
	RenterEstateList estateList = new RenterEstateList();
	RenterLouDongList louDongList = new RenterLouDongList();
	RenterDanyuanList danyuanList = new RenterDanyuanList();
	RenterFanghaoList fanghaoList = new RenterFanghaoList();
	
	/**
	 * Starts at 1 so the first fetch in onCreate loads the estates.
	 */
	int chooseType = 1;
	/**
	 * Holds the chosen estate's management_id. It is sent both as management_id when listing and
	 * as estate_id when applying.
	 */
	String estateId = "";
	String fanghaoId = "";
	String houseId = "";
	/**
	 * Holds the unit's name itself, because the unit list is plain strings.
	 */
	String unitId = "";
	
	private String apiUrl = "";
	
	boolean estateLoaded = false;
	boolean louDongLoaded = false;
	boolean danyuanLoaded = false;
	boolean fanghaoLoaded = false;
	/**
	 * Starts true, so the unit checks are skipped until a unit list has been fetched.
	 * RoomListCallback then sets it to whether that list came back empty.
	 */
	boolean noUnitRequired = true;
	ArrayList<String> chooseItems = new ArrayList<String>();
	private BottomList1Dialog listDialog;
	/**
	 * Set only when opening a dialog had to wait for data. The callback opens the dialog only
	 * while this is set, so the first estate fetch and the unit fetch after a building pick stay
	 * silent.
	 */
	boolean fetchPending = false;
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_routine_renter);
		setupViews();
		findViews();
		bindClickListeners();
		chooseType = 1;
		// fetchPending is still false here, so the estates arrive without a dialog popping up.
		loadChooseData();
	}
	
	 private void setupViews() {
		 txtUserName = (TextView)findViewById(R.id.txt_title);
		 edtPhone = (EditText)findViewById(R.id.rc_phone);
		 topbar = (TopBarView)findViewById(R.id.topbar);

		 txtEstate = (TextView)findViewById(R.id.txt_estate);
		 txtLoudong = (TextView)findViewById(R.id.txt_lou_dong);
		 txtDanyuan = (TextView)findViewById(R.id.txt_dan_yuan);
		 txtFanghao = (TextView)findViewById(R.id.txt_fang_hao);

		 txtPhone = (TextView)findViewById(R.id.txt_phone);
		 btnApply = (Button)findViewById(R.id.btn_apply);
	}
	
	 private void findViews() {
		txtUserName.setText("身份认证");
		topbar.config("认证房屋租客", true);
	}

	 private void bindClickListeners() {
		 txtEstate.setOnClickListener(this);
		 txtLoudong.setOnClickListener(this);
		 txtFanghao.setOnClickListener(this);
		 txtDanyuan.setOnClickListener(this);
		 btnApply.setOnClickListener(this);
	 }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_estate:
				chooseType = 1;
				showChooseDialog();
				break;
			case R.id.txt_lou_dong:
				chooseType = 2;
				showChooseDialog();
				break;
			case R.id.txt_dan_yuan:
				chooseType = 3;
				showChooseDialog();
				break;
			case R.id.txt_fang_hao:
				chooseType = 4;
				showChooseDialog();
				break;
			case R.id.btn_apply:
				validateAndSubmit();
			default:
				break;
		}
	}
	
	final void loadChooseData(){
		// A new params object is used for each request, so ids sent for one level are not carried
		// into the next.
		params = new RequestParams();
		params.addBodyParameter("user_id", "" + ac.userId);
		if (chooseType == 1) {
			apiUrl = Func.getApiUrl("User/RenterEstate", params);
		}else if (chooseType == 2) {
			// The guards return before sending, so no request goes out until the levels above have
			// been chosen.
			if(Func.isEmpty(estateId)){
				AppContext.showToast("请选择小区");
				return;
			}
			params.addBodyParameter("management_id", estateId);
			apiUrl = Func.getApiUrl("User/RenterHouse",params);
		}else if (chooseType == 3) {
			if(Func.isEmpty(estateId)){
				AppContext.showToast("请选择小区");
				return;
			}
			
			if(Func.isEmpty(houseId)){
				AppContext.showToast("请选择楼栋");
				return;
			}
			// ac.estateId is the app-wide estate, a different value from the estateId chosen on
			// this screen.
			params.addBodyParameter("estate_id", ac.estateId);
			params.addBodyParameter("management_id", estateId);
			params.addBodyParameter("house_id", houseId);
			apiUrl = Func.getApiUrl("User/RenterUnit",params);
		}else if (chooseType == 4) {
			if(Func.isEmpty(estateId)){
				AppContext.showToast("请选择小区");
				return;
			}
			
			if(Func.isEmpty(houseId)){
				AppContext.showToast("请选择楼栋");
				return;
			}
			// A unit is required only after the chosen building has returned a non-empty unit
			// list.
			if(Func.isEmpty(unitId) && !noUnitRequired){
				AppContext.showToast("请选择楼栋单元");
				return;
			}
			params.addBodyParameter("house_id", houseId);
			params.addBodyParameter("management_id", estateId);
			params.addBodyParameter("unit_id", unitId);
			apiUrl = Func.getApiUrl("User/RenterRoom",params);
		}
		// All levels share RoomListCallback. It decides which list to fill from chooseType when
		// the answer arrives, not when the request was sent.
		ac.httpUtils.send(POST, apiUrl,params, new RoomListCallback(this));
	}
	
	final void showChooseDialog(){
		// The dialog is created once and reused. Its chosen rows live in chooseItems, which is
		// cleared and refilled on every call.
		if (listDialog == null) {
			listDialog = new BottomList1Dialog(actvity, R.style.dialog_push_anim_bottom);
		}
		chooseItems.clear();
		if (chooseType == 1) {
			// When the level is not loaded yet, this fetches it and returns. The callback calls
			// this method again once the data is in.
			if(!estateLoaded){
				chooseType = 1;
				fetchPending = true;
				loadChooseData();
				return;
			}
			listDialog.configTitle("请选择小区");
			for(RenterEstate item : estateList.getData()){
				chooseItems.add(item.getEstate_name());
			}
		}else if (chooseType == 2) {
			if(!louDongLoaded){
				chooseType = 2;
				fetchPending = true;
				loadChooseData();
				return;
			}
			listDialog.configTitle("请选择楼栋");
			for(RenterLouDong item : louDongList.getData()){
				chooseItems.add(item.getHouse_name());
			}
		}else if (chooseType == 3 && !noUnitRequired) {
			if(!danyuanLoaded){
				chooseType = 3;
				fetchPending = true;
				loadChooseData();
				return;
			}
			listDialog.configTitle("请选择楼栋单元");
			for(String item : danyuanList.getData()){
				chooseItems.add(item);
			}
		}else if (chooseType == 4) {
			if(!fanghaoLoaded){
				chooseType = 4;
				fetchPending = true;
				loadChooseData();
				return;
			}
			listDialog.configTitle("请选择房号");
			for (RenterFanghao item : fanghaoList.getData()) {
				chooseItems.add(item.getRoom_name());
			}
		}
		// Cleared only when the dialog actually opens, so later background fetches do not open it.
		fetchPending = false;
		listDialog.config(chooseItems,R.layout.listview_item_3,new ChooseItemListener(this));
		listDialog.show();
	}
	
	/**
	 * Tags "2", "3" and "4" name the building, unit and room levels; any other tag is skipped. The
	 * phone field is cleared as well. Resetting a level's loaded flag makes its next open refetch
	 * for the new parent. For example, picking an estate passes "2", "3", "4" and empties all
	 * three lower fields.
	 */
	public void changChooseInfo(String... tags){
		edtPhone.setText("");
		for (String tag : tags) {
			if (tag.equals("2")) {
				louDongLoaded = false;
				houseId = "";
				txtLoudong.setText("");
				txtLoudong.setTag("");
			}else if (tag.equals("3")) {
				danyuanLoaded = false;
				unitId = "";
				txtDanyuan.setText("");
				txtDanyuan.setTag("");
			}else if (tag.equals("4")) {
				fanghaoLoaded = false;
				fanghaoId = "";
				txtFanghao.setText("");
			}else {
				continue;
			}
		}
	}
	
	private void validateAndSubmit() {
		phone = edtPhone.getText().toString();
		// Checks the levels from the top down and reports only the first one missing, then checks
		// the phone against Constant.telReglex. Only when every check passes is the request sent.
		if(Func.isEmpty(estateId)){
			AppContext.showToast("请选择小区");
		}else if(Func.isEmpty(houseId)){
			AppContext.showToast("请选择楼栋");
		}else if(Func.isEmpty(unitId)&& !noUnitRequired){
			AppContext.showToast("请选择楼栋单元号");
		}else if(Func.isEmpty(fanghaoId)){
			AppContext.showToast("请选择房号");
		}else if(Func.isEmpty(phone)){
			AppContext.showToast("手机号不能为空");
		}else if(!phone.matches(Constant.telReglex)){
			AppContext.showToast("手机号不合法");
		}else {
			submitAddLandlord();
		}
	}

	private void submitAddLandlord() {
		hasShowDialog = false;
		params = new RequestParams();
		params.addBodyParameter("user_id", "" + ac.userId);
		params.addBodyParameter("estate_id", estateId);
		params.addBodyParameter("house_id", houseId);
		params.addBodyParameter("room_id", fanghaoId);
		// unit_id is added only when a unit was chosen; buildings without units send none.
		if (!Func.isEmpty(unitId)) {
			params.addBodyParameter("unit_id", unitId);
		}
		params.addBodyParameter("owner_mobile", phone);
		ac.httpUtils.send(POST, Func.getApiUrl("User/AddLandlord",params),params, new AddLandlordCallback(this));
	}
	
	public void configJump(){
		// Closes EstateIdentifyConfirmActivity first. Then the static needConfirmIdentify flag
		// decides between just finishing and moving on to the main screen.
		AppManager.finishActivity(EstateIdentifyConfirmActivity.class);
		if (!EstateIdentifyConfirmActivity.needConfirmIdentify) {
			finish();
		}else {
			UIHelper.jumpToAndFinish(actvity, AppMainActivity.class);
		}
	}
	
	SampleConfirmDialog confirmDialog;
	
	public void showDialogwithMsg(){
		// Built once on the first success; later calls reuse it.
		if (confirmDialog == null) {
			confirmDialog = new SampleConfirmDialog(actvity);
			confirmDialog.config("小邦提示",getResources().getString(R.string.rconstruct_success),new ConfirmOkListener(this));
			confirmDialog.setOkStr("我知道了");
		}
		confirmDialog.show();
	}

	/** The choices of the level asked (chooseType: 1 estate, 2 building, 3 unit, 4 room); a pending choice opens then. */
	static class RoomListCallback extends CRequestCallBack {
		RoomListCallback(EstateRenterConfirmActivity activity) {
			super(activity, (result, msg) -> {
				ResultList list;
				if (activity.chooseType == 1) {
					// The parse result is both stored on the activity and kept in list, so the
					// status check below covers whichever level arrived.
					list = activity.estateList = RenterEstateList.parse(result);
					activity.estateLoaded = true;
				} else if (activity.chooseType == 2) {
					list = activity.louDongList = RenterLouDongList.parse(result);
					activity.louDongLoaded = true;
				} else if (activity.chooseType == 3) {
					list = activity.danyuanList = RenterDanyuanList.parse(result);
					activity.danyuanLoaded = true;
					// An empty unit list means the chosen building has no units. Both validation
					// and the room query then skip the unit.
					activity.noUnitRequired = activity.danyuanList.getData().isEmpty();
				} else {
					list = activity.fanghaoList = RenterFanghaoList.parse(result);
					activity.fanghaoLoaded = true;
				}
				if (!list.isOK()) {
					AppContext.showToast(list.msg);
				} else if (activity.fetchPending) {
					activity.showChooseDialog();
				}
			}, null);
		}
	}

	/** A choice in the list: it fills its field and clears the levels under it. */
	static class ChooseItemListener implements AdapterView.OnItemClickListener {
		final EstateRenterConfirmActivity activity;

		ChooseItemListener(EstateRenterConfirmActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes both chooseItems and the parsed list of the current level, because
			// the two were filled in the same order.
			String name = activity.chooseItems.get(position);
			if (activity.chooseType == 1) {
				activity.estateId = activity.estateList.getData().get(position).getManagement_id();
				activity.txtEstate.setText(name);
				activity.changChooseInfo("2", "3", "4");
			} else if (activity.chooseType == 2) {
				activity.houseId = activity.louDongList.getData().get(position).getHouse_id();
				activity.txtLoudong.setText(name);
				activity.changChooseInfo("3", "4");
				// whether the building has units decides if one must be chosen
				activity.chooseType = 3;
				// The unit list is fetched in the background with fetchPending false, so no dialog
				// opens for it.
				activity.loadChooseData();
			} else if (activity.chooseType == 3) {
				activity.unitId = name;
				activity.txtDanyuan.setText(name);
				// Choosing a unit only invalidates the room.
				activity.changChooseInfo("4");
			} else {
				// The room is the last level, so there is nothing below it to clear.
				activity.fanghaoId = activity.fanghaoList.getData().get(position).getRoom_id();
				activity.txtFanghao.setText(name);
			}
		}
	}

	/** The answer to the application: on success the "wait for review" dialog. */
	static class AddLandlordCallback extends CRequestCallBack {
		AddLandlordCallback(EstateRenterConfirmActivity activity) {
			super(activity, (result, msg) -> {
				Result res = Result.parse(result);
				if (res.isOK()) {
					activity.showDialogwithMsg();
				} else {
					AppContext.showToast(res.msg);
				}
			}, null);
		}
	}

	/** "我知道了" on that dialog leaves the verification screens. */
	static class ConfirmOkListener implements View.OnClickListener {
		final EstateRenterConfirmActivity activity;

		ConfirmOkListener(EstateRenterConfirmActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Leaves through configJump, which decides where the app goes next.
			activity.configJump();
		}
	}
}
