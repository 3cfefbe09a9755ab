/*
 * Shows one property-payment record: order number, a success or failure status with colour and
 * icon, estate, building, an optional unit, house, pay time and paid total. Views are looked up by
 * id on each bind, and only a JiaofeiListEntity changes them.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.PropertyPayRecordList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;

/**
 * @Description: 物业缴费记录界面
 */

public class PropertyPayRecordView extends BaseView {

    private TextView orderSnText;
    private TextView statusText;
    private ImageView statusIcon;
    private TextView estateNameText;
    private TextView buildingNameText;
    private LinearLayout unitLayout;
    private TextView unitText;
    private TextView houseText;
    private TextView payTimeText;
    private TextView totalPriceText;

    public PropertyPayRecordView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_property_pay_record_view;
    }

    @Override
    public void setBean(Result data, int position, int pageSize) {
        if (data instanceof PropertyPayRecordList.DataEntity.JiaofeiListEntity) {
            PropertyPayRecordList.DataEntity.JiaofeiListEntity propertyPayRecordList = (PropertyPayRecordList.DataEntity.JiaofeiListEntity) data;

            orderSnText = (TextView) findViewById(R.id.orderSnText);
            statusText = (TextView) findViewById(R.id.statusText);
            statusIcon = (ImageView) findViewById(R.id.statusIcon);
            estateNameText = (TextView) findViewById(R.id.estateNameText);
            buildingNameText = (TextView) findViewById(R.id.buildingNameText);
            unitLayout = (LinearLayout) findViewById(R.id.unitLayout);
            unitText = (TextView) findViewById(R.id.unitText);
            houseText = (TextView) findViewById(R.id.houseText);
            payTimeText = (TextView) findViewById(R.id.payTimeText);
            totalPriceText = (TextView) findViewById(R.id.totalPriceText);

            orderSnText.setText(propertyPayRecordList.order_sn);
            // Text and colour count the record as a success when type or is_pay equals "1". Both
            // fields must be non-null here because equals is called on them.
            statusText.setText(propertyPayRecordList.type.equals("1") || propertyPayRecordList.is_pay.equals("1")? "缴费成功" : "缴费失败");
            statusText.setTextColor(getResources().getColor(propertyPayRecordList.type.equals("1") || propertyPayRecordList.is_pay.equals("1")? R.color.c_219921 : R.color.c_ff0000));
            // The icon splits the success case in two: type "1" gives ic_pay_success, otherwise
            // is_pay "1" gives ic_pay_paid, and anything else gives ic_pay_failed. Example: type
            // "0" with is_pay "1" shows the success text with the paid icon.
            statusIcon.setImageResource(propertyPayRecordList.type.equals("1")? R.drawable.ic_pay_success :
                    propertyPayRecordList.is_pay.equals("1") ? R.drawable.ic_pay_paid : R.drawable.ic_pay_failed);
            estateNameText.setText(propertyPayRecordList.own_estate_name);
            buildingNameText.setText(propertyPayRecordList.building_name);
            // Both branches set visibility, so if the view is bound again the unit row reappears
            // once a record has a unit.
            if(Func.isEmpty(propertyPayRecordList.unit)) {
                unitLayout.setVisibility(View.GONE);
            } else {
                unitText.setText(propertyPayRecordList.unit);
                unitLayout.setVisibility(View.VISIBLE);
            }
            houseText.setText(propertyPayRecordList.house);
            payTimeText.setText(propertyPayRecordList.pay_time);
            totalPriceText.setText(propertyPayRecordList.realtotalprice);

        }
    }
}
