/*
 * Shows the shop's goods list from NewMall/ListGoods, with a banner strip as the list header and
 * two drop-down filters, category and sort. init starts the category and banner requests and reads
 * the sort names from resources. The category filter can open only after CategoryCallback fills
 * categories. Each filter tab keeps its open state in a Boolean tag, and a full-screen PopupWindow
 * lists its rows through ShopEntranceSortAdapter. Picking a row stores categoryId or sortType,
 * which onGetRequestParms sends, and reloads the list from the start.
 */
package com.lorvatia.net.linlibang.app.ui.linlishop;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lorvatia.net.linlibang.app.bean.ShopBannerList;
import android.view.Gravity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.ShopBannerList.ShopBanner;
import com.lorvatia.net.linlibang.app.bean.ShopCategoryList;
import com.lorvatia.net.linlibang.app.bean.ShopCategoryList.ShopCategory;
import com.lorvatia.net.linlibang.app.bean.ShopGoodsList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinlishopBannerView;
import com.lorvatia.net.linlibang.app.view.ShopGoodsView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 邻里购
 */
public class ShopEntranceActivity extends ReconstructListActivity {
	LinearLayout	categoryLayout;
	LinearLayout	sortLayout;
	TextView		categoryText;
	TextView		sortText;
	/**
	 * The popup drops down from this view, not from the tapped tab.
	 */
	private TextView dropDownAnchor;
	PopupWindow		popupWindow;
	ArrayList<ShopCategory>	categories;
	String[] sortNames;
	LinlishopBannerView bannerView;
	ShopCategoryList categoryList;
	private ShopEntranceSortAdapter sortAdapter;
	int priceMin = 1000;
	int priceMax = 1000;
	/**
	 * Sent as the sort parameter. It is the chosen sort row's index plus one, so the default "1"
	 * is the first row.
	 */
	String sortType ="1";
	String categoryId ="";
	private ShopGoodsList goodsList = new ShopGoodsList();
	ArrayList<ShopBanner> banners = new ArrayList<ShopBanner>();
	private View.OnClickListener clickListener = new ShopEntranceClickListener(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_entrance;
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		topbar.config(true, "邻里购", true,true);
		topbar.setRightButtonLeftImgResource(R.drawable.ic_shop_entrance_msg);
		topbar.setRightButtonRightImgResource(R.drawable.ic_shop_entrance_search);
		topbar.setRightTwoButtonListener(this);
		no_data_msg.setText("小邦还在进货中哦~");
		categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
		sortLayout = (LinearLayout) findViewById(R.id.sort_layout);
		categoryText = (TextView) findViewById(R.id.category_text);
		sortText = (TextView) findViewById(R.id.sort_text);
		dropDownAnchor = (TextView) findViewById(R.id.tv_anchor);
		// The tags hold each filter's open state. They start closed and are read as Boolean in
		// ShopEntranceClickListener.
		categoryLayout.setTag(false);
		sortLayout.setTag(false);
		categoryLayout.setOnClickListener(clickListener);
		sortLayout.setOnClickListener(clickListener);
		bannerView = new LinlishopBannerView(this);
		// The banner keeps a 640:196 ratio to the screen width: a 1080 px wide screen gives 1080 *
		// 196 / 640 = 330 px by integer division.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (getResources().getDisplayMetrics().widthPixels) * 196 / 640);
		bannerView.setLayoutParams(params);
	}

