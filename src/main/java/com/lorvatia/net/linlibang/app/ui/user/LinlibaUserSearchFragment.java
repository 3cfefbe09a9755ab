/*
 * Shows user search results for a keyword, requesting Tie/Search with type "1" and rendering
 * userList through LinliquanFoundUserView rows. It uses the same deferred loading as the post
 * search. getSearchInfo stores the keyword and either loads at once or marks the load pending for
 * setUserVisibleHint. Successful responses replace or extend userList and toggle the empty view.
 * Tapping a row opens the user's own group page or another user's posts.
 */
package com.lorvatia.net.linlibang.app.ui.user;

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
import com.lorvatia.net.linlibang.app.bean.LinlibaUserSearchList;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaHisTieActivity;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaMyGroupActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliquanFoundUserView;
import com.lidroid.xutils.http.RequestParams;

public class LinlibaUserSearchFragment extends ListFragment {

	private LinlibaUserSearchList userList = new LinlibaUserSearchList();
	private TextView emptyText;
	private ImageView emptyImage;
	private String keyword;
	/**
	 * True only while a keyword waits for the page to become visible; cleared by getSearchInfo
	 * with a visible page or by a successful response.
	 */
	private boolean loadPending = false;

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
		// Child 0 of the empty layout must be the image and child 1 the text, or these casts fail.
		emptyText = (TextView) ll_no_data.getChildAt(1);
		emptyImage = (ImageView) ll_no_data.getChildAt(0);
		emptyImage.setImageResource(R.drawable.none_data);
		emptyText.setText("没有搜索到相关用户");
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
			// Only a page holding a pending keyword reloads when it becomes visible.
			if (loadPending) {
				loadData(true);
			}
		}
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), userList,
				LinliquanFoundUserView.class);
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("page", currentPage + "");
		// A keyword that Func.isEmpty rejects goes out as an empty string.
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
		// Cleared before parsing, so even a failed parse leaves nothing pending.
		loadPending = false;
		LinlibaUserSearchList list = LinlibaUserSearchList.parse(ret);
		if (list.isHasData()) {
			if (isRefresh) {
				// A refresh starts the list over and later pages append, keeping rows in server
				// page order.
				userList.getData().clear();
			}
			userList.getData().addAll(list.getData());
			adapter.notifyDataSetChanged();
			if (userList.getData().size() == 0) {
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				ll_no_data.setVisibility(View.INVISIBLE);
			}
			adapter.notifyDataSetChanged();
			// On a refresh, selects the first result row, skipping the header at position 0.
			if (isRefresh) {
				listView.setSelection(1);
			}
		} else {
			// Code "0002" on a refresh shows the empty view but, unlike the post search, leaves
			// the list itself visible.
			if (isRefresh && list.code.equals("0002")) {
				ll_no_data.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Tapping your own entry opens your own group page. Any other user opens that user's
		// posts, passed as t_user_id. The header (0) and the footer are no user's row.
		if (position < 1 || position > userList.getData().size()) {
			return;
		}
		if (userList.getData().get(position - 1).getUser_id()
				.equals(ac.userId)) {
			UIHelper.jumpTo(getActivity(), LinliBaMyGroupActivity.class);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("t_user_id",
					userList.getData().get(position - 1).getUser_id());
			UIHelper.jumpTo(getActivity(), LinliBaHisTieActivity.class, bundle);
		}
	}

	public void getSearchInfo(String keyword, boolean isInVisite) {
		hasShowDialog = false;
		// Pending only when the page is not visible now: getSearchInfo("a", false) sets it true,
		// and the next setUserVisibleHint(true) calls loadData(true).
		loadPending = !isInVisite;
		this.keyword = keyword;
		if (isInVisite) {
			loadData(true);
		}
	}
}
