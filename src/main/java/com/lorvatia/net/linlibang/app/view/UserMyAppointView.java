/*
 * Binds one service appointment into a list row and lets the user pay for it or review it. setBean
 * picks the state label from pay_status. A "0" status turns the label into a pay action and hides
 * the comment button and its divider; any other status shows the success label with both visible.
 * Clicks read the appointment stored by the last setBean call, and the pay click opens a payment
 * page using the row position as the request code.
 */
package com.lorvatia.net.linlibang.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.UserMyAppointList;
import com.lorvatia.net.linlibang.app.test.TempPayActivity;
import com.lorvatia.net.linlibang.app.ui.estateservice.EstateServiceAddCommentActivity;
import com.lorvatia.net.linlibang.app.utils.PayUtils;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class UserMyAppointView extends BaseView {

    @ViewInject(R.id.txt_title)
    public TextView title;

    @ViewInject(R.id.tv_appoint_order)
    public TextView order;

    @ViewInject(R.id.tv_appoint_price)
    public TextView price;

    @ViewInject(R.id.tv_appoint_date)
    public TextView date;

    @ViewInject(R.id.tv_pay_state)
    private TextView tv_pay_state;

    @ViewInject(R.id.tv_add_comment)
    private TextView tv_add_comment;

    @ViewInject(R.id.iv_line)
    public ImageView line;

    private UserMyAppointList.UserMyAppoint appoint;

    private int position;

    private PayUtils payUtils;

    public UserMyAppointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserMyAppointView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // PayUtils needs an Activity, so this view can only be built with an Activity context; any
        // other Context fails this cast.
        payUtils = new PayUtils((Activity) context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_my_appoint;
    }

    @Override
    public void setBean(Result t, int position,int type) {
        ViewUtils.inject(this, this);
        if (t instanceof UserMyAppointList.UserMyAppoint) {
            this.position = position;
            appoint = (UserMyAppointList.UserMyAppoint)t;
            // The title comes from the first goods entry, so goods_list must hold at least one
            // item.
            title.setText(appoint.getGoods_list().get(0).getService_shop());
            order.setText(appoint.getOrder_sn());
            // The price is prefixed with the ¥ sign (U+00A5): "25.00" is shown as ¥25.00.
            price.setText("\u00A5" + appoint.getTotal_price());
            date.setText(appoint.getCreate_time());
            // "0".equals tolerates a null pay_status, which then falls into the success branch.
            if ("0".equals(appoint.getPay_status())) {
                tv_pay_state.setText("去支付");
                tv_add_comment.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }else {
                tv_pay_state.setText("预约成功");
                tv_add_comment.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
        }

    }

    @OnClick(R.id.tv_pay_state)
    public void stateAction(View view) {
        // Only unpaid appointments react, using the same "0" test as setBean.
        if ("0".equals(appoint.getPay_status())) {
            jumpToPay(appoint.getOrder_sn());
        }
    }

    private void jumpToPay(String orderSn) {
        Bundle bounds = new Bundle();
        // The page path is relative and carries the order number as the query parameter order_sn.
        bounds.putString("url", "index.php?c=Index&a=OrderPay&order_sn=" + orderSn);
        // position is used as the request code, so the result handler can tell which row returned.
        UIHelper.jumpToForResult((Activity)getContext(), TempPayActivity.class, bounds, position);
    }

    @OnClick(R.id.tv_add_comment)
    public void addComment(View view) {
        Bundle args = new Bundle();
        // The comment screen gets the first goods entry's name as its title and the appointment's
        // own id as order_id.
        args.putString("title", appoint.getGoods_list().get(0).getName());
        args.putString("order_id", appoint.getId());
        UIHelper.jumpTo((Activity) getContext(), EstateServiceAddCommentActivity.class, args);
    }
}
