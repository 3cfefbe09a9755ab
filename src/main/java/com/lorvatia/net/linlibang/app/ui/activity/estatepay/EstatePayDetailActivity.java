/*
 * Shows one payment record received in the bundle under "data", as sent by the history list. The
 * record fills the header's order, address and price fields, its goods go to the list adapter, and
 * a recommendation view sits in the footer. For a record whose is_pay is "1", share info is
 * requested. The response is stored in onSuccessCallBack, and initLoading may then attach a
 * floating coupon view through viewControlUtil. The touching flag is set by dispatchTouchEvent and
 * read by the scroll listeners, so the floating view dims while a finger drags the list and
 * returns to full opacity on release.
 */
package com.lorvatia.net.linlibang.app.ui.activity.estatepay;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DialogUtils;
import cn.draberex.baseblock.common.WindowManagerViewControlUtil;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.ConsumeShare;
import com.lorvatia.net.linlibang.app.model.EstatePayHistory;
import com.lorvatia.net.linlibang.app.ui.adapter.EstatePayDetailAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.dialog.ConsumeShareDialog;
import com.lorvatia.net.linlibang.app.ui.view.ConsumeRecommendView;

import java.lang.reflect.Type;

/**
 * @Description: 缴费详情
 */
public class EstatePayDetailActivity extends BaseListActivity {
    public View shareView;
    public ImageView sendCouponImage;
    public ConsumeRecommendView consumeRecommendView;

    /**
     * Starts as an empty entity so its getters work before onViewReady replaces it with the
     * bundle's record.
     */
    public EstatePayHistory.JiaofeiListEntity jiaofeiEntity = new EstatePayHistory.JiaofeiListEntity();
    public LinearLayout goodsListLayout;
    public TextView orderIdText;
    public TextView payDateText;
    public TextView estateText;
    public TextView ridgepoleText;
    public LinearLayout unitNumberLayout;
    public TextView unitNumberText;
    public TextView roomNumberText;
    public TextView nameText;
    public TextView couponText;
    public TextView shouldPriceText;
    public TextView bangdouText;
    public TextView paidPriceText;
    public TextView monthText;
    /**
     * True between ACTION_DOWN and ACTION_UP only, so scrolling that continues after the finger
     * lifts does not dim the floating view.
     */
    public boolean touching = false;
    public ConsumeShare consumeShare;
    /**
     * Created in onViewReady and shared by the touch handler, both scroll listeners, initLoading
     * and onDestroy.
     */
    public WindowManagerViewControlUtil viewControlUtil;

    @Override
    public void assignViews() {
        super.assignViews();
        // Inflated with no parent, so its fields are found through headView itself rather than the
        // activity.
        View headView = View.inflate(this, R.layout.estatepay_detail_head, null);
        listView.addHeaderView(headView);

        // Taken from the activity layout; initLoading hands it to controlView as the floating
        // coupon view.
        sendCouponImage= findViewById(R.id.iv_send_coupon);
        consumeRecommendView=new ConsumeRecommendView(this);
        listView.addFooterView(consumeRecommendView);

        orderIdText= headView.findViewById(R.id.txt_pay_order_id);
        payDateText=headView.findViewById(R.id.txt_pay_date);
        estateText=headView.findViewById(R.id.txt_estate);
        ridgepoleText= headView.findViewById(R.id.txt_ridgepole_number);
        unitNumberLayout= headView.findViewById(R.id.llayout_unit_number);
        unitNumberText=headView.findViewById(R.id.txt_unit_number);
        roomNumberText=headView.findViewById(R.id.txt_room_number);

        goodsListLayout= headView.findViewById(R.id.ll_goods_list);

        nameText=headView.findViewById(R.id.txt_name);

        couponText=headView.findViewById(R.id.txt_coupon);
        shouldPriceText=headView.findViewById(R.id.txt_should_price);
        bangdouText=headView.findViewById(R.id.txt_bangdou);
        paidPriceText=headView.findViewById(R.id.txt_paid_price);
        monthText=headView.findViewById(R.id.txt_month);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // Undoes the 0.2 alpha the scroll listeners set while touching.
                viewControlUtil.configViewAlpha(1.0f);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // The record's type and month count are passed to the adapter, which decides how each
        // goods row is shown.
        return new EstatePayDetailAdapter(this,jiaofeiEntity.getType(),jiaofeiEntity.getMonthnum());
    }

    @Override
    public void init() {
        adapter.addNewDatas(jiaofeiEntity.getGoods_list());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the floating view that initLoading obtained from controlView, so it does not
        // outlive the activity.
        viewControlUtil.removeView(activity,shareView);
    }

