/*
 * Loads one type of a product's comments from NewMall/ListComment, page by page, into the list
 * adapter. goods_id and type come from the fragment arguments set by ShopCommentListActivity.
 */
package com.lorvatia.net.linlibang.app.ui.linlishop;

import android.view.View;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ListFragment;
import com.lorvatia.net.linlibang.app.bean.ShopCommentList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.ShopCommentListView;
import com.lidroid.xutils.http.RequestParams;

public class ShopCommentListFragment extends ListFragment {

	private ShopCommentList	commentList	= new ShopCommentList();

	@Override
	public BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), commentList, ShopCommentListView.class);
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("goods_id", getArguments().getString("goods_id"));
		params.addBodyParameter("type", getArguments().getString("type"));
		// currentPage comes from ListFragment and selects the page this request asks for.
		params.addBodyParameter("page", currentPage + "");
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("NewMall/ListComment", params);
	}

	@Override
	protected void onSuccessCallBack(String xmlString, boolean isRefresh) throws AppException {
		ShopCommentList list = ShopCommentList.parse(xmlString);
		if (list.isOK()) {
			// A refresh clears the kept comments before adding the answer; a later page only
			// appends.
			if (isRefresh) {
				commentList.getData().getComment_list().clear();
			}
			commentList.getData().getComment_list().addAll(list.getData().getComment_list());
			adapter.notifyDataSetChanged();
		} else {
			onErrorCompleted();			
		}
		// After any answer, an empty list shows the no-data view with its own text and with its
		// third child hidden.
		if (commentList.getSize() == 0) {
			if (ll_no_data != null) {
				TextView no_date = (TextView) ll_no_data.getChildAt(1);
				no_date.setText("还没有人评论哦");
				View no_date_2 = ll_no_data.getChildAt(2);
				no_date_2.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.VISIBLE);
			}
		}
	}

}
