/*
 * Screen that only shows the activity_gift_giving layout, bound through the xUtils ContentView
 * annotation, with nothing beyond the base activity's onCreate.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_gift_giving)
public class GiftGivingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
