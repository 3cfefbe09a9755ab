/*
 * Shows one shop's coupons in a paged, pull-to-refresh list and lets the user claim one.
 * onViewReady takes the shop id from the launching bundle, and onGetRequestParms sends it with the
 * page number to Coupon/couponList. onSuccessCallBack then replaces or extends the shared coupons
 * list that the CouponsAdapter reads. getCoupon posts a claim for a single item to
 * Coupon/couponGet, and CouponGetCallback handles the reply. A receiver for the list screen's
 * COUPONS_GET_ACTION broadcast is registered in onViewReady and unregistered in onDestroy, so the
 * two calls must stay paired.
 */
package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.CommonAdapter;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.ShopCouponsList;
import com.lorvatia.net.linlibang.app.bean.ShopCouponsList.Data;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

/**
 * 商家的优惠券界面
 *
 */
public class ShopCouponsActivity extends ReconstructListActivity{
	
	CommonAdapter<Data> adapter;
	ShopCouponsList couponsList = new ShopCouponsList();
	ArrayList<Data> coupons = new ArrayList<Data>();
	/**
	 * Stays empty when no bundle was passed, so the list request then sends an empty shop_id.
	 */
	private String shopId = "";
	
    Handler handler = new CouponsHandler(this);
    
    private BroadcastReceiver receiver = new CouponsReceiver(this);

	@Override
	protected void onViewReady() {
		super.onViewReady();
		topbar.config("商家优惠券");
		if (mBundle != null){
			shopId = mBundle.getString("shop_id");
		}
		
		// The empty-state panel gets coupon-specific art and text here, and onSuccessCallBack
		// shows it only when a refresh returns no data.
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		no_data_iv = (ImageView) ll_no_data.findViewById(R.id.no_data_iv);
		no_data_msg = (TextView) ll_no_data.findViewById(R.id.no_data_msg);
		no_data_btn = (Button) ll_no_data.findViewById(R.id.no_data_btn);
		no_data_iv.setImageDrawable(getResources().getDrawable(R.drawable.coupons_list_empty));
		no_data_msg.setText("商家还没有推出优惠券哦~");
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ShopCouponsListActivity.COUPONS_GET_ACTION);
		registerReceiver(receiver, filter);
	}
	
	 /**
     * 初始化ListView
     */
    @Override
    protected void configListView() {
    	super.configListView();
        //底部添加空行
		TextView footer = new TextView(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.list_footer_bottom_padding));
		footer.setLayoutParams(params);
		listView.addCustomFootView(footer);
    	
    	// The adapter starts on the same coupons list object, and onSuccessCallBack later hands it
    	// the replaced list through setmDatas.
    	adapter = new CouponsAdapter(this, this, coupons, R.layout.coupons_item);
    	listView.setAdapter(adapter);
    	listView.isEnabledLoadingMore(true);
    	listView.setOnRefreshListener(this);
    	listView.isEnabledPullDownRefresh(true);
    	listView.setOnItemClickListener(new CouponItemClickListener(this));
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(receiver);
    }
    @Override
    protected void onGetRequestParms(RequestParams params) {
    	params.addBodyParameter("page", currentPage + "");
    	params.addBodyParameter("shop_id", shopId);
		params.addBodyParameter("user_id", ac.userId);
    }
    @Override
    protected BaseListAdapter getBaseListAdapter() {
    	// Returns null because the list's adapter is the CouponsAdapter that configListView sets
    	// directly.
    	return null;
    }
    @Override
    protected String onGetDataUrl() {
		String url = Func.getApiUrl("Coupon/couponList", params);
		return url;
    }
    @Override
	protected void onSuccessCallBack(String reString, boolean isRefresh)
			throws AppException {
    	// Pull-down refresh is switched back on after every successful response, whether or not
    	// the response has data.
    	listView.isEnabledPullDownRefresh(true);
		ShopCouponsList list = ShopCouponsList.parse(reString);
		if (list.isHasData()){
			ll_no_data.setVisibility(View.INVISIBLE);
			// Example: a refresh with 10 items replaces the held list with those 10, and a
			// following page of 10 appends, giving 20. A later page with no data leaves both the
			// list and the empty panel untouched.
			if (isRefresh){
				couponsList.getData().clear();
				coupons.clear();
				couponsList.setData(list.getData());
			} else {
				couponsList.getData().addAll(list.getData());
			}
			
			// Pointing coupons at the held list keeps the field, couponsList and the adapter on
			// one object, so the next clear or append changes what is shown.
			coupons = couponsList.getData();
			adapter.setmDatas(coupons);
			adapter.notifyDataSetChanged();
		} else if (isRefresh) {
			ll_no_data.setVisibility(View.VISIBLE);
			AppContext.showToast(list.msg);
		}
	}
    
	/**
	 * Does nothing for a null item, and position is not sent. The claim uses the user and current
	 * estate from ac, not this screen's shop id.
	 */
	final void getCoupon(int position, Data item){
		if (item != null){
			RequestParams params = new RequestParams();
			params.addBodyParameter("coupon_id", item.getId());
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("estate_id", ac.estateId);
			ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("Coupon/couponGet", params),
					params, new CouponGetCallback(this, item));
		}
	}

}
