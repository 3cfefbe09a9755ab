/*
 * Shows the current user's own published second-hand goods as a paged list, with one header row
 * above the items. The base list activity calls onGetRequestParms and onGetDataUrl to build each
 * request, and passes the response text to onSuccessCallBack, which fills publishList. The adapter
 * draws from that same publishList object, so every change must be followed by
 * notifyDataSetChanged. A broadcast receiver is registered in init and removed in onDestroy, so
 * the two calls must stay paired.
 */
package com.lorvatia.net.linlibang.app.ui.purchase;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.PurchaseMyPublishList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.PurchaseMyPublishView;
import com.lidroid.xutils.http.RequestParams;

/**
 * 我发布的购买商品列表
 * 
 * <function list>
 * <p>
 * onViewReady 初始视图配置
 * </p>
 * <p>
 * onGetDataUrl  获取数据的url
 * </p>
 * <p>
 * onSuccessCallBack 获取数据成功的回调，返回得到的数据
 * </p>
 * <p>
 * configListView 列表视图的配置
 * </p>
 * <p>
 * onItemClick listView的条目点击事件
 * </p>
 * 
 *
 */
public class PurchaseMyPublishActivity extends ReconstructListActivity {

	/**
	 * The same object is handed to the adapter in getBaseListAdapter, so it must be changed in
	 * place and never replaced.
	 */
	PurchaseMyPublishList publishList = new PurchaseMyPublishList();
	Handler handler = new PublishListHandler(this);
	/**
	 * Each of these three action strings is added to the filter in init; a broadcast with any
	 * other action does not reach refreshReceiver.
	 */
	public static final String PURCHASE_PUBLISH_DELETE_ACTION = "PURCHASE_PUBLISH_DELETE_ACTION";
	public static final String PURCHASE_PUBLISH_REFRESH_PV_ACTION = "PURCHASE_PUBLISH_REFRESH_PV_ACTION";
	public static final String PURCHASE_PUBLISH_DATA_REFRESH_ACTION = "PURCHASE_PUBLISH_DATA_REFRESH_ACTION";
	public final static int REFRESH_DATA_DELETE = 1314;
	public final static int REFRESH_DATA_PV = 1315;
	public final static int REFRESH_DATA_REFRESH = 1316;
	
	@Override
	protected void onViewReady() {
		super.onViewReady();
		topbar.config("我发布的");
		no_data_iv.setImageResource(R.drawable.icon_nodata);
		no_data_msg.setText("暂无发布商品");
	}
	
	
	/**
	 * 注册广播
	 */
	@Override
	protected void init() {
		super.init();
		IntentFilter filter = new IntentFilter();
		filter.addAction(PURCHASE_PUBLISH_DELETE_ACTION);
		filter.addAction(PURCHASE_PUBLISH_REFRESH_PV_ACTION);
		filter.addAction(PURCHASE_PUBLISH_DATA_REFRESH_ACTION);
		// refreshReceiver is a field initializer, so it already exists here even though it is
		// declared at the end of the class.
		registerReceiver(refreshReceiver, filter);
	}

	/**
	 * 销毁注册的广播
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}


	@Override
	protected void onGetRequestParms(RequestParams params) {
		// currentPage is sent as text and selects which page of the user's goods the server
		// returns.
		params.addBodyParameter("user_id",ac.userId);
		params.addBodyParameter("page",currentPage+"");
	}


	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, publishList, PurchaseMyPublishView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("SecondHand/myGoodsList",params);
	}


	@Override
	protected void onSuccessCallBack(String t, boolean isRefresh) throws AppException {
		PurchaseMyPublishList list = PurchaseMyPublishList.parse(t);
		// A response with no items leaves the current rows as they are, so an empty later page
		// does not clear earlier pages.
		if(list.isHasData()){
			ll_no_data.setVisibility(View.INVISIBLE);
			// A refresh replaces the rows and a load-more appends them: ten rows plus a second
			// page of ten gives twenty.
			if(isRefresh){
				if(publishList.getData()!=null && publishList.getData().size()>0){
					publishList.getData().clear();
				}
				publishList.setData(list.getData());
			}else{
				publishList.getData().addAll(list.getData());
			}
			adapter.notifyDataSetChanged();
		}else{
			// The empty view is shown only when nothing is listed, even if later pages come back
			// empty.
			if(publishList == null || publishList.getSize() == 0 ){
				ll_no_data.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void configListView() {
		super.configListView();
		// The header takes list position 0, which is why onItemClick shifts positions by one.
		View view = View.inflate(this, R.layout.purchase_listview_head_view, null);
		listView.addCustomHeaderView(view);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> view, View view1, int position, long id) {
		super.onItemClick(view, view1, position, id);
		// Position 0 is the header and opens nothing; tapping position 3 opens the item at data
		// index 2.
		if(position != 0){
			position -=1;
			if (publishList.getData() != null && publishList.getData().size() > 0){
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putString("good_id",publishList.getData().get(position).getId());
				UIHelper.jumpTo(this, PurchaseGoodsDetailActivity.class, bundle);
			}
		}
	}



	// 广播监听进行刷新、删除及浏览数等操作
	private BroadcastReceiver refreshReceiver = new PublishRefreshReceiver(this);
	
}
