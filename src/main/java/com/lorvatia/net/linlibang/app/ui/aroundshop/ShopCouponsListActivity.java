/*
 * Lists shop coupons with two filter panels, area and category, above a paged, pull-to-refresh
 * list. init requests the category list and the estates near the stored coordinates. It also
 * registers one receiver for the get, delete and delete-all broadcasts, which onDestroy
 * unregisters. Taps on the filter panels go to FilterClickListener, and showPopup builds a
 * full-screen dropdown shared by both panels. onGetRequestParms sends estateId and categoryId with
 * every Coupon/couponList request. onSuccessCallBack replaces or extends the shared coupons list
 * read by the adapter, and getCoupon posts a single claim to Coupon/couponGet.
 */
package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.activity.aroundshop.AroundShopCouponMyListActivity;
import com.lorvatia.net.linlibang.app.adapter.CommonAdapter;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.ArounShopCategory;
import com.lorvatia.net.linlibang.app.bean.ReconstructEstateList.ReconstructEstate;
import com.lorvatia.net.linlibang.app.bean.ShopCouponsList;
import com.lorvatia.net.linlibang.app.bean.ShopCouponsList.Data;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

/**
 * 商家优惠券列表活动
 *
 */
public class ShopCouponsListActivity extends ReconstructListActivity{
	
	/**
	 * Broadcast action names, all three registered in init. COUPONS_GET_ACTION is also received by
	 * ShopCouponsActivity, so renaming it affects both screens.
	 */
	public static final String COUPONS_DELETE_ALL_ACTION = "COUPONS_DELETE_ALL_ACTION";
	public static final String COUPONS_DELETE_ACTION = "COUPONS_DELETE_ACTION";
	public static final String COUPONS_GET_ACTION = "COUPONS_GET_ACTION";
	
	public static final int REFRESH_DATA_DELETE_ALL = 1013;
	public static final int REFRESH_DATA_DELETE = 1012;
	public static final int REFRESH_DATA_GET = 1011;
	
	LinearLayout areaLayout, categoryLayout;
	PopupWindow popupWindow;
	
	TextView areaText, categoryText;
	View areaArrow, categoryArrow;
	
	/**筛选锚点View*/
	private View filterAnchor;
	
	CommonAdapter<Data> adapter;
	ArrayList<ArounShopCategory.Data.CateGory> categories;
	/**小区列表*/
	ArrayList<ReconstructEstate> estates;
	
	int areaFilterId = 1000, categoryFilterId = 1000;
	
	ShopCouponsList couponsList = new ShopCouponsList();
	ArrayList<Data> coupons = new ArrayList<Data>();
	
	private CategoryPopupAdapter popupAdapter;
	/**筛选小区id*/
	String estateId = "", categoryId = "";
	
    Handler handler = new FilterHandler(this);
	
    private View.OnClickListener clickListener = new FilterClickListener(this);
    
    private BroadcastReceiver receiver = new CouponsListReceiver(this);
    
    @Override
    protected int getLayoutId() {
    	return R.layout.shop_coupons_list_layout;
    }
	
	@Override
	protected void onViewReady() {
		super.onViewReady();
		topbar.config("商家优惠券", true);
		topbar.configRightImageResource(R.drawable.coupons_nav);
		topbar.configRightClickListener(this);
		estateId = ac.estateId;
		
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		no_data_iv = (ImageView) ll_no_data.findViewById(R.id.no_data_iv);
		no_data_msg = (TextView) ll_no_data.findViewById(R.id.no_data_msg);
		no_data_btn = (Button) ll_no_data.findViewById(R.id.no_data_btn);
		no_data_iv.setImageDrawable(getResources().getDrawable(R.drawable.coupons_list_empty));
		no_data_msg.setText("商家还没有推出优惠券哦~");
		
		areaLayout = (LinearLayout) findViewById(R.id.ll_filter_area);
		
		categoryLayout = (LinearLayout) findViewById(R.id.ll_filter_type);
		
		areaText = (TextView) findViewById(R.id.tv_filter_area);
		categoryText = (TextView) findViewById(R.id.tv_filter_type);
		areaArrow = findViewById(R.id.view_area_arrow);
		categoryArrow = findViewById(R.id.view_type_arrow);
		filterAnchor = findViewById(R.id.filter_v_anchor);
		// 筛选面板菜单默认为关闭
		areaLayout.setTag(false);
		categoryLayout.setTag(false);
		
		areaLayout.setOnClickListener(clickListener);
		categoryLayout.setOnClickListener(clickListener);
	}
	
