/*
 * Paged list of the user's repair and complaint reports for the current estate. The base list
 * class sends each page request and passes the reply to onSuccessCallBack, and tapping a row opens
 * its detail by bill number.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.bean.WuYeFBHistoryList;
import com.lorvatia.net.linlibang.app.ui.estateservice.EstateServiceHistoryActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.WuYeFBHistoryView;
import com.lidroid.xutils.http.RequestParams;

/**
 * 物业投诉历史界面
 */
public class WuYeFBHistoryFragment extends BaseListFragment {

	private WuYeFBHistoryList historyList = new WuYeFBHistoryList();

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("user_id", ac.userId);
		// currentPage is kept by the base list class.
		params.addBodyParameter("page", "" + currentPage);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), historyList,
				WuYeFBHistoryView.class);
	}

	@Override
	protected String onGetDataUrl() {
		params.addBodyParameter("c", "User");
		params.addBodyParameter("a", "TSBXlist");
		return Func.getLkApiUrl("", params);
	}

	/** A report's row opens its detail. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on positions past the loaded rows are ignored, so get(position) stays in range.
		if (position < historyList.getSize()) {
			Bundle bundle = new Bundle();
			bundle.putString("record_id", historyList.getData().getList().get(position).getBillno());
			UIHelper.jumpTo(getActivity(), EstateServiceHistoryActivity.class, bundle);
		}
	}

	@Override
	protected void onSuccessCallBack(String result, boolean isClearCacheData)
			throws AppException {

		WuYeFBHistoryList res = WuYeFBHistoryList.parse(result);
		if (res.isOK()) {

			// A refresh replaces the rows; a next-page load appends.
			if (isClearCacheData) {
				historyList.getData().getList().clear();
			}

			historyList.getData().getList().addAll(res.getData().getList());
			adapter.notifyDataSetChanged();
		} else {
			onErrorCompleted();
		}

		// Paging stops once the server total, a string, equals the local count, for example total
		// "12" with 12 rows loaded.
		plv.setHasMoreData(!res.getData().getCount()
				.equals(historyList.getSize() + ""));

		if (historyList.getData().getList().size() == 0) {
			onNothing("还没有消息");
		}
	}

}
