/*
 * Shows one line of a property payment's details (month, fee name and amount), with the views
 * looked up in the inherited root view on each bind.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.PropertyPayDetail;
import com.lorvatia.net.linlibang.app.bean.Result;

public class PropertyPayDetailsView extends BaseView {

    private TextView monthText;
    private TextView nameText;
    private TextView amountText;

    public PropertyPayDetailsView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_property_pay_details_view;
    }

    @Override
    public void setBean(Result data, int position, int pageSize) {
        if (data instanceof PropertyPayDetail.DataEntity.JiaofeilistEntity) {
            PropertyPayDetail.DataEntity.JiaofeilistEntity propertyPayDetail = (PropertyPayDetail.DataEntity.JiaofeilistEntity) data;

            // The lookups happen inside setBean, so the fields stay null until a JiaofeilistEntity
            // has been bound; other data leaves the view untouched.
            monthText = (TextView) root.findViewById(R.id.monthText);
            nameText = (TextView) root.findViewById(R.id.nameText_property_pay_details);
            amountText = (TextView) root.findViewById(R.id.priceText);

            // The entity's fields are shown as given, with no formatting of month or amount.
            monthText.setText(propertyPayDetail.months);
            nameText.setText(propertyPayDetail.pk_faretyname);
            amountText.setText(propertyPayDetail.nrevmny);
        }
    }

}
