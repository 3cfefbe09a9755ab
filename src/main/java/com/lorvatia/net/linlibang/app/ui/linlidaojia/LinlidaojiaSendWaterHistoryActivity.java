/*
 * Shows the delivery history of one water order as a single, non-paging list: the order id comes
 * from the launch bundle, is posted as order_id to Deliver/deliveryHistory, and the items of each
 * OK response are appended to the list the adapter displays.
 */
package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.LinlidaojiaSendWaterList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.LinlidaojiaSendWaterView;
import com.lidroid.xutils.http.RequestParams;

/**
 * 送水记录页面
 */
public class LinlidaojiaSendWaterHistoryActivity extends
		ReconstructListActivity {

	private LinlidaojiaSendWaterList sendWaterList = new LinlidaojiaSendWaterList();
	/**
	 * Stays empty when the screen opens without a bundle, and is then still sent as order_id.
	 */
	private  String orderId = "";
    @Override
    protected void onViewReady() {
    	super.onViewReady();
    	topbar.config("送水记录");
    	if(mBundle != null){
    		orderId = mBundle.getString("order_id");
    	}
    }



	@Override
	protected void onGetRequestParms(RequestParams params) {
    	params.addBodyParameter("order_id", orderId);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {

		// The adapter wraps sendWaterList itself, so adding to its data and notifying is enough to
		// redraw the rows.
		return new BaseListAdapter(listView, this, sendWaterList,
				LinlidaojiaSendWaterView.class);
	}

	@Override
	protected String onGetDataUrl() {

		return Func.getApiUrl("Deliver/deliveryHistory", params);
	}

	@Override
	protected void onSuccessCallBack(String responseInfo, boolean isRefresh)
			throws AppException {
		LinlidaojiaSendWaterList sl = LinlidaojiaSendWaterList
				.parse(responseInfo);
		// On a not-OK response the no-data panel appears with the server message, and existing
		// rows stay as they are.
		if (sl.isOK()) {
			sendWaterList.getData().addAll(sl.getData());
			adapter.notifyDataSetChanged();

		} else {
			ll_no_data.setVisibility(View.VISIBLE);
			AppContext.showToast(sl.msg);
		}
	}

    @Override
    protected void configListView() {
    	// Pull-to-refresh and load-more are both off, so the history is requested once.
    	listView.isEnabledPullDownRefresh(false);
		listView.isEnabledLoadingMore(false);
    }

}
