/*
 * Displays one shop's details as a list header above a paged product list. onViewReady builds the
 * header and list, onGetDataUrl and onGetRequestParms supply the ShopInfo URL with user id, shop
 * id and page, and onSuccessCallBack parses each response into detail and refreshes the header.
 * Products from every page accumulate in cachedDetail, which the adapter is bound to, and are
 * emptied only on a load whose clear flag is true. On such a load the impression labels are laid
 * out again into at most three width-limited rows. Header taps open feedback, impression, coupon,
 * map and dial screens from the last parsed detail, and returning from the impression screen
 * triggers loadData(true).
 */
package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.activity.aroundshop.AroundShopFeedbackActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.MapWebActivity;
import com.lorvatia.net.linlibang.app.base.AroundShopListActivity;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.bean.AroundshopDetail;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.AroundShopQuickServiceView;
import com.lorvatia.net.linlibang.app.view.AroundshopDetailBannerView;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class AroundshopDetailActivity extends AroundShopListActivity {

	private LinearLayout serviceContainer;
	private TextView addressText;
	private TextView couponText;
	private String shopId;
	private TextView gradeEmptyText;
	private TextView impressionCountText;
	private RatingBar gradeBar;
	private View couponLayout;
	private View serviceDivider;
	private AroundshopDetailBannerView bannerView;
	/**
	 * Replaced on every successful response, so header values and click targets reflect the most
	 * recently fetched page.
	 */
	AroundshopDetail detail;
	private View headerView;
	private TextView businessHourText;
	private LinearLayout impressionContainer;
	private View emptyProductView;
	private View emptyImpressionView;

	private TextView phoneText;

	/**
	 * Holds the products of all pages loaded so far; the adapter is created with this object, so
	 * clearing or extending its product list before notifyDataSetChanged is how the list content
	 * changes.
	 */
	private AroundshopDetail cachedDetail = new AroundshopDetail();
	private Bundle extras = new Bundle();

	private TextView appointmentText;

	private TextView homeDeliveryText;

	/**
	 * Widest an impression row may grow: display width minus 10dp on each side, computed once in
	 * onViewReady.
	 */
	private int rowMaxWidth;

	private LinearLayout impressionRow;

	/**
	 * True while the current impressionRow is not yet attached to impressionContainer; the next
	 * label iteration attaches it before testing whether the label fits.
	 */
	private boolean rowFits = true;

	/**
	 * Cap on attached impression rows; once impressionContainer holds this many children, layout
	 * returns and the remaining labels are dropped.
	 */
	private int maxRows = 3;

	/**
	 * Picks the top margin of the next attached row: 0 for the first row, 15dp for later ones.
	 */
	private boolean firstRow = true;

	private int screenHeight;
	/**
	 * Indexed by the value Func.getEmoji returns for a mood; the code treats 6 as no mood and
	 * shows the label alone, so only indexes below 6 reach these six entries.
	 */
	private String moodEmojis[] = new String[] { "\ue057", "\ue056", "\ue40e",
			"\ue403", "\ue412", "\ue416" };

	@Override
	protected int getLayoutId() {
		return R.layout.aroundshop_detail_activity;
	}

	@Override
	protected void onViewReady() {
		setResult(1003);
		if (mBundle != null) {
			// shopId stays null when no bundle arrived; onGetRequestParms sends this field with
			// every request.
			shopId = mBundle.getString("shop_id");
		}
		emptyProductView = View.inflate(this, R.layout.empty_view,
				null);
		emptyImpressionView = View.inflate(this, R.layout.empty_view_impression,	null);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Example: on a 1080 px wide display where Dp2Px(this, 10f) returns 30, rowMaxWidth = 1080
		// - 30 * 2 = 1020.
		rowMaxWidth = (wm.getDefaultDisplay().getWidth() - Func.Dp2Px(this, 10f) * 2);
		screenHeight = wm.getDefaultDisplay().getHeight();

		// Must run before the banner sizing and header attach below, because both use views that
		// initViews inflates; calling them earlier would dereference null fields.
		initViews();

		topbar = (TopBarView) findViewById(R.id.top_bar_view);
		topbar.config("商家详情");
		topbar.showSumbitTv("纠错");
		topbar.configSumbitTvClickListener(this);
		topbar.configSumbitTVTextColor(getResources().getColor(
				R.color.recorrect));
		topbar.configSumbitTVBackground(R.drawable.error_response);

		listview = (RefreshListView) findViewById(R.id.listview);
		ll_no_data = (LinearLayout) findViewById(R.id.no_data);
		ll_no_network = (LinearLayout) findViewById(R.id.no_network);
		ll_no_network.setOnClickListener(this);

		listview.setOnRefreshListener(this);
		// The banner's layout params must be LinearLayout.LayoutParams, or the cast in
		// configLayoutParams throws ClassCastException.
		this.configLayoutParams(bannerView);

		adapter = getBaseListAdapter();
		listview.addCustomHeaderView(headerView);
		listview.setVisibility(View.VISIBLE);

	}

	/**
	 * Inflates the header layout once and caches its child views in fields; the address, phone,
	 * coupon and impression entries send their clicks to this activity's onClick.
	 */
	private void initViews() {
		headerView = View.inflate(this, R.layout.about_shop_main_info_layout, null);
		bannerView = (AroundshopDetailBannerView) headerView.findViewById(R.id.banner_view);
		couponLayout = headerView.findViewById(R.id.coupon_layout);
		serviceDivider = headerView.findViewById(R.id.service_divider);
		serviceContainer = (LinearLayout) headerView.findViewById(R.id.service_layout);
		impressionCountText = (TextView) headerView.findViewById(R.id.tv_about_shop_impression_number);
		gradeBar = (RatingBar) headerView.findViewById(R.id.rb_list_item_aroundshop_distance_grade);
		headerView.findViewById(R.id.about_shop_impression_tv).setOnClickListener(this);
		couponText = (TextView) headerView.findViewById(R.id.tv_coupon);
		couponText.setOnClickListener(this);
		impressionContainer = (LinearLayout) headerView.findViewById(R.id.about_shop_impression_layout);
		addressText = (TextView) headerView.findViewById(R.id.tv_aroundshop_detail_addr);
		appointmentText = (TextView) headerView.findViewById(R.id.appointment_layout);
		homeDeliveryText = (TextView) headerView.findViewById(R.id.home_delivery_layout);
		phoneText = (TextView) headerView.findViewById(R.id.dial_phone_layout);
		gradeEmptyText = (TextView) headerView.findViewById(R.id.aroundshop_detail_grade_empty_display);
		businessHourText = (TextView) headerView.findViewById(R.id.tv_work_time);
		addressText.setOnClickListener(this);
		phoneText.setOnClickListener(this);
	}

	/**
	 * Does nothing beyond resetting the row flags unless clear is true. Labels are packed left to
	 * right into horizontal rows no wider than rowMaxWidth, a label that does not fit starts a new
	 * row, and layout stops once maxRows rows are attached.
	 */
	private void showImpressions(AroundshopDetail result, boolean clear) {
		// Reset so the first row attached in this pass gets the zero top margin.
		rowFits = true;
		firstRow = true;
		if (clear) {
			impressionContainer.removeAllViews();
			ArrayList<AroundshopDetail.Data.Impression> removeNull = new ArrayList<AroundshopDetail.Data.Impression>();
			if (result.getData().getImpression() == null
					|| result.getData().getImpression().size() == 0) {
				// The empty view may still be attached from an earlier pass, and a view that
				// already has a parent cannot be added again, so it is detached first.
				ViewGroup parent = (ViewGroup) emptyImpressionView.getParent();
				if (parent != null) {
					parent.removeView(emptyImpressionView);
				}
				this.impressionContainer.addView(emptyImpressionView);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emptyImpressionView
						.getLayoutParams();
				lp.gravity = Gravity.CENTER;
				emptyImpressionView.setLayoutParams(lp);
			} else {
				ViewGroup parent = (ViewGroup) emptyImpressionView.getParent();
				if (parent != null) {
					impressionContainer.removeView(emptyImpressionView);
				}

				// An impression is dropped only when its mood maps to 6 and its label is exactly
				// "-"; either a mood or a real label keeps it in removeNull.
				for (int i = 0; i < result.getData().getImpression().size(); i++) {

					if (Func.getEmoji(result.getData().getImpression().get(i)
							.getMood()) == 6
							&& result.getData().getImpression().get(i).getLabel()
									.equals("-")) {
						// skip impressions that have neither a mood nor a label
					} else {
						removeNull.add(result.getData().getImpression().get(i));
					}
				}
				// Shared parameter sets: first row with no top gap, later rows with a 15dp top
				// gap, first label in a row with no left gap, later labels with an 11dp left gap.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = Func.Dp2Px(this, 0);

				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams2.topMargin = Func.Dp2Px(this, 15);

				LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams3.leftMargin = Func.Dp2Px(this, 0);

				impressionRow = new LinearLayout(this);// 开始产生第一个imperssionRow

				LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams4.leftMargin = Func.Dp2Px(this, 11);

				for (int i = 0; i < removeNull.size(); i++) {
					TextView label = (TextView) View.inflate(this,
							R.layout.aroundshop_detail_impression_label, null);
					// A value of 6 shows the label alone; any other value prefixes the moodEmojis
					// entry at that index.
					int emoji = Func.getEmoji(removeNull.get(i).getMood());
					if (emoji == 6) {
						label.setText(removeNull.get(i).getLabel());
					} else {
						label.setText(moodEmojis[emoji]
								+ removeNull.get(i).getLabel());
					}
					// measure(0, 0) passes MeasureSpec.UNSPECIFIED on both axes, so the widths
					// read below are natural content widths, not limited by a parent.
					label.measure(0, 0);
					impressionRow.measure(0, 0);
					int labelWidth = label.getMeasuredWidth();
					int rowWidth = impressionRow.getMeasuredWidth();
					// Attaches the pending row before placing the label; returning here once three
					// rows exist drops this label and all later ones.
					if (rowFits) {
						if (impressionContainer.getChildCount() >= maxRows) {
							return;
						} else if (firstRow) {
							impressionContainer.addView(impressionRow,
									layoutParams);
						} else {
							impressionContainer.addView(impressionRow,
									layoutParams2);
						}
					}

					// The label must fit with 5dp to spare: with rowMaxWidth 1020, a row already
					// 600 px wide and 5dp = 15 px, a 400 px label fits (1020 - 600 - 15 = 405 >
					// 400) while a 410 px label starts a new row.
					if (rowMaxWidth - rowWidth - Func.Dp2Px(this, 5f) > labelWidth) {
						// Setting rowFits false marks the current row as attached, so the next
						// iteration adds to it without attaching it again.
						rowFits = false;
						firstRow = false;
						if (impressionRow.getChildCount() == 0) {
							impressionRow.addView(label, layoutParams3);
						} else {
							impressionRow.addView(label, layoutParams4);
						}
					} else {
						// The label goes into a fresh, still unattached row; the next iteration
						// attaches that row before handling its own label.
						rowFits = true;
						impressionRow = new LinearLayout(this);
						if (impressionRow.getChildCount() == 0) {
							impressionRow.addView(label, layoutParams3);
						} else {
							impressionRow.addView(label, layoutParams4);
						}
						// The last label has no later iteration to attach its new row, so the row
						// is attached here under the same three-row limit.
						if (i == removeNull.size() - 1) {
							if (impressionContainer.getChildCount() >= maxRows) {
								return;
							} else if (rowFits) {
								if (firstRow) {
									impressionContainer.addView(impressionRow,
											layoutParams);
								} else {
									impressionContainer.addView(impressionRow,
											layoutParams2);
								}
							}
						}
					}

				}
			}
		}

	}

	/**
	 * Sets the view to full display width and a height in ratio 296:640; on a 1080 px display the
	 * height is (int) (1080 * 296 / 640) = 499. The view's current params must be
	 * LinearLayout.LayoutParams.
	 */
	public void configLayoutParams(View view) {
		Display display = this.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view
				.getLayoutParams();
		layoutParams.width = displayMetrics.widthPixels;
		// 高度根据320 x 148，进行缩放
		layoutParams.height = (int) (displayMetrics.widthPixels * 1.0f * 296 / 640);
		view.setLayoutParams(layoutParams);
	}

	@Override
	protected void onListReady() {
		// The list stays INVISIBLE until onSuccessCallBack shows it; with pull-down refresh off,
		// further pages arrive only through load-more.
		listview.setAdapter(adapter);
		listview.setBackgroundColor(getResources().getColor(R.color.bg_app));
		listview.setVisibility(View.INVISIBLE);
		listview.isEnabledPullDownRefresh(false);
		listview.isEnabledLoadingMore(true);
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("shop_id", shopId);
		params.addBodyParameter("page", "" + currentPage);
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {

		// Bound to cachedDetail rather than detail, so products keep accumulating across pages
		// while detail is replaced on each response.
		return new BaseListAdapter(listview,this,cachedDetail,AroundShopQuickServiceView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Around/ShopInfo", params);
	}

	@Override
	protected void onSuccessCallBack(String t, boolean clear)throws AppException {
		// When the response has data, a cleared load lays out impressions and empties the product
		// list before this page's products are appended; header texts, services, banner, empty
		// view, coupon and grade are then updated from this response, and the adapter is notified
		// last.
		listview.setVisibility(View.VISIBLE);
		detail = AroundshopDetail.parse(t);
		if (detail.isHasData()) {
			ll_no_network.setVisibility(View.INVISIBLE);
			ll_no_data.setVisibility(View.INVISIBLE);
			listview.setVisibility(View.VISIBLE);
			if (clear) {
				showImpressions(detail, clear);
				cachedDetail.getData().getProducts().clear();
			}
			// A null product list adds nothing, and the header still updates.
			if (detail.getData().getProducts() != null) {
				cachedDetail.getData().getProducts()
						.addAll(detail.getData().getProducts());
			}

			couponText.setText("优惠券" + " ("
					+ detail.getData().getCoupon_cnt() + ")");
			impressionCountText.setText(detail.getData().getImpression_cnt()
					+ "个印象");
			addressText.setText(detail.getData().getAddress());
			phoneText.setText("电话:" + detail.getData().getPhone());
			businessHourText.setText("营业时间:" + detail.getData().getBusiness_hour());
			updateServiceVisibility();

			// With images the banner receives the list and the shop name; without any, it receives
			// only the name.
			if (detail.getData().getImglist() != null
					&& detail.getData().getImglist().size() != 0) {
				bannerView.setImageList(detail.getData().getImglist(), detail
						.getData().getName());
			} else {
				bannerView.setName(detail.getData().getName());
			}
			// Tests the accumulated list, not this page alone; the empty view is detached from any
			// earlier parent before it is added as an extra list header.
			if (cachedDetail.getData().getProducts().size() == 0) {
				ViewGroup parent = (ViewGroup) emptyProductView.getParent();
				if (parent != null) {
					parent.removeView(emptyProductView);
				}
				listview.addCustomHeaderView(emptyProductView);
			}
			// Coupon views are hidden only when the count is exactly the string "0"; any other
			// count leaves their visibility as it was.
			if (detail.getData().getCoupon_cnt().equals("0")) {
				couponLayout.setVisibility(View.GONE);
				couponText.setVisibility(View.GONE);
			}
			// A missing or "0" grade shows the empty text; any other value goes through
			// Float.parseFloat, which throws NumberFormatException for non-numeric text.
			if (Func.isEmpty(detail.getData().getGrade())|| detail.getData().getGrade().equals("0")) {
				gradeEmptyText.setVisibility(View.VISIBLE);
				gradeBar.setVisibility(View.INVISIBLE);
			} else {
				gradeBar.setVisibility(View.VISIBLE);
				gradeEmptyText.setVisibility(View.INVISIBLE);
				gradeBar.setRating(Float.parseFloat(detail.getData().getGrade()));
			}
			adapter.notifyDataSetChanged();
		} else {
			ll_no_data.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Each service text shows only when its flag is exactly "1". The service row and its divider
	 * are hidden only when both flags are exactly "0", so other values, such as an empty string,
	 * hide both texts yet keep the row visible.
	 */
	private void updateServiceVisibility() {
		if (!detail.getData().getIs_home_delivery().equals("1")) {
			homeDeliveryText.setVisibility(View.GONE);
		} else {
			homeDeliveryText.setVisibility(View.VISIBLE);
		}
		if (!detail.getData().getIs_phone_appoinment().equals("1")) {
			appointmentText.setVisibility(View.GONE);
		} else {
			appointmentText.setVisibility(View.VISIBLE);
		}
		if (detail.getData().getIs_home_delivery().equals("1")
				&& detail.getData().getIs_phone_appoinment().equals("1")) {

		}
		if (detail.getData().getIs_home_delivery().equals("0")
				&& detail.getData().getIs_phone_appoinment().equals("0")) {
			serviceContainer.setVisibility(View.GONE);
			serviceDivider.setVisibility(View.GONE);
		} else {
			serviceContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPullDownRefresh() {
		loadData(true);
		pull_update = true;
	}

	@Override
	public void onLoadingMore() {
		loadData(false);
		pull_update = true;
	}

	@Override
	public void onClick(View v) {
		// Each navigation builds a fresh extras Bundle, keyed by shop_id, or by latitude and
		// longitude for the map.
		switch (v.getId()) {
		case R.id.topbar_sumbit_tv:// 纠错
			// detail is null until the first successful load. These click cases do nothing until
			// then, unlike the phone case.
			if (detail == null) break;
			extras = new Bundle();
			extras.putString("shop_id", "" + detail.getData().getId());
			UIHelper.jumpTo(this, AroundShopFeedbackActivity.class, extras);
			break;
		case R.id.no_network:
			ll_no_network.setVisibility(View.INVISIBLE);
			loadData(true);
			break;
		case R.id.about_shop_impression_tv:
			if (detail == null) break;
			extras = new Bundle();
			extras.putString("shop_id", detail.getData().getId());
			// Request code 1000 ties this launch to the reload in onActivityResult.
			UIHelper.jumpToForResult(this, AroundShopImpressionActivity.class,
					extras, 1000);
			break;
		case R.id.tv_coupon:
			if (detail == null) break;
			extras = new Bundle();
			extras.putString("shop_id", detail.getData().getId());
			UIHelper.jumpTo(this, ShopCouponsActivity.class, extras);
			break;
		case R.id.tv_aroundshop_detail_addr:
			if (detail == null) break;
			extras = new Bundle();
			extras.putString("latitude", detail.getData().getLatitude());
			extras.putString("longitude", detail.getData().getLongitude());
			UIHelper.jumpTo(this, MapWebActivity.class, extras);
			break;
		case R.id.dial_phone_layout:
			// The dialog needs detail, its data and a non-empty phone number; if any check fails,
			// a toast is shown instead.
			if (detail != null && detail.getData() != null
					&& !Func.isEmpty(detail.getData().getPhone())) {
				new ConfirmDialog(actvity, R.style.dialog_confirm).config(
						"是否拨打电话",
						detail.getData().getPhone(),
						new AroundshopDetailDialPhoneListener(this))
						.show();
			} else {
				AppContext.showToast("电话号码有误");
			}
			break;
		}
	}

	@Override
	public void networkIsAvailable(String msg) {
		// Only hides the no-network panel; no reload is started here.
		ll_no_network.setVisibility(View.INVISIBLE);
	}

	@Override
	public void networkNotAvailable(String msg) {
		ll_no_network.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Any return from the request-1000 launch reloads with true, whatever resultCode and data
		// hold.
		case 1000:
			loadData(true);// 根据onActivityResult中传过来的RequestCode，执行某些程序
			showDialog = false;
			break;
		}
	}

	@Override
	protected void onDestroy() { 
		// Result code 1003 is set in onViewReady so it is delivered on every exit from this screen.
		setResult(1003);
		super.onDestroy();
	}
}
