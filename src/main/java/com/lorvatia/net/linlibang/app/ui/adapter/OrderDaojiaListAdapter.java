/*
 * Binds OrderMallInfo rows of an order list. Each row shows the order number; the image, name,
 * description and price of the first goods entry; the order time; and a status label with up to
 * two action buttons. The status string picks the buttons: "1" offers cancel and pay, "2" offers a
 * delivery action, and any other value offers delete. Clicks go through OrderDaojiaButtonListener,
 * which checks the same status again. It then calls MallApi with the adapter's type, posts an
 * OrderEvent on the default EventBus, or opens WaterGoodsDialog to submit a delivery order.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.LinlidaojiaApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.dialog.WaterGoodsDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OrderDaojiaListAdapter extends BaseViewAdapter<OrderMallInfo> {

    public TextView orderSnText;
    public SimpleDraweeView goodsImage;
    public TextView packageNameText;
    public TextView briefText;
    public TextView priceText;
    public TextView dateText;
    public Button leftButton;
    public Button rightButton;
    public TextView stateText;
    /**
     * The constructor overwrites this default. The value is passed to MallApi.orderAction and
     * carried in OrderEvent.
     */
    public String type = "2";
    public AppContext appContext;

    public EventBus eventBus;
    /**
     * Passed unchanged into the pay OrderEvent.
     */
    public String source;

    public OrderDaojiaListAdapter(Context context, String source, String type ) {
        super(context, R.layout.linlidaojia_order_center_item);
        // The cast requires the application context to be an AppContext; any other type throws
        // ClassCastException.
        appContext = (AppContext) context.getApplicationContext();

        eventBus = EventBus.getDefault();

        this.source = source;
        this.type = type;
    }

    @Override
    public void fillData(ViewHolderHelper helper, final int position, final OrderMallInfo model) {

        bindViews(helper);

        orderSnText.setText("订单号: " + model.order_sn);
        // Only the first entry of goods_list is shown, so goods_list must be non-null with at
        // least one entry, or get(0) throws.
        appContext.imageConfig.displaySmallImage(model.goods_list.get(0).icon, goodsImage, appContext.defaultImageBig, mContext.getResources().getDimension(R.dimen.px8dp));
        packageNameText.setText(model.goods_list.get(0).goods_name);
        briefText.setText(model.goods_list.get(0).description);
        priceText.setText(model.goods_list.get(0).price);
        dateText.setText(TimeUtils.formatDate(model.add_time, "yyyy.MM.dd HH:mm"));

        // Each bind creates new listeners that capture this row's model, so a reused button acts
        // on the order now shown. One listener class serves both buttons.
        leftButton.setOnClickListener(new OrderDaojiaButtonListener(position, model));
        rightButton.setOnClickListener(new OrderDaojiaButtonListener(position, model));

        stateText.setText(model.status_info);

        // Every case sets the visibility of both buttons and the label color, because rows are
        // reused. The default case covers every status other than "1" and "2", including unknown
        // ones.
        switch (model.status) {
            case "1":
                stateText.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText("取消订单");
                rightButton.setText("立即支付");
                break;
            case "2":
                stateText.setTextColor(ContextCompat.getColor(mContext, R.color.c_3cb158));
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText("送水");
                break;
            default:
                stateText.setTextColor(ContextCompat.getColor(mContext, R.color.c_333333));
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                leftButton.setText("删除订单");
                break;
        }
    }

    /**
     * Tells the two buttons apart in onClick by view id, btn_left or btn_right, so it must be
     * attached to views carrying those ids. The position field is stored but not read in onClick.
     */
    public class OrderDaojiaButtonListener implements View.OnClickListener {

        public int position;
        public OrderMallInfo info;

        public OrderDaojiaButtonListener(int position, OrderMallInfo info) {
            super();
            this.position = position;
            this.info = info;
        }


        @Override
        public void onClick(View v) {

            switch (info.status) {
                case "1":

                    // The cancel request to URLs.LINLIMALL_ORDER_CANCEL is sent only from the
                    // confirm callback of the dialog, and the dialog is then dismissed.
                    if (v.getId() == R.id.btn_left) {
                        DialogHelper.showDialog1(mContext, "确认取消订单?", new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog) {
                                MallApi.orderAction(type, mContext, URLs.LINLIMALL_ORDER_CANCEL, info.order_id);
                                dialog.dismissWithAnimation();
                            }
                        });
                    } else {
                        // Payment is not performed here. The event carries the order number,
                        // source and type with the tags "DAOJIA_PAY_ORDER" and "ORDER_PAY_LIST"
                        // for subscribers of the default bus.
                        eventBus.post(new OrderEvent("DAOJIA_PAY_ORDER", info.order_sn, source, type, "ORDER_PAY_LIST"));
                    }

                    break;
                case "2":

                    // In status "2" only the right button reacts, which matches the bind where the
                    // left button is hidden. The dialog is configured with this order. Its
                    // callback sends the goods list it returns, together with the order id, to
                    // addDeliverOrder, and the result goes to resultCallback keyed by
                    // URLs.DELIVER_ADD_ORDER.
                    if (v.getId() == R.id.btn_right) {
                        WaterGoodsDialog dialog = new WaterGoodsDialog(mContext);
                        dialog.config(info);
                        dialog.show();
                        dialog.setOnWaterGoodsDialogClickListener(new WaterGoodsDialog.OnWaterGoodsDialogClickListener() {
                            @Override
                            public void onClick(WaterGoodsDialog dialog, ArrayList<OrderMallInfo.GoodsInfo> goodsList) {
                                LinlidaojiaApi.addDeliverOrder(info.order_id, goodsList, resultCallback(URLs.DELIVER_ADD_ORDER, null));
                            }
                        });
                    }

                    break;
                default:

                    // For any other status, only the left button deletes, after confirmation,
                    // through URLs.LINLIMALL_ORDER_DELETE.
                    if (v.getId() == R.id.btn_left) {
                        DialogHelper.showDialog1(mContext, "确认删除订单?", new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog) {
                                MallApi.orderAction(type, mContext, URLs.LINLIMALL_ORDER_DELETE, info.order_id);
                                dialog.dismissWithAnimation();
                            }
                        });
                    }

                    break;
            }
        }
    }

    /**
     * Looks up every row view into the fields. It must run at the start of fillData, before any
     * field is used for the current row.
     */
    private void bindViews(ViewHolderHelper helper) {
        orderSnText = helper.getView(R.id.txt_order_id);
        goodsImage = helper.getView(R.id.image);
        packageNameText = helper.getView(R.id.txt_package_name);
        briefText = helper.getView(R.id.txt_brief);
        priceText = helper.getView(R.id.txt_price);
        dateText = helper.getView(R.id.txt_date);
        leftButton = helper.getView(R.id.btn_left);
        rightButton = helper.getView(R.id.btn_right);
        stateText = helper.getView(R.id.txt_deal_state);
    }
}
