/*
 * Lists the user's past phone top-ups page by page. ReconstructListActivity calls the hooks here
 * for the request parameters, the URL, the adapter and the handling of each answer. Every page
 * goes into one orderList, the list the adapter was built on. New rows are therefore added to its
 * data, and then the adapter is notified.
 */
package com.lorvatia.net.linlibang.app.ui.phonecharge;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.PhoneChargeOrderList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.PhoneChargeHistoryItemView;
import com.lidroid.xutils.http.RequestParams;

/**
 * 手机充值历史记录界面
 * 
 */
public class PhoneChargeHistoryActivity extends ReconstructListActivity {

	private PhoneChargeOrderList orderList = new PhoneChargeOrderList();

	@Override
	protected void onListReady() {
		super.onListReady();
		topbar.config("历史记录", true);
		no_data_msg.setText("亲,您还没有充值记录哦");
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		// currentPage is maintained by the base class, so each request asks for the page the base
		// class is currently on.
		params.addBodyParameter("page", "" + currentPage);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, orderList,
				PhoneChargeHistoryItemView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("MobileRecharge/mobileOrderList", params);
	}

	@Override
	protected void onSuccessCallBack(String result, boolean isRefresh)
			throws AppException {
		PhoneChargeOrderList phoneChargeOrderList = PhoneChargeOrderList
				.parse(result);
		listView.setVisibility(View.VISIBLE);
		ll_no_data.setVisibility(View.INVISIBLE);
		if (phoneChargeOrderList.isHasData()) {
			// A refresh clears the rows already loaded before adding the new page; loading more
			// appends to them.
			if (isRefresh) {
				orderList.getData().clear();
			}
			orderList.getData().addAll(phoneChargeOrderList.getData());
			adapter.notifyDataSetChanged();
		} else {
			// An empty answer shows the no-data view only on a refresh. An empty later page leaves
			// the rows already loaded in place.
			if (isRefresh) {
				ll_no_data.setVisibility(View.VISIBLE);
			}
		}
	}
}
