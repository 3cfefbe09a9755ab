package com.lorvatia.net.linlibang.app.ui.linlishop;

import android.os.Bundle;
import android.widget.AdapterView;
import android.view.View;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.LinlishopMessageList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinlishopMessageView;
import com.lidroid.xutils.http.RequestParams;

/**
 * 邻里购消息: the shop's messages about my orders; a message opens its order.
 */
public class LinlishopMessage extends ReconstructListActivity {
	private LinlishopMessageList messages = new LinlishopMessageList();

	@Override
	protected void onViewReady() {
		super.onViewReady();
		topbar.config("消息");
		no_data_msg.setText("暂无消息");
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("page", "" + currentPage);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, messages, LinlishopMessageView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("NewMall/ListMessage", params);
	}

	@Override
	protected void onSuccessCallBack(String json, boolean isRefresh) throws AppException {
		LinlishopMessageList list = LinlishopMessageList.parse(json);
		if (isRefresh) {
			messages.getData().clear();
		}
		if (list.isHasData()) {
			messages.getData().addAll(list.getData());
		} else if (isRefresh) {
			AppContext.showToast(list.msg);
		}
		ll_no_data.setVisibility(messages.getSize() == 0 ? View.VISIBLE : View.INVISIBLE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 1 && position <= messages.getSize()) {
			Bundle bundle = new Bundle();
			bundle.putString("order_id", messages.getData().get(position - 1).getOrder_id());
			UIHelper.jumpTo(this, LinlishopOrderDetail.class, bundle);
		}
	}
}
