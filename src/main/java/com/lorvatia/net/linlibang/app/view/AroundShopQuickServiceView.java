package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.AroundshopDetail.Data.Product;
import com.lorvatia.net.linlibang.app.bean.Result;

/** A product row of a shop's detail: name, price and unit. */
public class AroundShopQuickServiceView extends BaseView {

	public AroundShopQuickServiceView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aroundshop_details_item;
	}

	@Override
	public void setBean(Result bean, int position, int type) {
		Product product = (Product) bean;
		((TextView) root.findViewById(R.id.tv_name)).setText(product.getName());
		((TextView) root.findViewById(R.id.tv_price)).setText("¥" + product.getPrice());
		((TextView) root.findViewById(R.id.tv_unit)).setText("/" + product.getUnit());
	}
}
