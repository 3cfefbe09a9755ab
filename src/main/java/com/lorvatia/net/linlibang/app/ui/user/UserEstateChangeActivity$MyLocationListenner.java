package com.lorvatia.net.linlibang.app.ui.user;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Stores each location fix on the shared app context for the estate request to send.
 */
public class UserEstateChangeActivity$MyLocationListenner implements BDLocationListener {

	final UserEstateChangeActivity activity;
	
	public UserEstateChangeActivity$MyLocationListenner(UserEstateChangeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is ignored and the earlier coordinates stay in place.
		if (location == null) {
		} else {
			activity.ac.latitude = location.getLatitude();
			activity.ac.longitude = location.getLongitude();
			activity.ac.addStr = location.getAddrStr();
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		// POI callbacks change nothing here whatever their type.
		if (poiLocation == null || poiLocation.getLocType() != BDLocation.TypeNetWorkLocation) {
		}
	}
}
