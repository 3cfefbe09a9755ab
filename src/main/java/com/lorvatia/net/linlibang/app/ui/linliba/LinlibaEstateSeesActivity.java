/*
 * Shows one estate's paged post feed and keeps it in step with post edits made elsewhere in the
 * app. The estate id comes from the launching bundle. Each request posts type 3 to Tie/ShowList.
 * onSuccessCallBack merges the parsed posts into the single tieziList that the adapter renders,
 * and also fills the estate name and count header. A broadcast receiver is registered in
 * onViewReady and unregistered in onDestroy. Through onReceive it removes a post, or updates its
 * favour state in place, without reloading.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.LinliquanListActivity;
import com.lorvatia.net.linlibang.app.base.ListFragment.NetWorkListener;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliquanPlazaView;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lidroid.xutils.http.RequestParams;

public class LinlibaEstateSeesActivity extends LinliquanListActivity implements
		NetWorkListener, OnRefreshListener, OnReceiveListener {

	private TieziListChangeReceiver tieziListChangeReceiver;
	/**
	 * Shared with the adapter built in getBaseListAdapter, so its tielist must be edited in place
	 * and followed by notifyDataSetChanged, never replaced.
	 */
	private LinliquanTieZiList tieziList = new LinliquanTieZiList();

	private String estateId;
	private String estateName;
	private TextView estateNameView;
	private TextView countView;
	private FrameLayout contentLayout;

	/**
	 * Set by both pull-down and load-more, and cleared by the next success callback, which then
	 * calls onRefreshFinish on the list.
	 */
	private boolean pullRefreshing = false;

	@Override
	protected void onViewReady() {
		// The launching bundle must carry estate_id: onGetRequestParms calls equals on estateId
		// when building every request.
		if (mBundle != null) {
			estateId = mBundle.getString("estate_id");
		}
		super.onViewReady();
		linlitopbar = (LinlibaTopBarView) findViewById(R.id.linlitopbar);
		contentLayout = (FrameLayout) findViewById(R.id.contentLayout);
		linlitopbar.config("小区见闻", true);
		linlitopbar.hideRightButton();
		countView = (TextView) findViewById(R.id.countView);
		estateNameView = (TextView) findViewById(R.id.estateNameView);
		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		// Tapping the no-network banner hides it and reloads with loadData(true), the same call
		// pull-down refresh makes.
		ll_no_network.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_no_network.setVisibility(View.GONE);
				loadData(true);
			}

		});
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		// Relies on the no-data layout's child order: child 0 is the image and child 1 is the
		// message text.
		no_data_msg = (TextView) ll_no_data.getChildAt(1);
		no_data_iv = (ImageView) ll_no_data.getChildAt(0);
		no_data_msg.setText("您所在的小区还没帖子");
		no_data_iv.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_weixingcao));
		// Post changes made on other screens arrive on this action; onReceive applies them to the
		// loaded list.
		IntentFilter intent = new IntentFilter("com.llb.app.TIEZILIST_CHANGE");
		tieziListChangeReceiver = new TieziListChangeReceiver();
		tieziListChangeReceiver.setOnReceiveListener(this);
		registerReceiver(tieziListChangeReceiver, intent);

	}

	@Override
	protected void onListReady() {
		listview.setAdapter(adapter);
		listview.isEnabledPullDownRefresh(true);
		listview.isEnabledLoadingMore(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_linlibatousuo;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		// Both branches send this screen's estateId, because the else branch runs only when
		// ac.estateId equals it. For example, estateId "12" with ac.estateId "7" sends 12, and
		// with ac.estateId "12" it also sends 12.
		if (!estateId.equals(ac.estateId)) {
			params.addBodyParameter("estate_id", estateId);
		} else {
			params.addBodyParameter("estate_id", ac.estateId);
		}
		// user_id is sent only when a user id is present.
		if (ac.userId != null)
			params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("type", "3");
		params.addBodyParameter("page", currentPage + "");
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listview, this, tieziList,
				LinliquanPlazaView.class);
	}

	@Override
	protected String onGetDataUrl() {
		// params is the inherited request object, not an argument of this method.
		return Func.getApiUrl("Tie/ShowList", params);
	}

	@Override
	protected void onSuccessCallBack(String resultJson, boolean is_success)
			throws AppException {

		contentLayout.setVisibility(View.VISIBLE);
		// Stops the list's refresh or load-more indicator that onPullDownRefresh or onLoadingMore
		// started.
		if (pullRefreshing) {
			listview.onRefreshFinish();
			pullRefreshing = false;
		}

		LinliquanTieZiList tempList = LinliquanTieZiList.parse(resultJson);
		if (tempList.isHasData()) {
			// When is_success is true the old posts are dropped first, so the page replaces the
			// list; otherwise it is appended. With 10 posts shown and 10 returned, appending gives
			// 20 and replacing gives 10.
			if (is_success) {
				tieziList.getData().getTielist().clear();
			}
			tieziList.getData().getTielist().addAll(tempList.getData().getTielist());
			

			estateName = tempList.getData().getEstate_name();
			// An empty estate name falls back to a fixed label.
			estateNameView.setText(Func.isEmpty(estateName) ? "绿洲置业"
					: estateName);
			countView.setText(tempList.getData().getCount());

			// The no-data view is based on the accumulated list. A load-more page that returns
			// nothing still shows whatever was already loaded.
			if (tieziList.getData().getTielist() != null && tieziList.getData().getTielist().size() > 0) {
				ll_no_data.setVisibility(View.INVISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				ll_no_data.setVisibility(View.VISIBLE);
			}
		} else {
			ll_no_data.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPullDownRefresh() {
		loadData(true);
		pullRefreshing = true;
	}

	@Override
	public void onLoadingMore() {
		loadData(false);
		pullRefreshing = true;
	}

	/**
	 * Linear scan by post id. Returns the first match, or -1 if the id is not loaded.
	 */
	public int getTieziPosition(String tid) {
		for (int i = 0; i < tieziList.getData().getTielist().size(); i++) {
			if (tieziList.getData().getTielist().get(i).getId().equals(tid)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		int position = -1;
		// Two type values are handled: the first removes the post named by tid, and the second
		// copies is_favour and parise_number onto it. Unknown types, and tids not in the list,
		// change nothing.
		if (type != null) {
			if (type.equals("2131362403")) {
				int start = tieziList.getData().getTielist().size();
				String tid = intent.getStringExtra("tid");
				position = getTieziPosition(tid);
				if (position == -1) {

				} else {
					tieziList.getData().getTielist().remove(position);
					adapter.notifyDataSetChanged();
				}
			}

			else if (type.equals("2131362491")) {

				String tid = intent.getStringExtra("tid");
				position = getTieziPosition(tid);
				if (position == -1) {

				} else {
					int start = tieziList.getData().getTielist().size();
					tieziList.getData().getTielist().get(position).setIs_favour(intent.getStringExtra("is_favour"));
					tieziList.getData().getTielist().get(position).setFavour_count(intent.getStringExtra("parise_number"));
					adapter.notifyDataSetChanged();
				}
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guards against unregistering when onViewReady never registered the receiver.
		if (tieziListChangeReceiver != null) {
			unregisterReceiver(tieziListChangeReceiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// List positions are one ahead of tielist indexes, so position 3 opens post 2. Position 0,
		// or a position past the end, is ignored.
		int index = position - 1;
		if (index < 0 || index >= tieziList.getData().getTielist().size()) {
			return;
		}
		bundle.putString("tid", tieziList.getData().getTielist().get(index).getId());
		bundle.putString("user_id",ac.userId);
		UIHelper.jumpTo(this, LinliBaTieziDetailActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightIBtn:
			UIHelper.jumpTo(this, LinlibaAddTieziActivity.class);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2000 shows the reward toast and reloads, whatever resultCode is.
		if (requestCode == 2000) {
			AppContext.showToast("恭喜你成功获得5个邦豆");
			loadData(true);
		}
		
	}
	
	/**
	 * Both network callbacks toggle the no-network banner and record which source reported the
	 * change in the inherited type_from.
	 */
	@Override
	public void networkIsAvailable(String type_from) {
		ll_no_network.setVisibility(View.INVISIBLE);
		super.type_from = type_from;

	}

	@Override
	public void networkNotAvailable(String type_from) {
		ll_no_network.setVisibility(View.VISIBLE);
		super.type_from = type_from;
	}

}
