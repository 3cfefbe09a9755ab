/*
 * Lists the user's own coupons page by page and lets them delete one with a long press. The base
 * list activity supplies paging: it requests AROUND_COUPON_MY_LIST with only a page number added
 * and hands results to onSuccessCallBack. A long press opens a confirm dialog that calls
 * AroundShopApi.couponDel, but the list itself changes only when an AroundShopEvent arrives: a GET
 * tag reloads from page one, and a DEL tag removes the coupon with the matching id. When the list
 * is empty, a button leads to the main coupon screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.AroundShopApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.AroundShopEvent;
import com.lorvatia.net.linlibang.app.model.AroundShopCoupon;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.AroundShopCouponMyListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AroundShopCouponMyListActivity extends BaseListActivity {

    /**
     * Backing list for the adapter; cleared on refresh, appended on later pages, and shrunk by DEL
     * events.
     */
    public ArrayList<AroundShopCoupon> coupons = new ArrayList<>();


    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new AroundShopCouponMyListAdapter(this);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        // The empty view gets a button that opens the main coupon list, where coupons can be
        // claimed.
        showEmptyBtn("立即领取优惠券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpTo(activity, AroundShopCouponMainActivity.class);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AroundShopEvent event) {
        // A newly claimed coupon's place in the list is unknown, so the whole list is reloaded
        // from page one and scrolled to the top.
        if (event.getTag().equals("AROUND_COUPON_GET")) {
            loadData(true, true);
            listView.setSelection(0);
        } else {
            String coupon_id = event.getCoupon_id();
            if (coupons != null && coupons.size() > 0) {
                // Removes the first coupon with the event's id and then breaks, so the loop never
                // walks over the shifted elements; an empty id matches nothing.
                for (int i = 0; i < coupons.size(); i++) {
                    if (Check.isEmpty(coupon_id) || !coupon_id.equals(coupons.get(i).id)) {
                        continue;
                    }
                    if (event.getTag().equals("AROUND_COUPON_DEL")) {
                        coupons.remove(i);
                    }
                    break;
                }
                // If the removal emptied the list, the empty state with its button is shown.
                if (coupons == null || coupons.size() <= 0) {
                    onEmpty();
                }
                adapter.notifyDataSetChanged();
            } else {
                onEmpty();
            }
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<ArrayList<AroundShopCoupon>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.AROUND_COUPON_MY_LIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // Only the page number is added to the params the base class passes in.
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // position 0 is the list header
        if (position == 0) {
            return;
        }
        // The header takes row 0, so a tap on row 3 opens coupons.get(2).
        int p = position - 1;
        if (coupons == null || coupons.size() <= 0) {
            return;
        }
        AroundShopCoupon bean = coupons.get(p);
        mBundle = new Bundle();
        mBundle.putString("coupon_id", bean.id);
        // The expiry flag is passed on together with the id to the detail screen.
        mBundle.putString("is_expire", bean.is_expire);
        UIHelper.jumpTo(this, AroundShopCouponDetailActivity.class, mBundle);
    }

    @Override
    public void onListReady() {
        super.onListReady();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                DialogHelper.showDialog1(AroundShopCouponMyListActivity.this, "确认删除该优惠券吗?", new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        if (position == 0) {
                            return;
                        }
                        int p = position - 1;
                        if (coupons != null && coupons.size() > 0) {
                            AroundShopCoupon coupon = coupons.get(p);
                            // This listener does not touch coupons; the row goes away only when a
                            // DEL event reaches onEventMainThread.
                            AroundShopApi.couponDel(AroundShopCouponMyListActivity.this, coupon.id);
                        }
                        dialog.dismissWithAnimation();
                    }
                });
                // Returning true consumes the long press, so the item click does not fire as well.
                return true;
            }
        });
    }

    @Override
    public void onSuccessCallBack(Object t, boolean isRefresh, String url) {
        if (url.equals(URLs.AROUND_COUPON_MY_LIST)) {
            ArrayList<AroundShopCoupon> beans = (ArrayList<AroundShopCoupon>) t;
            if (isRefresh) {
                coupons.clear();
            }
            coupons.addAll(beans);
            adapter.setDatas(coupons);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        topBarView.config("我的优惠券");

        emptyMsg.setText("你还没有领取优惠券哦");

        // Registers for AroundShopEvent so claims and deletions made on other screens update this
        // list.
        eventBus.register(this);
        mRefreshLayout.setBackgroundResource(R.color.c_f0f0ed);
        setListBaseHeader();
        listView.setPadding(intSpace20, 0, intSpace20, 0);
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.d_f0f0ed));
        listView.setDividerHeight(intSpace20);
    }

}