	@Override
	protected void init() {
		super.init();
		// 获取类别列表
		getCategoryList();
		// Sends the latitude and longitude stored in ac as strings, and EstateCallback receives
		// the reply.
		loadEstates();
		IntentFilter filter = new IntentFilter();
		filter.addAction(COUPONS_GET_ACTION);
		filter.addAction(COUPONS_DELETE_ACTION);
		filter.addAction(COUPONS_DELETE_ALL_ACTION);
		// The registration happens in init, not onViewReady, and onDestroy holds the single
		// matching unregister.
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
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
    	
    	// The adapter starts on the same coupons list object that onSuccessCallBack later replaces
    	// through setmDatas.
    	adapter = new CouponsListAdapter(this, this, coupons, R.layout.coupons_item);
    	listView.setAdapter(adapter);
    	listView.setOnRefreshListener(this);
    	listView.isEnabledLoadingMore(true);
    	listView.isEnabledPullDownRefresh(true);
    	listView.setOnItemClickListener(new CouponsListItemClickListener(this));
    }
	
	private void loadEstates(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("latitude", ac.latitude + "");
		params.addBodyParameter("longitude", ac.longitude + "");
		ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("Estate/GetEstate", params),
				params, new EstateCallback(this));
	}
	
	/**
	 * 获取类别列表
	 */
	public void getCategoryList() {
		// Assigns the activity's params field rather than a local variable, filling it with the
		// user and the current estate. CategoryCallback handles the response.
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		ac.httpUtils.send(HttpMethod.POST,
				Func.getApiUrl("Around/ListCategory", params), params,
				new CategoryCallback(this));
	}
	
	/**
	 * 隐藏下拉popup
	 */
	final void dismissPopup(){
		// Does nothing when no popup exists or it is already hidden. Clearing the reference means
		// showPopup always builds a fresh window.
		if (popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	/**
	 * 显示下拉popup
	 */
	@SuppressWarnings("deprecation")
	final void showPopup(LinearLayout v){
		// 设置下拉菜单弹出弹窗
		View contentView = View.inflate(getApplicationContext(),
				R.layout.popup_window, null);
		// An alpha of 30 out of 255 gives a light black tint over the list behind the full-screen
		// popup.
		contentView.setBackgroundColor(Color.argb(30, 0, 0, 0));
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// A non-null background, together with setOutsideTouchable, lets outside touches and the
		// back key close the window on older platform versions. Closing runs PopupDismissListener
		// with the tapped panel.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupDismissListener(this, v));
		contentView.setOnClickListener(new PopupClickListener(this));
		ListView pullDownListView = (ListView) contentView
				.findViewById(android.R.id.list);
		
		// The adapter and the item listener both receive the tapped panel v, so one popup layout
		// serves both the area and category filters.
		popupAdapter = new CategoryPopupAdapter(this, v);
		pullDownListView.setAdapter(popupAdapter);
		pullDownListView.setOnItemClickListener(new PopupItemClickListener(this, v));
		// Anchoring to filterAnchor rather than v drops each filter list from the same view,
		// whichever panel was tapped.
		popupWindow.showAsDropDown(filterAnchor);
	}
	
	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("page", currentPage + "");
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", estateId);
		// categoryId is sent under the key cata_id, and an empty value is sent as it is.
		params.addBodyParameter("cata_id", categoryId);
	}
	
	@Override
	protected BaseListAdapter getBaseListAdapter() {
		// Returns null because configListView sets the CouponsListAdapter on the list directly.
		return null;
	}
	
	@Override
	protected String onGetDataUrl() {
		String url = Func.getApiUrl("Coupon/couponList", params);
		return url;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The top bar's right image, wired to this listener in onViewReady, opens
		// AroundShopCouponMyListActivity.
		case R.id.rightImageButton:
			UIHelper.jumpTo(this, AroundShopCouponMyListActivity.class);
			break;
		}
	}
	
	@Override
	protected void onSuccessCallBack(String reString, boolean isRefresh)
			throws AppException {
		// Unlike the single-shop screen, this callback does not re-enable pull-down refresh. A
		// refresh replaces the held list and later pages append, so pages of 10 and 10 give 20,
		// while an empty later page changes nothing.
		ShopCouponsList list = ShopCouponsList.parse(reString);
		if (list.isHasData()){
			ll_no_data.setVisibility(View.INVISIBLE);
			if (isRefresh){
				couponsList.getData().clear();
				coupons.clear();
				couponsList.setData(list.getData());
			} else {
				couponsList.getData().addAll(list.getData());
			}
			
			// Re-pointing coupons keeps the field, couponsList and the adapter on one list object.
			coupons = couponsList.getData();
			adapter.setmDatas(coupons);
			adapter.notifyDataSetChanged();
		} else if (isRefresh) {
			ll_no_data.setVisibility(View.VISIBLE);
			AppContext.showToast(list.msg);
		}
	}
	
	@Override
	protected void onRestart() {
		// Any open filter popup is closed when the activity returns to the foreground, before the
		// base class handles the restart.
		dismissPopup();
		super.onRestart();
	}
	
	/**
	 * Skips null items, and position is not sent. The claim uses ac.estateId, not the filter's
	 * estateId, so it follows the user's estate even while another estate is being filtered.
	 */
	final void getCoupon(int position, Data item){
		if (item != null){
			RequestParams params = new RequestParams();
			params.addBodyParameter("coupon_id", item.getId());
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("estate_id", ac.estateId);
			ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("Coupon/couponGet", params),
					params, new CouponListGetCallback(this, item));
		}
	}
}
