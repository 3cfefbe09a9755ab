/*
 * Shows a paged list of mall goods for the bottled-water service. It overrides BaseListActivity
 * hooks for the adapter, request URL, parameters (module "2" plus the page), response type and
 * success handling, and each non-empty page is appended to the adapter. onViewReady turns off
 * pull-to-refresh, fills the top bar and empty state, reads the service phone from the bundle and
 * registers for events. A SKU choice arrives as an OrderEvent on the main thread and goes to the
 * adapter, so the adapter field must be set by getBaseListAdapter before any such event. The two
 * right-hand top bar buttons open the order tab or a call dialog.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linlidaojia;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.LinlidaojiaOrderWaterAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinlidaojiaOrderWaterActivity extends BaseListActivity {

    public LinlidaojiaOrderWaterAdapter adapter;
    public String phone;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // Assigning and returning in one expression gives the base class and this activity's event
        // and success handlers the same adapter instance.
        return adapter = new LinlidaojiaOrderWaterAdapter(this);
    }

    /**
     * Item taps have no action on this screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view) {
        // Base click handling runs first; only the two right-hand top bar ids are handled here,
        // and any other id falls to default.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.right_ll_btn_left:
                //订单
                ac.addBeginAppPV("an_lldj_water_dd");
                // The same event key goes to both ac.addBeginAppPV and MobclickAgent.onEvent, as
                // in every branch below.
                MobclickAgent.onEvent(activity, "an_lldj_water_dd");
                ShowHelper.showOrderTabByIndex(this, 1);
                break;
            case R.id.right_ll_btn_right:
                //联系客服
                ac.addBeginAppPV("an_lldj_water_kf");
                MobclickAgent.onEvent(activity, "an_lldj_water_kf");
                // With a null or empty phone the tap only records the events and no dialog opens.
                if (!Check.isEmpty(phone)) {
                    // The dialog's listener records a separate key ending "_kfdh", apart from the
                    // "_kf" key recorded when the button is tapped.
                    ShowHelper.showCallPhoneDialog(this, phone, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ac.addBeginAppPV("an_lldj_water_kfdh");
                            MobclickAgent.onEvent(activity, "an_lldj_water_kfdh");
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        mRefreshLayout.setEnabled(false);
        topBarView.config("桶装水服务");
        // This activity is passed as both right-button listeners, so those taps are dispatched by
        // id in onClick.
        topBarView.configRight(R.mipmap.navigation_white_bar_btn_orders, R.mipmap.navigation_white_bar_btn_telephone, this, this);
        emptyIv.setImageResource(R.mipmap.icon_tzsk);
        emptyMsg.setText("小邦在寻找优质实惠的桶装水哦，敬请期待~");
        // A transparent divider px20dp high leaves a gap between rows instead of a visible line.
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px20dp));
        // Without a bundle, phone stays null and the customer-service button shows no dialog.
        if (mBundle != null) {
            phone = mBundle.getString("phone");
        }
        eventBus.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderEvent event) {
        // Only OrderEvents tagged "SKU_CHECKED" are handled; any other tag is ignored.
        if (Check.compareString(event.getTag(), "SKU_CHECKED")) {
            adapter.setSkuCheck(event.getSkuInfoIdMap(), event.getSkuInfoValueMap(), event.getSku_id());
        }
    }

    @Override
    public String onGetDataUrl() {
        return URLs.LINLIMALL_LIST_GOODS;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("module", "2");
        // The page goes out as a decimal string, so currentPage 3 is sent as "3".
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the generic type for Gson; the success callback
        // then casts obj to the inner list.
        return new TypeToken<BaseResult<List<MallGoodsInfo>>>() {
        }.getType();
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean isRefresh, String url) {
        if (url.equals(URLs.LINLIMALL_LIST_GOODS)) {
            List<MallGoodsInfo> data = (List<MallGoodsInfo>) obj;
            // A null or empty page returns without touching the adapter, so rows already shown
            // remain.
            if (data == null || data.size() == 0) {
                return;
            }
            // isRefresh is not consulted: every page is appended after the rows already in the
            // adapter.
            adapter.addNewDatas(data);
        }
    }
}
