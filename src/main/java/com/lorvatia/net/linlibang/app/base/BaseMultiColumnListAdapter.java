/*
 * Shows the ResultList in rows of columnCount items, so the list has one row view per group and
 * each row is bound to the first item of its group. Rows are created by reflection as in
 * BaseListAdapter, and a row of plain android.view.View class gets a fixed height.
 */
package com.lorvatia.net.linlibang.app.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.ResultList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.BaseView;

/**
 * 多列列表适配器
 */
public class BaseMultiColumnListAdapter extends BaseListAdapter {

	/**
	 * Must be at least 1, since getCount divides by it.
	 */
	private int columnCount = 1;

	public BaseMultiColumnListAdapter(int columnCount, AbsListView abs, Context context, ResultList r, Class clazz) {

		super(abs, context, r, clazz);
		this.columnCount = columnCount;
	}

	@Override
	public int getCount() {

		// Rounds up: 7 items in 3 columns gives 7 / 3 = 2, plus 1 for the remainder, so 3 rows.
		return data.getSize() / columnCount + (data.getSize() % columnCount > 0 ? 1 : 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {

			try {

				convertView = (View) itemViewClazz.getConstructor(Context.class).newInstance(context);
				((BaseView) convertView).config(this, data, absListView);

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		if(convertView instanceof BaseView)
		{
			BaseView bv = (BaseView) convertView;
			Integer offset =(Integer) absListView.getTag(R.id.tag_dy);
			if(offset==null)
				offset=0;
			// With 3 columns, row 2 is bound to item 6; the row view also got the whole ResultList
			// through config.
			bv.setBean(getItem(position*columnCount),position,offset);
		}else{
			// Only a row of exactly class android.view.View, not a subclass, gets a full-width
			// layout with height Func.Dp2Px(context, 200).
			if(convertView.getClass().getName().equals("android.view.View"))
			{
				convertView.setLayoutParams(
						new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,Func.Dp2Px(context, 200.0F))
				);
			}
			
		}

		return convertView;
	}
}
