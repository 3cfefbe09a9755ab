/*
 * Shows the logged-in user's paginated post list from Tie/ShowList with "type" set to "4",
 * together with a button that opens the post editor. Each response holds a banner list and a post
 * list, and both are merged into tieziList, which the adapter renders. Pull-down refresh is turned
 * off, so new pages arrive only by load-more; refreshes come from onResume after publishing. A
 * TieziListChangeReceiver registered on TIEZILIST_CHANGE removes a post or updates its like state
 * by post id, without a network reload.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ListFragment;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList.Data;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaTieziDetailActivity;
import com.lorvatia.net.linlibang.app.ui.linliba.LinlibaAddTieziActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliquanMySeesView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class LinlibaMySeesFragment extends ListFragment implements OnRefreshListener, OnReceiveListener {

	private List<ImageView> bannerImages = new ArrayList<ImageView>();
	private ArrayList<String> stringList = new ArrayList<String>();
	private LinearLayout noDataLayout;
	private LinliquanTieZiList tieziList = new LinliquanTieZiList();
	private TieziListChangeReceiver tieziReceiver;
	private Button  publishButton;
	/**
	 * Set by the publish click and consumed by onResume, so the list reloads once after returning
	 * from the editor.
	 */
	private boolean needReload = false;

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		noDataLayout = (LinearLayout) view.findViewById(R.id.noDataLayout);
		publishButton = (Button)view.findViewById(R.id.btn_publishTiezi);
		// The fragment is the click listener, and onClick passes each click to the base class
		// before checking for the publish button.
		publishButton.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		// Pull-down is also turned off in configUpdate, so both setup paths agree that only
		// load-more is allowed.
		listView.isEnabledPullDownRefresh(false);
		listView.isEnabledLoadingMore(true);
		listView.setOnItemClickListener(this);
		//注册广播接收器
		IntentFilter filter = new IntentFilter("com.llb.app.TIEZILIST_CHANGE");
		tieziReceiver = new TieziListChangeReceiver();
		tieziReceiver.setOnReceiveListener(this);
		this.getActivity().registerReceiver(tieziReceiver, filter);
	}

	@Override
	public void configUpdate() {
		listView.isEnabledLoadingMore(true);// 设置是否允许加载更多
		listView.isEnabledPullDownRefresh(false);//设置是否允许下拉刷新
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_liba_banner_listview;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		// A missing user id or estate id just leaves that parameter out; "type" and "page" are
		// always sent.
		if (!Func.isEmpty(ac.userId)) {
			params.addBodyParameter("user_id", ac.userId);
		}
		if (!Func.isEmpty(ac.estateId)) {
			params.addBodyParameter("t_user_id", ac.userId);
		}
		params.addBodyParameter("type", "4");
		params.addBodyParameter("page", currentPage + "");
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), tieziList, LinliquanMySeesView.class);
	}

	@Override
	protected String onGetDataUrl() {

		return Func.getApiUrl("Tie/ShowList", params);
	}

	@Override
	protected void onSuccessCallBack(String data, boolean isRefresh) throws AppException {
		LinliquanTieZiList dataResult = LinliquanTieZiList.parse(data);
		// When the result has no data, onErrorCompleted ends the load, but the visibility check
		// below still runs on the rows already held.
		if (dataResult.hasData()) {
			noDataLayout.setVisibility(View.INVISIBLE);
			// A refresh clears both banners and posts so the first page replaces them.
			if (isRefresh) {
				tieziList.getData().getBannerlist().clear();
				tieziList.getData().getTielist().clear();
			}
			if (dataResult.getData().getBannerlist() != null) {
				tieziList.getData().getBannerlist().addAll(dataResult.getData().getBannerlist());
			}
			// A null list in the response is skipped, and the adapter is notified only when posts
			// arrive.
			if (dataResult.getData().getTielist() != null) {
				tieziList.getData().getTielist().addAll(dataResult.getData().getTielist());
				adapter.notifyDataSetChanged();
			}
		} else {
			onErrorCompleted();
		}
		// Only the post count decides the no-data layout, so a response that holds banners but no
		// posts still shows it.
		if (tieziList.getData().getTielist().size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sizes a view to the full screen width and one third of the screen height; for example, a
	 * 1080×1920 display gives 1080×640. The view's layout params must be
	 * LinearLayout.LayoutParams, or the cast fails.
	 */
	public void configLayoutParams(View v) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		android.widget.LinearLayout.LayoutParams parmas = (android.widget.LinearLayout.LayoutParams) v.getLayoutParams();
		parmas.height = dm.heightPixels / 3;
		parmas.width = dm.widthPixels;
		v.setLayoutParams(parmas);

	}

	/**
	 * 获取相同的索引值
	 * 
	 * @param tid
	 */
	public int getTieziPosition(String tid) {
		// Linear scan by post id that returns the first matching index, or -1 when nothing matches
		// or the list is empty.
		for (int i = 0; i < tieziList.getData().getTielist().size(); i++) {
			Data.TieziList info = tieziList.getData().getTielist().get(i);
			String id = info.getId();
			if (id.equals(tid)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if (type != null) {
			// type is compared with fixed strings, and in this branch the post with the broadcast
			// "tid" is removed if it is in the list.
			if (type.equals("2131362403")) {// 删帖广播
				int p = getTieziPosition(intent.getStringExtra("tid"));
				if (p != -1) {
					
						tieziList.getData().getTielist().remove(p);
						adapter.notifyDataSetChanged();
						// Removing the last post shows the no-data layout.
						if (tieziList.getData().getTielist().size() == 0) {
							noDataLayout.setVisibility(View.VISIBLE);
						} else {
							
							noDataLayout.setVisibility(View.INVISIBLE);
						}
					
				}
			} else if (type.equals("2131362491")) {// 点赞广播
				int p = getTieziPosition(intent.getStringExtra("tid"));
				if (p != -1) {
					if (tieziList.getData().getTielist().size() == 0) {
						noDataLayout.setVisibility(View.VISIBLE);
					} else {
						// Copies the "is_favour" and "parise_number" extras into the matching
						// post, then redraws the list.
						tieziList.getData().getTielist().get(p).setIs_favour(intent.getStringExtra("is_favour"));
						tieziList.getData().getTielist().get(p).setFavour_count(intent.getStringExtra("parise_number"));
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle args = new Bundle();
		// position counts one row ahead of the post list, so position 1 maps to index 0.
		args.putString("tid", tieziList.getData().getTielist().get(position - 1).getId());
		args.putString("user_id", ac.userId);
		UIHelper.jumpTo(getActivity(), LinliBaTieziDetailActivity.class, args);
	}

	@Override
	public void onPullDownRefresh() {
		loadData(true);
	}

	@Override
	public void onLoadingMore() {
		loadData(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_publishTiezi) {
			// The flag is set before the editor opens, so the onResume that follows the return
			// reloads the list.
			needReload=true;
			UIHelper.jumpToForResult(getActivity(), LinlibaAddTieziActivity.class, 3000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The reload runs only when the publish button set the flag; other resumes keep the
		// current list.
		if (needReload) {
			loadData(true);
			needReload = false;
		}
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only if onViewReady created the receiver.
		if (tieziReceiver != null) {
			this.getActivity().unregisterReceiver(tieziReceiver);
		}

	}
}