	@Override
	protected void init() {
		super.init();
		getCategoryList();
		getSortList();
		getBanner();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_right_btn_left:
			UIHelper.jumpTo(this, LinlishopMessage.class);
			break;

		case R.id.top_right_btn_right:
			// The search button records an analytics event before opening search; other ids are
			// left to super.onClick.
			MobclickAgent.onEvent(actvity, "llg_ss");
			UIHelper.jumpTo(this, ShopSearchActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		// These are the current filter values; SortItemClickListener changes them before calling
		// loadData(true).
		params.addBodyParameter("category_id",categoryId);
		params.addBodyParameter("sort", sortType);
		params.addBodyParameter("page", "" + currentPage);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, goodsList, ShopGoodsView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("NewMall/ListGoods", params);
	}

	@Override
	protected void onSuccessCallBack(String xmlString, boolean isRefresh) throws AppException {
		ShopGoodsList goodslist = ShopGoodsList.parse(xmlString);
		// With data, a refresh replaces the kept goods and a later page appends. Without data,
		// only a refresh shows the empty view and the server message; an empty later page changes
		// nothing.
		if (goodslist.isHasData()) {
			ll_no_data.setVisibility(View.INVISIBLE);
			if (isRefresh) {
				if (goodsList.getData()!=null&&goodsList.getData().size()>0) {
					goodsList.getData().clear();
				}
				goodsList.setData(goodslist.getData());
			} else {
				goodsList.getData().addAll(goodslist.getData());
			}
			adapter.notifyDataSetChanged();
		} else {
			if (isRefresh) {
				listView.setVisibility(View.INVISIBLE);
				ll_no_data.setVisibility(View.VISIBLE);
				AppContext.showToast(goodslist.msg);
			}
		}
	}


	/**
	 * 获取广告数据
	 */
	public void getBanner() {
		// Each request puts a new RequestParams in the shared params field before sending, so the
		// banner and category requests never share body fields.
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("NewMall/Banner", params), params, new BannerCallback(this));
	}

