/*
 * Activity that only shows the activity_send_tb layout, which the ContentView annotation applies,
 * and adds no behaviour of its own.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_send_tb)
public class TieBaSendMsgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
