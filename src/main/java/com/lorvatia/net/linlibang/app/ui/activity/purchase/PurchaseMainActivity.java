/*
 * Hosts PurchaseMainFragment in fl_container and feeds it the user's message counts. assignViews
 * creates the fragment before onViewReady starts the request. The reply, keyed by
 * URLs.LinliMessage, is cast to UserMessageNumInfo and passed to the fragment.
 */
package com.lorvatia.net.linlibang.app.ui.activity.purchase;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.PurchaseMainFragment;

public class PurchaseMainActivity extends AppBaseActivity {

	public PurchaseMainFragment fragment;

	@Override
	public int getLayoutId() {
		return R.layout.activity_purchase_main;
	}

	@Override
	public void assignViews() {
		super.assignViews();
		fragment = new PurchaseMainFragment();
		// replace drops any fragment already held in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
	}

	@Override
	public void onViewReady() {
		super.onViewReady();
		CommonApi.getUserMessage(resultCallback(URLs.LinliMessage, false));
	}

	@Override
	public void onSuccessCallBack(Object result, boolean fromCache, String url) {
		// Only the reply keyed by LinliMessage is handled, and replies under any other key are
		// ignored.
		if (Check.compareString(url, URLs.LinliMessage)) {
			if (null != fragment) {
				fragment.setUserMessageInfo((UserMessageNumInfo) result);
			}
		}
	}

}
