/*
 * Shows one purchase category row with its name and marks it selected when its id equals the
 * static checkId; hiddenLayout is hidden on every bind.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.PurchaseCateList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PurchaseCategoryView extends BaseView {

	@ViewInject(R.id.nameText) private TextView nameText;
	@ViewInject(R.id.selectedLayout) private LinearLayout selectedLayout;
	@ViewInject(R.id.checkedIcon) private ImageView checkedIcon;
	@ViewInject(R.id.hiddenLayout) private LinearLayout hiddenLayout;
	
	private PurchaseCateList.PurchaseCate category;
	private Context categoryContext;
	/**
	 * Static, so every instance shares one selected id. A change appears on a row only when
	 * setBean runs on that row again.
	 */
	public static String checkId = "";


	public PurchaseCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.categoryContext = context;

	}

	public PurchaseCategoryView(Context context) {
		super(context);
		init(context);
		this.categoryContext = context;

	}


	@Override
	protected int getLayoutId() {
		return R.layout.view_purchase_category_view;
	}

	@Override
	public void setBean(Result data, int position, int pageSize) {
		ViewUtils.inject(this, this);
		if(data instanceof PurchaseCateList.PurchaseCate){
			category = (PurchaseCateList.PurchaseCate)data;

			hiddenLayout.setVisibility(View.GONE);
			nameText.setText(category.name);

			// The null check keeps a null checkId from throwing. Both branches set the background
			// and the icon, so a rebound row loses an earlier highlight.
			if (checkId != null && checkId.equals(category.id)) {
				selectedLayout.setBackgroundColor(getResources().getColor(R.color.selected_background));
				checkedIcon.setVisibility(View.VISIBLE);
			} else {
				selectedLayout.setBackgroundColor(getResources().getColor(R.color.white));
				checkedIcon.setVisibility(View.GONE);
			}
		}
	}
}
