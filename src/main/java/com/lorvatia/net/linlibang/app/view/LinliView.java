/*
 * Shows one LinliList.Linli entry as a name, a star rating, a hotline label and a row of tags, and
 * asks for confirmation before the number is used. setBean fills the views and remembers the bean,
 * which call reads later when the phone text is tapped.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.draberex.baseblock.common.FormatUtil;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinliList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.HorizontalTagsView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LinliView extends BaseView {
    LinliList.Linli linli;
    @ViewInject(R.id.name)
    public TextView name;
    @ViewInject(R.id.phone)
    public TextView phone;
    @ViewInject(R.id.tags)
    public HorizontalTagsView tags;
    @ViewInject(R.id.rate)
    public RatingBar rate;

    public LinliView(Context context) {
        super(context);
        init(context);
    }

    public LinliView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void hideTags() {
        findViewById(R.id.imageView6).setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_linli_view;
    }

    @Override
    public void setBean(Result bean, int index, int opt) {
        // Binds the @ViewInject fields and the @OnClick handler on every call; a bean of another
        // type is ignored and the previous content stays.
        ViewUtils.inject(this, this);
        if (bean instanceof LinliList.Linli) {
            linli = (LinliList.Linli) bean;
            name.setText(linli.getName());
            // The star value may be fractional such as "4.5"; text that does not parse, such as "",
            // shows no stars.
            rate.setRating(FormatUtil.parseFloat(linli.getStar()));
            phone.setText("拨打热线: " + linli.getTel());
            tags.config(linli.getPingjia_list());
        }
    }

    @OnClick(R.id.phone)
    public void call(View view) {

        ConfirmDialog dlg = new ConfirmDialog(
                getContext(),
                R.style.Dialog);
        dlg.config("是否拨打电话", linli.getTel(), new LinliCallConfirmListener(
                this)).show();
    }

}
