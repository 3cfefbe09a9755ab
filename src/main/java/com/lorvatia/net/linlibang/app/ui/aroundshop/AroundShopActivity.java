/*
 * Shows a tabbed pager of shop lists, with one fragment for each category passed in the launch
 * bundle, and keeps those fragments in step with a location mode, a distance filter and the
 * selected page. onBaseViewReady binds the views, registers the type-change receiver, builds the
 * pager and starts Baidu location; onDestroy stops location and unregisters. A type broadcast, a
 * distance result or a location fix each push their setting into every fragment and then reload
 * the current page and its neighbours through loadPageData. Shop ids gathered by addHashSet are
 * posted in onStop.
 */
package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.activity.aroundshop.AroundShopCouponMyListActivity;
import com.lorvatia.net.linlibang.app.adapter.ListSlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.AroundshopListFragment;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.ArounShopCategory;
import com.lorvatia.net.linlibang.app.receiver.AroundshopTypeReceiver;
import com.lorvatia.net.linlibang.app.ui.user.AroundshopFragment;
import cn.draberex.baseblock.common.AnimationUtils;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.AroundshopTopBarView;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class AroundShopActivity extends BaseActivity implements OnPageChangeListener,
		AroundshopListFragment.NetWorkListener, AroundshopTypeReceiver.OnReceiveListener {

	private PagerSlidingTabStrip tabStrip;

	private ListSlidingTabPagerAdapter pagerAdapter;

	ViewPager viewPager;

	private AroundshopFragment currentFragment;

	private String searchKeyword = "";

	private LinearLayout containerLayout;

	private LinearLayout networkErrorBar;

	private AroundshopTopBarView topBar;

	private AroundshopTypeReceiver typeReceiver;

	private ArounShopCategory category;

	private ArounShopCategory.Data.Contact contact;

	private String distance;

	private LinearLayout distanceLayout;

	/**
	 * "1" shows the estate name and hides the locate button. Other values show the located
	 * address, and only "2" makes a location fix reload pages.
	 */
	String type = "1";

	TextView locationText;

	public LocationClient mLocClient;

	ImageButton locateButton;

	//当前切换后的Viewpager position
	private String currentPosition = "";

	/**
	 * Built during field initialisation and holds this activity, so location callbacks can update
	 * its views and the shared ac fields.
	 */
	public AroundShopActivity.MyLocationListenner myListener = new AroundShopActivity.MyLocationListenner(this);

	/**
	 * Duplicates are ignored because the backing store is a set.
	 */
	public void addHashSet(String str) {
		shopIds.add(str);
	}

	/**
	 * 商家ID Distinct
	 */
	private HashSet shopIds = new HashSet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onBaseViewReady() {
		setContentView(R.layout.activity_around_shop_mian);

		// The bundle supplies the optional contact, the category list and the starting tab; a
		// position of 2 is kept as "2".
		if (mBundle != null) {
			contact = (ArounShopCategory.Data.Contact) mBundle.getSerializable("contact");
			category = (ArounShopCategory) mBundle.getSerializable("category");
			currentPosition = mBundle.getInt("position") + "";
		}
		locationText = (TextView) findViewById(R.id.location_txt);
		locationText.setText("当前小区:" + ac.estate.getName());
		topBar = (AroundshopTopBarView) findViewById(R.id.aroundshop_topbar);
		topBar.configRightButtonResource(R.drawable.tab_search_icon);
		topBar.configRightButtonClickListener(this);
		distanceLayout = (LinearLayout) findViewById(R.id.distance_area_filter);
		distanceLayout.setOnClickListener(this);
		networkErrorBar = (LinearLayout) findViewById(R.id.error_notice);
		networkErrorBar.setOnClickListener(this);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
		viewPager = (ViewPager) findViewById(R.id.pager);
		containerLayout = (LinearLayout) findViewById(R.id.container);
		locateButton = (ImageButton) findViewById(R.id.location_button);
		//      初始化定位广播
		IntentFilter filter = new IntentFilter("com.llb.app.AROUNDSHOP_TYPE_CHANGE");
		typeReceiver = new AroundshopTypeReceiver();
		// The listener is attached before registration so the first matching broadcast already
		// reaches onReceive.
		typeReceiver.setOnReceiveListener(this);
		locateButton.setOnClickListener(this);
		registerReceiver(typeReceiver, filter);
		// Location callbacks call loadPageData, which indexes fragments and reads viewPager, so
		// the pager is built before location starts.
		setupViewPager();
		startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// Pairs with the registerReceiver call in onBaseViewReady.
		unregisterReceiver(typeReceiver);
	}

	/**
	 * Asks for bd09ll coordinates with address info, GPS off and cache disabled, re-scanning every
	 * 3000 ms. The listener stops the client after its first non-null fix, so scanning lasts only
	 * until then.
	 */
	private void startLocation() {
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);//是否打开GPS
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setScanSpan(3000);
		option.setPriority(2);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
	}

	private ArrayList<String> categoryNames = new ArrayList<String>();

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private void setupViewPager() {
		fragments.clear();
		for (int i = 0; i < category.getData().getCategory().size(); i++) {
			categoryNames.add(category.getData().getCategory().get(i).getName());
			AroundshopFragment fragment1 = new AroundshopFragment();
			fragment1.setNetWorkListener(this);
			// After the loop, currentFragment points at the last category's fragment.
			currentFragment = fragment1;
			currentFragment.setPosition(i + "");
			currentFragment.setCurrentFragmentPostion(currentPosition);
			Bundle args = new Bundle();
			// Each fragment receives its category id, the current type and the contact when one
			// was passed.
			args.putString("category_type",
					category.getData().getCategory().get(i).getId());
			args.putString("type", type);
			if (contact != null) {
				args.putSerializable("contact", contact);
			}
			fragment1.setArguments(args);
			fragments.add(fragment1);
		}
		// The adapter is created only once and is reused on later calls.
		if (pagerAdapter == null) {
			pagerAdapter = new ListSlidingTabPagerAdapter(getSupportFragmentManager(), categoryNames, fragments);
		}
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side alive, matching the neighbours that loadPageData reloads.
		viewPager.setOffscreenPageLimit(1);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
		tabs.setDividerColor(Color.TRANSPARENT);
		tabs.setTabPaddingLeftRight(Func.Dp2Px(this, 16));
		tabs.setDividerPadding(Func.Dp2Px(this, 2));
		tabs.setViewPager(viewPager);
		// Opens on the same bundle position that was stored in currentPosition.
		viewPager.setCurrentItem(mBundle.getInt("position"));
		tabs.setOnPageChangeListener(this);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	/**
	 * Tells every fragment which page is now visible; selecting page 3 gives each fragment "3".
	 */
	@Override
	public void onPageSelected(int arg0) {
		currentPosition = arg0 + "";
		for (int i = 0; i < fragments.size(); i++) {
			currentFragment = (AroundshopFragment) fragments.get(i);
			currentFragment.setCurrentFragmentPostion(currentPosition);
		}
	}

	@Override
	public void networkIsAvailable(String extras) {
		networkErrorBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void networkNotAvailable(String extras) {
		networkErrorBar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing "type" extra skips the label update and the reload.
		type = intent.getStringExtra("type");
		if (type != null) {
			if (type.equals("1")) {
				locationText.setText("当前小区:" + ac.estate.getName());
				locateButton.setVisibility(View.GONE);
			} else {
				locationText.setText("当前位置:" + ac.addStr);
				locateButton.setVisibility(View.VISIBLE);
			}
			// Pushes the new type to all fragments and reloads around the current page.
			changeFragmentType();
		}
	}

	public void changeFragmentType() {
		for (int i = 0; i < fragments.size(); i++) {
			currentFragment = (AroundshopFragment) fragments.get(i);
			currentFragment.setType(type);
		}
		// The current item is the centre for the reload, so only three pages at most are
		// refreshed.
		loadPageData(viewPager.getCurrentItem());
	}

	public void changeFragmentDistance() {
		for (int i = 0; i < fragments.size(); i++) {
			currentFragment = (AroundshopFragment) fragments.get(i);
			currentFragment.setDistance(distance);
		}
		// The distance is set on all fragments before the reload, so neighbours pick it up as
		// well.
		loadPageData(viewPager.getCurrentItem());
	}

	/**
	 * 加载前后1页的 数据
	 * 
	 * @param position 
	 */
	final void loadPageData(int position) {
		// With 3 fragments at position 0, the previous page is skipped, page 1 loads and then page
		// 0 loads. At position 2, page 1 loads, the next page is skipped and then page 2 loads.
		if (position > 0) {
			currentFragment = (AroundshopFragment) fragments.get(position - 1);
			currentFragment.loadData(true);
		}

		if (position < (fragments.size() - 1)) {
			currentFragment = (AroundshopFragment) fragments.get(position + 1);
			currentFragment.loadData(true);
		}
		// The selected page loads last, leaving currentFragment pointing at it.
		currentFragment = (AroundshopFragment) fragments.get(position);
		currentFragment.loadData(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when the filter screen closes without a result, leaves the pages
		// unchanged. The request code is not checked.
		if (data != null) {
			distance = data.getStringExtra("distance");
			int pos = data.getIntExtra("category_position", 0);
			// The chosen category is selected before changeFragmentDistance so the reload centres
			// on it.
			viewPager.setCurrentItem(pos);
			changeFragmentDistance();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.collect_shop_item_layout:
				UIHelper.jumpTo(this, AroundShopCouponMyListActivity.class);
				break;
			case R.id.error_notice:
				// A retry reloads only the visible page.
				currentFragment = (AroundshopFragment) fragments.get(viewPager.getCurrentItem());
				currentFragment.loadData(true);
				break;
			case R.id.location_button:
				AnimationUtils.rotateView(locateButton, 0, 360, 1000);
				// The client is restarted here because the listener stops it after each fix.
				mLocClient.start();
				mLocClient.requestLocation();
				break;
			case R.id.distance_area_filter:
				Bundle bundle = new Bundle();
				// The filter screen gets the categories and the current tab, and returns
				// "distance" and "category_position" to onActivityResult.
				bundle.putSerializable("cate_lsit", category);
				bundle.putInt("category_position", viewPager.getCurrentItem());
				UIHelper.jumpToForResult(this, AroundshopDistanceActitivty.class, bundle, 1000);
			// The distance case falls into default, which only breaks.
			default:
				break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		RequestParams params = new RequestParams();
		// Runs on every stop. The set is never cleared, so later stops send earlier ids again.
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("shop_id", shopIds.toString());
		ac.httpUtils.send(POST, Func.getApiUrl("Around/ClickShop", params), params, new ClickShopCallback(this));
	}

	/**
	 * 监听函数，有新位置的时候，格式化成字符串，输出到屏幕中
	 */
	public static class MyLocationListenner implements BDLocationListener {

		final AroundShopActivity activity;

		public MyLocationListenner(AroundShopActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix leaves the client running, so it keeps scanning.
			if (location != null) {
				// Coordinates and address are stored only when an address string is present;
				// otherwise the previous ac values remain.
				if (!Func.isEmpty(location.getAddrStr())) {
					activity.ac.latitude = location.getLatitude();
					activity.ac.longitude = location.getLongitude();
					activity.ac.addStr = location.getAddrStr();
				}

				if (activity.type.equals("1")) {
					activity.locationText.setText("当前小区:" + activity.ac.estate.getName());
					activity.locateButton.setVisibility(View.GONE);
				}
				if (activity.type.equals("2")) {
					activity.locationText.setText("当前位置:" + activity.ac.addStr);
					activity.locateButton.setVisibility(View.VISIBLE);
					// Only the location mode reloads pages, since those lists depend on the new
					// position.
					activity.loadPageData(activity.viewPager.getCurrentItem());
				}
				// Stops after one usable fix; the locate button starts the client again.
				activity.mLocClient.stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			// Null POI results are ignored.
			if (poiLocation == null) {
				return;
			}

			if (poiLocation.getLocType() == 161) {
			}
		}
	}
}
