/*
 * Binds one smart-parking order row for each OrderMallInfo, with listType (set at construction)
 * deciding the mode. "1" lists active parking with a pay action, and "2" lists paid orders with a
 * price and a delete action. fillData fills the views and then attaches a click listener that
 * re-checks the same listType and order type, so the button's label and its action stay matched. A
 * tap either opens a parking activity with a Bundle or, after a confirmation dialog, sends a
 * delete request through MallApi.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.ui.activity.smartkey.SmartParkConfirmActivity;
import com.lorvatia.net.linlibang.app.ui.activity.smartkey.SmartParkDetailsActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class SmartParkAdapter extends BaseViewAdapter<OrderMallInfo> {

    public TextView carNoView;
    public TextView dateView;
    public Button actionButton;
    public TextView priceView;
    public ImageView leftImage;
    public ImageView rightImage;

    public String listType;

    public SmartParkAdapter(Context context, String listType) {
        super(context, R.layout.smartpark_item);
        this.listType = listType;
    }

    private void bindViews(ViewHolderHelper helper) {
        carNoView = helper.getView(R.id.txt_carNo);
        dateView = helper.getView(R.id.txt_date);
        actionButton = helper.getView(R.id.btn_right);
        priceView = helper.getView(R.id.txt_price);
        leftImage = helper.getView(R.id.img1);
        rightImage = helper.getView(R.id.img2);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final OrderMallInfo info) {

        bindViews(helper);

        carNoView.setText("车牌号码:  " + info.parkingInfo.carNo);

        // Values other than "1" and "2" skip both branches, leaving the price, button and date as
        // they were.
        if ("1".equals(listType)) {

            priceView.setVisibility(View.GONE);

            // Each sp_order_type value gets its own label, text colour and background. The onClick
            // below branches on the same two values.
            if ("1".equals(info.parkingInfo.sp_order_type)) {
                actionButton.setText("离场缴费");
                actionButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                actionButton.setBackgroundResource(R.drawable.sel_rect_ff6600_ff7101_6);
            } else if ("2".equals(info.parkingInfo.sp_order_type)) {
                actionButton.setText("待付款");
                actionButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_primary));
                actionButton.setBackgroundResource(R.drawable.sel_stk_ff6600_dadada_sld_white_f0f0f0_6);
            }

            dateView.setText("驶入时间: " + TimeUtils.getTime(info.parkingInfo.entry_time));

        } else if ("2".equals(listType)) {

            priceView.setVisibility(View.VISIBLE);
            // The span covers only index 0, so for a price of 12.5 the text "¥ 12.5" has just the
            // "¥" drawn at the px22dp size.
            SpannableString ss = new SpannableString("¥ " + info.real_total_price);
            ss.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.px22dp)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(ss);

            actionButton.setText("删除订单");
            actionButton.setTextColor(ContextCompat.getColor(mContext, R.color.color_primary));
            actionButton.setBackgroundResource(R.drawable.sel_stk_ff6600_dadada_sld_white_f0f0f0_6);

            dateView.setText("缴费时间: " + TimeUtils.getTime(info.parkingInfo.petTime));
        }

        // A new listener is set on each bind and captures this row's final info, so a reused view
        // always acts on the order it currently shows.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(listType)) {
                    Bundle bundle = new Bundle();
                    // Type "1" passes only the car number and park code to the confirm screen.
                    // Type "2" passes the whole parking record plus order_id to the details
                    // screen.
                    if ("1".equals(info.parkingInfo.sp_order_type)) {
                        bundle.putString("carNo", info.parkingInfo.carNo);
                        bundle.putString("parkCode", info.parkingInfo.parkCode);
                        UIHelper.jumpTo(mContext, SmartParkConfirmActivity.class, bundle);
                    } else if ("2".equals(info.parkingInfo.sp_order_type)) {
                        bundle.putSerializable("orderInfo", info.parkingInfo);
                        bundle.putString("order_id", info.order_id);
                        UIHelper.jumpTo(mContext, SmartParkDetailsActivity.class, bundle);
                    }
                } else if ("2".equals(listType)) {
                    DialogHelper.showDialog1(mContext, "确定删除订单？", "我再想想", "确定", null, new BaseDialog.OnBaseDialogClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog) {
                            // The request is sent with action code "19" and this row's order_id,
                            // and only then is the dialog dismissed.
                            MallApi.orderAction("19", mContext, URLs.LINLIMALL_ORDER_DELETE, info.order_id);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        leftImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        rightImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

}
