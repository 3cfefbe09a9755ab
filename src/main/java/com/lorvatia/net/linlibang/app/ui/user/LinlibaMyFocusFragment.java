/*
 * Shows the logged-in user's paginated follow list from TieRelation/ShowList with "type" set to
 * "1", and keeps it in step with follow changes. Each successful load merges into focusData, which
 * the adapter renders, and then broadcasts the number of rows loaded on the same FOLLOW_CHANGE
 * action it listens for. onReceive reloads the list, appends or removes a single user according to
 * the broadcast relationship code, and updates the no-data view. The receiver is registered in
 * onViewReady and unregistered in onDestroy.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ListFragment;
import com.lorvatia.net.linlibang.app.bean.LinliquanFansFocus;
import com.lorvatia.net.linlibang.app.bean.LinliquanFansFocus.Info;
import com.lorvatia.net.linlibang.app.receiver.FollowChangeReceiver;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.LinliquanMyFansFocusView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class LinlibaMyFocusFragment extends ListFragment implements FollowChangeReceiver.OnReceiveListener {
	private ArrayList<String> userIds = new ArrayList<String>();
	private LinliquanFansFocus focusData = new LinliquanFansFocus();
	private FollowChangeReceiver followReceiver;
	private TextView noDataText;
	/**
	 * A single Intent is reused for every count broadcast; only its action and the "follow_number"
	 * extra are ever set.
	 */
	private Intent followIntent = new Intent();//关注intent

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		ll_no_data = (LinearLayout) view.findViewById(R.id.llayout_nodata);
		noDataText = (TextView) ll_no_data.getChildAt(1);
		no_data_iv = (ImageView) ll_no_data.getChildAt(0);
		no_data_iv.setBackgroundResource(R.drawable.icon_no_data);
		noDataText.setText("您还没有关注任何人");
		listView.setAdapter(adapter);
		//注册广播接收器
		IntentFilter filter = new IntentFilter("com.llb.app.FOLLOW_CHANGE");
		followReceiver = new FollowChangeReceiver();
		followReceiver.setOnReceiveListener(this);
		this.getActivity().registerReceiver(followReceiver, filter);
	}

	@Override
	public void configUpdate() {
		listView.isEnabledLoadingMore(true);// 设置是否允许加载更多
		listView.isEnabledPullDownRefresh(true);//设置是否允许下拉刷新
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_listview;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		if (!Func.isEmpty(ac.userId)) {
			params.addBodyParameter("user_id", ac.userId);
			t_user_id = getArguments().getString("t_user_id");
			// Both branches send a target id, so a missing "t_user_id" argument fails at equals
			// before any parameter beyond "user_id" is added.
			if (t_user_id.equals(ac.userId)) {
				params.addBodyParameter("t_user_id", ac.userId);
			} else {
				params.addBodyParameter("t_user_id", t_user_id);
			}
			params.addBodyParameter("type", "1");
			params.addBodyParameter("page", currentPage + "");
		} else {
			AppContext.showToast("会员ID为空");
		}
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), focusData, LinliquanMyFansFocusView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("TieRelation/ShowList", params);
	}

	@Override
	protected void onSuccessCallBack(String data, boolean isRefresh) throws AppException {
		LinliquanFansFocus dataResult = LinliquanFansFocus.parse(data);
		// A null parse result is skipped silently, with no error callback and no toast.
		if (dataResult != null)
			if (dataResult.isOK()) {
				if (isRefresh) {
					// A refresh empties the list first, so page 1 replaces what was shown.
					focusData.getData().clear();
				}
				focusData.getData().addAll(dataResult.getData());
				if (focusData.getData() != null && focusData.getData().size() > 0) {
					//广播发送关注数目
					followIntent.setAction("com.llb.app.FOLLOW_CHANGE");
					// The count is the size of every row loaded so far, not a server total. For
					// example, after two pages of 20 rows the broadcast carries "40". Because the
					// intent has no "info" or "type" extra, this fragment's own onReceive does
					// nothing when it gets its own broadcast.
					followIntent.putExtra("follow_number", focusData.getData().size() + "");
					this.getActivity().sendBroadcast(followIntent);
					adapter.notifyDataSetChanged();
					ll_no_data.setVisibility(View.INVISIBLE);
				}else{
					// An empty result sends no count broadcast and only shows the no-data layout.
					ll_no_data.setVisibility(View.VISIBLE);
				}
			} else {
				onErrorCompleted();
				AppContext.showToast("没有数据");
			}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (followReceiver != null) {
			this.getActivity().unregisterReceiver(followReceiver);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LinliquanFansFocus.Info changeInfo = (Info) intent.getSerializableExtra("info");
		String type = intent.getStringExtra("type");
		// A "focus" type alone asks for a reload, with no local change to the list.
		if (type != null && type.equals("focus")) {

			showDialog = false;
			loadData(true);
		}
		if (changeInfo != null) {
			showDialog = false;
			loadData(true);
			// Code "4" appends the changed user locally, and code "1" or "3" removes them; any
			// other code only triggers the reload above.
			if (changeInfo.getRelationship().equals("4")) {
				focusData.getData().add(changeInfo);
			} else if (changeInfo.getRelationship().equals("1") || changeInfo.getRelationship().equals("3")) {
				int p = getPosition(changeInfo.getUser_id());
				if (p == -1) {
					// If the user is not in the list, the method returns before notifying the
					// adapter or changing visibility.
					return;
				}
				focusData.getData().remove(p);
			}

			adapter.notifyDataSetChanged();
			// After a local add or remove, the no-data layout follows the new size; for example,
			// removing the only row shows it.
			if (focusData.getData().size() == 0) {
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				ll_no_data.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 获取索引
	 * 
	 * @param userId
	 */
	public int getPosition(String userId) {
		// Linear scan that returns the first matching index, or -1 when nothing matches or the
		// list is empty.
		for (int i = 0; i < focusData.getData().size(); i++) {
			Info info = focusData.getData().get(i);
			if (info.getUser_id().equals(userId)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onPullDownRefresh() {
		loadData(true);
	}

	@Override
	public void onLoadingMore() {
		loadData(false);
	}
}
