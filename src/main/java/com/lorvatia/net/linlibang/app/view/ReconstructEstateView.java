/*
 * Shows one estate as a list row with its name and address. For a ReconstructEstate bean, setBean
 * injects the views and writes both fields; other Result types leave the row as it was.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.ReconstructEstateList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;

public class ReconstructEstateView extends BaseView {
    @ViewInject(R.id.tv_estate_name)
    public TextView tv_estate_name;
    @ViewInject(R.id.tv_estate_address)
    public TextView tv_estate_address;
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Last bound estate, kept after setBean returns.
     */
    private ReconstructEstateList.ReconstructEstate estate;

    public ReconstructEstateView(Context context) {
        super(context);
        init(context);
    }

    public ReconstructEstateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_reconstruct_estate_item;
    }

    @Override
    public void setBean(Result bean, int scrollY, int position) {
        // Injection runs on each bind so the @ViewInject fields are filled before they are
        // written.
        ViewUtils.inject(this, this);
        if (bean instanceof ReconstructEstateList.ReconstructEstate) {
            estate = (ReconstructEstateList.ReconstructEstate) bean;

            // The name is set as given; on the next line an address that Func.isEmpty reports as
            // empty is shown as an empty string.
            tv_estate_name.setText(estate.getName());
            //小区地址
            tv_estate_address.setText(Func.isEmpty(estate.getAddress()) ? "" : estate.getAddress());
        }
    }


}
