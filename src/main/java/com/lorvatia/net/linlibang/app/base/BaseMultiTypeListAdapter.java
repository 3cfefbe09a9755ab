/*
 * Lets one list mix several row view classes: each item's own getItemViewType is an index into
 * itemViewClasses, and that class is instantiated by reflection when no row can be recycled.
 * getViewTypeCount reports the number of classes, so the list recycles rows per type. Binding then
 * follows BaseListAdapter, and a row of plain android.view.View class gets a fixed height.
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

import java.util.ArrayList;

/**
 * 列表适配器
 */
public class BaseMultiTypeListAdapter extends BaseListAdapter {

	/**
	 * The index in this list is the item view type, so every item's type must be below its size.
	 */
	private ArrayList<Class> itemViewClasses;
	
	public BaseMultiTypeListAdapter(AbsListView gv, Context context, ResultList r, Class clazz) {
	    super(gv, context, r, clazz);
	    itemViewClasses = new ArrayList<Class>();
	    itemViewClasses.add(clazz);
	}
	
	public BaseMultiTypeListAdapter(AbsListView gv, Context context, ResultList r, ArrayList<Class> cls) {
		// Delegates so the first class also becomes itemViewClazz, then swaps in the whole list;
		// cls must hold at least one class.
		this(gv, context, r, cls.get(0));
		itemViewClasses = cls;
	}
	
	@Override
	public int getViewTypeCount() {
		// The single-class constructor sets itemViewClasses to a list holding only that class.
		return itemViewClasses.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		// The type comes from the Result itself; a type of 1 selects itemViewClasses.get(1).
		return getItem(position).getItemViewType();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			try {
				// Since recycling is per type, a non-null convertView already has the class for
				// this position's type.
				convertView = (View) itemViewClasses.get(getItemViewType(position)).getConstructor(Context.class).newInstance(context);
				((BaseView) convertView).config(this, data, absListView);

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		if(convertView instanceof BaseView)
		{
			BaseView bv = (BaseView) convertView;
			System.out.println(bv.getClass().getName());
			Integer offset =(Integer) absListView.getTag(R.id.tag_dy);
			if(offset==null)
				offset=0;
			bv.setBean(getItem(position),position,offset);
		}else{
			// Only a row of exactly class android.view.View gets a full-width layout with height
			// Func.Dp2Px(context, 200).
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
