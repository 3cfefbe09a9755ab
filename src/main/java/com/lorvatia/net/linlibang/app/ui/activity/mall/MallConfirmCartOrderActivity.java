/*
 * Confirms a cart order and leads the user into payment. The base list screen is given this
 * class's URL, parameters and result type, and it loads a CartOrder for the SKUs passed in the
 * bundle. onSuccessCallBack dispatches on the request URL, and each step starts the next one. The
 * order result fills the list and the total, then the address list is fetched. The first address
 * fills the header, and a press on the price button submits the order. The submit result either
 * goes straight to the order list or opens the pay dialog. EventBus events and the pay callbacks
 * update the shared fields cartOrder, cartSkuDatas and addressId, or leave for the order list.
 */
package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CartEvent;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.AddressInfo;
import com.lorvatia.net.linlibang.app.model.CartOrder;
import com.lorvatia.net.linlibang.app.model.CartSkuData;
import com.lorvatia.net.linlibang.app.model.OrderResult;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.AddressSelectActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMainActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.MallConfirmCartOrderAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.MallConfirmOrderGoodsAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.dialog.PayListDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallConfirmCartOrderActivity extends BaseListActivity implements WeiXinPayCallBack, PayCallBack, PayListDialog.OnDismissPayDialog {


    public CartOrder cartOrder;
    /**
     * Module code used in every request here; goToOrderList also maps it to an order-list tab.
     */
    public String module;
    public ArrayList<AddressInfo> addressInfos;
    public RelativeLayout addressLayout;
    public TextView nameView;
    public TextView phoneView;
    public TextView addressView;
    public FrameLayout addAddressLayout;
    public TextView addAddressText;
    public View addressLine;
    public CommonButtonView payView;
    public LinearLayout invalidLayout;
    public RecyclerView invalidRecyclerView;
    public CommonButtonView emptyButtonView;
    public String orderId;
    public String orderSn;
    /**
     * Set only when the pay dialog is shown; onDestroy unregisters it only in that case.
     */
    public WeiXinPayReceiver payReceiver;
    /**
     * Serialized with Gson both for the preview request and for the final submission, so any
     * coupon update that replaces it changes what gets ordered.
     */
    public List<CartSkuData> cartSkuDatas = new ArrayList<>();
    /**
     * Starts empty and is set only by showAddress; an empty value blocks submission.
     */
    public String addressId = "";
    /**
     * Assigned in getBaseListAdapter; onSuccessCallBack and the CartEvent handler call it, so they
     * rely on that method having run first.
     */
    public MallConfirmCartOrderAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.mall_confirm_cart_order;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            module = mBundle.getString("module");
            cartSkuDatas = (List<CartSkuData>) mBundle.getSerializable("cartSkuDatas");
        }
        topBarView.config("确认订单");
        initLoading();
        eventBus.register(this);
    }

    private void initLoading() {
        mRefreshLayout.setRefreshEnable(false);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.c_f2f2f2)));
        listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.px20dp));

        invalidLayout = (LinearLayout) findViewById(R.id.ll_invalid);
        invalidRecyclerView = (RecyclerView) findViewById(R.id.empty_recyclerView);
        payView = (CommonButtonView) findViewById(R.id.common_btn_view);
        emptyButtonView = (CommonButtonView) findViewById(R.id.empty_common_btn_view);

        // The inflated header is held in a local variable that shadows the addressView field,
        // which is why the field is assigned through this.addressView.
        View addressView = View.inflate(context, R.layout.common_add_address, null);
        addressLayout = (RelativeLayout) addressView.findViewById(R.id.rlayout_address);
        nameView = (TextView) addressView.findViewById(R.id.txt_name);
        phoneView = (TextView) addressView.findViewById(R.id.txt_phone);
        this.addressView = (TextView) addressView.findViewById(R.id.txt_address);
        addAddressLayout = (FrameLayout) addressView.findViewById(R.id.fl_add_address);
        addAddressText = (TextView) addressView.findViewById(R.id.txt_add_address);
        addressLine = addressView.findViewById(R.id.view_address_line);
        // The address area is added as a list header, so it scrolls with the supplier items.
        addressLine.setVisibility(View.GONE);
        addAddressLayout.setOnClickListener(this);
        listView.addHeaderView(addressView);
        listView.addFooterView(new View((this)));

        // Builds a confirmation list with a divider line and pull-to-refresh switched off.
        payView.setRefundTipTextByModule("2");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_three:
                finish();
                break;
            case R.id.btn_price:
                Logger.e(new Gson().toJson(cartSkuDatas));
                // Without a chosen address the order is not sent at all.
                if (Check.isEmpty(addressId)) {
                    BaseApplication.showToast("请添加收货地址");
                    return;
                }
                // Each SKU entry carries the chosen address id, so the id is stamped onto every
                // entry before serializing.
                for (CartSkuData cartSkuData : cartSkuDatas) {
                    cartSkuData.address_id = addressId;
                }

                MallApi.addCartOrder(module, new Gson().toJson(cartSkuDatas), resultCallback(URLs.LINLIMALL_CONFIRM_ADDCARTORDER, false));
                break;
            case R.id.fl_add_address:
                Bundle bundle = new Bundle();
                // The cached address list and the current id go to the picker, which can return
                // its choice as a GET_ADDRESS event.
                bundle.putSerializable("addressInfos", addressInfos);
                bundle.putString("id", addressId);
                UIHelper.jumpTo(this, AddressSelectActivity.class, bundle);
                break;

        }
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("channel", "2");
        params.put("module", module);
        // The preview request sends the same Gson JSON of cartSkuDatas that the submission later
        // sends.
        params.put("sku_data", new Gson().toJson(cartSkuDatas));
        return params;
    }

    @Override
    public Type onGetDataType() {
        // The TypeToken keeps the generic CartOrder type, which lets the base class cast the
        // parsed result.
        return new TypeToken<BaseResult<CartOrder>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_CONFIRM_CARTORDER;
    }

    @Override
    public void onSuccessCallBack(Object result, boolean isRefresh, String url) {
        if (url.equals(URLs.LINLIMALL_CONFIRM_CARTORDER)) {
            cartOrder = (CartOrder) result;
            // The list shows suppliers from the server reply, not the raw SKU list passed in.
            adapter.setDatas(cartOrder.suppliers);
            payView.configPayView(cartOrder.real_total_price, this);

            //获取地址
            CommonApi.getUserAddressList(resultCallback(URLs.ADDRESSMANAGE_GET_USER_ADDRESSLIST, false));
        } else if (Check.compareString(url, URLs.ADDRESSMANAGE_GET_USER_ADDRESSLIST)) {
            addressInfos = (ArrayList<AddressInfo>) result;
            if (!Check.isEmpty(addressInfos)) {
                // The first address in the list is shown and selected by default.
                showAddress(addressInfos.get(0));
            }

        } else if (Check.compareString(url, URLs.LINLIMALL_CONFIRM_ADDCARTORDER)) {
            OrderResult orderResult = (OrderResult) result;
            orderId = orderResult.order_id;
            orderSn = orderResult.order_sn;

            // The amount is a string parsed as a float. For example, "0.00" gives 0, so no payment
            // is needed and the user goes straight to the order list. A non-numeric amount throws
            // NumberFormatException.
            if (!Check.isEmpty(orderResult.amount) && Float.parseFloat(orderResult.amount) == 0) {
                goToOrderList();
            } else {
                // This same activity is passed as the pay, WeChat and dismiss callback, so every
                // outcome comes back to goToOrderList or onWXPay.
                payReceiver = ShowHelper.showPayListDialog(this, this, orderSn, module, this, this, this);
            }
            //刷新购物车
            eventBus.post(new CartEvent("MALL_CART_REFRESH"));

        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isRefresh, fromCache, url);
        if (url.equals(URLs.LINLIMALL_CONFIRM_CARTORDER)) {
            // Code 10001 carries a CartOrder whose invalid_skus lists the goods that cannot be
            // ordered. It is shown in its own panel in place of the generic empty page.
            if ("10001".equals(result.code)) {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                invalidRecyclerView.setLayoutManager(layoutManager);
                cartOrder = (CartOrder) result.data;
                MallConfirmOrderGoodsAdapter adapter = new MallConfirmOrderGoodsAdapter(this, cartOrder.invalid_skus);
                invalidRecyclerView.setAdapter(adapter);

                // This single button is the exit from the invalid-goods panel.
                emptyButtonView.configSigleBtn(3, "我知道了", this);
                invalidLayout.setVisibility(View.VISIBLE);
                rootEmptyPage.setVisibility(View.GONE);

                //通知购物车取消无效商品的选中
                StringBuilder stringBuilder = new StringBuilder();
                for (CartOrder.CartOrderGoods goods : cartOrder.invalid_skus) {
                    stringBuilder.append(goods.info.goods_sku_id).append(",");
                }

                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    eventBus.post(new CartEvent("MALL_CART_CANCLE_CHECK", stringBuilder.toString()));
                }

            } else {
                rootEmptyPage.setVisibility(View.VISIBLE);
                invalidLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // Starts from the SKU list taken from the bundle; the supplier data replaces it once the
        // preview loads.
        adapter = new MallConfirmCartOrderAdapter(this, cartSkuDatas, module);
        return adapter;
    }

    private void goToOrderList() {
        Bundle bundle = new Bundle();
        // Each known module code selects an order-list tab. For example, "15" opens tab 3. Any
        // other code sends a bundle with no tab_index.
        if (module.equals("1")) {
            bundle.putInt("tab_index", 0);
        } else if (module.equals("15")) {
            bundle.putInt("tab_index", 3);
        } else if (module.equals("18")) {
            bundle.putInt("tab_index", 4);
        } else if (module.equals("11")) {
            bundle.putInt("tab_index", 5);
        } else if (module.equals("23")) {
            bundle.putInt("tab_index", 6);
        }
        UIHelper.jumpToAndFinish(activity, OrderMainActivity.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the current orderSn and module along, so the result is checked against the order
        // just created.
        handlePayCallback(data, orderSn, module, this);
    }

    @Override
    public void onWXPay(String nonceStr) {
        // The WeChat nonce is combined with this order's sn and module before the pay action is
        // run.
        new PayCallBackEvent(PayType.WXPAY, nonceStr, orderSn, module)
                .payAction(this);
    }

    /**
     * Dismissing the dialog, paying, failing and cancelling all lead to the order list, where the
     * order's state can be seen.
     */
    @Override
    public void onPayDismiss() {
        goToOrderList();
    }

    @Override
    public void onPaySuccess(PayType type) {
        goToOrderList();
    }

    @Override
    public void onPayFail(PayType type) {
        goToOrderList();
    }

    @Override
    public void onPayCancel(PayType type) {
        goToOrderList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartEvent event) {
        // A price change only updates the total.
        if (Check.compareString(event.getTag(), "MALL_CONFIRM_CART_ORDER")) {
            cartOrder = event.cartOrder;
            payView.configPayView(cartOrder.real_total_price, this);

        } else if (Check.compareString(event.getTag(), "MALL_COUPON_CONFIRM_USE")) {
            // After a coupon is applied, both the order and the SKU list are replaced, and the
            // adapter is given both before redrawing.
            cartOrder = event.cartOrder;
            cartSkuDatas = event.cartSkuDatas;
            adapter.setDatas(cartOrder.suppliers);
            adapter.setCartSkuDatas(cartSkuDatas);
            payView.configPayView(cartOrder.real_total_price, this);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // GET_ADDRESS comes with a picked address; GET_ADDRESS_LIST only refreshes the cached list
        // passed to the picker.
        if (Check.compareString(event.getTag(), "GET_ADDRESS")) {
            showAddress(event.getAddressInfo());
        } else if (Check.compareString(event.getTag(), "GET_ADDRESS_LIST")) {
            addressInfos = event.getAddressInfos();
        }
    }

    //填充地址数据
    private void showAddress(AddressInfo addressInfo) {
        // A null address is ignored, so the previous address and id stay in place.
        if (!Check.isNull(addressInfo)) {
            addressId = addressInfo.getId();
            addressLayout.setVisibility(View.VISIBLE);
            addAddressText.setVisibility(View.GONE);
            nameView.setText(addressInfo.getContact_name());
            phoneView.setText(addressInfo.getMobile());
            // The address parts are joined with no separators.
            addressView.setText(addressInfo.getProvince_name() +
                    addressInfo.getCity_name() +
                    addressInfo.getDistrict_name() +
                    addressInfo.getAddress());
        }
    }
}
