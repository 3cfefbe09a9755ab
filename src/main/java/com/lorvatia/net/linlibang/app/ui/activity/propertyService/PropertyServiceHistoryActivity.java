/*
 * Shows the current user's property service history for their estate as a single refreshable list.
 * The base list class requests the URL given here, adds the user and estate parameters, and parses
 * each reply with the supplied type into the adapter. Tapping a row opens the detail screen for
 * that record's bill number. Delete events posted on the event bus are applied to the adapter once
 * the list is ready.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyService;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PropertyServiceEvent;
import com.lorvatia.net.linlibang.app.model.PropertyServiceHistory;
import com.lorvatia.net.linlibang.app.model.PropertyServiceHistoryList;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.PropertyServiceHistoryAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropertyServiceHistoryActivity extends BaseListActivity {

	//数据
	private PropertyServiceHistoryList historyList = new PropertyServiceHistoryList();

	//适配器
	@Override
	public BaseViewAdapter getBaseListAdapter() {

		return new PropertyServiceHistoryAdapter(activity);
	}

	//网络请求
	@Override
	public String onGetDataUrl() {

		return URLs.PROPERTYSERVICE_HSITORY;
	}

	@Override
	public Type onGetDataType() {

		// TypeToken keeps the generic wrapper type so the reply body can be parsed into a
		// PropertyServiceHistoryList.
		return new TypeToken<BaseResult<PropertyServiceHistoryList>>(){}.getType();
	}

	//扩展请求参数
	@Override
	public HttpParams onGetRequestParams(HttpParams httpParams) {
		httpParams.put("user_id", ac.getUserId_2());
		httpParams.put("estate_id", ac.getEstateId());

		return httpParams;
	}

	@Override
	public void onViewReady() {
		super.onViewReady();

		topBarView.config("历史记录");
	}

	@Override
	public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
		// Each reply replaces the whole list, because load-more is disabled. The list is kept so
		// that item clicks can look up the bill number by position.
		historyList = (PropertyServiceHistoryList) data;
		adapter.setDatas(historyList.getList());
	}

	@Override
	public void onListReady() {
		super.onListReady();

		// The subscriber method below only receives events after this registration in onListReady.
		eventBus.register(this);

		mRefreshLayout.setIsLoadingMoreEnabled(false);//设置不可加载更多

		isLoadingCache = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle mBundle = new Bundle();
		// The clicked position indexes historyList directly, so it relies on historyList holding
		// the same order as the adapter's data.
		mBundle.putString("propertyservice_recordid", ((PropertyServiceHistory) historyList.getList().get(position)).getBillno());
		UIHelper.jumpTo(activity, PropertyServiceHistoryDetailActivity.class, mBundle);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final PropertyServiceEvent event) {
		// Only DELETE_RECORD is handled; the event's tag is passed to the adapter to identify the
		// affected record.
		if (Check.compareString(PropertyServiceEvent.DELETE_RECORD, event.action)) {
			adapter.updateWithoperation(PropertyServiceEvent.DELETE_RECORD, event.tag);
		}
	}
}
