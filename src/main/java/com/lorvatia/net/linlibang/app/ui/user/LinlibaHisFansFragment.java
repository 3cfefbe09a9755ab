/*
 * Lists a target user's fans, fetched from the TieRelation/ShowList API with type "2", and keeps
 * each row's follow state current. The target comes from the "t_user_id" argument. Pages are
 * chosen by currentPage and merged into fansFocus, which the adapter draws with
 * LinliquanHisFansFocusView. A follow-change receiver, registered in onViewReady and unregistered
 * in onDestroy, updates the matching row's relationship. Leaving the screen sets fragment_isback
 * in onPause, so the next onResume reloads the list from the first page.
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
import com.lorvatia.net.linlibang.app.receiver.FollowChangeReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.LinliquanHisFansFocusView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class LinlibaHisFansFragment extends ListFragment implements OnReceiveListener {

	private FollowChangeReceiver followReceiver;
	private LinliquanFansFocus fansFocus = new LinliquanFansFocus();
	private ArrayList<String> names = new ArrayList<String>();
	private TextView emptyText;

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		ll_no_data = (LinearLayout) view.findViewById(R.id.emptyView);
		// The empty layout must hold the image at child 0 and the text at child 1, or these casts
		// fail.
		emptyText = (TextView) ll_no_data.getChildAt(1);
		no_data_iv = (ImageView) ll_no_data.getChildAt(0);
		no_data_iv.setBackgroundResource(R.drawable.linli_empty_img);
		emptyText.setText("ta还没有任何粉丝");
		listView.setAdapter(adapter);

		IntentFilter filter = new IntentFilter("com.llb.app.FOLLOW_CHANGE");
		followReceiver = new FollowChangeReceiver();
		followReceiver.setOnReceiveListener(LinlibaHisFansFragment.this);
		getActivity().registerReceiver(followReceiver, filter);
	}

	@Override
	public void configUpdate() {
		listView.isEnabledLoadingMore(true);
		listView.isEnabledPullDownRefresh(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.list_data;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		// Without a signed-in user id, a toast is shown and the body gets none of the other
		// fields.
		if (!Func.isEmpty(ac.userId)) {
			params.addBodyParameter("user_id", ac.userId);
		} else {
			AppContext.showToast("会员ID为空");
			return;
		}

		t_user_id = getArguments().getString("t_user_id");
		// The "t_user_id" argument must be non-null, since equals is called on it. When it matches
		// the viewer, the viewer's own id is sent; an empty value sends no t_user_id.
		if (t_user_id.equals(ac.userId)) {
			params.addBodyParameter("t_user_id", ac.userId);
		} else if (!Func.isEmpty(t_user_id)) {
			params.addBodyParameter("t_user_id", t_user_id);
		}
		params.addBodyParameter("type", "2");
		params.addBodyParameter("page", currentPage + "");
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("TieRelation/ShowList", params);
	}

	@Override
	protected void onSuccessCallBack(String t, boolean isRefresh) throws AppException {
		LinliquanFansFocus data = LinliquanFansFocus.parse(t);
		// A null parse is ignored and leaves the list as it was, while a response that is not OK
		// only ends the loading state.
		if (data != null) {
			if (data.isOK()) {
				if (isRefresh) {
					fansFocus.getData().clear();
				}
				fansFocus.getData().addAll(data.getData());
				// The empty view shows only when no rows remain after merging; for example, a
				// refresh that returns zero fans clears the list and shows it.
				if (fansFocus.getData() != null && fansFocus.getData().size() > 0) {
					adapter.notifyDataSetChanged();
					ll_no_data.setVisibility(View.INVISIBLE);
				} else {
					ll_no_data.setVisibility(View.VISIBLE);
				}
			} else {
				onErrorCompleted();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (followReceiver != null) {
			getActivity().unregisterReceiver(followReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading from the first page on return picks up changes made on other screens.
		if (fragment_isback) {
			loadData(true);
			fragment_isback = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		fragment_isback = true;
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), fansFocus, LinliquanHisFansFocusView.class);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the relationship of the row with the same user_id is replaced; users who are not in
		// the list are ignored.
		Info info = (Info) intent.getSerializableExtra("info");
		if (info != null) {
			int index = getPosition(info.getUser_id());
			if (index != -1) {
				fansFocus.getData().get(index).setRelationship(info.getRelationship());
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Linear scan; returns the first index whose user_id equals the argument, or -1 when none
	 * matches.
	 */
	public int getPosition(String user_id) {
		int index = -1;
		for (int i = 0; i < fansFocus.getData().size(); i++) {
			if (fansFocus.getData().get(i).getUser_id().equals(user_id)) {
				index = i;
				break;
			}
		}

		return index;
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
