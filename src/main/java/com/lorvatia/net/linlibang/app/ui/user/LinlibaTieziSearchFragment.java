/*
 * Shows post search results for a keyword, fetching pages from Tie/Search with type "2" and
 * rendering searchList through LinliquanSearchTieziView rows. A caller hands over the keyword
 * through getSearchInfo. The fetch runs at once if the page is visible; otherwise loadPending lets
 * setUserVisibleHint start it when the page is shown. Each successful response replaces or extends
 * searchList and toggles the empty view. A broadcast receiver, registered in onViewReady and
 * unregistered in onDestroy, edits rows found by id through getTieziPosition. Tapping a row sends
 * a Tie/AddRead request and opens the post detail screen.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ListFragment;
import com.lorvatia.net.linlibang.app.bean.LinlibaTieziSearchList;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaTieziDetailActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliquanSearchTieziView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class LinlibaTieziSearchFragment extends ListFragment implements
		OnReceiveListener {

	/**
	 * Registered with the activity in onViewReady, so onDestroy must unregister it from that same
	 * activity.
	 */
	private TieziListChangeReceiver changeReceiver;
	private String keyword;
	private LinlibaTieziSearchList searchList = new LinlibaTieziSearchList();
	private TextView emptyText;
	private ImageView emptyImage;
	/**
	 * Set by getSearchInfo and cleared by each successful response; while it is true, becoming
	 * visible starts a refresh.
	 */
	private boolean loadPending = false;

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		listView.setUseGetcount(false);

		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
		// The empty layout must hold the image at child 0 and the text at child 1, or these casts
		// fail.
		emptyText = (TextView) ll_no_data.getChildAt(1);
		emptyImage = (ImageView) ll_no_data.getChildAt(0);
		emptyImage.setImageResource(R.drawable.none_data);
		emptyText.setText("没有搜索到相关内容");

		// Broadcasts with this action reach onReceive through the listener set on the next lines.
		IntentFilter filter = new IntentFilter("com.llb.app.TIEZILIST_CHANGE");
		changeReceiver = new TieziListChangeReceiver();
		changeReceiver.setOnReceiveListener(this);
		getActivity().registerReceiver(changeReceiver, filter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_base_listview;
	}

	@Override
	protected void init() {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// A page shown without a pending keyword keeps what it already holds.
			if (loadPending) {
				loadData(true);
			}
		}
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), searchList,
				LinliquanSearchTieziView.class);
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		// The body differs from the user search only in type, "2" here against "1" there; both go
		// to the same Tie/Search URL.
		params.addBodyParameter("type", "2");
		params.addBodyParameter("page", currentPage + "");
		// A keyword that Func.isEmpty rejects is sent as an empty string, not left out.
		params.addBodyParameter("keyword", Func.isEmpty(keyword) ? "" : keyword
				.toString());
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Tie/Search", params);
	}

	@Override
	protected void onSuccessCallBack(String ret, boolean isRefresh)
			throws AppException {
		// Cleared before parsing, so a response that fails to parse still stops the next
		// visibility change from fetching again.
		loadPending = false;
		hideLoadingDlg();
		LinlibaTieziSearchList list = LinlibaTieziSearchList.parse(ret);
		if (list.isHasData()) {
			if (isRefresh) {
				// A refresh replaces the rows and a later page appends: ten rows from a refresh
				// plus ten from page 2 give twenty.
				searchList.getData().clear();
			}
			searchList.getData().addAll(list.getData());
			adapter.notifyDataSetChanged();
			// The empty view depends on the accumulated list, not on this page alone.
			if (searchList.getData().size() == 0) {
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				ll_no_data.setVisibility(View.INVISIBLE);
			}
			adapter.notifyDataSetChanged();
			// On a refresh: position 0 is taken by a list header (items are read at position - 1),
			// so 1 is the first result row.
			if (isRefresh) {
				listView.setSelection(1);
			}
		} else {
			// Code "0002" on a refresh hides the whole list as well as showing the empty view. A
			// later page or any other failure code leaves both views as they were.
			if (isRefresh && list.code.equals("0002")) {
				ll_no_data.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		// The tapped position minus one indexes the data: a tap at position 3 reads item 2.
		params.addBodyParameter("tid",
				searchList.getData().get(position - 1).getId());
		params.addBodyParameter("estate_id", ac.estateId);
		// The read request is sent and the detail screen opens at once, without waiting for the
		// request's result.
		ac.httpUtils.send(HttpMethod.POST,
				Func.getApiUrl("Tie/AddRead", params), params,
				new AddReadCallback(this));
		Bundle bundle = new Bundle();
		bundle.putString("tid", searchList.getData().get(position - 1).getId());
		bundle.putString("user_id", ac.userId);
		UIHelper.jumpTo(getActivity(), LinliBaTieziDetailActivity.class, bundle);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents without a type extra, or with a type matched by none of the branches, change
		// nothing.
		String type = intent.getStringExtra("type");
		if (type != null) {
			// This type removes the post whose id equals the tid extra; an id that is not in the
			// list is ignored.
			if (type.equals("2131362403")) {
				int position = getTieziPosition(intent.getStringExtra("tid"));
				if (position != -1) {
					searchList.getData().remove(position);
					adapter.notifyDataSetChanged();
				}
			} else if (type.equals("2131362491")) {
				int position = getTieziPosition(intent.getStringExtra("tid"));
				if (position != -1) {
					searchList.getData()
							.get(position)
							.setIs_favour(
									intent.getStringExtra("is_favour"));
					searchList.getData()
							.get(position)
							.setFavour_count(
									intent.getStringExtra("parise_number"));
					adapter.notifyDataSetChanged();
				}
			} else if (type.equals("commlistchanged")) {
				int position = getTieziPosition(intent.getStringExtra("tid"));
				if (position != -1 && searchList.getData().size() > 0) {
					String commentCount = searchList.getData().get(position)
							.getComment_count();
					searchList.getData()
							.get(position)
							.setComment_count(
									Integer.parseInt(commentCount) + 1 + "");
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Linear scan that returns the index of the first row whose id equals postId, or -1 when none
	 * matches.
	 */
	public int getTieziPosition(String postId) {
		int position = -1;
		for (int i = 0; i < searchList.getData().size(); i++) {
			if (searchList.getData().get(i).getId().equals(postId)) {
				position = i;
				break;
			}
		}
		return position;
	}

	public void getSearchInfo(String keyword, boolean isInVisite) {
		hasShowDialog = false;
		// Here the flag stays true even when the load starts now, until onSuccessCallBack clears
		// it; showing the page before then starts another refresh.
		loadPending = true;
		this.keyword = keyword;
		if (isInVisite) {
			loadData(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (changeReceiver != null)
			getActivity().unregisterReceiver(changeReceiver);
	}
}
