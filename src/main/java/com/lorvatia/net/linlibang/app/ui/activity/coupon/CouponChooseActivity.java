/*
 * Shows the coupons handed in through the launch bundle, either for picking or just for browsing,
 * depending on isChoose. In pick mode, onListReady marks the coupons already chosen, and each row
 * tap toggles one coupon. The confirm button then sends the chosen ids to one of two order-confirm
 * requests, depending on whether cart data for a supplier was passed in. onSuccessCallBack posts
 * the server's result on the event bus with the chosen count and closes the screen. In browse
 * mode, a tap opens the coupon's outside link in a web view, or else its detail screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.coupon;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CartEvent;
import com.lorvatia.net.linlibang.app.event.CouponEvent;
import com.lorvatia.net.linlibang.app.model.CartOrder;
import com.lorvatia.net.linlibang.app.model.CartSkuData;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.CouponChooseListAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.CouponListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponChooseActivity extends BaseListActivity {
    // 优惠券按钮
    public CommonButtonView commonBtnView;
    // 模块名字
    public String moduleName;

    public String checkedNum = "";//已选中数量
    public String checkedCouponIds = "";//已选中优惠券
    public String checkedBangdou = "";//已选中邦豆
    public String checkedSkuId = "";//已选中商品
    /**
     * Parking and contact values from the bundle, passed unchanged to confirmOrder.
     */
    public String pkHouseCusId = "";
    public String carNo = "";
    public String parkCode = "";
    public String phone = "";

    public boolean isChoose = true; // 默认选中，可到优惠券列表查看

    /**
     * Ids sent to the server on confirm. onListReady replaces this list with the parsed
     * checkedCouponIds, and row taps add or remove ids in it.
     */
    public List<String> selectedCouponIds = new ArrayList<String>();
    /**
     * Every coupon shown, in list order; row index = tap position - 1 indexes into it.
     */
    public ArrayList<CouponsItem> couponsItems = new ArrayList<CouponsItem>();
    /**
     * Chosen CouponsItem objects, kept alongside selectedCouponIds; only their count is reported
     * in onSuccessCallBack.
     */
    public ArrayList<CouponsItem> selectedCoupons = new ArrayList<CouponsItem>();

    /**
     * Cart entries per supplier; together with supplierId they select the cart-order path in
     * onClick.
     */
    public List<CartSkuData> cartSkuDatas;
    public String supplierId;

    @Override
    public int getLayoutId() {
        return R.layout.coupon_choose;
    }

    @Override
    public void init() {

    }

    /**
     * No request is built for this list: the data arrives in the bundle and is handed to the
     * adapter in onListReady.
     */
    @Override
    public Type onGetDataType() {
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
    public void onViewReady() {
        super.onViewReady();
        commonBtnView = (CommonButtonView) findViewById(R.id.common_btn_view);

        // The keys read here are the contract with callers; a missing string key leaves the field
        // null.
        if (mBundle != null) {
            isChoose = mBundle.getBoolean("isChoose", true);
            checkedNum = mBundle.getString("checkedNum");
            checkedCouponIds = mBundle.getString("checkedCouponIds");
            checkedBangdou = mBundle.getString("checkedBangdou");
            checkedSkuId = mBundle.getString("checkedSkuId");
            moduleName = mBundle.getString("module");

            pkHouseCusId = mBundle.getString("pk_housecusid");
            carNo = mBundle.getString("carNo");
            parkCode = mBundle.getString("parkCode");
            phone = mBundle.getString("phone");

            couponsItems = (ArrayList<CouponsItem>) mBundle.getSerializable("coupon_list");
            cartSkuDatas = (List<CartSkuData>) mBundle.getSerializable("cartSkuDatas");
            supplierId = mBundle.getString("supplier_id");

            // For the cart path, the preselected ids come from the entry whose supplier_id matches
            // supplierId, overriding any checkedCouponIds passed directly.
            if (supplierId != null && cartSkuDatas != null) {
                for (CartSkuData cartSkuData : cartSkuDatas) {
                    if (Check.compareString(supplierId, cartSkuData.supplier_id)) {
                        checkedCouponIds = cartSkuData.coupon_ids.toString();
                        break;
                    }
                }
            }

        }

        if (isChoose) {
            topBarView.config("选择优惠券");
            emptyMsg.setText("没有可选择的优惠券哦");
            commonBtnView.setVisibility(View.VISIBLE);
            // The single button is the one onClick identifies as R.id.btn_three.
            commonBtnView.configSigleBtn(3, "确定", this);
        } else {
            topBarView.config("优惠券");
        }

        mRefreshLayout.setBackgroundResource(R.color.c_f0f0ed);
        setListBaseHeader();
        listView.setPadding(intSpace20, 0, intSpace20, 0);
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.d_f0f0ed));
        listView.setDividerHeight(intSpace20);
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // The adapter is chosen from isChoose, which onViewReady has already read from the bundle.
        if (isChoose) {
            return new CouponChooseListAdapter(this);
        }
        return new CouponListAdapter(this, "COUPON_PAY_LIST");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Position 0 is the header added by setListBaseHeader, so rows start at 1; tapping
        // position 3 handles couponsItems.get(2).
        if (position < 1) {
            return;
        }
        int index = position - 1;
        if (isChoose) {
            // The flag is read before it is changed: a selected coupon is dropped from both
            // selection lists, an unselected one is added, and only then does setCouponSelected
            // store the flipped value.
            CouponsItem couponsItem = couponsItems.get(index);
            if (couponsItem.isSelected) {
                removeSelectedCoupon(couponsItem);
                selectedCouponIds.remove(couponsItem.coupon_id);
            } else {
                addSelectedCoupon(couponsItem);
                selectedCouponIds.add(couponsItem.coupon_id);
            }
            setCouponSelected(couponsItem, !couponsItem.isSelected);
        } else {
            if (position == 0) {
                return;
            }
            // Guards the lookup when no coupon list was passed in.
            if (couponsItems != null && couponsItems.size() > 0) {
                CouponsItem couponsItem = couponsItems.get(index);
                // An outside link takes precedence over the in-app detail screen.
                if (!Check.isEmpty(couponsItem.outsite_link)) {
                    mBundle = new Bundle();
                    mBundle.putString("url", couponsItem.outsite_link);
                    UIHelper.jumpTo(this, WebViewActivity.class, mBundle);
                } else {
                    mBundle = new Bundle();
                    mBundle.putString("coupon_group_id", couponsItem.coupon_group_id);
                    mBundle.putString("coupon_id", couponsItem.coupon_id);
                    // Both flags ask the detail screen to hide its bottom bar and collection
                    // control.
                    mBundle.putString("isHideBottom", "1");
                    mBundle.putString("isHideCollection", "1");
                    UIHelper.jumpTo(this, CouponDetailActivity.class, mBundle);
                }
            }
        }
    }

    @Override
    public void onListReady() {
        super.onListReady();
        // Pull-to-refresh is turned off because there is no request to repeat.
        mRefreshLayout.setRefreshEnable(false); // 不用刷新
        if (couponsItems != null && couponsItems.size() > 0) {
            // checkedCouponIds is parsed by Gson as a list of strings. For each id, the first
            // coupon with an equal coupon_id is flagged and added to selectedCoupons, so the
            // initial state matches what was chosen before. Ids with no matching coupon stay in
            // selectedCouponIds and are still sent on confirm.
            if (!Check.isEmpty(checkedCouponIds)) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                selectedCouponIds = gson.fromJson(checkedCouponIds, type);
                if (!Check.isEmpty(selectedCouponIds)) {
                    for (int i = 0; i < selectedCouponIds.size(); i++) {
                        for (int j = 0; j < couponsItems.size(); j++) {
                            if (Check.compareString(couponsItems.get(j).coupon_id, selectedCouponIds.get(i))){
                                couponsItems.get(j).isSelected = true;
                                addSelectedCoupon(couponsItems.get(j));
                                break;
                            }
                        }
                    }
                }
            }
            adapter.setDatas(couponsItems);
        } else {
            // No coupons were passed in, so the empty state is shown with the text set in
            // onViewReady.
            onEmpty();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_three) {
            // Cart path: store the chosen ids on the matching supplier's entry, then send every
            // cart entry as JSON. The request uses LINLIMALL_CONFIRM_CARTORDER, which
            // onSuccessCallBack checks for.
            if (supplierId != null && cartSkuDatas != null) {
                for (CartSkuData cartSkuData : cartSkuDatas) {
                    if (Check.compareString(supplierId, cartSkuData.supplier_id)) {
                        cartSkuData.coupon_ids = selectedCouponIds;
                        break;
                    }
                }
                MallApi.confirmCartOrder(moduleName, new Gson().toJson(cartSkuDatas),
                        resultCallback(URLs.LINLIMALL_CONFIRM_CARTORDER, false));
            } else {
                // 确定选择
                if (selectedCouponIds != null && selectedCouponIds.size() > 0) {
                    Gson gson = new Gson();
                    checkedCouponIds = "";
                    checkedCouponIds = gson.toJson(selectedCouponIds);
                } else {
                    checkedCouponIds = "";
                }
                showLoadDialog();
                MallApi.confirmOrder(moduleName, checkedNum, checkedCouponIds, checkedBangdou, checkedSkuId, carNo, parkCode, pkHouseCusId,phone,
                        resultCallback(URLs.LINLIMALL_ORDER_CONFIRM, false));
            }
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        // The request URL tells the two confirm responses apart; any other URL is ignored and the
        // screen stays open.
        if (Check.compareString(url, URLs.LINLIMALL_ORDER_CONFIRM)) {
            MallOrderConfirm mallOrderConfirm = (MallOrderConfirm) data;
            // The count comes from selectedCoupons, not selectedCouponIds, so an id with no
            // matching coupon is not counted.
            String selectedNum = "" + selectedCoupons.size();
            eventBus.post(new CouponEvent("COUPON_CONFIRM_USE", mallOrderConfirm, checkedCouponIds, selectedNum));
            finish();
        } else if (Check.compareString(url, URLs.LINLIMALL_CONFIRM_CARTORDER)) {
            CartOrder confirmData = (CartOrder) data;
            String selectedNum = "" + selectedCoupons.size();
            // The cart event also carries cartSkuDatas, whose matching entry now holds the new
            // coupon ids.
            eventBus.post(new CartEvent("MALL_COUPON_CONFIRM_USE", confirmData, selectedNum, cartSkuDatas));
            finish();
        }
    }

    /**
     * The contains check, which uses CouponsItem.equals, keeps the same coupon from being listed
     * twice when preselection and taps overlap.
     */
    private void addSelectedCoupon(CouponsItem couponsItem) {
        if (couponsItem != null && selectedCoupons != null && !selectedCoupons.contains(couponsItem)){
            selectedCoupons.add(couponsItem);
        }
    }
    /**
     * Removing a coupon that is not in the list does nothing.
     */
    private void removeSelectedCoupon(CouponsItem couponsItem){
        if (selectedCoupons != null && selectedCoupons.size() > 0 && selectedCoupons.contains(couponsItem)){
            selectedCoupons.remove(couponsItem);
        }
    }
    /**
     * 重设优惠券是否选中状态
     */
    private void setCouponSelected(CouponsItem couponsItem, boolean isSelected) {
        // 找到同一张优惠券并设置其选中状态
        for (int i = 0; i < couponsItems.size(); i++) {
            CouponsItem item = couponsItems.get(i);
            // Matches by coupon_id and stops at the first hit, so if two rows share an id, only
            // the earliest row's flag changes. The adapter is then given the whole list again to
            // redraw the check marks.
            if (item.coupon_id.equals(couponsItem.coupon_id)) {
                item.isSelected = isSelected;
                break;
            }
        }
        adapter.setDatas(couponsItems);
    }
}
