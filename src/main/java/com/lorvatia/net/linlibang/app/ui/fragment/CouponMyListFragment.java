/*
 * Shows the user's own coupons as a paged list, filtered by a status string read from the fragment
 * arguments. The base list fragment builds each request from the URL, type and params hooks here,
 * then passes the parsed page to onSuccessCallBack. That callback merges the page into couponList,
 * which is also the adapter's data. Coupon events on the bus either reload the list or drop one
 * coupon locally without a request. Taps open either an outside web page or the coupon detail
 * screen.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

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
import com.lorvatia.net.linlibang.app.event.CouponEvent;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponListActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.CouponMyListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponMyListFragment extends BaseListFragment {
    /**
     * Sent as the "status" request parameter. It stays empty until onViewReady reads it from the
     * arguments, so any request sent before that carries an empty status.
     */
    public String status = "";
    /**
     * Holds every page loaded so far, and the adapter is given this same list. A local removal
     * therefore shows once notifyDataSetChanged runs.
     */
    public ArrayList<CouponsItem> couponList = new ArrayList<>();

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new CouponMyListAdapter(context);
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        // When there are no coupons, the empty view gets a button that opens CouponListActivity.
        showEmptyBtn("去领取", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpTo(activity, CouponListActivity.class);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponEvent event) {
        // "COUPON_HAS_GET" reloads from the first page and scrolls to the top. "COUPON_DELETE"
        // removes the coupon only from the in-memory list. Any other tag is ignored.
        if (event.getTag().equals("COUPON_HAS_GET")) {
            loadData(true, true);
            listView.setSelection(0);
        } else if (event.getTag().equals("COUPON_DELETE")) {
            String coupon_id = event.getCoupon_id();
            if (couponList != null && couponList.size() > 0) {
                // Only the first coupon whose coupon_id equals the event's id is removed, and an
                // empty id matches nothing. For example, ids [a, b, c] with event id b leave [a,
                // c].
                for (int i=0;i<couponList.size();i++) {
                    if (!Check.isEmpty(coupon_id) && coupon_id.equals(couponList.get(i).coupon_id)) {
                        couponList.remove(i);
                        break;
                    }
                }
                // If that removal left the list empty, the empty view is shown before the adapter
                // is refreshed.
                if (couponList == null || couponList.size() <= 0) {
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
        // The response is parsed as a BaseResult wrapping a list of CouponsItem. onSuccessCallBack
        // casts obj to that list.
        return new TypeToken<BaseResult<ArrayList<CouponsItem>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.COUPON_MY;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // currentPage is kept by the base class and sent as a decimal string.
        params.put("page", "" + currentPage);
        params.put("status", status);
        return params;
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean issyn, String url) {
        // Responses for any other URL are ignored.
        if (url.equals(URLs.COUPON_MY)) {
            ArrayList<CouponsItem> couponsItems = (ArrayList<CouponsItem>) obj;
            // A refresh replaces the list, while a load-more appends to it. For example, 10
            // coupons plus a next page of 10 with issyn false gives 20.
            if (issyn) {
                couponList.clear();
            }
            couponList.addAll(couponsItems);
            adapter.setDatas(couponList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        super.onItemClick(adapterView, view, position, id);
        // Row 0 is treated as the header row that setListBaseHeader adds, so it is skipped. Row 3
        // therefore maps to couponList index 2.
        if (position == 0) {
            return;
        }
        int index = position - 1;
        if (couponList != null && couponList.size() > 0) {
            CouponsItem couponsItem = couponList.get(index);
            // A non-empty outside link takes precedence and opens WebViewActivity with that url.
            // Otherwise the detail screen gets the group id, the coupon id and the two flag
            // strings "0" and "1".
            if (!Check.isEmpty(couponsItem.outsite_link)) {
                mBundle = new Bundle();
                mBundle.putString("url", couponsItem.outsite_link);
                UIHelper.jumpTo(activity, WebViewActivity.class, mBundle);
            } else {
                mBundle = new Bundle();
                mBundle.putString("coupon_group_id", couponsItem.coupon_group_id);
                mBundle.putString("coupon_id", couponsItem.coupon_id);
                mBundle.putString("isHideBottom", "0");
                mBundle.putString("isHideCollection", "1");
                UIHelper.jumpTo(activity, CouponDetailActivity.class, mBundle);
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        // The arguments must contain "status". This value replaces the empty default for every
        // later request.
        status = getArguments().getString("status");
        emptyMsg.setText("您还没有优惠券记录哦");
        mRefreshLayout.setBackgroundResource(R.color.c_f0f0ed);
        setListBaseHeader();
        // The side padding matches the divider height, so cards get an equal gap on all sides.
        listView.setPadding(intSpace20, 0, intSpace20, 0);
        listView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.d_f0f0ed));
        listView.setDividerHeight(intSpace20);
        isLoadingCache = true;
    }
}
