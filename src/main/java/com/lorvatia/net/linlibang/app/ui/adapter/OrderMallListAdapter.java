/*
 * Renders the list of mall orders. For each order, fillData looks up the row's views and gives the
 * nested goods list a vertical layout. bindData then tags the clickable views with the order,
 * colours the status text, chooses the action buttons, fills the order number, total and latest
 * logistics line, and attaches a new OrderMallListGoodsAdapter for the order's goods. The adapter
 * itself handles clicks on the logistics line, the two action buttons and the whole row, reading
 * the order back from the view tag. Cancel, confirm-receipt and delete show a confirmation dialog
 * before calling MallApi.orderAction; payment is posted as an OrderEvent on the default EventBus.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderLogisticsActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMallDetailActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import org.greenrobot.eventbus.EventBus;

public class OrderMallListAdapter extends BaseViewAdapter<OrderMallInfo> implements View.OnClickListener {
    public Context context;
    /**
     * The list's status as given by the caller; it is never used to style rows, only forwarded to
     * the detail screen and inside the pay event.
     */
    public String orderStatus;
    public AppContext appContext;
    public EventBus eventBus;
    /**
     * The "1" default is always replaced by the constructor argument, even when that argument is
     * null.
     */
    public String module = "1";

    /**
     * Like the other view fields, these point at the views of the row bound last and are looked up
     * again on every fillData call.
     */
    public RecyclerView goodsRecyclerView;
    public View orderItemView;
    public TextView orderNumber, dealState,
            goodsPrice, refundText, operate2Button, operate1Button,
            lineDefault,lineLogistics01, lineLogistics02;

    public LinearLayout logisticsItem;
    public TextView logisticsMsg, logisticsDate;

    public OrderMallListAdapter(Context context, String orderStatus, String module) {
        super(context, R.layout.order_mall_list_item);
        this.context = context;
        this.orderStatus = orderStatus;
        // The application context must be an AppContext, otherwise this cast throws
        // ClassCastException.
        this.appContext = ((AppContext) context.getApplicationContext());
        this.eventBus = EventBus.getDefault();
        this.module = module;
    }

    @Override
    public void fillData(ViewHolderHelper viewHolderHelper, int i, OrderMallInfo orderMallInfo) {
        bindViews(viewHolderHelper);
        // A new vertical layout manager is created on every bind and replaces whatever a reused
        // row's nested list had.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecyclerView.setLayoutManager(linearLayoutManager);

        // bindData has to follow bindViews, because it writes tags and text onto the views just
        // looked up.
        bindData(orderMallInfo);
    }

    private void bindViews(ViewHolderHelper viewHolderHelper) {
        orderItemView = viewHolderHelper.getView(R.id.view);
        orderNumber = viewHolderHelper.getView(R.id.tv_order_number);
        dealState = viewHolderHelper.getView(R.id.tv_deal_state);
        goodsPrice = viewHolderHelper.getView(R.id.tv_goods_price);
        goodsRecyclerView = viewHolderHelper.getView(R.id.recyclerView_goods);
        refundText = viewHolderHelper.getView(R.id.tv_refund);
        operate2Button = viewHolderHelper.getView(R.id.tv_operate2_order);
        operate1Button = viewHolderHelper.getView(R.id.tv_operate1_order);

        lineDefault = viewHolderHelper.getView(R.id.line_default);
        lineLogistics01 = viewHolderHelper.getView(R.id.line_logistics_01);
        lineLogistics02 = viewHolderHelper.getView(R.id.line_logistics_02);
        logisticsItem = viewHolderHelper.getView(R.id.logistics_item);
        logisticsMsg = viewHolderHelper.getView(R.id.logistics_msg);
        logisticsDate = viewHolderHelper.getView(R.id.logistics_date);

        // The adapter is the listener for all four views. onClick tells them apart by id and gets
        // the order from the tag that bindData sets afterwards.
        logisticsItem.setOnClickListener(this);
        operate1Button.setOnClickListener(this);
        operate2Button.setOnClickListener(this);
        orderItemView.setOnClickListener(this);
    }

    private void bindData(OrderMallInfo info) {
        // Tagging each clickable view with this row's order is what lets the single shared onClick
        // act on the right order after rows are reused.
        logisticsItem.setTag(info);
        operate1Button.setTag(info);
        operate2Button.setTag(info);
        orderItemView.setTag(info);
        bindStatus(info);
        bindOperateButtons(info);

        orderNumber.setText(info.order_sn);
        goodsPrice.setText(info.real_total_price);


        // When express_info is present, the logistics row and its two divider lines replace the
        // default divider, showing its message and time as given.
        if (info.express_info != null){
            lineDefault.setVisibility(View.GONE);
            lineLogistics01.setVisibility(View.VISIBLE);
            lineLogistics02.setVisibility(View.VISIBLE);
            logisticsItem.setVisibility(View.VISIBLE);

            logisticsMsg.setText(info.express_info.message);
            logisticsDate.setText(info.express_info.time);

        }else {
            lineDefault.setVisibility(View.VISIBLE);
            lineLogistics01.setVisibility(View.GONE);
            lineLogistics02.setVisibility(View.GONE);
            logisticsItem.setVisibility(View.GONE);
        }


        // Each bind builds a new goods adapter over the order's goods_list, so an order with three
        // goods shows three nested rows.
        OrderMallListGoodsAdapter goodsAdapter = new OrderMallListGoodsAdapter(context, info.goods_list);
        goodsRecyclerView.setAdapter(goodsAdapter);
    }

    private void bindStatus(OrderMallInfo info) {
        // Status "4" uses the c_3cb158 colour, statuses "1", "2", "3" and "6" use red, and every
        // other status uses c_333333. The refund text is shown only for status "8".
        dealState.setText(info.status_info);
        if (Check.compareString(info.status, "4")) {
            dealState.setTextColor(ContextCompat.getColor(context, R.color.c_3cb158));
        } else if (Check.compareString(info.status, "1")
                || Check.compareString(info.status, "2")
                || Check.compareString(info.status, "3")
                || Check.compareString(info.status, "6")) {
            dealState.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            dealState.setTextColor(ContextCompat.getColor(context, R.color.c_333333));
        }

        if (Check.compareString(info.status, "8")) {
            refundText.setVisibility(View.VISIBLE);
        } else {
            refundText.setVisibility(View.GONE);
        }
    }


    private void bindOperateButtons(OrderMallInfo info) {
        // Both buttons are first hidden and reset to their default text colours and backgrounds
        // because rows are reused; the branches below change only what differs for the status.
        operate1Button.setVisibility(View.GONE);
        operate1Button.setTextColor(ContextCompat.getColor(context, R.color.c_666666));
        operate1Button.setBackgroundResource(R.drawable.sel_stk_cfcfcf_sld_white_cfcfcf_6);
        operate2Button.setVisibility(View.GONE);
        operate2Button.setTextColor(ContextCompat.getColor(context, R.color.white));
        operate2Button.setBackgroundResource(R.drawable.sel_rect_ff6600_ff7101_6);

        if (Check.compareString(info.status, "1")) {//待付款，取消订单，立即支付
            operate1Button.setText("取消订单");
            operate1Button.setVisibility(View.VISIBLE);
            operate2Button.setText("立即支付");
            operate2Button.setVisibility(View.VISIBLE);
        }else if (Check.compareString(info.status, "3")) {
            operate2Button.setText("确认收货");
            operate2Button.setVisibility(View.VISIBLE);
        }else if (Check.compareString(info.status, "4")) {
            operate2Button.setText("删除订单");
            operate2Button.setVisibility(View.VISIBLE);
            operate2Button.setTextColor(ContextCompat.getColor(context, R.color.c_666666));
            operate2Button.setBackgroundResource(R.drawable.sel_stk_cfcfcf_sld_white_cfcfcf_6);
        }else if (Check.compareString(info.status, "2")) {
        } else {
            operate2Button.setText("删除订单");
            operate2Button.setVisibility(View.VISIBLE);
            operate2Button.setTextColor(ContextCompat.getColor(context, R.color.c_666666));
            operate2Button.setBackgroundResource(R.drawable.sel_stk_cfcfcf_sld_white_cfcfcf_6);
        }
    }


    @Override
    public void onClick(View v) {
        // The tag is the OrderMallInfo that bindData set on the clicked view for its row.
        OrderMallInfo info = (OrderMallInfo) v.getTag();

        switch (v.getId()) {
            case R.id.logistics_item://点击物流信息
                if (info != null && !Check.isEmpty(info.order_sn)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("module",module);
                    bundle.putString("order_sn", info.order_sn);
                    UIHelper.jumpTo(context, OrderLogisticsActivity.class,bundle);
                }

                break;
            case R.id.tv_operate1_order://取消订单

                // Cancel runs only for status "1", which is also the only status in which the
                // first button is visible.
                if (info != null && !Check.isEmpty(info.order_id)) {
                    if (Check.compareString(info.status, "1")) {
                        confirmCancel(info.order_id);
                    }
                }
                break;
            case R.id.tv_operate2_order://立即支付、确认收货或删除订单
                // Status "1" posts the pay event with order_sn, status "3" asks to confirm
                // receipt, and any other status falls through to delete.
                if (info != null && !Check.isEmpty(info.order_id)) {
                    if (Check.compareString(info.status, "1")) {//待支付，立即支付
                        postPayEvent(info.order_sn,module);
                    }else if (Check.compareString(info.status,"3")){//待收货，确认收货
                        confirmReceipt(info.order_id);
                    }else {
                        confirmDelete(info.order_id);
                    }
                }

                break;
            case R.id.view://跳转至订单详情页

                // The row tap forwards the order id, the module and the list's orderStatus to the
                // detail screen.
                Bundle bundle = new Bundle();
                bundle.putString("module", module);
                bundle.putString("order_id", info.order_id);
                bundle.putString("order_status", orderStatus);
                UIHelper.jumpTo(context, OrderMallDetailActivity.class,bundle);
                break;
            default:
                break;
        }
    }


    /**
     * Each confirm helper shows a dialog, and only its confirm callback calls MallApi.orderAction
     * with the matching URL for this order before dismissing the dialog.
     */
    private void confirmReceipt(final String orderId){
        DialogHelper.showDialog1(context, "确定收货？", new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog) {
                MallApi.orderAction(module,context, URLs.LINLIMALL_CONFIRM_RECEIPT,orderId);
                baseDialog.dismissWithAnimation();
            }
        });
    }
    private void confirmCancel(final String orderId) {
        DialogHelper.showDialog1(context, "确定取消订单？", new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog) {
                MallApi.orderAction(module,context,URLs.LINLIMALL_ORDER_CANCEL,orderId);
                baseDialog.dismissWithAnimation();
            }
        });

    }

    private void confirmDelete(final String orderId){
        DialogHelper.showDialog1(context, "确定删除订单？", new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog) {
                MallApi.orderAction(module,context,URLs.LINLIMALL_ORDER_DELETE,orderId);
                baseDialog.dismissWithAnimation();
            }
        });

    }


    /**
     * The parameter named order_id receives info.order_sn from onClick. The event also carries the
     * list's orderStatus, the module and the fixed strings "MALL_ORDER_PAY" and "ORDER_PAY_LIST"
     * for the EventBus subscriber that handles payment.
     */
    private void postPayEvent(String order_id,String module) {
        OrderEvent event = new OrderEvent("MALL_ORDER_PAY", order_id, orderStatus,module,"ORDER_PAY_LIST");
        eventBus.post(event);
    }


    /**
     * Static accessors returning the adapter's module and context fields.
     */
    public static String getModule(OrderMallListAdapter adapter){
        return adapter.module;
    }
    public static Context getContext(OrderMallListAdapter adapter){
        return adapter.context;
    }
}
