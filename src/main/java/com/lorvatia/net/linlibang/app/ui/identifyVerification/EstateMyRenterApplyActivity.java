/*
 * Shows the signed-in user's list of renter applications under a header with their full name,
 * fetched from User/RenterApply with the user id. Loading more and pull-to-refresh are both turned
 * off. Overrides of the base list activity supply the layout, the list setup, the request
 * parameters and the URL, and receive the response in onSuccessCallBack. That method refills the
 * shared applyList that the adapter displays. A receiver for the message-count broadcast is
 * registered in onViewReady and unregistered in onDestroy. Broadcasts from the apply view drop the
 * application with the given rent id, and the screen closes once no applications are left.
 */
package com.lorvatia.net.linlibang.app.ui.identifyVerification;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.UserMyRenterApplyList;
import com.lorvatia.net.linlibang.app.receiver.LinlibaMsgNumberReceiver;
import com.lorvatia.net.linlibang.app.receiver.LinlibaMsgNumberReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.UserMyRenteApplyView;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;

public class EstateMyRenterApplyActivity extends ReconstructListActivity implements OnReceiveListener{
	private View headerView;
	private TextView headerUserNameView;
	private LinlibaMsgNumberReceiver msgNumberReceiver;
	/**
	 * The adapter built in getBaseListAdapter holds this same object, so rows are changed inside
	 * its data list and never by assigning a new list.
	 */
	private UserMyRenterApplyList applyList = new UserMyRenterApplyList();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_estatemyrenterapply;
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		initViews();
		topbar.config("申请列表",true);
		headerView  = View.inflate(this, R.layout.listview_header_userinfo, null);
		headerUserNameView = (TextView)headerView.findViewById(R.id.headerUserNameView);
		// Needs ac.user and its data to be loaded before this screen opens.
		headerUserNameView.setText(ac.user.getData().getFull_name());
		initHeaderView();
		/**监听消息数目**/
		IntentFilter msgNumberFilter = new IntentFilter("com.llb.app.MSGNUMBER_CHANGE");
		msgNumberReceiver = new LinlibaMsgNumberReceiver();
		msgNumberReceiver.setOnReceiveListener(this);
		// Stays registered until onDestroy, which unregisters it only if this line was reached and
		// the field is set.
		registerReceiver(msgNumberReceiver, msgNumberFilter);
	}
	
	private void initHeaderView() {
		headerUserNameView = (TextView)headerView.findViewById(R.id.listview_header_username);
	}

	private void initViews() {
		listView = (RefreshListView)findViewById(R.id.list_view_c);
		topbar = (TopBarView)findViewById(R.id.topbar);
		ll_no_network = (LinearLayout)findViewById(R.id.layout_no_network);
		ll_no_data = (LinearLayout)findViewById(R.id.layout_no_data);
		// Children of the no-data layout are taken by position: child 1 is the message text and
		// child 2 the button. Reordering that layout breaks these casts.
		no_data_msg =  (TextView)ll_no_data.getChildAt(1);
		no_data_msg.setText("还没有租客申请信息噢");
		no_data_btn = (Button)ll_no_data.getChildAt(2);
		no_data_btn.setText("立刻绑定");
	}
	
	@Override
	protected void configListView() {
		super.configListView();
		// With both turned off, the list only shows what the single request returns.
		listView.isEnabledLoadingMore(false);
		listView.isEnabledPullDownRefresh(false);
		listView.addHeaderView(headerView);
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ""+ac.userId);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, applyList, UserMyRenteApplyView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("User/RenterApply",params);
	}

	@Override
	protected void onSuccessCallBack(String responseInfo, boolean update) {
		try {
			UserMyRenterApplyList  _list = UserMyRenterApplyList.parse(responseInfo);
			// Only a non-empty result replaces the rows. Otherwise the old rows stay and the
			// server message is shown. A parse failure is only logged and leaves the list as it
			// was.
			if (_list.hasData()) {
				applyList.getData().clear();
				applyList.getData().addAll(_list.getData());
				adapter.notifyDataSetChanged();
			}else {
				AppContext.showToast(_list.msg);
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (msgNumberReceiver != null) {
			unregisterReceiver(msgNumberReceiver);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only broadcasts whose "from" extra is "applyview" change the list. Any other sender is
		// ignored.
		if (Func.compareString(intent.getStringExtra("from"), "applyview")) {
			// 删除租客数据
			int postion = getMyRenterApplyPosition(intent.getStringExtra("rent_id"));
			// -1 means no row has that rent id. Nothing is removed then, but the adapter is still
			// refreshed.
			if (postion != -1) {
				applyList.getData().remove(postion);
			}
			adapter.notifyDataSetChanged();
			/**若无数据，则关闭页面**/
			if (applyList.getData().size() == 0) {
			finish();
			}
		}
	}
	
	// 根据rent_id 获取列表中的位置
	public int getMyRenterApplyPosition(String rent_id) {
		int postion = -1;
		// The loop never stops early, so with duplicate rent ids the last match wins. For example,
		// ids [a, b, a] searched for "a" give 2. When nothing matches, the result stays -1.
		for (int i = 0; i < applyList.getData().size(); i++) {
			if (Func.compareString(rent_id, applyList.getData().get(i).getRent_id())) {
				postion = i;
			}
		}
		return postion;
	}
}
