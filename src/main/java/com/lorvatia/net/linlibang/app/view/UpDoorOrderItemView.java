/*
 * Binds one door-to-door order into a list row and turns the order's status string into a state
 * label and two action buttons. setBean fills the views from the order and keeps the whole list
 * held in the inherited data field; updateOperateButtons then picks labels and colours. The two
 * click handlers read the same status again to choose a screen to open or a confirmation to show
 * in the single ConfirmDialog built by the constructor. sendOrderRequest and findOrderInList use
 * the order and list stored by the last setBean call, so setBean must run first.
 */
package com.lorvatia.net.linlibang.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.UpDoorOrderList;
import com.lorvatia.net.linlibang.app.ui.linlidaojia.UpDoorOrderDetail;
import com.lorvatia.net.linlibang.app.ui.linlidaojia.WaterOrderActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 上门订单列表项
 */
public class UpDoorOrderItemView extends BaseView {

    @ViewInject(R.id.tv_order_number)
    public TextView tv_order_number;

    @ViewInject(R.id.tv_deal_state)
    public TextView tv_deal_state;

    @ViewInject(R.id.iv_water)
    public ImageView iv_water;

    @ViewInject(R.id.tv_goods_name)
    public TextView tv_goods_name;

    @ViewInject(R.id.tv_brief)
    private TextView tv_brief;

    @ViewInject(R.id.txt_price)
    public TextView txt_price;

    @ViewInject(R.id.tv_time_second)
    public TextView tv_time_second;

    @ViewInject(R.id.tv_time_no_second)
    public TextView tv_time_no_second;

    @ViewInject(R.id.ten_img_ten)
    public LinearLayout ten_img_ten;

    @ViewInject(R.id.tv_operate1_order)
    public TextView tv_operate1_order;

    @ViewInject(R.id.tv_operate2_order)
    public TextView tv_operate2_order;

    /**
     * Set only when setBean receives an UpDoorOrder; both click handlers and sendOrderRequest read
     * it, so they need a bind first.
     */
    UpDoorOrderList.UpDoorOrder currentOrder;

    private UpDoorOrderList orderList;

    RequestParams requestParams;

    private ConfirmDialog confirmDialog;

    private int position;

    public UpDoorOrderItemView(Context context) {
        super(context);

        // One dialog per row view, built before init and shared by the cancel and delete
        // confirmations; config replaces its text and listener each time.
        confirmDialog = new ConfirmDialog(getContext(), R.style.dialog_untran);
        init(context);
    }

