/*
 * Fills a rental or sale listing row from a RentalSales bean with its title, address, layout,
 * phone, description and first picture. A type of "1" shows the rent figure, and any other type
 * shows the sale price. Beans of other types leave the row unchanged.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.RentalSalesList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RentalSalesView extends BaseView {
    @ViewInject(R.id.title)
    public TextView title;

    @ViewInject(R.id.address)
    public TextView address;

    @ViewInject(R.id.huxing)
    public TextView huxing;

    @ViewInject(R.id.zujin)
    public TextView zujin;

    @ViewInject(R.id.image)
    public ImageView image;

    @ViewInject(R.id.tel)
    public TextView tel;

    @ViewInject(R.id.descript)
    public TextView descript;


    public RentalSalesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RentalSalesView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.move_first_item3;
    }

    @Override
    public void setBean(Result bean, int scrollY, int position) {
        // Injects the annotated views before any of them is written.
        ViewUtils.inject(this, RentalSalesView.this);
        if (bean instanceof RentalSalesList.RentalSales) {

            // Each label puts fixed text before the bean's value, so an address X shows as "地址:
            // X"; only pic1 is displayed, with the loader's default options.
            RentalSalesList.RentalSales rent = (RentalSalesList.RentalSales) bean;

            //title
            title.setText(rent.getName());

            //地址
            address.setText("地址: " + rent.getAddress());

            //户型
            huxing.setText("户型: " + rent.getHuxing_name());

            //电话
            tel.setText("电话: " + rent.getTel());

            //如果租金
            if ("1".equals(rent.getType())) {
                // Only type "1" takes this branch. Because "1".equals is used, a null type falls
                // to the price line, and type "2" shows "房价: ..." too.
                zujin.setText("租金: " + rent.getZujin_name());
            } else //如果是房价
            {
                zujin.setText("房价: " + rent.getFangjia_name());
            }

            //描述
            descript.setText(rent.getDescript());

            //图片
            ac.imageLoader.displayImage(rent.getPic1(), image);

        }
    }
}
