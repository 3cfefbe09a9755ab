/*
 * Landing screen of the at-home delivery service: it loads one combined payload for the current
 * user and estate, then fills a banner carousel, an optional list of business banners, the
 * community label and two service banner images from it. initViews hides the content area and
 * binds the buttons, and onCreate sends the Deliver/index request behind a loading dialog. On
 * success the parsed response is kept in banner, updateViews fills the screen, and only then is
 * the content shown. On failure a no-network panel appears, and tapping it runs onCreate again,
 * which rebinds the views and repeats the request. Button clicks open the water and door-service
 * screens or confirm-and-call dialogs whose numbers come from banner.
 */
package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.LinlidaojiaBusinessBannerAdp;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.LinlidaojiaBanner;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.ListViewHeightTools;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.AutoBannerView;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog.DoClick;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

public class LinlidaojiaMainActivity extends BaseActivity implements
		View.OnClickListener {

	private AutoBannerView bannerView;
	private Button waterServiceButton;
	private Button waterOrderButton;
	private Button waterPhoneButton;
	private Button upDoorOrderButton;
	private Button emsPhoneButton;
	private TextView communityView;
	private ListView businessList;
	/**
	 * Parsed Deliver/index response; set only in the success callback and read by updateViews and
	 * by the two phone dialogs.
	 */
	LinlidaojiaBanner banner;
	ImageView waterBannerImage;
	ImageView expressBannerImage;
	RelativeLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linli_daojia_main);
		initViews();

		// params is not created here; the user and estate ids are added to the instance the
		// activity already holds.
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		ac.httpUtils.send(HttpMethod.POST,
				Func.getApiUrl("Deliver/index", params), params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						UIHelper.showLoadingDialog(context, "");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog closes before the views are filled, and contentLayout becomes
						// visible only after updateViews has populated it, so the empty layout is
						// never shown.
						banner = LinlidaojiaBanner.parse(responseInfo.result);
						UIHelper.closeLoadDialog();
						updateViews();
						contentLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UIHelper.closeLoadDialog();
						ll_no_network.setVisibility(View.VISIBLE);
						AppContext.showToast("加载失败！");
						// The retry listener is attached on each failure; a click hides the panel
						// and calls onCreate(null), which sets the content view again and re-sends
						// the whole request.
						ll_no_network.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ll_no_network.setVisibility(View.GONE);
								onCreate(null);
							}
						});
					}
				});

	}

	/**
	 * Must run only after banner is parsed, since every step dereferences banner.getData().
	 */
	final void updateViews() {
		bannerView.config(banner.getData().getBanner());

		// With no business banners the list keeps its layout visibility; with at least one it is
		// shown, and ListViewHeightTools sets its height from its rows.
		if (banner.getData().getBusiness_banner().size() > 0) {
			businessList.setVisibility(View.VISIBLE);
			businessList.setAdapter(new LinlidaojiaBusinessBannerAdp(this,
					banner.getData().getBusiness_banner()));
			ListViewHeightTools.setListViewHeightBasedOnChildren(businessList);
		}

		// Shows the selected estate's name, or the user's address when no estate is set.
		if (null != ac.estate) {
			communityView.setText("当前小区: " + ac.estate.getName());
		} else {
			communityView.setText("当前小区: " + ac.user.getData().getAddress());
		}

		// If the water banner image fails to load, a bundled picture is set as the view's
		// background instead.
		ac.imageLoader.displayImage(banner.getData().getWater_banner().getImg(),
				waterBannerImage, ac.optionsBig, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
						// the deprecated setBackgroundDrawable; both lint warnings are suppressed
						// for this branch.
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							waterBannerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.linlidaojia_main_banner_img1));
						}else {
							waterBannerImage.setBackground(getResources().getDrawable(R.drawable.linlidaojia_main_banner_img1));
						}
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {

					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});

		// Same fallback as the water banner, using the second bundled picture.
		ac.imageLoader.displayImage(banner.getData().getExpress_banner()
				.getImg(), expressBannerImage, ac.optionsBig,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							expressBannerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.linlidaojia_main_banner_img2));
						}else {
							expressBannerImage.setBackground(getResources().getDrawable(R.drawable.linlidaojia_main_banner_img2));
						}
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {

					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
	}

	private void initViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		// Kept invisible until the index request succeeds; INVISIBLE rather than GONE keeps its
		// space in the layout.
		contentLayout.setVisibility(View.INVISIBLE);
		bannerView = (AutoBannerView) findViewById(R.id.bav_linlidaojia_main_banner);
		waterServiceButton = (Button) findViewById(R.id.btn_water_service);
		waterOrderButton = (Button) findViewById(R.id.btn_water_order);
		waterPhoneButton = (Button) findViewById(R.id.btn_water_phone);
		upDoorOrderButton = (Button) findViewById(R.id.bt_up_door_order);
		emsPhoneButton = (Button) findViewById(R.id.btn_ems_phone);
		communityView = (TextView) findViewById(R.id.tv_linlidaojia_main_community);
		// The business list is looked up by the platform list id.
		businessList = (ListView) findViewById(android.R.id.list);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		waterBannerImage = (ImageView) findViewById(R.id.iv_water_banner);
		expressBannerImage = (ImageView) findViewById(R.id.iv_express_banner);
		topbar = (TopBarView) findViewById(R.id.topbar);

		waterPhoneButton.setOnClickListener(this);
		emsPhoneButton.setOnClickListener(this);
		waterServiceButton.setOnClickListener(this);
		waterOrderButton.setOnClickListener(this);
		upDoorOrderButton.setOnClickListener(this);
		topbar.config("邻里到家");
		bannerView.configHeight(180);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// The two phone cases read banner, which is non-null only after a successful load.
		switch (v.getId()) {

		case R.id.btn_water_service:
			// 我要订水
			MobclickAgent.onEvent(actvity, "lldj_wyds");
			UIHelper.jumpTo(this, WaterServiceActivity.class);
			break;
		case R.id.btn_water_order:
			// 送水订单
			MobclickAgent.onEvent(actvity, "lldj_wyss");
			UIHelper.jumpTo(this, WaterOrderActivity.class);
			break;

		case R.id.btn_water_phone:
			// 送水电话
			new ConfirmDialog(this, R.style.noticeDialog).config(
					"是否拨打电话" + "", banner.getData().getWater_phone(),
					new DoClick() {

						@Override
						public void doIt(Dialog dia) {
							dia.dismiss();
							// ACTION_CALL places the call directly instead of opening the dialer,
							// which needs the CALL_PHONE permission; the number is trimmed so
							// stray spaces do not enter the tel: URI.
							Intent intent = new Intent(Intent.ACTION_CALL);
							Uri data = Uri.parse("tel:"
									+ banner.getData().getWater_phone().trim());
							intent.setData(data);
							startActivity(intent);

						}
					}).show();
			break;
		case R.id.btn_ems_phone:
			// 快递代收电话
			MobclickAgent.onEvent(actvity, "lldj_wyjs");
			new ConfirmDialog(this, R.style.noticeDialog).config("是否拨打电话",
					"联系小区物业代寄代收快件，请拨打\n"+ banner.getData().getEms_phone(), new DoClick() {

						@Override
						public void doIt(Dialog dia) {
							dia.dismiss();
							Intent intent = new Intent(Intent.ACTION_CALL);
							Uri data = Uri.parse("tel:"
									+ banner.getData().getEms_phone().trim());
							intent.setData(data);
							startActivity(intent);

						}
					}).show();
			break;
		case R.id.bt_up_door_order:
			// 上门服务订单页面
			UIHelper.jumpTo(this, UpDoorOrderCenter.class);
			break;
		default:
			break;
		}
	}

}
