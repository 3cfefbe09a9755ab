/*
 * Shows a paged list of shop coupons, scoped either to one shop (a "shop_id" in the launch bundle)
 * or, when no shop is given, to an estate and a category picked in a two-tab top pop view. The
 * base list activity drives paging: it asks this class for the URL, the request params and the
 * Gson type, then hands parsed results to onSuccessCallBack. That callback also receives the
 * category list, which onListReady requests only in the unscoped mode. Estate picks arrive as a
 * CommonEvent and category picks through the pop window callbacks; both reload from page one.
 * AroundShopEvent flips the claimed flag of a matching coupon in place, so claims and deletions
 * made on other screens show up here.
 */
package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.model.BaseItem;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.AroundShopApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.AroundShopEvent;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.AroundShopCategory;
import com.lorvatia.net.linlibang.app.model.AroundShopCoupon;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserChangeEstateActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.AroundShopCouponListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.CommonTopPopView;
import com.lorvatia.net.linlibang.app.ui.view.ListPopWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AroundShopCouponMainActivity extends BaseListActivity implements CommonTopPopView.TopPopClickListener, ListPopWindow.OnPopListItemClickListener, ListPopWindow.OnPopDismissListener {

    /**
     * Filter bar with an estate tab and a category tab; hidden in onListReady when the screen is
     * scoped to one shop.
     */
    public CommonTopPopView topPopView;

    /**
     * Backing list handed to the adapter; a refresh clears it and later pages append to it.
     */
    public ArrayList<AroundShopCoupon> coupons = new ArrayList<>();

    /**
     * Choices for the category tab, replaced whole when the category response arrives, with a
     * catch-all entry at index 0.
     */
    public ArrayList<BaseItem> categories = new ArrayList<>();

    /**
     * Sent as estate_id only when shopId is empty; set from the estate event.
     */
    public String estateId = "";

    public String categoryId = "";

    public String estateName = "全部小区";

    public String categoryName = "类别";

    /**
     * Position of the current pick in categories, passed back to the pop view when it is reopened.
     */
    public int categoryIndex = 0;

    /**
     * Read from the launch bundle; when non-empty, requests send shop_id instead of estate and
     * category, and the filter bar and my-coupons button are left out.
     */
    public String shopId = "";


    @Override
    public int getLayoutId() {
        return R.layout.aroundshop_coupon_main_act;
    }

    @Override
    public void assignViews() {
        super.assignViews();

        topPopView = (CommonTopPopView) findViewById(R.id.top_view);

    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new AroundShopCouponListAdapter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_ll_btn_right:
                UIHelper.jumpTo(this, AroundShopCouponMyListActivity.class);
                break;
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isRefresh, boolean success, String requestUrl) {
        super.onEmptyCallBack(baseResult, isRefresh, success, requestUrl);
        // Only reacts to the PURCHASE_GOODS_LIST URL: a successful empty response clears coupons,
        // and the adapter is reset with the list either way.
        if (requestUrl.equals(URLs.PURCHASE_GOODS_LIST)) {
            if (success) {
                coupons.clear();
            }
            adapter.setDatas(coupons);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AroundShopEvent event) {
        // Finds the first coupon whose id equals the event's id and sets recv to 1 on
        // AROUND_COUPON_GET or 0 on AROUND_COUPON_DEL; other tags leave it alone. An empty event
        // id matches nothing, and the adapter is refreshed whether or not a match was found.
        String coupon_id = event.getCoupon_id();
        if (coupons != null && coupons.size() > 0) {
            for (int i = 0; i < coupons.size(); i++) {
                if (Check.isEmpty(coupon_id) || !coupon_id.equals(coupons.get(i).id)) {
                    continue;
                }
                if (event.getTag().equals("AROUND_COUPON_GET")) {
                    coupons.get(i).recv = 1;
                } else if (event.getTag().equals("AROUND_COUPON_DEL")) {
                    coupons.get(i).recv = 0;
                }
                break;
            }
            if (coupons == null || coupons.size() <= 0) {
                onEmpty();
            }
            adapter.notifyDataSetChanged();
        } else {
            onEmpty();
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<ArrayList<AroundShopCoupon>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.AROUND_COUPON_LIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // The incoming params are dropped and replaced with the shared base params.
        params = BaseParams.getBaseParams();
        // Shop scope and estate/category filters are never sent together.
        if (Check.isEmpty(shopId)) {
            params.put("estate_id", estateId);
            params.put("cata_id", categoryId);
        } else {
            params.put("shop_id", shopId);
        }
        params.put("user_id", ac.getUserId_2());
        params.put("token", ac.getUserToken());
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
        UIHelper.jumpTo(this, AroundShopCouponDetailActivity.class, mBundle);
    }

    @Override
    public void onListReady() {
        super.onListReady();
        if (Check.isEmpty(shopId)) {
            initLoading();

            // The category response comes back through onSuccessCallBack under
            // AROUND_LISTCATEGORY.
            AroundShopApi.getCateList(resultCallback(URLs.AROUND_LISTCATEGORY, false));
        } else {
            topPopView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPopDismiss(View mTabView) {

        // Each tab view carries its LinearLayout as its tag; when the popup closes on the category
        // tab, its arrow and colour go back to the closed look.
        LinearLayout ll = (LinearLayout) mTabView.getTag();
        if (ll == null) {
            return;
        }
        if (ll.equals(topPopView.getLlTab2())) {
            topPopView.setSecondTabImgAndText(R.mipmap.down_grey, R.color.c_666666, categoryName);
        }

    }

    @Override
    public void onPopItemClick(ListPopWindow popup, int position, View mTabView) {

        LinearLayout ll = (LinearLayout) mTabView.getTag();

        if (ll == null) {
            return;
        }

        if (ll.equals(topPopView.getLlTab2())) {
            // The popup position indexes categories directly, so position 0 picks the inserted
            // catch-all entry.
            categoryIndex = position;
            categoryId = categories.get(position).id;
            categoryName = categories.get(position).name;
            topPopView.setSecondTabImgAndText(R.mipmap.down_grey, R.color.c_666666, categoryName);
        }

        // Any item pick reloads from page one before the popup is dismissed.
        loadData(true, true);
        popup.dismissPoppupWindow();
    }

    @Override
    public void onSuccessCallBack(Object t, boolean isRefresh, String url) {
        if (url.equals(URLs.AROUND_COUPON_LIST)) {
            ArrayList<AroundShopCoupon> beans = (ArrayList<AroundShopCoupon>) t;

            if (isRefresh) {
                coupons.clear();
            }
            coupons.addAll(beans);
            adapter.setDatas(coupons);

            // Only a refresh scrolls back to the top; appending a page keeps the current scroll.
            if (isRefresh) {
                listView.setSelection(0);
            }

        } else if (url.equals(URLs.AROUND_LISTCATEGORY)) {
            AroundShopCategory bean = (AroundShopCategory) t;
            if (bean != null) {
                // The server list is used as is, and the catch-all entry is put at index 0 so
                // popup positions line up with categoryIndex.
                categories = (ArrayList<BaseItem>) bean.category;

                BaseItem bi = new BaseItem();
                bi.id = "";
                bi.name = "不限分类";
                categories.add(0, bi);
            } else {
                categories = new ArrayList<>();
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // shopId must be read before the right button is configured and before onListReady decides
        // whether to load categories.
        if (mBundle != null) {
            shopId = mBundle.getString("shop_id");
        }
        eventBus.register(this);

        topBarView.config("商家优惠券");

        if (Check.isEmpty(shopId)) {
            topBarView.configRight(R.mipmap.btn_top_user, this);
        }

        emptyMsg.setText("商家还没有推出优惠券哦");

        mRefreshLayout.setBackgroundResource(R.color.c_f0f0ed);
        // Adds the header that onItemClick offsets positions by.
        setListBaseHeader();
        listView.setPadding(intSpace20, 0, intSpace20, 0);
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.d_f0f0ed));
        listView.setDividerHeight(intSpace20);
    }

    @Override
    public void topPopClick(View mTabView, int tag) {
        // Marks a popup as showing; tab 1 opens a separate screen instead, so the flag is turned
        // back off there.
        topPopView.setShowPop(true);
        switch (tag) {
            case 1:
                Bundle bundle = new Bundle();
                // The estate picker is told not to save its choice; the pick comes back as the
                // estate event handled below.
                bundle.putBoolean("save_estate", false);
                UIHelper.jumpTo(activity, UserChangeEstateActivity.class, bundle);
                topPopView.setShowPop(false);
                break;

            case 2:
                // categories stays empty until the category response has arrived.
                topPopView.setCateGories(categories, categoryIndex, this, this);
                if (!Check.isEmpty(categoryName)) {
                    topPopView.setSecondTabImgAndText(R.mipmap.upward_grey, R.color.color_primary, categoryName);
                }
                break;
        }
    }

    private void initLoading() {
        topPopView.setFirstTabImgAndText(R.mipmap.down_grey, R.color.c_666666, estateName);
        topPopView.setSecondTabImgAndText(R.mipmap.down_grey, R.color.c_666666, categoryName);
        topPopView.setTopPopClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // Stores the picked estate, relabels the first tab and reloads from page one.
        if (Check.compareString(event.getTag(), "ESATE_GET")) {

            estateId = event.getEstateInfo().estate_id;
            estateName = event.getEstateInfo().name;

            topPopView.setFirstTabImgAndText(R.mipmap.down_grey, R.color.c_666666, estateName);
            loadData(true, true);
        }
    }

}
