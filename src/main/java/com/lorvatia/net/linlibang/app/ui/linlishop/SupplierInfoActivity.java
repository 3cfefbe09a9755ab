/*
 * Shows a supplier's name, address, phone and introduction from the GoodsDetail.SupplierInfo
 * passed in the bundle under "data". A button opens the phone dialler already filled with that
 * supplier's phone number.
 */
package com.lorvatia.net.linlibang.app.ui.linlishop;

import android.view.View;
import android.net.Uri;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.GoodsDetail;
import com.lorvatia.net.linlibang.app.widget.XButton;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_supplier_info)
public class SupplierInfoActivity extends BaseActivity {

    @ViewInject(R.id.s_name)
    private TextView nameView;
    @ViewInject(R.id.s_address)
    private TextView addressView;
    @ViewInject(R.id.s_phone)
    private TextView phoneView;
    @ViewInject(R.id.s_intro)
    private TextView introView;
    @ViewInject(R.id.s_call_button)
    private XButton callButton;

    /**
     * Package-visible so the click listener reads the phone number when the button is pressed.
     */
    GoodsDetail.SupplierInfo supplierInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topbar.config("商家详情");
        // Precondition: the caller puts a serializable GoodsDetail.SupplierInfo under "data". The
        // lines below use it without a null check.
        supplierInfo = (GoodsDetail.SupplierInfo) mBundle.getSerializable("data");
        nameView.setText(supplierInfo.getName());
        addressView.setText(supplierInfo.getAddress());
        phoneView.setText(supplierInfo.getPhone());
        introView.setText(supplierInfo.getIntroduction());
        // The button label repeats the phone number shown in the phone field.
        callButton.setText("商家电话:  " + supplierInfo.getPhone());
        // 拨打商家电话
        callButton.setOnClickListener(new CallSupplierClickListener(this));
    }

	/** "商家电话" opens the dialler on the supplier's number. */
	static class CallSupplierClickListener implements View.OnClickListener {
		final SupplierInfoActivity activity;

		CallSupplierClickListener(SupplierInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// ACTION_DIAL opens the dialler with the number filled in but does not place the call.
			// This is why no call permission is used here.
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.supplierInfo.getPhone())));
		}
	}
}
