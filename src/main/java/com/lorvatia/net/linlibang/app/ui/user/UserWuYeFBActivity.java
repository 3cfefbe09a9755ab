/*
 * Shows the estate repair form, the complaint form and the report history as three tabs of one
 * pager. On creation two POST requests go out one after the other: first the bound house list,
 * then the question types. The pages are built only when both succeed, and the parsed results go
 * to the complaint page. After that an image-delete broadcast receiver is registered. Picked
 * images and delete broadcasts then go to the form page on show: page 0 to the repair form, any
 * other page to the complaint form. The receiver is unregistered on destroy.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.ArraySlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.base.BaseImageAddFragment;
import com.lorvatia.net.linlibang.app.bean.EstateBangdingList;
import com.lorvatia.net.linlibang.app.bean.EstateServiceType;
import com.lorvatia.net.linlibang.app.receiver.AddTieziImageDeleteReceiver;
import com.lorvatia.net.linlibang.app.receiver.AddTieziImageDeleteReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 投诉维修
 */
@ContentView(R.layout.activity_tabhost)
public class UserWuYeFBActivity extends BaseActivity implements
        OnReceiveListener {

	/**
	 * Tab titles, in the same order as the fragments array built in initPages.
	 */
	private static String[] tabTitles = new String[] { "我要报修", "我要投诉", "查看历史" };

	private Fragment baoxuFragment;
	private Fragment touSuFragment;
	private Fragment historyFragment;

	private Fragment[] fragments;
	/**
	 * Stays null until initPages runs, and onActivityResult checks for that before it touches the
	 * pages.
	 */
	private ViewPager viewPager;

	private AddTieziImageDeleteReceiver imageDeleteReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar.config("投诉维修");
		// The complaint page reads the bound houses and the question types when it is made, so
		// they are loaded first, as EstateServiceActivity loads them, and the pages follow.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("module", "2");
		params.addBodyParameter("c", "Wuye");
		params.addBodyParameter("a", "FangchanBangdingList");
		// The types request is sent only from inside this request's success callback. A failure in
		// either request shows the network toast, and the pages are never built.
		ac.httpUtils.send(POST, Func.getLkApiUrl("", params), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> houses) {
				RequestParams typeParams = new RequestParams();
				// The types request carries no body parameters of its own.
				ac.httpUtils.send(POST, Func.getApiUrl1("User/getTSBXIssueType", typeParams), typeParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> types) {
						initPages(houses.result, types.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						AppContext.showToast("网络异常，稍后再试");
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				AppContext.showToast("网络异常，稍后再试");
			}
		});
	}

	/** The pages, once the houses and question types that the complaint page reads have come. */
	private void initPages(String houses, String types) {
		// Both requests may finish after the user has left, so building fragments into a destroyed
		// activity is skipped.
		if (isDestroyed()) {
			return;
		}
		// Page 0 is the repair form; onActivityResult and onReceive cast this field to its type.
		baoxuFragment = new WuYeFBBaoXiuFragment();
		touSuFragment = new WuYeFBTouSuFragment();
		// A parse failure only shows a toast. The pages are still built, and the complaint page is
		// left without houses, so its form check refuses to submit.
		try {
			EstateBangdingList res = EstateBangdingList.parse(houses);
			// Only an OK reply with at least one house is handed on; an empty list leaves the
			// complaint page's houses unset.
			if (res.isOK() && res.getSize() > 0) {
				((WuYeFBTouSuFragment) touSuFragment).setRes(res);
			}
		} catch (AppException e) {
			AppContext.showToast("数据解析失败");
		}
		EstateServiceType type = EstateServiceType.gson.fromJson(types, EstateServiceType.class);
		if (type.isOK()) {
			((WuYeFBTouSuFragment) touSuFragment).setResType(type);
		}
		historyFragment = new WuYeFBHistoryFragment();

		fragments = new Fragment[] { baoxuFragment, touSuFragment,
				historyFragment };

		ArraySlidingTabPagerAdapter plateAdapter = new ArraySlidingTabPagerAdapter(
				getSupportFragmentManager(), tabTitles, fragments);

		viewPager = (ViewPager) findViewById(R.id.vp_content);
		// With three pages the limit is 2, so every page stays alive while tabs change. Typed text
		// and added images survive, and the casts in onActivityResult and onReceive always find
		// live fragments.
		viewPager.setOffscreenPageLimit(fragments.length - 1);
		viewPager.setAdapter(plateAdapter);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(viewPager);

		// Registered last, so a delete broadcast can only arrive once viewPager and the fragments
		// exist.
		registerImageDeleteReceiver();
	}

	private void registerImageDeleteReceiver() {
		IntentFilter filter = new IntentFilter(
				"com.llb.app.ADDTIEZI_IMAGE_DELETE");
		imageDeleteReceiver = new AddTieziImageDeleteReceiver();
		imageDeleteReceiver.setOnReceiveListener(this);
		registerReceiver(imageDeleteReceiver, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks, and results arriving before the pages exist, are ignored,
		// so data is only read on RESULT_OK.
		if (resultCode != RESULT_OK || viewPager == null)
			return;

		BaseImageAddFragment currentFragment = null;
		// Page 0 is the repair form. Pages 1 and 2 both go to the complaint form, so a result that
		// arrives while history is showing lands there.
		if (viewPager.getCurrentItem() == 0) {
			currentFragment = (WuYeFBBaoXiuFragment) baoxuFragment;
		} else {
			currentFragment = (WuYeFBTouSuFragment) touSuFragment;
		}

		// Code 100 takes the image Uri from the result intent. Code 200 ignores the intent's data
		// and uses the Uri the fragment kept. Any other code is dropped.
		switch (requestCode) {
		case 100:
			currentFragment.handleImage(data.getData());
			break;
		case 200:
			currentFragment.handleImage(currentFragment.getImageUri());
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without a position passes -1 on to remove.
		int delPosition = intent.getIntExtra("position", -1);

		if (viewPager.getCurrentItem() == 0) {
			WuYeFBBaoXiuFragment baoxiuFragment = (WuYeFBBaoXiuFragment) baoxuFragment;
			baoxiuFragment.getImageAddView().remove(delPosition);
		} else {
			WuYeFBTouSuFragment fbTouSuFragment = (WuYeFBTouSuFragment) touSuFragment;
			fbTouSuFragment.getImageAddView().remove(delPosition);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null when either request failed, since the receiver is only registered once the pages
		// are built.
		if (imageDeleteReceiver != null) {
			unregisterReceiver(imageDeleteReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
