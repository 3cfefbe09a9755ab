/*
 * Binds one order tracking step into a list row. The step's content and creation time are shown,
 * and the dot icon marks the row's position: the first row (index 0) gets icon_dot and every later
 * row gets icon_dot_un.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.UserOrderTrackList.UserOrderTrack;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查看订单跟踪进度
 */
public class UserOrderTrackView extends BaseView{

    @ViewInject(R.id.dot)
    public ImageView dot;

    @ViewInject(R.id.date)
    public TextView date;

    @ViewInject(R.id.content)
    public TextView content;

    public UserOrderTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserOrderTrackView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ordertrack_item;
    }

    @Override
    public void setBean(Result bean,int index,int fromType) {
        // Fields are injected on every bind, before any of them is used.
        ViewUtils.inject(this, this);
        if (bean instanceof UserOrderTrack) {
            // Both branches set an image, so a reused row never keeps the previous row's dot.
            if(index==0){
                dot.setImageResource(R.drawable.icon_dot);
            }else{
                dot.setImageResource(R.drawable.icon_dot_un);
            }
            UserOrderTrack _bean = (UserOrderTrack)bean;
            content.setText(_bean.getContent());
            date.setText(_bean.getCreate_time());
        }
    }
}
