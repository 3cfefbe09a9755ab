/*
 * Shows the user's favourited coupons as a paged list and lets them pay for, open or unfavourite
 * entries. Each loaded page collects in the coupons field, which the adapter, the event handler
 * and the click handler all read. The adapter posts CouponEvent messages carrying this screen's
 * source tag. The EventBus handler opens the pay dialog for pay events, reloads the list on a new
 * favourite, and for other tags changes or removes the local item. Pay results come back through
 * the pay callbacks or onActivityResult, and both use the orderSn stored when paying began.
 */
package com.lorvatia.net.linlibang.app.ui.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CouponEvent;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.CouponListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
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
public class CouponFavoriteListActivity extends BaseListActivity implements WeiXinPayCallBack , PayCallBack {

    /**
     * Receiver returned by the pay dialog, kept so onDestroy can unregister it; a later pay event
     * replaces it with the newest one.
     */
    public WeiXinPayReceiver payReceiver ;
    /**
     * Holds every loaded page in order. It is cleared on a refresh, appended on later pages, and
     * changed in place by the event handler.
     */
    public ArrayList<CouponsItem> coupons = new ArrayList<> ();
    /**
     * Order number of the current pay flow, taken from a COUPON_PAY event; it stays empty until
     * one arrives and is reused by onActivityResult and onWXPay.
     */
    public String orderSn = "" ;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // The event handler matches this tag as the event source, so the two strings must stay
        // equal or pay never starts from this screen.
        return new CouponListAdapter (context , "COUPON_PAY_FAVORITE_LIST" ) ;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode , resultCode , data);
        // Every activity result goes to the pay handler with the current orderSn, whichever
        // request it answers.
        handlePayCallback (data , orderSn , "5" , this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy ();
        if (payReceiver != null) {
            // The receiver exists only after a pay event reached this screen, hence the null
            // check.
            activity.unregisterReceiver (payReceiver);
        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty ();
        // The empty state offers a button to the main coupon list, where coupons can be
        // favourited.
        showEmptyBtn ("去收藏" , new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                UIHelper.jumpTo (activity , CouponListActivity.class);
            }
        });
    }

    /**
     * One handler for all CouponEvent tags. Pay is started only for events whose source is
     * this screen's own "COUPON_PAY_FAVORITE_LIST" tag. Any tag other than
     * pay or add-favorite goes to the else branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponEvent couponEvent) {
        if (couponEvent.getTag ().equals ("COUPON_PAY") &&
                couponEvent.getFromType ().equals ("COUPON_PAY_FAVORITE_LIST")) {
           // Stored before the dialog opens so that the later pay callbacks refer to this order.
           orderSn = couponEvent.getOrderResult ().order_sn ;
            payReceiver = ShowHelper.showPayListDialog (context , activity , orderSn , "5" , this , this) ;
        } else if (couponEvent.getTag ().equals ("COUPON_ADD_FAVORITE")) {
            // The new favourite is not in the local list, so the list is reloaded from the server
            // and then scrolled to the top.
            loadData (true , true);
            listView.setSelection (0);
        } else {  // 不能再领取 或 取消收藏
            // Only the first item whose group id matches is changed. An empty or null id matches
            // nothing, which leaves the list unchanged but still refreshes the adapter.
            String coupon_group_id = couponEvent.getCoupon_group_id ();
            if (coupons != null && coupons.size () > 0) {
                for (int i = 0; i < coupons.size () ; i++) {
                    if (!Check.isEmpty (coupon_group_id) &&
                            coupon_group_id.equals (coupons.get (i).coupon_group_id )) {
                        if (couponEvent.getTag ().equals ("COUPON_CAN_NOT_GET")) {
                            // 如果 领取之后不能再次领取 变为不能再次领取
                            coupons.get (i).can_get = "0" ;
                        } else if (couponEvent.getTag ().equals ("COUPON_CANCEL_FAVORITE")) {
                            // Removing inside the loop is only done because break follows at once,
                            // so no shifted index is read afterwards.
                            coupons.remove (i);
                        }
                        break ;
                    }
                }

                // Checked after the loop because cancelling the last favourite leaves the list
                // empty and must switch to the empty state.
                if (coupons == null || coupons.size () <= 0) {
                    onEmpty ();
                }
                // 通知adapter 刷新数据 不然本地数据不变
                adapter.notifyDataSetChanged ();

            } else {
                // With no local items there is nothing to change, so the empty state is shown.
                onEmpty ();
            }
        }
    }

    @Override
    public Type onGetDataType() {
        // Tells the base class how to parse the response: a BaseResult wrapping a list of
        // CouponsItem, which arrives in onSuccessCallBack as obj.
        return new TypeToken<BaseResult<ArrayList<CouponsItem>>> () {
        }.getType () ;
    }

    @Override
    public String onGetDataUrl() {
        return URLs.COUPON_LIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams httpParams) {
        // currentPage comes from the base list. Type "2" is what separates this request from
        // CouponListActivity's, which sends "1" to the same URL.
        httpParams.put ("page" , currentPage +"");
        httpParams.put ("type" , "2");
        return httpParams;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Position 0 is not a coupon, and items are read at position - 1, so position 1 maps to
        // coupons[0].
        if (position == 0) {
            return;
        }
        if (coupons == null || coupons.size() <= 0) {
            return ;
        }
        CouponsItem couponsItem = coupons.get (position - 1)  ;
        // A coupon with an outside link opens in a web view; otherwise its group id and coupon id
        // go to the detail screen.
        if (!Check.isEmpty (couponsItem.outsite_link)) {
            mBundle = new Bundle ();
            mBundle.putString ("url" , couponsItem.outsite_link);
            UIHelper.jumpTo(activity, WebViewActivity.class , mBundle);
        } else {
            mBundle = new Bundle ();
            mBundle.putString ("coupon_group_id" , couponsItem.coupon_group_id);
            mBundle.putString ("coupon_id" , couponsItem.coupon_id);
            // 是否影藏领取 是否隐藏收藏
            mBundle.putString ("isHideBottom" , "0");
            // Both flags are "0", so the detail screen is asked to keep its claim and favourite
            // controls.
            mBundle.putString ("isHideCollection" , "0");
            UIHelper.jumpTo (activity , CouponDetailActivity.class , mBundle);
        }
    }
    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config ("优惠券收藏");
        // Without this registration onEventMainThread never receives CouponEvent posts.
        eventBus.register (this);
        emptyMsg.setText ("您还没有收藏优惠券哦");
        mRefreshLayout.setBackgroundResource (R.color.c_f0f0ed);
        setListBaseHeader();
        listView.setPadding(intSpace20, 0, intSpace20, 0);
        listView.setDivider(ContextCompat.getDrawable (this, R.drawable.d_f0f0ed));
        listView.setDividerHeight(intSpace20);
    }
    @Override
    public void onPaySuccess(PayType payType) {
        // 刷新优惠卷列表
        eventBus.post (new CouponEvent ("COUPON_HAS_GET"));
        // Keeps the cached user coupon count in step, so "3" becomes "4"; an empty count is left
        // as it is.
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
        // WeChat pay reports through a PayCallBackEvent built with the current orderSn and the
        // same "5" given to the pay dialog.
        new PayCallBackEvent ( PayType.WXPAY , s , orderSn , "5" )
                   .payAction (this);
    }

    @Override
    public void onPayCancel(PayType payType) {

    }


    @Override
    public void onSuccessCallBack(Object obj, boolean isFresh, String url) {
        // Responses for other URLs are ignored.
        if (url.equals (URLs.COUPON_LIST)) {
            ArrayList<CouponsItem> list = (ArrayList<CouponsItem>) obj;
            if (isFresh) {
                // A refresh replaces the list. Any other page, for example page 2, is appended
                // after the items already held.
                coupons.clear ();
            }
            coupons.addAll (list);
            adapter.setDatas (coupons);
            adapter.notifyDataSetChanged ();
        }
    }
}
