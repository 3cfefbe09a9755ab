package com.lorvatia.net.linlibang.app.ui.health;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.bean.WeightList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.WeightHistoryView;
import com.lidroid.xutils.http.RequestParams;

/**
 * Paged list of past weight records; tapping one opens HealthActivity pre-filled with it.
 */
public class WeightHistoryFragment extends BaseListFragment {

	private WeightList mWeightList = new WeightList();

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		if (position < mWeightList.getSize()) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("weight_history", mWeightList.getData().getList().get(position));
			bundle.putInt("type", 0);
			UIHelper.jumpTo(getActivity(), HealthActivity.class, bundle);
		}
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("page", currentPage + "");
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), mWeightList, WeightHistoryView.class);
	}

	@Override
	protected String onGetDataUrl() {
		params.addBodyParameter("c", "Health");
		params.addBodyParameter("a", "getWeight");
		return Func.getLkApiUrl("", params);
	}

	@Override
	protected void onSuccessCallBack(String response, boolean isRefresh) throws AppException {
		WeightList result = WeightList.parse(response);
		if (!result.isOK()) {
			onErrorCompleted();
			return;
		} else {
			if (isRefresh) {
				mWeightList.getData().getList().clear();
			}
			mWeightList.getData().getList().addAll(result.getData().getList());
			adapter.notifyDataSetChanged();
		}
		plv.setHasMoreData(!result.getData().getCount().equals(mWeightList.getSize() + ""));
		if (mWeightList.getSize() == 0) {
			onNothing("没有数据");
		}
	}
}
