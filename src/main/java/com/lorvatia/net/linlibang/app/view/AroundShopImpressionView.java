package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.ArounshopImpressionList.Impression;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;

/** An impression row: who wrote it, the grade, the date and the words. */
public class AroundShopImpressionView extends BaseView {

	public AroundShopImpressionView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aroundshop_impression_item;
	}

	@Override
	public void setBean(Result bean, int position, int type) {
		Impression impression = (Impression) bean;
		((TextView) root.findViewById(R.id.txt_name)).setText(impression.getFull_name());
		((RatingBar) root.findViewById(R.id.rb_grade)).setRating(Func.StringToInt(impression.getGrade()));
		((TextView) root.findViewById(R.id.txt_date)).setText(Func.getTimeNoSecond(impression.getAdd_time()));
		((TextView) root.findViewById(R.id.txt_label)).setText(impression.getLabel());
	}
}
