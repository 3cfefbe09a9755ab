package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.HealthInfo;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * A row of the health articles: picture, title, summary and date.
 */
public class HealthInfoView extends BaseView {

    @ViewInject(R.id.image)
    public ImageView image;

    @ViewInject(R.id.title)
    public TextView title;

    @ViewInject(R.id.descript)
    public TextView descript;

    @ViewInject(R.id.date)
    public TextView date;

    public HealthInfoView(Context context) {
        super(context);
        init(context);
        ViewUtils.inject(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_health_info_item;
    }

    @Override
    public void setBean(Result bean, int position, int type) {
        HealthInfo info = (HealthInfo) bean;
        title.setText(info.getTitle());
        descript.setText(info.getDescript());
        date.setText(info.getAddtime());
        ac.imageLoader.displayImage(info.getThumb(), image);
    }
}
