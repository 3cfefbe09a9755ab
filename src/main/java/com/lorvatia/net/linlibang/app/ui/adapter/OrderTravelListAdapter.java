/*
 * Lists mall orders in one of two row layouts, chosen per position from is_outsite_order: a mall
 * row with goods, logistics and action buttons, or a travel row with a business icon and date
 * tips. For each row, fillData first uses findViews to store the row's views in the adapter's
 * shared view fields, then bindItem fills them, so those fields only describe the row being
 * filled. Mall rows tag their clickable views with their order. onClick reads that tag and either
 * shows a confirmation dialog that calls MallApi.orderAction, posts a payment OrderEvent on the
 * default EventBus, or opens the detail or logistics screen. Travel rows open the order's
 * outsite_detail_url in WebViewActivity.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderLogisticsActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMallDetailActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for the buttons of every mall row, so one instance handles clicks
 * from all rows.
 */
public class OrderTravelListAdapter extends BaseViewAdapter<OrderMallInfo>
        implements View.OnClickListener {

    /**
     * Module code sent with every MallApi action, put in the detail and logistics bundles and
     * carried by the payment OrderEvent.
     */
    public String moduleCode="11";
    public Context context;
    /**
     * Status filter given to the constructor for the whole list, not any one order's status; it
     * goes to the detail screen and into the payment event.
     */
    public String orderStatus;
    /**
     * Formats travel dates as year.month.day after bindBusinessInfo has turned their second counts
     * into milliseconds.
     */
    public SimpleDateFormat dateFormat;
    public EventBus eventBus = EventBus.getDefault();

    /**
     * The layout passed to the base class is the travel one, but getLayoutId picks the actual
     * layout per position.
     */
    public OrderTravelListAdapter(Context context, String status) {
        super(context, R.layout.linlitravel_order_center_item);
        this.context = context;
        orderStatus = status;
        dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        ac = (AppContext) context.getApplicationContext();
    }

    /**
     * Colors the status text by order status: 4 gets c_3cb158, 1, 2, 3 and 6 get red, and any
     * other value gets c_333333. The refund label shows only for status 8. Both row types call
     * this, so findViews must already have set dealStateView and refundView for this row.
     */
    private void updateStatus(OrderMallInfo order) {
        dealStateView.setText(order.status_info);
        if (Check.compareString(order.status, "4")) {
            dealStateView.setTextColor(ContextCompat.getColor(context, R.color.c_3cb158));
        } else if (Check.compareString(order.status, "1") ||
                Check.compareString(order.status, "2") ||
                Check.compareString(order.status, "3") ||
                Check.compareString(order.status, "6")) {
            dealStateView.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            dealStateView.setTextColor(ContextCompat.getColor(context, R.color.c_333333));
        }
        if (Check.compareString(order.status, "8")) {
            refundView.setVisibility(View.VISIBLE);
        } else {
            refundView.setVisibility(View.GONE);
        }
    }

    /**
     * Two types, matching the ItemType values 0 and 1 that getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Maps is_outsite_order "1" to OUTSITE and "0" or any other string to NORMAL, so the result is
     * always 0 or 1. The value must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        String  outsiteOrder =  getItem(position).is_outsite_order;
        int type = -1;
        switch (outsiteOrder){
            case "0":
                type = ItemType.NORMAL;
                break;
            case "1":
                type = ItemType.OUTSITE;
                break;
            default:
                break;
        }
        switch (type) {
            case ItemType.OUTSITE:
                return ItemType.OUTSITE;
            case ItemType.NORMAL:
                return ItemType.NORMAL;
            default:
                return ItemType.NORMAL;
        }
    }

    /**
     * For example, an order with is_outsite_order "1" gets the travel layout, while "0" or an
     * unknown value gets the mall list layout.
     */
    @Override
    public int getLayoutId(int position) {
        if( getItemViewType(position) == ItemType.OUTSITE){
            return R.layout.linlitravel_order_center_item;
        }else {
            return R.layout.order_mall_list_item;
        }
    }

    /**
     * The tag is the order that bindItem attached to the clicked view. The first button acts only
     * in status 1, as cancel. The second button's action follows the label updateButtons gave it:
     * pay in status 1, confirm receipt in status 3, and delete otherwise.
     */
    @Override
    public void onClick(View view) {
        OrderMallInfo order = (OrderMallInfo) view.getTag();
        switch (view.getId()) {
            // 按钮
            case R.id.tv_operate1_order:
                if (order != null && !Check.isEmpty(order.order_id)) {
                    if(Check.compareString(order.status, "1")){
                        confirmCancelOrder(order.order_id);
                    }
                }
                break;
            case R.id.tv_operate2_order:
                if (order != null && !Check.isEmpty(order.order_id)) {
                    // 未付款状态跳转界面
                    if (Check.compareString(order.status, "1")) {
                        // No payment is started here; payOrder only posts an event.
                        payOrder(order.order_sn,moduleCode);
                    } else if (Check.compareString(order.status, "3")) {
                        confirmReceipt(order.order_id);
                    } else {
                        confirmDeleteOrder(order.order_id);
                    }
                }
                break;
            // 跳转订单详情界面
            case R.id.view:
                Bundle bundle = new Bundle();
                bundle.putString("module", moduleCode);
                bundle.putString("order_id", order.order_id);
                bundle.putString("order_status", orderStatus);
                UIHelper.jumpTo(context, OrderMallDetailActivity.class, bundle);
                break;
            // 物流信息
            case R.id.logistics_item:
                // The logistics screen is keyed by order_sn, not order_id.
                if (order != null && !Check.isEmpty(order.order_sn)) {
                    Bundle logisticsBundle = new Bundle();
                    logisticsBundle.putString("module", moduleCode);
                    logisticsBundle.putString("order_sn", order.order_sn);
                    UIHelper.jumpTo(context, OrderLogisticsActivity.class, logisticsBundle);
                }
                break;
        }
    }

    /**
     * These values also serve as view type indexes, so they must stay between 0 and
     * getViewTypeCount() - 1.
     */
    public interface ItemType {
        int NORMAL = 0;
        int OUTSITE = 1;
    }
    /*
     * 初始化View
     */
    public TextView orderNumberView;
    /**
     * These fields hold only the views of the row currently being filled. findViews overwrites
     * them on every fillData call, so they match a row only during that call and the methods it
     * calls.
     */
    public TextView dealStateView;
    public RecyclerView goodsRecyclerView;
    public TextView goodsPriceView;

    public View detailView;
    public TextView operateOneView;
    public TextView operateTwoView;
    public TextView defaultLineView;
    public TextView logisticsLineOneView;
    public TextView logisticsLineTwoView;
    public LinearLayout logisticsItemLayout;
    public TextView logisticsMsgView;
    public TextView logisticsDateView;
    public TextView refundView;

    //出行商家订单样式
    public ImageView businessImage;
    /**
     * findViews assigns the travel-row fields only for OUTSITE rows, so they stay null until one
     * such row is filled.
     */
    public TextView goodsNameView;
    public TextView tipOneView;
    public TextView tipTwoView;
    public LinearLayout travelPartnerLayout;

    /**
     * Looks up the order number, status and price views that both layouts share, then only the
     * views of the given type. For mall rows it also sets this adapter as the click listener of
     * the logistics item, both buttons and the detail area. Travel rows get no listeners here,
     * because bindItem gives their travel-partner area its own.
     */
    private void findViews(ViewHolderHelper helper, int itemType) {
        orderNumberView = (TextView) helper.getView(R.id.tv_order_number);
        dealStateView = (TextView) helper.getView(R.id.tv_deal_state);
        goodsPriceView = (TextView) helper.getView(R.id.tv_goods_price);
        if (itemType == ItemType.NORMAL) {
            detailView = helper.getView(R.id.view);
            refundView = (TextView) helper.getView(R.id.tv_refund);

            operateTwoView = (TextView) helper.getView(R.id.tv_operate2_order);
            operateOneView = (TextView) helper.getView(R.id.tv_operate1_order);

            defaultLineView = (TextView) helper.getView(R.id.line_default);
            logisticsLineOneView = (TextView) helper.getView(R.id.line_logistics_01);
            logisticsLineTwoView = (TextView) helper.getView(R.id.line_logistics_02);
            logisticsItemLayout = (LinearLayout) helper.getView(R.id.logistics_item);
            logisticsMsgView = (TextView) helper.getView(R.id.logistics_msg);
            logisticsDateView = (TextView) helper.getView(R.id.logistics_date);

            goodsRecyclerView = (RecyclerView) helper.getView(R.id.recyclerView_goods);

            logisticsItemLayout.setOnClickListener(this);
            operateOneView.setOnClickListener(this);
            operateTwoView.setOnClickListener(this);
            detailView.setOnClickListener(this);
        } else if (itemType == ItemType.OUTSITE) {
            travelPartnerLayout = (LinearLayout) helper.getView(R.id.ll_travel_partner_bg);
            refundView = (TextView) helper.getView(R.id.tv_refund);
            businessImage = (ImageView) helper.getView(R.id.image);
            goodsNameView = (TextView) helper.getView(R.id.tv_goods_name);
            tipOneView = (TextView) helper.getView(R.id.txt_tip1);
            tipTwoView = (TextView) helper.getView(R.id.txt_tip2);
        }

    }

    /**
     * Sets the icon and two tip lines from the business code "1" to "6". Dates arrive in seconds
     * and are multiplied by 1000 because Date takes milliseconds: begin_date "86400" becomes
     * 86400000. An empty num shows as 0. For a code outside 1 to 6 no case matches, so the icon
     * and tips keep whatever the reused views held before.
     */
    private void bindBusinessInfo(OrderMallInfo item) {
        switch (item.business) {
            case "1":
                businessImage.setImageResource(R.mipmap.cfdd_ticket);
                tipOneView.setText("起始时间："
                        + dateFormat.format(new Date(FormatUtil.parseLong(item.begin_date)*1000)) +"至"
                        + dateFormat.format(new Date(FormatUtil.parseLong(item.end_date)*1000)));
                tipTwoView.setText("出行人数："
                        + (!Check.isEmpty(item.num)?item.num:0));
                break;
            case "2":
                businessImage.setImageResource(R.mipmap.cfdd_hotel);
                tipOneView.setText("入驻时间："
                        + dateFormat.format(new Date(FormatUtil.parseLong(item.begin_date)*1000)));
                tipTwoView.setText("离店时间："
                        + dateFormat.format(new Date(FormatUtil.parseLong(item.end_date)*1000)));
                break;
            case "3":
                businessImage.setImageResource(R.mipmap.cfdd_visa);
                tipOneView.setText("送签地点：" + item.begin_place);
                tipTwoView.setText("出签时间："
                        + dateFormat.format(new Date(FormatUtil.parseLong(item.begin_date)*1000)));
                break;
            case "4":
                businessImage.setImageResource(R.mipmap.cfdd_gate);
                tipOneView.setText("出行日期："
                        + dateFormat.format(new Date(FormatUtil.parseLong(item.begin_date)*1000)));
                tipTwoView.setText("出行人数："
                        + (!Check.isEmpty(item.num)?item.num:0));
                break;
            case "5":
                businessImage.setImageResource(R.mipmap.cfdd_tour);
                tipOneView.setText("出行日期："
                        + dateFormat.format(new Date(FormatUtil.parseLong(item.begin_date)*1000)));
                tipTwoView.setText("出行人数："
                        + (!Check.isEmpty(item.num)?item.num:0));
                break;
            case "6":
                businessImage.setImageResource(R.mipmap.cfdd_around);
                tipOneView.setText("出行日期："
                        + dateFormat.format(new Date(FormatUtil.parseLong(item.begin_date)*1000)));
                tipTwoView.setText("出行人数："
                        + (!Check.isEmpty(item.num)?item.num:0));
                break;
        }
    }

    /**
     * findViews must run before bindItem, because bindItem writes into the view fields that
     * findViews has just set.
     */
    @Override
    public void fillData(ViewHolderHelper helper, int position, final OrderMallInfo item) {
        findViews(helper, getItemViewType(position));
        bindItem(item, getItemViewType(position));
    }

    /**
     * 绑定内容
     *
     * @param order 订单信息
     */
    private void bindItem(final OrderMallInfo order, final int itemType) {

        // For mall rows, a new vertical layout manager and goods adapter are set on every bind.
        // Each clickable view is tagged with this order so onClick can retrieve it.
        if (itemType == ItemType.NORMAL) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            goodsRecyclerView.setLayoutManager(layoutManager);

            logisticsItemLayout.setTag(order);
            operateOneView.setTag(order);
            operateTwoView.setTag(order);
            detailView.setTag(order);

            updateStatus(order);
            updateButtons(order);

            orderNumberView.setText(order.order_sn);
            goodsPriceView.setText(order.real_total_price);
            // When express_info is present, the two logistics lines and the logistics item replace
            // the default line. Without it, only the default line shows and the logistics item,
            // whose click opens the logistics screen, is hidden.
            if (order.express_info != null) {
                defaultLineView.setVisibility(View.GONE);
                logisticsLineOneView.setVisibility(View.VISIBLE);
                logisticsLineTwoView.setVisibility(View.VISIBLE);
                logisticsItemLayout.setVisibility(View.VISIBLE);
                logisticsMsgView.setText(order.express_info.message);
                logisticsDateView.setText(order.express_info.time);
            } else {
                defaultLineView.setVisibility(View.VISIBLE);
                logisticsLineOneView.setVisibility(View.GONE);
                logisticsLineTwoView.setVisibility(View.GONE);
                logisticsItemLayout.setVisibility(View.GONE);
            }


            OrderMallListGoodsAdapter goodsAdapter = new OrderMallListGoodsAdapter(context, order.goods_list);
            goodsRecyclerView.setAdapter(goodsAdapter);
        } else if (itemType == ItemType.OUTSITE) {
            // Travel rows show pay_amount where mall rows show real_total_price.
            bindBusinessInfo(order);
            updateStatus(order);

            orderNumberView.setText(order.order_sn);
            goodsNameView.setText(order.item);
            goodsPriceView.setText(order.pay_amount);
            // Each bind sets a new listener that captures this order, replacing the one left by
            // the row's previous order.
            travelPartnerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title",order.item);
                    bundle.putString("url",order.outsite_detail_url);
                    UIHelper.jumpTo(context, WebViewActivity.class,bundle);
                }
            });
        }

    }


    /**
     * 根据订单状态更新按钮
     *
     * @param order
     */
    private void updateButtons(OrderMallInfo order) {
        // Both buttons are first hidden and given their default colors and backgrounds, because a
        // reused row may still show another order's buttons. Then status 1 shows cancel and pay, 3
        // shows confirm receipt, 2 shows no button, and 4 or any other value, such as 8, shows a
        // grey delete button.
        operateOneView.setVisibility(View.GONE);
        operateOneView.setTextColor(ContextCompat.getColor(context, R.color.c_666666));
        operateOneView.setBackgroundResource(R.drawable.sel_stk_cfcfcf_sld_white_cfcfcf_6);
        operateTwoView.setVisibility(View.GONE);
        operateTwoView.setTextColor(ContextCompat.getColor(context, R.color.white));
        operateTwoView.setBackgroundResource(R.drawable.sel_rect_ff6600_ff7101_6);
        // 未付款的状态，显示两个按钮
        if (Check.compareString(order.status, "1")) {
            operateOneView.setText("取消订单");
            operateOneView.setVisibility(View.VISIBLE);
            operateTwoView.setText("立即支付");
            operateTwoView.setVisibility(View.VISIBLE);
        } else if (Check.compareString(order.status, "3")) {
            operateTwoView.setText("确认收货");
            operateTwoView.setVisibility(View.VISIBLE);
        } else if (Check.compareString(order.status, "4")) {
            operateTwoView.setText("删除订单");
            operateTwoView.setVisibility(View.VISIBLE);
            operateTwoView.setTextColor(ContextCompat.getColor(context, R.color.c_666666));
            operateTwoView.setBackgroundResource(R.drawable.sel_stk_cfcfcf_sld_white_cfcfcf_6);
        } else if (!Check.compareString(order.status, "2")) {
            operateTwoView.setText("删除订单");
            operateTwoView.setVisibility(View.VISIBLE);
            operateTwoView.setTextColor(ContextCompat.getColor(context, R.color.c_666666));
            operateTwoView.setBackgroundResource(R.drawable.sel_stk_cfcfcf_sld_white_cfcfcf_6);
        }
    }

    /**
     * confirmCancelOrder(取消订单)
     *
     * @param orderId 订单id
     * @return void
     */
    private void confirmCancelOrder(final String orderId) {
        // Nothing is sent until the dialog is confirmed, and this method does not change the list
        // data itself.
        DialogHelper.showDialog1(context, "确定取消订单？", new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                MallApi.orderAction(moduleCode,context, URLs.LINLIMALL_ORDER_CANCEL, orderId);
                dialog.dismissWithAnimation();
            }
        });
    }

    /**
     * 确认收货
     *
     * @param orderId 订单ID
     */
    private void confirmReceipt(final String orderId) {
        // Same confirm-then-call pattern as cancelling, using the confirm-receipt URL.
        DialogHelper.showDialog1(context, "确定收货？", new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                MallApi.orderAction(moduleCode,context, URLs.LINLIMALL_CONFIRM_RECEIPT, orderId);
                dialog.dismissWithAnimation();
            }
        });
    }

    /**
     * 删除订单
     *
     * @param orderId 订单ID
     */
    private void confirmDeleteOrder(final String orderId) {
        // Same pattern using the delete URL; this method does not remove the row from the adapter.
        DialogHelper.showDialog1(context, "确定删除订单？", new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                MallApi.orderAction(moduleCode,context, URLs.LINLIMALL_ORDER_DELETE, orderId);
                dialog.dismissWithAnimation();
            }
        });
    }


    /**
     * 支付订单
     *
     * @param orderSn 订单编号
     * @param module 模块
     */
    private void payOrder(String orderSn, String module) {
        // Carries the order number, the list's status filter and the module, plus fixed action and
        // source tags; the adapter only posts this on the default EventBus.
        OrderEvent orderEvent = new OrderEvent("MALL_ORDER_PAY",orderSn, orderStatus,module,"ORDER_PAY_LIST");
        eventBus.post(orderEvent);
    }
}
