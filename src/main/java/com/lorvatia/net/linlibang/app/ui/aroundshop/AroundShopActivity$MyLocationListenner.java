package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lorvatia.net.linlibang.app.utils.Func;

/**
 * 监听函数，有新位置的时候，格式化成字符串，输出到屏幕中
 */
public class AroundShopActivity$MyLocationListenner implements BDLocationListener {

	final AroundShopActivity activity;

	public AroundShopActivity$MyLocationListenner(AroundShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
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
				// Only location mode reloads pages, since estate mode does not depend on the fix.
				activity.loadPageData(activity.viewPager.getCurrentItem());
			}
			// One fix per start; the locate button starts the client again.
			activity.mLocClient.stop();
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		if (poiLocation == null) {
			return;
		}

		if (poiLocation.getLocType() == 161) {
		}
	}
}
