/*
 * Binds a TieZi into a row with its content and creation time. When the content is empty, a
 * passenger text is built from the origin, destination point and departure date instead.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.TieZiList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TaTieView extends BaseView {

    @Override
    protected int getLayoutId() {
        return R.layout.move_give_item2;
    }

    @ViewInject(R.id.content)
    public TextView content;

    @ViewInject(R.id.date)
    public TextView date;

    public TaTieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaTieView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void setBean(Result bean, int scrollY, int position) {
        // Injects the annotated views on every bind before they are written.
        ViewUtils.inject(this, TaTieView.this);
        if (bean instanceof TieZiList.TieZi) {

            // Other Result types skip this block; the creation time is formatted by
            // Func.formatJsonDate2 in both cases.
            TieZiList.TieZi ta = (TieZiList.TieZi) bean;
            //内容
            if (Func.isEmpty(ta.getContent())) {
                // With origin A, point B and go_date D this gives three lines: "我是乘客",
                // "起点:A──终点:B" and "出发时间: D".
                String str = "我是乘客\n"
                        + "起点:" + ta.getOrigin() + "──"
                        + "终点:" + ta.getPoint() + "\n"
                        + "出发时间: " + ta.getGo_date();
                content.setText(str);
            } else {
                content.setText(ta.getContent());
            }

            //时间
            date.setText(Func.formatJsonDate2(ta.getCreate_time()));

        }

    }
}
