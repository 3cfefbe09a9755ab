/*
 * Shows the goods of one supplier in a grid, loaded page by page through the list base class. The
 * launch bundle gives the module and supplier id. The module decides the top bar: a search box for
 * "1", otherwise a title. It also picks which stored cart count fills the badge. The base class
 * asks onGetRequestParams for the current page and passes the parsed list to onSuccessCallBack,
 * which fills goodsList, the list the adapter shows. Taps open a detail screen, and CartEvent
 * posts update the badge once the screen is registered.
 */
package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CartEvent;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.house.HouseMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.travel.TravelDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.MallGoodsListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.fragment.MallMainFragment;
import com.lorvatia.net.linlibang.app.ui.view.SearchInputView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小卖商品列表
 */
public class MallShopListActivity extends BaseListActivity {
	public SearchInputView searchView;
	public GridView gridView;
	public MallGoodsListAdapter goodsAdapter;
	/**
	 * After onListReady the adapter holds this same list, so changing it and then calling
	 * notifyDataSetChanged redraws the grid.
	 */
	public ArrayList<MallGoodsInfo> goodsList = new ArrayList<>();
	/**
	 * module stays "1" when no bundle arrives; it is passed on in every bundle and request built
	 * here.
	 */
	public String supplierId,module="1";

	@Override
	public int getLayoutId() {
		return R.layout.mall_shop_list_act;
	}

	@Override
	public void assignViews() {
		super.assignViews();
		gridView = (GridView) findViewById(R.id.grid_view);
	}

	@Override
	public void onViewReady() {
		super.onViewReady();
		if (null!=mBundle){
			// Missing keys fall back to module "1" and an empty supplier id.
			module=mBundle.getString("module","1");
			supplierId=mBundle.getString("supplier_id","");
		}
		int width = (int) getResources().getDimension(R.dimen.px160dp);
		// The search box fills the screen width minus px160dp: with a 1080 px screen and a 320 px
		// dimension it gets 760 px.
		int searchWidth = DeviceUtility.getScreenWidth(activity) - width;
		int searchHeight = (int) getResources().getDimension(R.dimen.px64dp);
		// Any module other than "1", "18", "23" or "11" falls to the last branch and uses its
		// title and cart count.
		if (Check.compareString(module,"1")) {
			searchView = new SearchInputView(context, searchWidth, searchHeight);
			topBarView.config(searchView);
			searchView.setTextViewValue("请输入您要购买的商品");
			searchView.setRootViewClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ac.addBeginAppPV("an_llg_main_search");
					MobclickAgent.onEvent(activity, "an_llg_main_search");
					// A new bundle replaces mBundle, so the search screen gets only the module and
					// a null adSearch.
					mBundle = new Bundle();
					mBundle.putString("module", module);
					mBundle.putSerializable("adSearch", null);
					UIHelper.jumpTo(activity, MallSearchActivity.class, mBundle);
				}
			});
			topBarView.configRightLeftNum(MallMainFragment.cartNum);
		}else if (Check.compareString(module,"18")){
			topBarView.config("邻里优学堂");
			topBarView.configRightLeftNum(HouseMainActivity.schoolCartNum);
		}else if (Check.compareString(module,"23")){
			topBarView.config("拎包入住");
			topBarView.configRightLeftNum(HouseMainActivity.exhibitionCartNum);
		}else if (Check.compareString(module,"11")){
			topBarView.config("邻里出发");
			topBarView.configRightLeftNum(HouseMainActivity.travelCartNum);
		}else {
			topBarView.config("邻里优家");
			topBarView.configRightLeftNum(HouseMainActivity.youjiaCartNum);
		}
		// Both the search and cart taps pass module, so the next screen works on the same module's
		// goods or cart.
		topBarView.configRight(R.mipmap.llg_sjxq_icon_gwc01, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBundle = new Bundle();
				mBundle.putString("module",module);
				UIHelper.jumpTo(activity, MallShoppingCartActivity.class, mBundle);
			}
		}, true);
		emptyMsg.setText("小邦还在努力进货中");
		// Without this registration onEventMainThread never receives CartEvent posts.
		eventBus.register(this);
	}

	@Override
	public void onListReady() {
		goodsAdapter = new MallGoodsListAdapter(context, R.layout.mall_goods_grid_item);
		//设置adapter
		mRefreshLayout.setDelegate(this);
		// The data list is bound before the adapter is attached to the grid.
		goodsAdapter.setDatas(goodsList);
		gridView.setAdapter(goodsAdapter);
	}

	@Override
	public BaseViewAdapter getBaseListAdapter() {
		return new MallGoodsListAdapter(context, R.layout.mall_goods_grid_item);
	}

	@Override
	public String onGetDataUrl() {
		return URLs.LINLIMALL_LIST_GOODS;
	}

	@Override
	public Type onGetDataType() {
		return new TypeToken<BaseResult<ArrayList<MallGoodsInfo>>>() {
		}.getType();
	}

	@Override
	public HttpParams onGetRequestParams(HttpParams params) {
		// The params passed in are replaced by ones built from module before the filters and page
		// are added.
		params = MallApi.mallParams(module);
		params.put("category_id", "");
		params.put("sort_type", "");
		params.put("supplier_id", supplierId);
		// currentPage comes from the base class and selects which page the server returns.
		params.put("page", currentPage + "");
		return params;
	}
	@Override
	public void onSuccessCallBack(Object resultObj, boolean clearData, String url) {
		if (Check.compareString(url, URLs.LINLIMALL_LIST_GOODS)) {
			ArrayList<MallGoodsInfo> pageBean = (ArrayList<MallGoodsInfo>) resultObj;
			// clearData true replaces the shown goods, as on a refresh; false appends the page, as
			// on load more.
			if (clearData){
				goodsList.clear();
			}
			// The base list view is hidden so only the grid shows the goods.
			listView.setVisibility(View.GONE);
			goodsList.addAll(pageBean);
			goodsAdapter.notifyDataSetChanged();

			//监听器
			gridView.setOnItemClickListener(itemClickListener);
		}
	}

	/**
	 * gridView 监听器
	 */
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Nothing opens while the list is empty.
			if (null!= goodsList && goodsList.size()>0){
				Bundle bundle = new Bundle();
				bundle.putString("module", module);
				bundle.putString("goods_id", goodsList.get(position).goods_id);
				// Goods with no business_url open the goods detail screen, others the travel
				// detail screen; both get module and goods_id.
				if (Check.isEmpty(goodsList.get(position).business_url)){
					UIHelper.jumpTo(activity, MallGoodsDetailActivity.class, bundle);
				}else {
					UIHelper.jumpTo(activity, TravelDetailActivity.class, bundle);
				}
			}
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CartEvent event) {
		// The badge changes only for the cart-count tag and only when the event's module equals
		// this screen's module.
		if (null!=event&&Check.compareString(event.getTag(), "MALL_CART_NUM")&&Check.compareString(module,event.module)){
			topBarView.configRightLeftNum(event.num);
		}
	}
}
