/*
 * Confirmation page after a property service submission. It lists the EstateServiceResult passed
 * in the bundle and keeps the bundle's "type". The list adapter is built only when a result was
 * passed; otherwise the list gets a null adapter and stays empty. The submit button's behaviour
 * lives in SubmitClickListener, which receives this activity.
 */
package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.EstateServiceResult;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lorvatia.net.linlibang.app.widget.XButton;

/**
 * 提交物业服务后，提交成功页面 *
 */
public class EstateSuccessActivity extends BaseActivity {
	private ListView listView;
	private ResultListAdapter resultAdapter;
	private EstateServiceResult serviceResult;
	protected TopBarView topbar;
	private XButton submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle values are read before setContentView. type goes to the field declared at the end
		// of the class.
		if (mBundle != null) {
			serviceResult = (EstateServiceResult) mBundle.getSerializable("EstateServiceResult");
			type=mBundle.getString("type");
		}
		setContentView(R.layout.estateservice_result);

		listView = (ListView) findViewById(R.id.info_rListView);
		submitButton = (XButton) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new SubmitClickListener(this));

		listView.setBackgroundColor(getResources().getColor(R.color.bg_page_color));
		topbar = (TopBarView) findViewById(R.id.topbar);
		topbar.config("提交成功");

		// The null check means an adapter that already exists is reused rather than rebuilt.
		if (resultAdapter == null) {
			if (serviceResult != null) {
				resultAdapter = new ResultListAdapter(this, serviceResult);
			}
		}
		listView.setAdapter(resultAdapter);
	}

	/**
	 * Set from the bundle's "type" in onCreate; null when no bundle was given.
	 */
	String type;
	
}
