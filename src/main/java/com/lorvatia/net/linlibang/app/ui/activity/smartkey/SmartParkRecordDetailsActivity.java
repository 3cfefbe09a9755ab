/*
 * Shows the record of a parking order, looked up by the order_id in the bundle, as reached after
 * payment or a zero-amount order on the confirm screen. onViewReady requests the order detail for
 * module "19". onSuccessCallBack stores the reply and calls initView, which fills the car, park,
 * times and price breakdown. The bangdou and coupon rows appear only for non-zero deductions.
 * Nothing on this screen can be edited or paid.
 */
package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

public class SmartParkRecordDetailsActivity extends AppBaseActivity {

    public TextView txt_order_sn, txt_carNo, txt_parkName, txt_entryTime, txt_petTime, txt_allParkTime,
            tv_goods_price, tv_bangdou_price, tv_coupon_price, tv_total_price;
    public RelativeLayout rl_bangdou, rl_coupon;

    public OrderMallInfo myOrderMallInfo;
    public String myOrderId;//订单id

    @Override
    public int getLayoutId() {
        return R.layout.smartpark_record_details;
    }

    @Override
    public void assignViews() {
        txt_order_sn = (TextView) findViewById(R.id.txt_order_sn);
        txt_carNo = (TextView) findViewById(R.id.txt_carNo);
        txt_parkName = (TextView) findViewById(R.id.txt_parkName);
        txt_entryTime = (TextView) findViewById(R.id.txt_entryTime);
        txt_petTime = (TextView) findViewById(R.id.txt_petTime);
        txt_allParkTime = (TextView) findViewById(R.id.txt_allParkTime);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        rl_bangdou = (RelativeLayout) findViewById(R.id.rl_bangdou);
        tv_bangdou_price = (TextView) findViewById(R.id.tv_bangdou_price);
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        tv_coupon_price = (TextView) findViewById(R.id.tv_coupon_price);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("记录详情");
        // Without a bundle no request is made and the views stay as laid out.
        if (mBundle != null) {
            myOrderId = mBundle.getString("order_id");
            MallApi.orderDetail("19", myOrderId, resultCallback(URLs.LINLIMALL_ORDER_DETAIL, true));
        }
    }

    /**
     * 初始化显示界面
     */
    private void initView() {
        txt_order_sn.setText(myOrderMallInfo.order_sn);
        txt_carNo.setText(myOrderMallInfo.parkingInfo.carNo);
        txt_parkName.setText(myOrderMallInfo.parkingInfo.parkName);
        txt_entryTime.setText(TimeUtils.getTime(myOrderMallInfo.parkingInfo.entry_time));
        txt_allParkTime.setText(myOrderMallInfo.parkingInfo.allParkTime);
        tv_goods_price.setText(myOrderMallInfo.goods_total_price);
        // The bangdou row shows score_deduction_price unless consume_score is exactly "0".
        if (!Check.compareString(myOrderMallInfo.consume_score, "0")) {
            tv_bangdou_price.setText(myOrderMallInfo.score_deduction_price);
            rl_bangdou.setVisibility(View.VISIBLE);
        } else {
            rl_bangdou.setVisibility(View.GONE);
        }

        // The string "0" hides the coupon row at once; any other value is parsed and shown only if
        // positive, so "0.00" is hidden too.
        if (!Check.compareString(myOrderMallInfo.coupon_deduction_price, "0")) {
            if (Double.valueOf(Double.parseDouble(myOrderMallInfo.coupon_deduction_price)) > 0) {
                tv_coupon_price.setText(myOrderMallInfo.coupon_deduction_price);
                rl_coupon.setVisibility(View.VISIBLE);
            } else {
                rl_coupon.setVisibility(View.GONE);
            }
        } else {
            rl_coupon.setVisibility(View.GONE);
        }

        // petTime is formatted with the same TimeUtils.getTime call as entry_time.
        txt_petTime.setText(TimeUtils.getTime(myOrderMallInfo.parkingInfo.petTime));
        // Shows real_total_price as the server sent it, with no currency sign added.
        tv_total_price.setText(myOrderMallInfo.real_total_price);
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        if (url.equals(URLs.LINLIMALL_ORDER_DETAIL)) {
            myOrderMallInfo = (OrderMallInfo) result;
            initView();
        }
    }
}