    public UpDoorOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        confirmDialog = new ConfirmDialog(getContext(), R.style.dialog_untran);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_updoor_order_item;
    }

    @Override
    public void setBean(Result t, int position, int type) {
        // Injection runs on every bind; it fills the @ViewInject fields and registers the two
        // @OnClick handlers.
        ViewUtils.inject(this, this);
        this.position = position;
        if (t instanceof UpDoorOrderList.UpDoorOrder) {
            currentOrder = (UpDoorOrderList.UpDoorOrder) t;
            // data is inherited and holds the whole list; the cast assumes it is an
            // UpDoorOrderList whenever the row item is an UpDoorOrder.
            orderList = (UpDoorOrderList) data;

            // Only the last row hides ten_img_ten: with 5 orders, position 4 equals 5 - 1. The
            // null check covers a layout without that view.
            if(position == data.getSize()-1){
                if(null !=ten_img_ten){
                    ten_img_ten.setVisibility(View.GONE);
                }
            }
            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            tv_order_number.setText(currentOrder.getBillno());
            tv_goods_name.setText(currentOrder.getPackage_name());
            tv_brief.setText(currentOrder.getBrief());

            // An empty image string shows the bundled default picture and skips the loader.
            if (Func.isEmpty(currentOrder.getImage())) {
                iv_water.setImageResource(R.drawable.default_image);
            } else {
                ac.imageLoader.displayImage(currentOrder.getImage(), iv_water);
            }
            txt_price.setText(currentOrder.getPrice());
            // Both time views format the same addtime, each with a different Func formatter.
            tv_time_second.setText(Func.getTimeNoSecond(currentOrder.getAddtime()));
            tv_time_no_second.setText(Func.getTimeJustSecond(currentOrder.getAddtime()));

            // Runs last, after every other field of the order is bound.
            updateOperateButtons();
        }
    }

    /**
     * Both buttons start INVISIBLE, not GONE, so the row keeps its height. A status other than
     * "1", "3" or "7", or an empty one, leaves both hidden and tv_deal_state empty.
     */
    private void updateOperateButtons() {
        tv_operate1_order.setVisibility(View.INVISIBLE);
        tv_operate2_order.setVisibility(View.INVISIBLE);
        tv_deal_state.setText("");
        if (!Func.isEmpty(currentOrder.getStatus())) {
            switch (currentOrder.getStatus()) {
                case "3": {
                    tv_deal_state.setText("付款成功");
                    tv_deal_state.setTextColor(getContext().getResources().getColor(R.color.green_dark));
                    tv_operate2_order.setText("送水");
                    tv_operate2_order.setTextColor(getContext().getResources().getColor(R.color.orange_light));
                    Func.setTextBackground(tv_operate2_order, getResources().getDrawable(R.drawable.shape_blue_white_background));
                    tv_operate2_order.setVisibility(View.VISIBLE);
                }
                break;
                case "1": {
                    tv_operate1_order.setVisibility(View.VISIBLE);
                    tv_operate2_order.setVisibility(View.VISIBLE);
                    tv_deal_state.setText("待付款");
                    tv_operate1_order.setText("取消订单");
                    tv_deal_state.setTextColor(getContext().getResources().getColor(R.color.orange));
                    tv_operate2_order.setText("立即支付");
                    tv_operate2_order.setTextColor(getContext().getResources().getColor(R.color.orange_light));
                    Func.setTextBackground(tv_operate2_order, getResources().getDrawable(R.drawable.shape_blue_white_background));
                }
                break;
                case "7": {
                    tv_deal_state.setText("交易成功");
                    tv_deal_state.setTextColor(getContext().getResources().getColor(R.color.gray_font));
                    tv_operate2_order.setText("删除订单");
                    tv_operate2_order.setTextColor(getContext().getResources().getColor(R.color.green_dark));
                    Func.setTextBackground(tv_operate2_order, getResources().getDrawable(R.drawable.shape_gary_background));
                    tv_operate2_order.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }


    @OnClick(R.id.tv_operate1_order)
    public void orderOperate(View view) {
        // Only status "1" leads to the cancel confirmation; any other status gets the error toast.
        if (Func.compareString(currentOrder.getStatus(), "1")) {
            confirmCancelOrder(confirmDialog);
        } else {
            AppContext.showToast("订单异常");
        }
    }

    @OnClick(R.id.tv_operate2_order)
    public void aprOperate(View view) {
        // Status "3" opens the water order screen, "7" asks before deleting, and "1" opens the
        // detail screen; any other status does nothing. Each screen gets the order id under
        // "order_id". For example, status "1" shows this button as the pay button, and clicking it
        // opens UpDoorOrderDetail.
        if (Func.compareString(currentOrder.getStatus(), "3")) {
            jumpToWaterOrder();
        } else if (Func.compareString(currentOrder.getStatus(), "7")) {
            confirmDeleteOrder(confirmDialog);
        }else if(Func.compareString(currentOrder.getStatus(), "1")){
            Bundle bundle = new Bundle();
            bundle.putString("order_id", currentOrder.getId());
            // getContext() must be an Activity here, or the cast throws.
            UIHelper.jumpTo((Activity) getContext(), UpDoorOrderDetail.class, bundle);
        }
    }

    private void confirmDeleteOrder(ConfirmDialog dialog) {
        // config returns the dialog, so show can be chained; every click makes a new listener
        // holding this view.
        dialog.config("提示", "确认删除订单", new DeleteOrderListener(this)).show();
    }

    private void confirmCancelOrder(ConfirmDialog dialog) {
        dialog.config("提示", "确认取消订单", new CancelOrderListener(this)).show();
    }

    private void jumpToWaterOrder() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", currentOrder.getId());
        UIHelper.jumpTo((Activity) getContext(), WaterOrderActivity.class, bundle);
    }

    final void sendOrderRequest(RequestParams params, String method) {
        // The current order's id is added to the params the caller passes in.
        params.addBodyParameter("order_id", currentOrder.getId());
        // The request is a POST to the URL Func.getApiUrl builds from method and params, and the
        // callback is also handed method.
        ac.httpUtils.send(HttpRequest.HttpMethod.POST, Func.getApiUrl(method, params), params,
                new SendOrderCallback(this, method));
    }

    /**
     * Scans the whole list, comparing each bill number with orderId. Because the loop never
     * breaks, the last match wins, and -1 means no match. With bill numbers [A, B, A] and orderId
     * A, it returns 2. It needs the orderList stored by an earlier setBean.
     */
    public int findOrderInList(String orderId) {
        int index = -1;
        for (int i = 0; i < orderList.getData().size(); i++) {
            if (Func.compareString(orderList.getData().get(i).getBillno(), orderId)) {
                index = i;
            }
        }
        return index;
    }
}
