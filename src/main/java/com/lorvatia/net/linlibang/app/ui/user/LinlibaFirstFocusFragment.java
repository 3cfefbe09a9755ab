/*
 * Shows a feed of posts from the Tie/ShowList API and keeps it in step with changes broadcast from
 * other screens. Pages are requested by last_id, the id of the last post held, and each response
 * is merged into tieziList, which the adapter draws with LinliquanPlazaView. A receiver registered
 * in onViewReady and unregistered in onDestroy edits single posts in place by id. A "focus"
 * broadcast instead sets needsRefresh, so the next onResume or visibility change reloads the feed
 * from the top. Tapping a row opens the post detail screen.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ListFragment;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaTieziDetailActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliquanBannerView;
import com.lorvatia.net.linlibang.app.view.LinliquanPlazaView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class LinlibaFirstFocusFragment extends ListFragment implements OnRefreshListener, OnReceiveListener {

	private LinliquanBannerView bannerView;
	private LinliquanTieZiList tieziList = new LinliquanTieZiList();
	private ArrayList<String> names = new ArrayList<String>();
	private TieziListChangeReceiver tieziReceiver;
	private TextView emptyText;

	/**
	 * Set by a "focus" broadcast and cleared by whichever of onResume or setUserVisibleHint
	 * reloads first, so one broadcast causes one reload.
	 */
	private boolean needsRefresh = false;
	private boolean reserved = false;

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		ll_no_data = (LinearLayout) view.findViewById(R.id.emptyView);
		emptyText = (TextView) view.findViewById(R.id.empty_tv);
		emptyText.setText("您还没有关 注任何人");

		bannerView = new LinliquanBannerView(getActivity());
		listView.setVisibility(View.INVISIBLE);

		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		// The matching unregisterReceiver call is in onDestroy.
		IntentFilter filter = new IntentFilter("com.llb.app.TIEZILIST_CHANGE");
		tieziReceiver = new TieziListChangeReceiver();
		tieziReceiver.setOnReceiveListener(LinlibaFirstFocusFragment.this);
		getActivity().registerReceiver(tieziReceiver, filter);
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
		// user_id and estate_id are left out of the request when empty rather than sent blank.
		if (!Func.isEmpty(ac.userId)) {
			params.addBodyParameter("user_id", ac.userId);
		}

		if (!Func.isEmpty(ac.estateId)) {
			params.addBodyParameter("estate_id", ac.estateId);
		}
		params.addBodyParameter("type", getArguments().getString("type"));
		// last_id starts from the list base and is moved forward in onSuccessCallBack to page past
		// the posts already held.
		params.addBodyParameter("last_id", last_id + "");
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Tie/ShowList", params);
	}

	@Override
	protected void onSuccessCallBack(String t, boolean isRefresh) throws AppException {
		LinliquanTieZiList data = LinliquanTieZiList.parse(t);

		if (data.hasData()) {
			// 如果刷新的话,清空
			if (isRefresh) {
				tieziList.getData().getTielist().clear();
			}

			if (data.getData().getTielist() != null) {
				tieziList.getData().getTielist().addAll(data.getData().getTielist());
			}

			if (data.getData().getHas_new_comment() != null && data.getData().getHas_new_comment().equals("1")) {
			}
			// After merging, last_id becomes the id of the final post; for example, with 20 posts
			// held it is the id at index 19. This happens only once more than one post is held.
			if (tieziList.getData().getTielist().size() > 1) {
				last_id = tieziList.getData().getTielist().get(tieziList.getData().getTielist().size() - 1).getId();
			}
			adapter.notifyDataSetChanged();
		} else {
			onErrorCompleted();
		}

		// The empty view follows the merged list, not the response, so a failed load keeps showing
		// the posts already held.
		if (tieziList.getData().getTielist().size() == 0) {
			ll_no_data.setVisibility(View.VISIBLE);
		} else {
			ll_no_data.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), tieziList, LinliquanPlazaView.class);
	}

	@Override
	public void onPullDownRefresh() {
		// Passing true clears the held posts on success; onLoadingMore passes false so the new
		// page is appended.
		loadData(true);
	}

	@Override
	public void onLoadingMore() {
		loadData(false);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The "type" extra picks which kind of change arrived; the numeric action strings are
		// compared exactly as given.
		String action = intent.getStringExtra("type");
		if (action != null) {
			if (action.equals("2131362403")) {
				int position = getTieziPosition(intent.getStringExtra("tid"));
				// A tid that is not in the list is ignored.
				if (position == -1) {
				} else {
					if (tieziList.getData().getTielist() != null && tieziList.getData().getTielist().size() > 0) {
						// Removes the post so it disappears from the feed without a reload.
						tieziList.getData().getTielist().remove(position);
					}
					adapter.notifyDataSetChanged();
				}
			} else if (action.equals("2131362491")) {
				int position = getTieziPosition(intent.getStringExtra("tid"));

				if (position == -1) {
				} else {
					if (tieziList.getData().getTielist() != null && tieziList.getData().getTielist().size() > 0) {
						// Copies the favour flag and the favour count from the broadcast extras.
						tieziList.getData().getTielist().get(position).setIs_favour(intent.getStringExtra("is_favour"));
						tieziList.getData().getTielist().get(position).setFavour_count(intent.getStringExtra("parise_number"));
					}
					adapter.notifyDataSetChanged();
				}
			} else if (action.equals("focus")) {
				// A follow change can alter the whole feed, so the feed is reloaded later instead
				// of patched.
				needsRefresh = true;
			} else if (action.equals("commlistchanged")) {
				int position = getTieziPosition(intent.getStringExtra("tid"));
				if (position != -1) {
					if (tieziList.getData().getTielist().size() > 0) {
						String count = tieziList.getData().getTielist().get(position).getComment_count();
						// The comment count is held as text: "4" is parsed, incremented and stored
						// back as "5". It must be numeric, or parseInt throws.
						tieziList.getData().getTielist().get(position).setComment_count((Integer.parseInt(count) + 1) + "");
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tieziReceiver != null) {
			getActivity().unregisterReceiver(tieziReceiver);
		}
	}

	/**
	 * Linear scan over the held posts; returns the index of the first post whose id equals tid, or
	 * -1 when none matches.
	 */
	public int getTieziPosition(String tid) {
		int index = -1;
		for (int i = 0; i < tieziList.getData().getTielist().size(); i++) {
			if (tieziList.getData().getTielist().get(i).getId().equals(tid)) {
				index = i;
				break;
			}
		}
		return index;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser && needsRefresh) {
			loadData(true);
			needsRefresh = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needsRefresh) {
			loadData(true);
			needsRefresh = false;
		}
	}

	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Rows are offset by one, so tapping position 1 opens the post at index 0.
		bundle.putString("tid", tieziList.getData().getTielist().get(position - 1).getId());
		bundle.putString("user_id",ac.userId);
		UIHelper.jumpTo(getActivity(), LinliBaTieziDetailActivity.class, bundle);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Raises the inherited fragment_isback flag; this class does not read it.
		fragment_isback = true;
	}
}
