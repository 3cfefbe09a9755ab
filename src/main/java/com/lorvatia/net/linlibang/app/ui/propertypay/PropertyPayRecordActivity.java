/*
 * Lists the user's past property payments for the current estate and opens the details screen for
 * a tapped record. The record bean is shared with the adapter, and onSuccessCallBack swaps in its
 * data before notifying the adapter.
 */
package com.lorvatia.net.linlibang.app.ui.propertypay;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.PropertyPayRecordList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.PropertyPayRecordView;
import com.lidroid.xutils.http.RequestParams;

public class PropertyPayRecordActivity extends ReconstructListActivity {

	private PropertyPayRecordList recordList = new PropertyPayRecordList();

	@Override
	protected void onGetRequestParms(RequestParams params) {
		// 添加HTTP请求参数
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
	}

	@Override
	protected void onListReady() {
		super.onListReady();
		topbar.config("缴费记录");
		// All records come in one load, so loading more and pull-down are off. The 11.25 dp
		// divider spaces the records apart.
		listView.isEnabledLoadingMore(false);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_bg_color)));
		listView.setDividerHeight(Func.Dp2Px(this, 11.25f));
		listView.isEnabledPullDownRefresh(false);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, recordList, PropertyPayRecordView.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		Bundle bundle = new Bundle();
		// Positions run one ahead of the records, so position 1 gives record 0. The whole entry is
		// passed serialized, so the details screen needs no request.
		bundle.putSerializable("jiaofei_list", recordList.data.jiaofei_list.get(position - 1));
		UIHelper.jumpTo(this, PropertyPayDetailsActivity.class, bundle);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("PropertyPay/PayHistory", params);
	}

	@Override
	protected void onSuccessCallBack(String data, boolean notSimple) throws AppException {
		PropertyPayRecordList bean = PropertyPayRecordList.parse(data);
		// With no data the earlier records stay, and only the no-data picture and text are set.
		if (bean.isHasData()) {
			recordList.data = bean.data;
			adapter.notifyDataSetChanged();
		} else {
			no_data_iv.setImageResource(R.drawable.icon_no_receivables_record);
			no_data_msg.setText("您还没有缴费记录");
		}
	}
}
