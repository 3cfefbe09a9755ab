package com.lorvatia.net.linlibang.app.ui.rentalsales;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.RentalSalesList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.BannerView;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * Shows one rental or sale listing in detail. The listing arrives either as a serialized extra
 * from the list screen, which fills the views at once, or it is fetched by "id" with a POST
 * request and filled when the response comes back. rentalSales is the state everything shares:
 * fillViews, the call dialog and the request callback all read it, and call() does nothing until
 * it is set. The description text can be expanded and collapsed with a toggle.
 */
@ContentView(R.layout.activity_rental_sales_detail)
public class RentalSalesDetailActivity extends BaseActivity {
	@ViewInject(R.id.banner)
	private BannerView banner;
	@ViewInject(R.id.tellText)
	private TextView telText;
	@ViewInject(R.id.addressText)
	private TextView addressText;
	@ViewInject(R.id.layoutText)
	private TextView layoutText;
	@ViewInject(R.id.priceText_rental_sales_detail)
	private TextView priceText;
	@ViewInject(R.id.monthAvgPriceText)
	private TextView monthAvgPriceText;
	@ViewInject(R.id.lastMonthAvgPriceText)
	private TextView lastMonthAvgPriceText;
	@ViewInject(R.id.propertyFeeText)
	private TextView propertyFeeText;
	@ViewInject(R.id.buildYearText)
	private TextView buildYearText;
	@ViewInject(R.id.trafficText)
	private TextView trafficText;
	@ViewInject(R.id.contentText)
	private TextView contentText;
	@ViewInject(R.id.expandToggle)
	private ImageView expandToggle;

	/**
	 * Stays null until the bundle or loadDetail supplies it; call() checks for null before opening
	 * the dialog.
	 */
	RentalSalesList.RentalSales rentalSales;
	/**
	 * Tracks which state textToggle last applied; it starts false, so the first tap expands.
	 */
	private boolean expanded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key "rentalSales" matches the one RentalSalesFragment puts when a row is tapped.
		rentalSales = (RentalSalesList.RentalSales) mBundle
				.getSerializable("rentalSales");
		// 同步
		if (rentalSales != null)
			fillViews();
		else {
			// Sets the banner up with no images so it has a size before the asynchronous result;
			// fillViews later calls config again with the real pictures.
			banner.config(640, 250, new ArrayList<String>());
			// 异步加载
			loadDetail();
		}
	}

	/**
	 * Each tap flips between a three-line cap and no cap, and swaps the arrow icon to match.
	 */
	@OnClick(R.id.expandToggle)
	public void textToggle(View view) {
		if (expanded) {
			expanded = false;
			contentText.setMaxLines(3);
			expandToggle.setImageResource(R.drawable.ic_arrow_down);
		} else {
			contentText.setMaxLines(Integer.MAX_VALUE);
			expanded = true;
			expandToggle.setImageResource(R.drawable.ic_arrow_up);
		}
	}

	private void loadDetail() {
		RequestParams params = new RequestParams();
		// This path is used only when no serialized listing was passed in.
		params.addBodyParameter("id", mBundle.getString("id"));
		params.addBodyParameter("c", "House");
		params.addBodyParameter("a", "HouseDetail");
		// The "c"/"a" pair selects the HouseDetail action, and the reply is parsed in the same
		// RentalSalesList format the list screen uses.
		ac.httpUtils.send(HttpRequest.HttpMethod.POST,
				Func.getLkApiUrl("", params), params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							RentalSalesList tempRentalSalesList = RentalSalesList
									.parse(info.result);
							// An OK reply with an empty list leaves the screen as it is, with an
							// empty banner.
							if (tempRentalSalesList.isOK()
									&& tempRentalSalesList.getData().getList()
											.size() > 0) {
								rentalSales = tempRentalSalesList.getData()
										.getList().get(0);
								fillViews();
							}
						} catch (AppException e) {
							// A reply that cannot be parsed is only logged, and the views stay
							// unfilled.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
					}
				});
	}

	/**
	 * Builds the banner from pic1 to pic3 and skips empty ones, so it gets 0 to 3 images in that
	 * order. For example, with pic1 and pic3 set and pic2 empty, the banner shows two images. The
	 * other fields are written with a fixed label prefix.
	 */
	final void fillViews() {
		topbar.config("详情");
		ArrayList<String> imgs = new ArrayList<String>();
		if (Func.isNotEmpty(rentalSales.getPic1()))
			imgs.add(rentalSales.getPic1());
		if (Func.isNotEmpty(rentalSales.getPic2()))
			imgs.add(rentalSales.getPic2());
		if (Func.isNotEmpty(rentalSales.getPic3()))
			imgs.add(rentalSales.getPic3());
		banner.config(640, 250, imgs);
		// The two leading full-width spaces indent the first line of the paragraph.
		contentText.setText("　　" + rentalSales.getContent());
		telText.setText("电话:  " + rentalSales.getTel());
		addressText.setText("地址:  " + rentalSales.getAddress());
		layoutText.setText("户型:  " + rentalSales.getHuxing_name());
		// Type "1" is a rental, matching the tab argument, and shows the rent text. Any other
		// value, null included, shows the house price.
		if ("1".equals(rentalSales.getType()))
			priceText.setText("租金:  " + rentalSales.getZujin_name());
		else
			priceText.setText("房价:  " + rentalSales.getFangjia_name());
		monthAvgPriceText
				.setText("本月均价:  " + rentalSales.getMonthaveprice());
		lastMonthAvgPriceText.setText("上月均价:  "
				+ rentalSales.getLastmonthprice());
		propertyFeeText.setText("物价费:  " + rentalSales.getWuyefee());
		buildYearText.setText("建筑年代:  " + rentalSales.getNiandai());
		trafficText.setText("交通情况:  " + rentalSales.getJiaotong());
	}

	@OnClick(R.id.tellText)
	public void call(View v) {
		if (rentalSales == null)
			return;
		// Asks for confirmation first; the submit listener dials the same number the dialog
		// displays.
		ConfirmDialog dlg = new ConfirmDialog(this, R.style.Dialog);
		dlg.config("是否拨打电话", rentalSales.getTel(), new ConfirmDialog.OnMyClickListener() {
			@Override
			public void onSubmit() {
				Func.callPhone(RentalSalesDetailActivity.this, rentalSales.getTel());
			}
		});
		dlg.show();
	}
}
