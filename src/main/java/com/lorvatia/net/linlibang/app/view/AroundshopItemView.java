package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.AroundShopList.AroundShop;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;

/** A shop row of the shops-nearby tabs: name, grade, service marks and distance. */
public class AroundshopItemView extends BaseView {

	public AroundshopItemView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.around_listshop_item;
	}

	@Override
	public void setBean(Result bean, int position, int type) {
		AroundShop shop = (AroundShop) bean;
		((TextView) root.findViewById(R.id.txt_name)).setText(shop.getName());
		((RatingBar) root.findViewById(R.id.rb_grade)).setRating(Func.StringToInt(shop.getGrade()));
		root.findViewById(R.id.txt_booking).setVisibility("1".equals(shop.getIs_phone_appoinment()) ? View.VISIBLE : View.GONE);
		root.findViewById(R.id.txt_coupon).setVisibility("1".equals(shop.getIs_coupon()) ? View.VISIBLE : View.GONE);
		root.findViewById(R.id.iv_shsm).setVisibility("1".equals(shop.getIs_home_delivery()) ? View.VISIBLE : View.GONE);
		root.findViewById(R.id.iv_vip).setVisibility("1".equals(shop.getIs_vip()) ? View.VISIBLE : View.GONE);
		int metres = Math.round(Float.parseFloat(shop.getDistance().isEmpty() ? "0" : shop.getDistance()) * 1000);
		((TextView) root.findViewById(R.id.txt_distance)).setText(metres < 1000 ? metres + "m" : String.format("%.1fkm", metres / 1000f));
	}
}
