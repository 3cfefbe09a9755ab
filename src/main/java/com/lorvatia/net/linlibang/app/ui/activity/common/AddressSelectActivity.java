/*
 * Lets the user pick a delivery address and reports the choice by event when the page stops. A
 * non-empty list passed in the bundle is shown directly; otherwise the base class requests it.
 * Every non-empty list shown is also posted as GET_ADDRESS_LIST. Tapping an item stores its id in
 * selectedId and finishes, and onStop then looks up that id in the adapter data and posts the
 * matching address as GET_ADDRESS.
 */
package com.lorvatia.net.linlibang.app.ui.activity.common;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.AddressInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.AddressSelectAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择收货地址
 **/

public class AddressSelectActivity extends BaseListActivity {

	/**
	 * Id of the chosen address. It is "-1" until set from the bundle, an edit event or an item
	 * tap, and onStop posts the adapter entry whose id equals it.
	 */
	public String selectedId = "-1";

	public LinearLayout addAddressLayout;

	public List<AddressInfo> addressInfos;

	@Override
	public int getLayoutId() {
		return R.layout.address_list;
	}

	@Override
	public void assignViews() {
		super.assignViews();
		addAddressLayout = (LinearLayout) findViewById(R.id.llayout_add_address);
		addAddressLayout.setOnClickListener(this);

	}

	@Override
	public BaseViewAdapter getBaseListAdapter() {
		return new AddressSelectAdapter(this, selectedId);
	}

	@Override
	public Type onGetDataType() {
		return new TypeToken<BaseResult<List<AddressInfo>>>() {
		}.getType();
	}

	@Override
	public String onGetDataUrl() {
		return URLs.ADDRESSMANAGE_GET_USER_ADDRESSLIST;
	}

	@Override
	public void init() {
		// A bundle-supplied list skips the network request and goes straight through
		// onSuccessCallBack.
		if (Check.isEmpty(addressInfos))
			super.init();
		else
			onSuccessCallBack(addressInfos, true,
					URLs.ADDRESSMANAGE_GET_USER_ADDRESSLIST);
	}

	@Override
	public void onSuccessCallBack(Object result, boolean isRefresh, String url) {
		multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
		ArrayList<AddressInfo> addressInfos = (ArrayList<AddressInfo>) result;
		// A null or empty result shows the empty state, and nothing is posted.
		if (!Check.isEmpty(addressInfos)) {
			adapter.addNewDatas(addressInfos);
			eventBus.post(new CommonEvent("GET_ADDRESS_LIST",
					addressInfos));
		} else {
			multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
		}
	}

	@Override
	public void onEmpty() {
		super.onEmpty();
		emptyMsg.setText("您还没有收货地址哦~");
		showEmptyBtn("添加收货地址", this);
	}

	@Override
	public void onViewReady() {
		super.onViewReady();
		isShowError = false;
		listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.c_f2f2f2)));
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px20dp));
		listView.addHeaderView(new View(this));
		listView.addFooterView(new View(this));
		// Load-more is switched off, so the whole list comes from one request.
		mRefreshLayout.setIsLoadingMoreEnabled(false);

		topBarView.config("选择收货地址");

		if (mBundle != null) {
			addressInfos = (List<AddressInfo>) mBundle
					.getSerializable("addressInfos");
			selectedId = mBundle.getString("id");
		}

		eventBus.register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CommonEvent event) {
		if (Check.compareString(event.getTag(), "GET_ADDRESS_ID")) {
			// selectedId changes only when the event carries a non-empty id, and the list is
			// reloaded in either case.
			if (!Check.isEmpty(event.strValue)) {
				selectedId = event.strValue;
				((AddressSelectAdapter) adapter).setSelectId(event.strValue);
			}
			loadData(true, false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// Subtracts 1 because the header view added in onViewReady takes list position 0.
		AddressInfo addressInfo = ((AddressSelectAdapter) adapter)
				.getItem(position - 1);
		selectedId = addressInfo.getId();
		finish();
	}

	@Override
	public HttpParams onGetRequestParams(HttpParams params) {
		return params;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.empty_btn:
		case R.id.llayout_add_address:
			UIHelper.jumpToForResult(AddressSelectActivity.this,
					AddressEditActivity.class, 100);
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Runs on every stop, not only after a pick. If no adapter entry matches selectedId, no
		// GET_ADDRESS event is posted.
		for (AddressInfo addressInfo : ((AddressSelectAdapter) adapter)
				.getDatas()) {
			if (addressInfo.getId().equals(selectedId)) {
				eventBus.post(new CommonEvent("GET_ADDRESS",
						addressInfo));
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from the first page after the edit form returns result code 100 for request code
		// 100.
		if (requestCode == 100 && resultCode == 100) {
			loadData(true, false);
		}
	}
}