	/**
	 * 获取商品分类数据
	 */
	public void getCategoryList() {
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("NewMall/Category", params), params, new CategoryCallback(this));
	}

	/**
	 * 获取排序数据
	 */
	public void getSortList() {
		// No request is made here: the sort rows are the shop_sort string array.
		sortNames = getResources().getStringArray(R.array.shop_sort);
	}

	final void dismissPopup() {
		// The field is cleared only when the popup was showing. dismiss also runs
		// PopupDismissListener, which marks its tab closed.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 显示popup筛选器
	 * 
	 * @param filter
	 */
	final void showSortPopup(LinearLayout filter) {
		View view = View.inflate(getApplicationContext(), R.layout.view_shop_entrance_sort, null);
		view.setBackgroundColor(getResources().getColor(R.color.popupBgColor));
		// The popup fills the screen below the anchor. The empty background drawable together with
		// outside-touchable lets a touch outside the window close it, and a tap on the tinted area
		// closes it through PopupOutsideClickListener.
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupDismissListener(this, filter));
		view.setOnClickListener(new PopupOutsideClickListener(this));
		ListView sortList = (ListView) view.findViewById(R.id.listSort);
		sortAdapter = new ShopEntranceSortAdapter(this,filter);
		sortList.setAdapter(sortAdapter);
		sortList.setOnItemClickListener(new SortItemClickListener(this,filter));
		popupWindow.showAsDropDown(dropDownAnchor);
	}

	/**
	 * 商品列表item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code treats position 0 as the banner header, so row n opens goods item n - 1;
		// tapping row 3 opens index 2. The detail screen is started with request code 1.
		if (position >= 1) {
			Bundle bundle = new Bundle();
			bundle.putString("goods_id", goodsList.getData().get(position-1).getGoods_id());
			UIHelper.jumpToForResult(this, GoodsDetailActivity.class, bundle, 1);
		}
	}

	/** The banners head the goods list; a failed or empty answer leaves the banner strip empty. */
	static class BannerCallback extends RequestCallBack<String> {
		final ShopEntranceActivity activity;

		BannerCallback(ShopEntranceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				ShopBannerList list = ShopBannerList.parse(responseInfo.result);
				if (list.isHasData()) {
					activity.banners = list.getData();
					activity.bannerView.setImageList(activity.banners);
				}
			} catch (AppException e) {
				e.makeToast(activity);
			}
			// The header is added after success, after a parse error and after failure alike, so
			// the list gets the banner view on every banner answer, empty or not.
			activity.listView.addCustomHeaderView(activity.bannerView);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			activity.listView.addCustomHeaderView(activity.bannerView);
		}
	}

	/** The categories of the category filter, "全部" (all goods) first. */
	static class CategoryCallback extends AnswerCallBack {
		final ShopEntranceActivity activity;

		CategoryCallback(ShopEntranceActivity activity) {
			super(activity, false);
			this.activity = activity;
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			activity.categoryList = ShopCategoryList.parse(json);
			// The 全部 entry goes first, then the server's categories in order. Row 0 of the
			// category popup is 全部, and row k is server category k - 1.
			ShopCategory all = new ShopCategory();
			all.category_id = "";
			all.name = "全部";
			activity.categories = new ArrayList<ShopCategory>();
			activity.categories.add(all);
			activity.categories.addAll(activity.categoryList.getData());
		}
	}

	/** A filter's tab opens its list under the tabs, or closes it when it is open. */
	static class ShopEntranceClickListener implements View.OnClickListener {
		final ShopEntranceActivity activity;

		ShopEntranceClickListener(ShopEntranceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Trace: with the sort list open (tag true), tapping the sort tab reads true, dismiss
			// marks it false, and nothing reopens, so the list closes. Tapping the category tab
			// instead reads false, closes the sort list and opens the categories.
			boolean open = (Boolean) v.getTag();
			activity.dismissPopup();
			// The category tab stays closed while categories is still null.
			if (!open && (v != activity.categoryLayout || activity.categories != null)) {
				v.setTag(true);
				activity.showSortPopup((LinearLayout) v);
			}
		}
	}

	/** The rows of the open filter: the categories or the sort orders. */
	static class ShopEntranceSortAdapter extends BaseAdapter {
		final ShopEntranceActivity activity;
		final LinearLayout filter;

		ShopEntranceSortAdapter(ShopEntranceActivity activity, LinearLayout filter) {
			this.activity = activity;
			this.filter = filter;
		}

		@Override
		public int getCount() {
			// Rows come from categories for the category tab and from sortNames otherwise.
			return filter == activity.categoryLayout ? activity.categories.size() : activity.sortNames.length;
		}

		@Override
		public Object getItem(int position) {
			return filter == activity.categoryLayout ? activity.categories.get(position).name : activity.sortNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only when it is a TextView. Every attribute is set again
			// because a recycled row carries the last row's text and colour.
			TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
			row.setText((String) getItem(position));
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(Func.Dp2Px(activity, 15), 0, 0, 0);
			row.setMinHeight(Func.Dp2Px(activity, 44));
			row.setBackgroundColor(Color.WHITE);
			// The row whose text equals the filter's current label is drawn in #e56600, and the
			// rest in #333333.
			String chosen = filter == activity.categoryLayout ? activity.categoryText.getText().toString() : activity.sortText.getText().toString();
			row.setTextColor(chosen.equals(getItem(position)) ? Color.parseColor("#e56600") : Color.parseColor("#333333"));
			return row;
		}
	}

	/** A chosen row becomes the filter's value and the list loads again. */
	static class SortItemClickListener implements AdapterView.OnItemClickListener {
		final ShopEntranceActivity activity;
		final LinearLayout filter;

		SortItemClickListener(ShopEntranceActivity activity, LinearLayout filter) {
			this.activity = activity;
			this.filter = filter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (filter == activity.categoryLayout) {
				activity.categoryId = activity.categories.get(position).category_id;
				activity.categoryText.setText(activity.categories.get(position).name);
			} else {
				// Row 0 sends sort "1", row 1 sends "2", and so on.
				activity.sortType = String.valueOf(position + 1);
				activity.sortText.setText(activity.sortNames[position]);
			}
			activity.dismissPopup();
			// The popup is dismissed first so the tab is marked closed, then the list reloads with
			// the new value that onGetRequestParms reads.
			activity.loadData(true);
		}
	}

	/** A closed list leaves its tab closed. */
	static class PopupDismissListener implements PopupWindow.OnDismissListener {
		final ShopEntranceActivity activity;
		final LinearLayout filter;

		PopupDismissListener(ShopEntranceActivity activity, LinearLayout filter) {
			this.activity = activity;
			this.filter = filter;
		}

		@Override
		public void onDismiss() {
			// Runs however the popup closes, so the tab's next tap opens it again.
			filter.setTag(false);
		}
	}

	/** A tap outside the rows closes the list. */
	static class PopupOutsideClickListener implements View.OnClickListener {
		final ShopEntranceActivity activity;

		PopupOutsideClickListener(ShopEntranceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.dismissPopup();
		}
	}
}
