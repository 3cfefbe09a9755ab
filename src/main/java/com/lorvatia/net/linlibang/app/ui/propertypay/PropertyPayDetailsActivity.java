/*
 * Shows one past payment with no network request. The record entry passed in the bundle under
 * "jiaofei_list" fills a header of order, house and money lines. Its goods list, type and month
 * count go to the adapter for the rows below. Everything is set once in onCreate.
 */
package com.lorvatia.net.linlibang.app.ui.propertypay;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.PropertyPayDetailsAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.PropertyPayRecordList;
import com.lorvatia.net.linlibang.app.bean.PropertyPayRecordList.DataEntity.JiaofeiListEntity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.TopBarView;

public class PropertyPayDetailsActivity extends BaseActivity {

	private ListView detailListView;
	private TextView orderSnView;
	private TextView payTimeView;
	private TextView estateNameView;
	private TextView buildingNameView;
	private TextView unitView;
	private TextView houseNoView;
	private TextView ownerView;
	private TextView totalPriceView;
	private TextView bangdouPriceView;
	private TextView realTotalView;
	private Button deadlineButton;

	/**
	 * Replaced in onCreate by the bundle's entry before any text is taken from it.
	 */
	private PropertyPayRecordList.DataEntity.JiaofeiListEntity jiaofeiItem = new PropertyPayRecordList.DataEntity.JiaofeiListEntity();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_pay_details);
		topbar = (TopBarView) findViewById(R.id.topbar);
		detailListView = (ListView) findViewById(R.id.detail_list);
		topbar.config("缴费详情");
		detailListView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_bg_color)));
		// Draws a divider under the header as well, matching the lines between rows.
		detailListView.setHeaderDividersEnabled(true);
		detailListView.setDividerHeight(Func.Dp2Px(this, 0.5f));
		View header = View.inflate(this, R.layout.header_property_pay_details, null);
		detailListView.addHeaderView(header);

		orderSnView = (TextView) header.findViewById(R.id.order_sn);
		payTimeView = (TextView) header.findViewById(R.id.pay_time);
		estateNameView = (TextView) header.findViewById(R.id.estate_name);
		buildingNameView = (TextView) header.findViewById(R.id.building_name);
		unitView = (TextView) header.findViewById(R.id.unit_name);
		houseNoView = (TextView) header.findViewById(R.id.house_no);
		ownerView = (TextView) header.findViewById(R.id.owner);
		totalPriceView = (TextView) header.findViewById(R.id.total_price);
		bangdouPriceView = (TextView) header.findViewById(R.id.bangdou_price);
		realTotalView = (TextView) header.findViewById(R.id.real_total);
		deadlineButton = (Button) header.findViewById(R.id.deadline);
		
		// The record list puts the entry as Serializable, so the cast must match that exact type.
		jiaofeiItem = (JiaofeiListEntity) mBundle.getSerializable("jiaofei_list");
		orderSnView.setText("缴费订单号: " + jiaofeiItem.order_sn);
		payTimeView.setText("缴费时间: " + jiaofeiItem.pay_time);
		estateNameView.setText("楼盘小区: " + jiaofeiItem.own_estate_name);
		buildingNameView.setText("房屋楼栋: " + jiaofeiItem.building_name);
		// A house without a unit hides the unit line instead of showing an empty label.
		if (Func.isEmpty(jiaofeiItem.unit)) {
			unitView.setVisibility(View.GONE);
		} else {
			unitView.setText("单元号: " + jiaofeiItem.unit);
		}
		// Type "1" relabels the deadline button. The same type is also handed to the adapter with
		// the month count.
		if (jiaofeiItem.type.equals("1")) {
			deadlineButton.setText("缴费期限");
		}
		houseNoView.setText("门牌房号: " + jiaofeiItem.house);
		ownerView.setText(jiaofeiItem.owner);
		// Amounts are shown as the server sent them, each with a ¥ in front.
		totalPriceView.setText("¥" + jiaofeiItem.totalprice);
		bangdouPriceView.setText("¥" + jiaofeiItem.bangdouprice);
		realTotalView.setText("¥" + jiaofeiItem.realtotalprice);
		detailListView.setAdapter(new PropertyPayDetailsAdapter(this, jiaofeiItem.goods_list, jiaofeiItem.type,
				jiaofeiItem.monthnum));
	}
}
