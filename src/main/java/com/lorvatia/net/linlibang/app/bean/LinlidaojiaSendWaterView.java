/*
 * A BaseView that shows the linlidaojia_send_water layout.
 */
package com.lorvatia.net.linlibang.app.bean;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.view.BaseView;

/**
 * 发桶使用的view
 * 
 */
public class LinlidaojiaSendWaterView extends BaseView{
	/**
	 * Both constructors call init(context) after the super call, so the same setup runs whether
	 * the view is inflated with attributes or built in code.
	 */
	public LinlidaojiaSendWaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public LinlidaojiaSendWaterView(Context context) {
		super(context);
		init(context);
	}
	@Override
	public void setBean(Result bean, int position, int type) {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.linlidaojia_send_water;
	}
}
