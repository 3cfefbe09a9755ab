/*
 * Sets up a list backed by a LinliquanFansFocus bean whose rows are drawn with
 * LinliquanComentAndAppraiseView, pointed at the TieRelation/ShowList API. Paging and pull-down
 * refresh are both switched off in configUpdate. The request body gets no parameters, and
 * onSuccessCallBack leaves the response unread. The list therefore shows only what fansFocus held
 * when it was built.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ListFragment;
import com.lorvatia.net.linlibang.app.bean.LinliquanFansFocus;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.LinliquanComentAndAppraiseView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class LinlibaCorrelaitonUserFragment extends ListFragment {

	private LinearLayout emptyView;
	private LinliquanFansFocus fansFocus = new LinliquanFansFocus();
	private ArrayList<String> names = new ArrayList<String>();
	private Intent intent = new Intent();

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		// The ll_empty view is stored in emptyView, but its visibility is not changed anywhere in
		// this class.
		emptyView = (LinearLayout) view.findViewById(R.id.ll_empty);

		listView.setAdapter(adapter);
	}

	@Override
	public void configUpdate() {
		listView.isEnabledLoadingMore(false);
		listView.isEnabledPullDownRefresh(false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.list_data;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {

	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), fansFocus, LinliquanComentAndAppraiseView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("TieRelation/ShowList", params);
	}

	@Override
	protected void onSuccessCallBack(String t, boolean isRefresh) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
