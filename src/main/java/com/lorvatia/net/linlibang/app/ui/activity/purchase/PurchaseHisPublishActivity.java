/*
 * Lists the goods one neighbour has published, one page per request from PURCHASE_HIS_GOODS_LIST,
 * and opens a goods detail page when a row is tapped. The base list class asks onGetDataUrl,
 * onGetRequestParams and onGetDataType how to build the request. It then hands each decoded page
 * to onSuccessCallBack, which merges the page into goodsList for the adapter. The same goodsList
 * is changed in place by PurchaseEvent posts on the main thread, so the counts shown here update
 * without a reload.
 */
package com.lorvatia.net.linlibang.app.ui.activity.purchase;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PurchaseEvent;
import com.lorvatia.net.linlibang.app.model.PurchaseGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.PurchaseMainListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseHisPublishActivity extends BaseListActivity {

	/**
	 * Sent as s_user_id. It stays empty when no bundle arrived, and becomes null if the bundle has
	 * no "user_id" key.
	 */
	public String userId = "";
	public ArrayList<PurchaseGoodsInfo> goodsList = new ArrayList<>();

	@Override
	public void onViewReady() {
		super.onViewReady();

		// Registered here so that PurchaseEvent posts reach onEventMainThread while this page is
		// alive.
		eventBus.register(this);
		
		topBarView.config("Ta发布过的");
		emptyMsg.setText("这位邻居还没发布过宝贝哦");
		
		if (null != mBundle) {
			userId = mBundle.getString("user_id");
		}
		setListBaseHeader();
		listView.setDivider(ContextCompat.getDrawable(this,R.drawable.d_f2f2f2));
		listView.setDividerHeight(intSpace20);

	}

	@Override
	public BaseViewAdapter getBaseListAdapter() {
		return new PurchaseMainListAdapter(PurchaseHisPublishActivity.this);
	}

	@Override
	public Type onGetDataType() {
		return new TypeToken<BaseResult<ArrayList<PurchaseGoodsInfo>>>() {}.getType();
	}

	@Override
	public String onGetDataUrl() {
		return URLs.PURCHASE_HIS_GOODS_LIST;
	}

	@Override
	public HttpParams onGetRequestParams(HttpParams params) {

		// Starts from fresh default params rather than the passed-in ones, then adds location,
		// page number and the neighbour's id.
		HttpParams httpParams = BaseParams.getDefaultParams();
		httpParams.put("latitude", ac.latitude + "");
		httpParams.put("longitude", ac.longitude + "");
		httpParams.put("page", currentPage + "");
		httpParams.put("s_user_id", userId);
		return httpParams;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccessCallBack(Object result, boolean isRefresh, String url) {

		// url is the key passed to resultCallback and picks which request answered.
		if (url.equals(URLs.PURCHASE_HIS_GOODS_LIST)) {
			ArrayList<PurchaseGoodsInfo> list = (ArrayList<PurchaseGoodsInfo>) result;
			// A refresh replaces the list and other pages append to it, so a refresh of 10 items
			// followed by page two of 10 leaves 20.
			if (isRefresh) {
				goodsList.clear();
			}
			goodsList.addAll(list);
			adapter.setDatas(goodsList);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Handle the click of header in listView
		if (position == 0) {
			return;
		}
		// The real position of listView data which has a header
		position = position - 1;
		// For example, tapping row 3 opens goodsList.get(2).
		if (null != goodsList && goodsList.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("goods_id", goodsList.get(position).id);
			UIHelper.jumpTo(this, PurchaseGoodsDetailActivity.class, bundle);
		}
	
	}
	
	/**
	 * 通过接受事件，处理返回页面的热度或评论数加1
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PurchaseEvent event) {
		// 获取传递过来的id
		String goodId = event.getGoodId();

		// 处理goodsList中对应的商品
		if (goodsList != null && goodsList.size() > 0) {
			for (int i = 0; i < goodsList.size(); i++) {
				// Only the first item whose id equals the event id is changed, because the break
				// ends the scan.
				if (!Check.isEmpty(goodId) && goodId.equals(goodsList.get(i).id)) {

					if (event.getTag().equals("PURCHASE_REFRESH_PV")) {
						// pv must hold a decimal integer or parseInt throws; a value of "12"
						// becomes "13".
						int pv = Integer.parseInt(goodsList.get(i).pv);
						pv++;
						goodsList.get(i).pv = (pv + "");
					} else if (event.getTag().equals("PURCHASE_ADD_COMMENT")) {
						int commentNum = Integer.parseInt(goodsList.get(i).comment_num);
						commentNum++;
						goodsList.get(i).comment_num = (commentNum + "");
					}
					break;
				}
			}
			if (null == goodsList || goodsList.size() <= 0) {
				onEmpty();
			}
			// Redraws the rows so the changed count shows.
			adapter.notifyDataSetChanged();
		}else {
			onEmpty();
		}
		
	}
}
