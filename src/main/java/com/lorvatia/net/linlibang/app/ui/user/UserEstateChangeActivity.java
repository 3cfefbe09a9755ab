/*
 * Lists estates near the user's stored location from the Estate/GetEstate API and lets the user
 * pick one as their current estate. The base list calls onGetRequestParms, which sends ac.latitude
 * and ac.longitude as written by MyLocationListenner. onSuccessCallBack merges the estates and
 * elses lists into estateList for the adapter. A tap stores the chosen estate locally and in ac
 * and starts an asynchronous bind request. Depending on the "fromlogin" extra, it then continues
 * the log-in flow or broadcasts the change and returns to the personal center.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.ReconstructEstateList;
import com.lorvatia.net.linlibang.app.bean.ReconstructEstateList.ReconstructEstate;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateIdentifyConfirmActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.ReconstructEstateView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.model.EstateInfo;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserChangeEstateActivity;

/**
 * 切换小区
 */
public class UserEstateChangeActivity extends ReconstructListActivity {

	public static int estate_id;
	public LocationClient mLocationClient = null;
	public UserEstateChangeActivity.MyLocationListenner locationListenner = new UserEstateChangeActivity.MyLocationListenner(this);
	ReconstructEstateList estateList = new ReconstructEstateList();
	private TextView nextButton;

	/**
	 * Read from the "fromlogin" extra; getBoolean gives false when the key is absent, which
	 * selects the estate-change branch on tap.
	 */
	boolean fromLogin = false;

	@Override
	protected void onViewReady() {
		super.onViewReady();
		if (mBundle != null) {
			fromLogin = mBundle.getBoolean("fromlogin");
		}
		topbar = (TopBarView) findViewById(R.id.topbar);
		topbar.config("切换小区", true);
		nextButton = (TextView) findViewById(R.id.common_list_next_button);
		nextButton.setOnClickListener(new ConfirmClickListener(this));
		// Hidden until a response arrives; onSuccessCallBack shows it again.
		nextButton.setVisibility(View.GONE);
	}

	@Override
	protected void configListView() {
		// No page is sent, so loading more is off and pull-down refresh re-sends the same
		// location.
		listView.isEnabledLoadingMore(false);
		listView.isEnabledPullDownRefresh(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_pull_list_next;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		// Coordinates are sent as strings from ac, as last set by MyLocationListenner; before any
		// location arrives they are whatever ac already holds.
		params.addBodyParameter("latitude", "" + ac.latitude);
		params.addBodyParameter("longitude", "" + ac.longitude);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, estateList, ReconstructEstateView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Estate/GetEstate", params);
	}

	@Override
	protected void onSuccessCallBack(String result, boolean isRefresh) throws AppException {
		nextButton.setVisibility(View.VISIBLE);
		ReconstructEstateList temp = ReconstructEstateList.parse(result);
		if (temp.hasData()) {
			// Refresh clears both the estates list and the else list.
			if (isRefresh) {
				this.estateList.getData().getEstates().clear();
				this.estateList.getData().getElses().clear();
			}
			if (temp.getData() != null) {
				this.estateList.getData().getEstates().addAll(temp.getData().getEstates());
				this.estateList.getData().getElses().addAll(temp.getData().getElses());
			}
			// The button stays visible only when both lists are non-empty: for example, 5 estates
			// and 0 elses hides it.
			if (this.estateList.getData().getEstates().size() == 0 || this.estateList.getData().getElses().size() == 0) {
				nextButton.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		} else {
			nextButton.setVisibility(View.GONE);
			AppContext.showToast("没有小区列表的信息");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Taps are ignored while the estates list is empty.
		if (estateList.getData().getEstates().size() != 0) {
			// Position is reduced by one before indexing, so list position 1 selects the first
			// estate.
			ReconstructEstateList.ReconstructEstate estate = estateList.getData().getEstates().get(position - 1);
			// The id goes to the "estate_id" preferences file under the same key, with "0" stored
			// when it is empty; ac.estate and ac.estateId keep the raw value.
			this.getSharedPreferences("estate_id", 0).edit().putString("estate_id", Func.isEmpty(estate.getEstate_id()) ? "0" : estate.getEstate_id()).commit();
			ac.estate = estate;
			ac.estateId = estate.getEstate_id();

			// Serialising the estate to JSON and reading it back as EstateInfo copies the fields
			// whose JSON names match between the two classes.
			ac.saveEstateInfo(Result.gson.fromJson(Result.gson.toJson(estate), EstateInfo.class));
			// The bind request is asynchronous and the navigation below does not wait for it;
			// BindEstateCallback only shows a message when the server refuses.
			bindEstate(estate.getEstate_id());
			if (fromLogin) {
				// From log-in, a user whose identity is "0" goes to identity confirmation only
				// when the needConfirmIentify flag is set; everyone else goes to the main screen.
				if (ac.getBoolean(Constant.needConfirmIentify) && Func.compareString(ac.user.getData().getIdentity(), "0")) {
					UIHelper.jumpToAndFinish(actvity, EstateIdentifyConfirmActivity.class);
				} else {
					UIHelper.jumpToAndFinish(this, AppMainActivity.class);
				}
			} else {
				Intent newEstateIntent = new Intent();
				// Listeners registered for "com.llb.app.ESTATE_CHANGE" learn of the new estate
				// through this broadcast.
				newEstateIntent.setAction("com.llb.app.ESTATE_CHANGE");
				sendBroadcast(newEstateIntent);
				UIHelper.jumpToAndFinish(this, UserCenterActivity.class);
				setResult(1000);
				finish();
			}
		}
	}

	final void bindEstate(String strEstateId) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("user_id", ac.userId);
		requestParams.addBodyParameter("estate_id", strEstateId);
		ac.httpUtils.send(POST, Func.getApiUrl("User/ModifyUserInfo", requestParams), requestParams, new BindEstateCallback(this));
	}

	public static class MyLocationListenner implements BDLocationListener {

		final UserEstateChangeActivity activity;

		public MyLocationListenner(UserEstateChangeActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored, leaving the previous coordinates and address in ac.
			if (location == null) {
			} else {
				// These fields are what onGetRequestParms sends on the next load or refresh.
				activity.ac.latitude = location.getLatitude();
				activity.ac.longitude = location.getLongitude();
				activity.ac.addStr = location.getAddrStr();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null || poiLocation.getLocType() != BDLocation.TypeNetWorkLocation) {
			}
		}
	}

	/** The button under the list: an estate that is not listed is looked for (or applied for) on the estate search screen. */
	static class ConfirmClickListener implements View.OnClickListener {
		final UserEstateChangeActivity a;

		ConfirmClickListener(UserEstateChangeActivity a) {
			this.a = a;
		}

		@Override
		public void onClick(View v) {
			UIHelper.jumpTo(a, UserChangeEstateActivity.class);
		}
	}

	/** The server's answer to binding the chosen estate to the user. */
	static class BindEstateCallback extends CRequestCallBack {
		BindEstateCallback(UserEstateChangeActivity a) {
			super(a, (result, msg) -> {
				Result res = Result.parse(result);
				if (!res.isOK()) {
					AppContext.showToast(res.msg);
				}
			}, null, "处理中....", false);
		}
	}
}
