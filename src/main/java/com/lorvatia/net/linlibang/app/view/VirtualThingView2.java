/*
 * Inflates view_virtual_thing_4getkey_item as a fixed row. setBean only injects date and content
 * and never writes into them, so the row shows the layout's own content for any bean.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class VirtualThingView2 extends BaseView{

    @ViewInject(R.id.date)
    public TextView date;

    @ViewInject(R.id.content)
    public TextView content;

    public VirtualThingView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VirtualThingView2(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_virtual_thing_4getkey_item;
    }

    @Override
    public void setBean(Result bean,int index,int fromType) {
        // The bean, index and fromType are ignored; only the field injection runs.
        ViewUtils.inject(this, this);
    }
}
