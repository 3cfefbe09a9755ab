/*
 * Turns a list of fee items into list rows, each showing a month label, the fee type name and the
 * amount with a ¥ sign. The constructor swaps a null or empty list for a new empty one, so later
 * calls read the list without null checks. getView reuses recycled rows through a ViewHolder kept
 * on the row's tag, and the month column comes either from one fixed text or from each item,
 * depending on the mode given at construction.
 */
package com.lorvatia.net.linlibang.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.PropertyPayRecordList;

import java.util.ArrayList;
import java.util.List;

public class PropertyPayDetailsAdapter extends BaseAdapter {
	private List<PropertyPayRecordList.DataEntity.JiaofeiListEntity.GoodsListEntity> goodsList;
	private Context context;
	/**
	 * Compared with "1" in getView, so it must not be null; "1" puts fixedText on every row, and
	 * any other value shows each item's months.
	 */
	private String displayMode;
	private String fixedText;
	
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param goodsList 费用数据
	 * @param displayMode 显示模式，1代表固定文本，其他代表计费月份
	 * @param fixedText 固定文本
	 */
	public PropertyPayDetailsAdapter(Context context,List<PropertyPayRecordList.DataEntity.JiaofeiListEntity.GoodsListEntity> goodsList,String displayMode,String fixedText) {
		this.context = context;
		this.displayMode = displayMode;
		this.fixedText = fixedText;
		// An empty caller list is replaced too, so items the caller later adds to that list never
		// reach this adapter.
		if (goodsList == null || goodsList.size() == 0) {
			this.goodsList = new ArrayList<PropertyPayRecordList.DataEntity.JiaofeiListEntity.GoodsListEntity>();
		}else {
			this.goodsList = goodsList;
		}
	}
	
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_property_pay_details, null);
			viewHolder = new ViewHolder(this);
			viewHolder.monthText = (TextView) convertView.findViewById(R.id.property_details_month_tv);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.property_details_name_tv);
			viewHolder.moneyText = (TextView) convertView.findViewById(R.id.property_details_money_tv);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (displayMode.equals("1")) {
			viewHolder.monthText.setText(fixedText);
		}
		else {
			viewHolder.monthText.setText(goodsList.get(position).months);
		}
		viewHolder.nameText.setText(goodsList.get(position).pk_faretyname);
		// Plain string concatenation, so an amount of 120.5 shows as ¥120.5.
		viewHolder.moneyText.setText("¥" + goodsList.get(position).nrevmny);
		return convertView;
	}

	/** The views of one row, kept on the row as its tag. */
	static final class ViewHolder {
		TextView monthText;
		TextView nameText;
		TextView moneyText;

		ViewHolder(PropertyPayDetailsAdapter adapter) {
		}
	}
}
