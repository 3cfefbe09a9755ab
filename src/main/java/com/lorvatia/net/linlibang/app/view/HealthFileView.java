package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.HealthFileList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * A row of the health files: the file's name and when it was made.
 */
public class HealthFileView extends BaseView {

    @ViewInject(R.id.title)
    public TextView title;

    @ViewInject(R.id.date)
    public TextView date;

    public HealthFileView(Context context) {
        super(context);
        init(context);
        ViewUtils.inject(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_health_file_item;
    }

    @Override
    public void setBean(Result bean, int position, int type) {
        HealthFileList.HealthFile file = (HealthFileList.HealthFile) bean;
        title.setText(file.getName());
        date.setText(file.getAddtime());
    }
}