    @Override
    public void onListReady() {
        super.onListReady();
    }

    @Override
    public int getLayoutId() {
        return R.layout.estatepay_detail;
    }

    @Override
    public Type onGetDataType() {
        // The list is filled from the bundle's goods list in init, so no list type, URL or params
        // are supplied.
        return null;
    }

    @Override
    public String onGetDataUrl() {
        return null;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        return null;
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        // Only the share-info response is handled; storing it before initLoading lets the click
        // listener read it later.
        if (Check.compareString(url, URLs.GET_COUSUME_SHARE_INFO)) {
            consumeShare = (ConsumeShare) data;
            initLoading();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("缴费详情");

        if (mBundle != null) {
            // If the bundle has no "data" entry, getSerializable returns null.
            jiaofeiEntity = (EstatePayHistory.JiaofeiListEntity) mBundle.getSerializable("data");

        }
        //添加分界线
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.c_dadada)));
        listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.px1dp));

        // The goods section is shown only when the record has at least one goods item.
        if(jiaofeiEntity!=null&&jiaofeiEntity.getGoods_list()!=null&&jiaofeiEntity.getGoods_list().size()!=0){
            goodsListLayout.setVisibility(View.VISIBLE);
        }else{
            goodsListLayout.setVisibility(View.GONE);
        }

        // Refresh is off because the content comes from the bundle and nothing is fetched again.
        mRefreshLayout.setRefreshEnable(false);

        orderIdText.setText(jiaofeiEntity.getOrder_sn());
        payDateText.setText(jiaofeiEntity.getPay_time());

        estateText.setText(jiaofeiEntity.getOwn_estate_name());
        ridgepoleText.setText(jiaofeiEntity.getBuilding_name());
        // The unit row is hidden when the unit is empty, so the layout's default text is never
        // shown.
        if(Check.isEmpty(jiaofeiEntity.getUnit())){
            unitNumberLayout.setVisibility(View.GONE);
        }else{
            unitNumberText.setText(jiaofeiEntity.getUnit());
        }


        // Type "1" relabels the month row; other types keep the label set in the layout.
        if("1".equals(jiaofeiEntity.getType())) {
            monthText.setText("缴费期限");
        }
        roomNumberText.setText(jiaofeiEntity.getHouse());
        nameText.setText(jiaofeiEntity.getOwner());
        // Each amount is shown as the getter's value with "¥ " in front, for example "¥ 120.00".
        couponText.setText("¥ "+jiaofeiEntity.getCoupon_deduction_price());
        shouldPriceText.setText("¥ "+jiaofeiEntity.getTotalprice());
        bangdouText.setText("¥ "+jiaofeiEntity.getBangdouprice());
        paidPriceText.setText("¥ "+jiaofeiEntity.getRealtotalprice());
        consumeRecommendView.config("13");
        viewControlUtil = new WindowManagerViewControlUtil();
        // Dims the floating view to 0.2 alpha on each scroll change while a finger is down;
        // initLoading adds a second listener that does the same.
        listView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (touching) {
                    viewControlUtil.configViewAlpha(0.2f);
                }
            }
        });
        // Share info is fetched only for paid records; the response comes back through
        // onSuccessCallBack under the GET_COUSUME_SHARE_INFO key.
        if ("1".equals(jiaofeiEntity.getIs_pay()))
            CommonApi.consumeShare("13", jiaofeiEntity.getOrder_sn(), resultCallback(URLs.GET_COUSUME_SHARE_INFO, false));

    }

    private void initLoading() {
        listView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (touching) {
                    viewControlUtil.configViewAlpha(0.2f);
                }
            }
        });
        // Without share data, no floating view is created.
        if (consumeShare == null)//没有数据
            return;
        // Either flag set to "0" stops setup before the floating view is added.
        if (Check.compareString(consumeShare.is_avtivity_time, "0") || Check.compareString(consumeShare.switch_status, "0")) {//不在活动时间或者开关关闭
            return;
        }
        viewControlUtil.setViewClickListener(new WindowManagerViewControlUtil.ViewClickListener() {
            @Override
            public void onClick() {
                // Opens the share dialog with the same "13" code and this record's order number
                // that the request used.
                if (consumeShare == null)
                    return;
                ConsumeShareDialog consumeShareDialog = new ConsumeShareDialog(activity);
                consumeShareDialog.config("13", jiaofeiEntity.getOrder_sn(), consumeShare);
                DialogUtils.showDialog(context, consumeShareDialog);
            }
        });
        // Returns the view that onDestroy later passes to removeView.
        shareView = viewControlUtil.controlView(activity, sendCouponImage);
    }
}
