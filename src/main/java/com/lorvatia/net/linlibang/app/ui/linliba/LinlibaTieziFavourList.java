/*
 * A list activity that supplies no adapter, URL or request parameters, and ignores any response.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lidroid.xutils.http.RequestParams;

public class LinlibaTieziFavourList extends ReconstructListActivity{

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return null;
	}

	@Override
	protected String onGetDataUrl() {
		return null;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {

	}

	@Override
	protected void onSuccessCallBack(String resultJson,boolean isClear) {

	}

}
