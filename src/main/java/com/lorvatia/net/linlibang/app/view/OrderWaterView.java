/*
 * Inflates view_order_water_view through init in both constructors; setBean leaves the view
 * unchanged for any data, so the row shows only the layout's own content.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;

public class OrderWaterView extends BaseView {

	public OrderWaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OrderWaterView(Context context) {
		super(context);
		init(context);
	}

	@Override
	public void setBean(Result data, int position, int pageSize) {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_order_water_view;
	}
}
