/*
 * Lists the current user's own published goods page by page from PURCHASE_MY_GOODS_LIST, and opens
 * a detail page when a row is tapped. Paging flows through the BaseListActivity hooks into
 * onSuccessCallBack, which fills goodsList for the adapter. goodsList is also changed in place by
 * PurchaseEvent posts on the main thread. These posts raise view and comment counts, remove items,
 * or set their status and refresh flags, so the list matches what was done on other pages.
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
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.PurchaseMyPublishListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseMyPublishActivity extends BaseListActivity {
	
	public ArrayList<PurchaseGoodsInfo> goodsList = new ArrayList<>();

	@Override
	public void onViewReady() {
		super.onViewReady();
		
		// Registration must happen before events are posted, or edits made on other pages are not
		// reflected here.
		eventBus.register(this);
		
		topBarView.config("我发布的");
		emptyMsg.setText("您还没发布过宝贝哦");
		
        View headerView = View.inflate(this, R.layout.purchase_my_publish_head, null);
		// The header is added as non-selectable and with no data, so it takes row 0 and shifts
		// every goods row down by one.
		listView.addHeaderView(headerView, null, false);


	}

	@Override
	public void onListReady() {
		super.onListReady();
		
		listView.setDivider(ContextCompat.getDrawable(this,R.drawable.d_f2f2f2));
		listView.setDividerHeight(intSpace20);
	}
	

	@Override
	public BaseViewAdapter getBaseListAdapter() {
		return new PurchaseMyPublishListAdapter(PurchaseMyPublishActivity.this);
	}

	@Override
	public Type onGetDataType() {
		return new TypeToken<BaseResult<ArrayList<PurchaseGoodsInfo>>>() {}.getType();
	}

	@Override
	public String onGetDataUrl() {
		return URLs.PURCHASE_MY_GOODS_LIST;
	}

	@Override
	public HttpParams onGetRequestParams(HttpParams params) {

		// Reuses the params handed in by the base class and only adds the page number.
		params.put("page", currentPage + "");
		return params;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccessCallBack(Object result, boolean isRefresh, String url) {

		if (url.equals(URLs.PURCHASE_MY_GOODS_LIST)) {
			ArrayList<PurchaseGoodsInfo> list = (ArrayList<PurchaseGoodsInfo>) result;
			// A refresh replaces the list and other pages append to it; 10 items followed by 10
			// more gives 20.
			if (isRefresh) {
				goodsList.clear();
			}
			goodsList.addAll(list);
			adapter.setDatas(goodsList);
		}
	}

	/**
	 * 通过接受事件，更新返回页面中对应商品的状态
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
				if (!Check.isEmpty(goodId) && goodId.equals(goodsList.get(i).id)) {

					if (event.getTag().equals("PURCHASE_REFRESH_PV")) {
						// Count strings must parse as integers; a value of "4" becomes "5".
						int pv = Integer.parseInt(goodsList.get(i).pv);
						pv++;
						goodsList.get(i).pv = (pv + "");
					} else if (event.getTag().equals("PURCHASE_ADD_COMMENT")) {
						int commentNum = Integer.parseInt(goodsList.get(i).comment_num);
						commentNum++;
						goodsList.get(i).comment_num = (commentNum + "");
					} else if (event.getTag().equals("PURCHASE_DEL_GOODS")) {
						//删除货物
						goodsList.remove(i);
					} else if (event.getTag().equals("PURCHASE_SOLD_GOODS")) {
						//已售
						goodsList.get(i).status = "1";
					}else if (event.getTag().equals("PURCHASE_REFRESH_GOODS")) {
						// 如果是刷新货物
						goodsList.get(i).is_refresh = "1";
					}
					// Stops at the first matching id. After a removal, this also keeps the loop
					// from reading the shifted indexes.
					break;
				}
			}
			// This is reached when a PURCHASE_DEL_GOODS event removes the last item, and it
			// switches the page to the empty view.
			if (null == goodsList || goodsList.size() <= 0) {
				onEmpty();
			}
			// Redraws the rows so changed counts, status and removals show.
			adapter.notifyDataSetChanged();
			
		}else {
			onEmpty();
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
		// With one header, tapping row 2 opens goodsList.get(1).
		if (null != goodsList && goodsList.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("goods_id", goodsList.get(position).id);
			UIHelper.jumpTo(this, PurchaseGoodsDetailActivity.class, bundle);
		}

	}

}
