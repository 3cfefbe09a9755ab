/*
 * Binds one water service package into a list row. The package image is loaded from the bean's
 * address, and the name, brief and price go into their text views. The order button gets a
 * WaterServiceOrderListener built from this view and the bean. All of this happens only for a
 * WaterService bean.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.WaterServiceList.WaterService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 线上水费
 */
public class WaterServiceView extends BaseView{
    @ViewInject(R.id.imageview)
    private ImageView imageView;

    @ViewInject(R.id.package_name)
    private TextView packageNameView;

    @ViewInject(R.id.brief)
    private TextView briefView;

    @ViewInject(R.id.price)
    private TextView priceView;

    @ViewInject(R.id.my_fee_button)
    private Button orderButton;

    public WaterServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterServiceView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_water_service_item;
    }

    @Override
    public void setBean(Result bean,int index,int fromType) {
        // Injection runs on every bind, before the fields are touched.
        ViewUtils.inject(this,this);
        if(bean instanceof WaterService){
            WaterService _bean = (WaterService) bean;
            // The image is loaded through ac.imageLoader from the bean's image address instead of
            // being set directly.
            ac.imageLoader.displayImage(_bean.getImage(), imageView);
            packageNameView.setText(_bean.getPackage_name());
            briefView.setText(_bean.getBrief());
            priceView.setText(_bean.getPrice());
            // A new listener is attached on each bind, so a reused row always orders the package
            // it currently shows.
            orderButton.setOnClickListener(new WaterServiceOrderListener(this,_bean));
        }
    }
}
