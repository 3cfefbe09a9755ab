package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.bean.PropertyPayRecordList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;

/**
 * @Description: 物业缴费记录界面
 */

public class PropertyPayRecordView extends BaseView {

    /**
     * These fields are refreshed by findViewById on each bind, so they are null until setBean
     * receives a matching entity.
     */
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
        return 2130903415;
    }

    @Override
    public void setBean(Result data, int position, int pageSize) {
        if (data instanceof PropertyPayRecordList.DataEntity.JiaofeiListEntity) {
            PropertyPayRecordList.DataEntity.JiaofeiListEntity propertyPayRecordList = (PropertyPayRecordList.DataEntity.JiaofeiListEntity) data;

            orderSnText = (TextView) findViewById(2131362725);
            statusText = (TextView) findViewById(2131362754);
            statusIcon = (ImageView) findViewById(2131362755);
            estateNameText = (TextView) findViewById(2131362213);
            buildingNameText = (TextView) findViewById(2131362727);
            unitLayout = (LinearLayout) findViewById(2131362748);
            unitText = (TextView) findViewById(2131362728);
            houseText = (TextView) findViewById(2131362729);
            payTimeText = (TextView) findViewById(2131362756);
            totalPriceText = (TextView) findViewById(2131362757);

            orderSnText.setText(propertyPayRecordList.order_sn);
            // Success means type "1" or is_pay "1". equals is called on the fields themselves, so
            // a null type or is_pay throws.
            statusText.setText(propertyPayRecordList.type.equals("1") || propertyPayRecordList.is_pay.equals("1")? "缴费成功" : "缴费失败");
            statusText.setTextColor(getResources().getColor(propertyPayRecordList.type.equals("1") || propertyPayRecordList.is_pay.equals("1")? 2131296354 : 2131296356));
            // The icon has three states: type "1" first, then is_pay "1", otherwise the failure
            // icon.
            statusIcon.setImageResource(propertyPayRecordList.type.equals("1")? 2130839208 :
                    propertyPayRecordList.is_pay.equals("1") ? 2130839206 : 2130839209);
            estateNameText.setText(propertyPayRecordList.own_estate_name);
            buildingNameText.setText(propertyPayRecordList.building_name);
            // An empty unit hides the whole unit row. When a unit is present the row is shown
            // again, because recycled rows may have hidden it earlier.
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
