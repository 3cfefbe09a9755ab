/*
 * Shows the main coupon list as pages loaded from the coupon list endpoint with type "1". Coupons
 * can be claimed by payment or added by typing a code. Loaded pages collect in the coupons field,
 * which the click handler reads and the EventBus handler changes. CouponListAdapter posts
 * CouponEvent messages carrying this screen's source tag. A COUPON_PAY event opens the pay dialog
 * and stores the order number, and a COUPON_CAN_NOT_GET event marks the matching coupon as no
 * longer claimable. Pay results return through the pay callbacks or onActivityResult, and each of
 * them uses orderSn.
 */
package com.lorvatia.net.linlibang.app.ui.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CouponApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CouponEvent;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.CouponListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.dialog.SimpleEditTextDialog;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 优惠卷
 */
public class CouponListActivity extends BaseListActivity implements WeiXinPayCallBack , PayCallBack {

    /**
     * Receiver from the most recent pay dialog, kept so onDestroy can unregister it.
     */
    public WeiXinPayReceiver payReceiver ;
    /**
     * All loaded pages in order: cleared on a refresh, appended on later pages, and changed in
     * place when a coupon can no longer be claimed.
     */
    public ArrayList<CouponsItem> coupons = new ArrayList<> ();
    /**
     * Order number of the pay flow in progress, set from a COUPON_PAY event and read by
     * onActivityResult and onWXPay.
     */
    public String orderSn = "" ;
    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // The source tag given here must equal the one the event handler checks, or pay events
        // from this list are ignored.
        return new CouponListAdapter (CouponListActivity.this , "COUPON_PAY_LIST");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode , resultCode , data);
        // Each activity result is passed to the pay handler with the current orderSn.
        handlePayCallback (data , orderSn, "5" ,this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy ();
        if (payReceiver != null) {
            // payReceiver is set only once a pay event has been handled here, so it can be null.
            unregisterReceiver(payReceiver);
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isRefresh, boolean fromCache, String url) {
        // Forwards to the base class unchanged; no extra empty handling is added here.
        super.onEmptyCallBack(baseResult, isRefresh, fromCache, url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponEvent couponEvent) {
        // Both the tag and the source must match. A pay event posted from the favourites screen
        // carries a different source and is skipped here.
        if (couponEvent.getTag ().equals ("COUPON_PAY") &&
                couponEvent.getFromType ().equals ("COUPON_PAY_LIST")) {
            orderSn = couponEvent.getOrderResult ().order_sn ;
            payReceiver = ShowHelper.showPayListDialog (CouponListActivity.this , CouponListActivity.this , orderSn , "5" , this , this) ;
        } else if (couponEvent.getTag ().equals ("COUPON_CAN_NOT_GET")) {
            // Other tags, including COUPON_HAS_GET posted after a successful payment, fall through
            // with no effect on this screen.
            String coupon_group_id = couponEvent.getCoupon_group_id ();
            if (coupons != null && coupons.size () > 0) {
                for (int i = 0; i < coupons.size () ; i++) {
                    // The first coupon with the same non-empty group id is marked, and the loop
                    // stops there.
                    if (!Check.isEmpty (coupon_group_id) &&
                            coupon_group_id.equals (coupons.get (i).coupon_group_id )) {
                        coupons.get (i).can_get ="0" ;
                        break ;
                    }
                }

                // Only an empty list reaches the empty state, since no item is removed here.
                if (coupons == null || coupons.size () <= 0) {
                    onEmpty ();
                }
                // 通知adapter 刷新数据 不然本地数据不变
                adapter.notifyDataSetChanged ();

            } else {
                onEmpty ();
            }
        }
    }

    @Override
    public Type onGetDataType() {
        // Gives the base class the parse type: a BaseResult holding a list of CouponsItem, passed
        // on to onSuccessCallBack.
        return new TypeToken<BaseResult<ArrayList<CouponsItem>>> () {
        }.getType () ;
    }

    @Override
    public String onGetDataUrl() {
        return URLs.COUPON_LIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams httpParams) {
        httpParams.put ("page" , currentPage +"");
        // Type "1" is the only request difference from the favourites screen, which sends "2" to
        // the same URL.
        httpParams.put ("type" , "1");
        return httpParams;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Row 0 is not a coupon, and rows map to coupons at position - 1, so row 3 opens
        // coupons[2].
        if (position == 0) {
            return;
        }
        if (coupons == null || coupons.size() <= 0) {
            return ;
        }
        CouponsItem couponsItem = coupons.get (position - 1)  ;
        // An outside link opens in a web view. Without one, the coupon ids go to the detail screen
        // with both hide flags set to "0".
        if (!Check.isEmpty (couponsItem.outsite_link)) {
            mBundle = new Bundle ();
            mBundle.putString ("url" , couponsItem.outsite_link);
            UIHelper.jumpTo(this, WebViewActivity.class , mBundle);
        } else {
            mBundle = new Bundle ();
            mBundle.putString ("coupon_group_id" , couponsItem.coupon_group_id);
            mBundle.putString ("coupon_id" , couponsItem.coupon_id);
            // 是否影藏领取 是否隐藏收藏
            mBundle.putString ("isHideBottom" , "0");
            mBundle.putString ("isHideCollection" , "0");
            UIHelper.jumpTo (this , CouponDetailActivity.class , mBundle);
        }
    }
    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registered here so that onEventMainThread receives CouponEvent posts.
        eventBus.register (this);
        topBarView.config ("优惠券");
        // This activity is the listener for the right button, and onClick tells it apart by the id
        // right_ll_btn_right.
        topBarView.configRight (R.mipmap.btn_addcoupon , this);
        emptyMsg.setText ("敬请期待小邦杠杠滴优惠哦");
        mRefreshLayout.setBackgroundResource (R.color.c_f0f0ed);
        setListBaseHeader();
        listView.setPadding(intSpace20, 0, intSpace20, 0);
        listView.setDivider(ContextCompat.getDrawable (this, R.drawable.d_f0f0ed));
        listView.setDividerHeight(intSpace20);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.right_ll_btn_right: {
                // 输入优惠卷密码
                SimpleEditTextDialog simpleEditTextDialog = new SimpleEditTextDialog (CouponListActivity.this , Gravity.CENTER);
                simpleEditTextDialog.setConfirmClickListener(new SimpleEditTextDialog.OnEditTextDialogClickListener() {
                    @Override
                    public void onClick(SimpleEditTextDialog dialog, String text) {
                        // Blank input shows a toast and keeps the dialog open; any other text is
                        // sent as a coupon code.
                        if (Check.isEmpty(text)) {
                            BaseApplication.showToast("请填上内容");
                            return;
                        }
                        CouponApi.addCoupon(text);
                    }
                });
                simpleEditTextDialog.show();
                break;
            }
        }
    }
    @Override
    public void onPaySuccess(PayType payType) {
        // 刷新优惠卷列表
        eventBus.post (new CouponEvent ("COUPON_HAS_GET"));
        // Raises the cached coupon count by one, turning "7" into "8"; an empty count is not
        // touched.
        if (!Check.isEmpty (ac.getUserInfo ().coupon)) {
            int coupon = Integer.parseInt (ac.getUserInfo ().coupon);
            coupon ++ ;
            ac.getUserInfo ().coupon =  coupon + "" ;
        }
    }

    @Override
    public void onPayFail(PayType payType) {

    }

    @Override
    public void onWXPay(String s) {
        // The WeChat result is sent on with the stored orderSn and the same "5" used to open the
        // pay dialog.
        new PayCallBackEvent ( PayType.WXPAY , s , orderSn , "5" )
                   .payAction (this);
    }

    @Override
    public void onPayCancel(PayType payType) {

    }

    @Override
    public void onSuccessCallBack(Object obj, boolean isFresh, String url) {
       // Only coupon list responses are handled here.
       if (url.equals (URLs.COUPON_LIST)) {
            ArrayList<CouponsItem> list = (ArrayList<CouponsItem>) obj;
            // A refresh drops the old items first, while later pages are appended after the items
            // already held.
            if (isFresh) {
                coupons.clear ();
            }
            coupons.addAll (list);
            adapter.setDatas (coupons);
       }
    }
}
