/*
 * Complaint and repair screen that opens only for users whose identity is "4"; everyone else sees
 * the verification hint. For those users it shows a loading dialog and posts a request for the
 * user's bound property list to BangdingListCallback. getBaoXiuType, registerImageDeleteReceiver
 * and initTabs build the rest: two tabs in a ViewPager, a submit fragment and a history fragment.
 * Album and camera picks reach the submit fragment through onActivityResult, and image deletions
 * arrive as broadcasts in onReceive. Static decorView, view and handler fields let an overlay be
 * registered, so Back removes it before leaving the screen.
 */
package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.ListSlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.base.BaseImageAddFragment;
import com.lorvatia.net.linlibang.app.bean.EstateBangdingList;
import com.lorvatia.net.linlibang.app.bean.EstateHistoryList;
import com.lorvatia.net.linlibang.app.bean.EstateServiceType;
import com.lorvatia.net.linlibang.app.receiver.AddTieziImageDeleteReceiver;
import com.lorvatia.net.linlibang.app.ui.user.WuYeFBTouSuFragment;
import com.lorvatia.net.linlibang.app.ui.user.WuYeFBHistoryFragment;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

/**
 * 物业服务
 * 
 */
public class EstateServiceActivity extends BaseActivity implements
		AddTieziImageDeleteReceiver.OnReceiveListener{

	/**
	 * Holds the camera output file and is static, so it is shared across instances. Request code
	 * 200 reads it back, and a null value gives a save-failure toast.
	 */
	public static Uri uri = null;

	private ArrayList<String> tabTitles = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager viewPager;
	private AddTieziImageDeleteReceiver imageDeleteReceiver;
	private WuYeFBTouSuFragment submitFragment;
	private WuYeFBHistoryFragment historyFragment;
	private EstateHistoryList historyList = null;
	EstateBangdingList bangdingList = null;
	/**
	 * Starts as an empty list rather than null; initViewPager checks its size to decide whether
	 * bound data is forwarded.
	 */
	EstateBangdingList bangdingListData = new EstateBangdingList();
	EstateServiceType serviceType = null;
	LinearLayout identityHintLayout; // 用户身份验证提示
	LinearLayout contentLayout;// 主内容布局
	protected boolean isLogin;

	protected View view_ten;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estateservice);
		identityHintLayout = (LinearLayout) findViewById(R.id.identity_hint_layout);
		view_ten = findViewById(R.id.view_ten);
		findViewById(R.id.identity_confirm).setOnClickListener(this);
		findViewById(R.id.callphone).setOnClickListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.layout_content);

		topbar = (TopBarView) findViewById(R.id.topbar);
		// 设置头部标题
		if (!Func.isEmpty(title)) {
			topbar.config(title);
		} else {
			topbar.config("投诉报修");
		}
		// The content starts hidden in both branches, and nothing in onCreate makes it visible.
		contentLayout.setVisibility(View.INVISIBLE);
		// The identity must equal "4" for the bound-list request to run.
		if(!Func.compareString(ac.user.getData().getIdentity(), "4")){
			identityHintLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
		}else{
			showLoadingDlg("正在加载中...");
			requestBangdingList();
		}
		
	}

	private void requestBangdingList() {
		// Sends user_id, module "2", controller "Wuye" and action "FangchanBangdingList" as POST
		// body fields. The URL is built by getLkApiUrl, and the reply goes to
		// BangdingListCallback.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("module", "2");
		params.addBodyParameter("c", "Wuye");
		params.addBodyParameter("a", "FangchanBangdingList");
		ac.httpUtils.send(HttpMethod.POST, Func.getLkApiUrl("", params),
				params, new BangdingListCallback(this));

	}

	// 请求物业服务类型列表
	public void getBaoXiuType() {
		// Posts an empty parameter set to the issue-type endpoint; BaoxiuTypeCallback gets this
		// activity so it can hand back the result.
		RequestParams params = new RequestParams();
		ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl1(
				"User/getTSBXIssueType", params), params, new BaoxiuTypeCallback(this));
	}

	// 初始化图片删除广播
	final void registerImageDeleteReceiver() {
		// 动态注册广播, 监听图片的删除事件
		IntentFilter intentFilter = new IntentFilter(
				"com.llb.app.ADDTIEZI_IMAGE_DELETE");
		// This must run before image deletions can reach onReceive, and onDestroy unregisters only
		// if it ran.
		imageDeleteReceiver = new AddTieziImageDeleteReceiver();
		imageDeleteReceiver.setOnReceiveListener(this);
		registerReceiver(imageDeleteReceiver, intentFilter);
	}

	// 初始化Tab
	final void initTabs() {
		// The title order matches the fragment order in initViewPager: submit first, history
		// second.
		String[] tabTitlesArray = { "提交问题", "报修记录" };
		for (int i = 0; i < tabTitlesArray.length; i++) {
			tabTitles.add(tabTitlesArray[i]);
		}

		// 初始化viewPager
		initViewPager();

	}

	// 初始化viewPager
	private void initViewPager() {

		submitFragment = new WuYeFBTouSuFragment();
		//判断如果是否传递的有数据
		if(bangdingListData!=null&&bangdingListData.getData().size()>=1){
			submitFragment.setRes(bangdingListData);
			
			//传递物业类型
			if(serviceType!=null&& serviceType.getData().size()>=1){
				submitFragment.setResType(serviceType);
			}
		}
		//因为bangding传过去了，移除读取条
		hideLoadingDlg();
		fragments.add(submitFragment);
		historyFragment = new WuYeFBHistoryFragment();
		fragments.add(historyFragment);

		ListSlidingTabPagerAdapter adapter = new ListSlidingTabPagerAdapter(getSupportFragmentManager(),
				tabTitles, fragments);

		viewPager = (ViewPager) findViewById(R.id.content_viewPager);
		viewPager.setAdapter(adapter);
		// With two fragments the limit is 1, which keeps both pages alive, so the submit form
		// keeps its state while the user views history.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);

		final PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setDividerColor(getResources().getColor(R.color.bg_page_color));
		tabStrip.setDividerPadding(Func.Dp2Px(this, 2));
		tabStrip.setViewPager(viewPager);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and only once the submit fragment exists. Request 100 carries
		// the album URI in data; request 200 uses the static camera uri.
		if (resultCode == RESULT_OK && submitFragment != null) {
			BaseImageAddFragment fragment = submitFragment;
			switch (requestCode) {
			case 100:// 如果是APP里面的相册
				fragment.handleImage(data.getData());
				break;
			case 200:
				if (EstateServiceActivity.uri != null) { // 如果是APP里面的相机
															// 相机的拍摄的原图文件
					fragment.handleImage(EstateServiceActivity.uri);
				} else {
					AppContext.showToast("文件保存失败");
				}
				break;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// -10 marks a missing position. Otherwise the same index is removed from the image view
		// and from the path list so the two stay aligned; for example, position 2 drops the third
		// thumbnail and the third path.
		int pos = intent.getIntExtra("position", -10);
		if (pos != -10) {
			submitFragment.getImageAddView().remove(pos);
			submitFragment.getImg_path().remove(pos);
		}
	}

	// 销毁广播
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageDeleteReceiver != null) {
			unregisterReceiver(imageDeleteReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click on a registered view, identity_confirm included, opens the call confirmation
		// dialog, and CallPhoneListener handles the confirm.
		new ConfirmDialog(this, R.style.ConfirmDialogTheme).config("是否拨打电话", "400-555-0100",new CallPhoneListener(this)).show();
	}
	
	/**
	 * Shared across instances; setView stores an overlay and its container so that Back can
	 * dismiss the overlay.
	 */
	protected static Handler handler;
	protected static FrameLayout decorView;
	protected static View view;
	@Override
	public void onBackPressed() {
		// When an overlay is registered, Back removes it and sends message 0 to the handler
		// instead of closing the screen.
		if(decorView!=null&&view!=null){//页面上有覆盖的视图时先移除
			decorView.removeView(view);
			decorView = null;
			view = null;
			handler.sendEmptyMessage(0);
			// Stores the now-null container and view but keeps the same handler, so the next Back
			// finishes the activity.
			EstateServiceActivity.setView(decorView, view, handler);
		}
		else {
			super.onBackPressed();
		}
	}
	
	public static void setView(FrameLayout d,View v,Handler h){
		EstateServiceActivity.decorView = d;
		EstateServiceActivity.view = v;
		EstateServiceActivity.handler = h;
	}
}
