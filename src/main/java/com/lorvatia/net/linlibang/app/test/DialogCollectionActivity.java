/*
 * Shows a menu of twelve test entries and, on each tap, opens the matching dialog, popup or
 * payment flow through DialogHelper and ShowHelper. The estate request is described by
 * onGetDataUrl, onGetDataType and onGetRequestParams. onSuccessCallBack turns the reply into the
 * estates list that the popup behind entry 0 displays, so that popup only has data once the reply
 * has arrived. The payment paths all use payId and the value "5": the pay list dialog, the WeChat
 * result in onWXPay, and onActivityResult. Their outcomes reach onPaySuccess, onPayFail and
 * onPayCancel, which only log.
 */
package com.lorvatia.net.linlibang.app.test;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.model.EstateInfo;
import com.lorvatia.net.linlibang.app.model.ReconstructEstateInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.EstatePopListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.TimePickerDialog;
import com.lorvatia.net.linlibang.app.ui.view.ListPopWindow;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements both WeiXinPayCallBack and PayCallBack so the same activity can be passed to the pay
 * list dialog and to PayCallBackEvent to receive payment results.
 */
public class DialogCollectionActivity extends BaseListActivity implements WeiXinPayCallBack, PayCallBack {

    /**
     * 测试订单号
     */
    public final String payId = "A1448985633";

    /**
     * 微信支付广播接收器
     */
    public WeiXinPayReceiver payReceiver;

    /**
     * 测试的弹出对话框功能集合
     */
    public ArrayList<String> menuItems = new ArrayList<>();


    /**
     * Filled only by onSuccessCallBack for the estate URL, after which index 0 is the "全部小区" entry
     * and index 1 is ac.getEstate(); until that reply it stays null.
     */
    public ArrayList<EstateInfo> estates;

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new SimpleListAdapter(this);
    }

    @Override
    public void init() {
        super.init();

        // Order matters: each entry's index here is the position onItemClick switches on, so
        // inserting an entry shifts every case after it.
        menuItems.add("分类Pop");
        menuItems.add("单行单按钮");
        menuItems.add("单行双按钮");
        menuItems.add("双行单按钮");
        menuItems.add("双行双按钮");
        menuItems.add("邦豆支付");
        menuItems.add("加载中");
        menuItems.add("图片选择方式");
        menuItems.add("分享对话框");
        menuItems.add("支付方式");
        menuItems.add("时间选择");
        menuItems.add("单项选择");


        adapter.setDatas(menuItems);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result without checking requestCode or resultCode, and forwards the
        // intent with the same payId and "5" used when the pay list was opened.
        super.onActivityResult(requestCode, resultCode, data);
        // 处理支付后的回调
        handlePayCallback(data, payId, "5", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // payReceiver is only assigned by menu entry 9, so the null check skips unregistering when
        // no payment dialog was opened.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the generic argument ReconstructEstateInfo
        // available at runtime, which a plain class literal would lose.
        return new TypeToken<BaseResult<ReconstructEstateInfo>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.ESTATE_GETESTATE;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // Concatenating with an empty string converts the coordinates to strings before they are
        // put into the params.
        params.put("latitude", "" + ac.latitude);
        params.put("longitude", "" + ac.longitude);
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (position) {
            case 0:
                ArrayList<String> estate = new ArrayList<>();
                estate.add("分类Pop");
                estate.add("单行单按钮");
                estate.add("单行双按钮");

                // The popup is filled from estates, which only onSuccessCallBack sets, so its
                // contents depend on the estate reply having arrived before the tap.
                EstatePopListAdapter adapter = new EstatePopListAdapter(this);
                adapter.setDatas(estates);
                ListPopWindow menuPop = new ListPopWindow(this);
                menuPop.config().setListAdapter(adapter);
                // Position 1 is where onSuccessCallBack places ac.getEstate(), so the current
                // estate is the selected entry rather than "全部小区" at index 0.
                menuPop.setSelectedPosition(1);

                // The popup is anchored to the row view that was tapped.
                menuPop.showPopupWindow(view);
                break;
            case 1: {
                DialogHelper.showDialog1(this, "单行单按钮", "我知道了", new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        BaseApplication.showToast("我知道了");
                        // Each of these listeners shows the toast and then dismisses the dialog
                        // itself; nothing else closes it.
                        dialog.dismissWithAnimation();
                    }
                });
                break;
            }
            case 2: {
                DialogHelper.showDialog1(this, "单行双按钮", new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        BaseApplication.showToast("我知道了");
                        dialog.dismissWithAnimation();
                    }
                });
                break;
            }
            case 3: {
                DialogHelper.showDialog2(this, "双行单按钮", "我是内容2", "确定", new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        BaseApplication.showToast("我知道了");
                        dialog.dismissWithAnimation();
                    }
                });
                break;
            }
            case 4: {
                DialogHelper.showDialog2(this, "双行双按钮", "我是内容2", new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        BaseApplication.showToast("我知道了");
                        dialog.dismissWithAnimation();
                    }
                });
                break;
            }
            case 5:
                ShowHelper.showBandDouPayDialog(this, "", "500");
                break;
            case 6:
                DialogHelper.showLoadingDialog(this, "我知道了吧");
                break;
            case 9:
                // The returned receiver is kept so onDestroy can unregister it; this activity
                // fills several argument slots, together with payId and "5".
                payReceiver = ShowHelper.showPayListDialog(this, this, payId, "5", this, this);
                break;
            case 10:
                ShowHelper.showTimePickerDialog(this, new TimePickerDialog.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        BaseApplication.showToast("时间===" + date.toString());
                    }
                });
                break;
            case 11:
                // menuItems doubles as the option list, so options1 is an index into it; picking
                // "时间选择" shows "10====".
                ShowHelper.showListSelectDialog(this, menuItems, new ListSelectDialog.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1) {
                        BaseApplication.showToast(options1 + "====");
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public void onListReady() {
        super.onListReady();
        // The screen is a fixed menu, so pull-down refresh is turned off.
        mRefreshLayout.setRefreshEnable(false);
        // getDimension returns pixels as a float; the cast truncates it before it is used as
        // padding on all four sides.
        int padding = (int) getResources().getDimension(R.dimen.px20dp);
        listView.setPadding(padding, padding, padding, padding);
        // Registers this activity for row taps; without it onItemClick is never reached for the
        // menu rows.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onPayCancel(PayType payType) {
        Logger.e("任性回调----onPayCancel---" + payType);
    }

    @Override
    public void onPayFail(PayType payType) {
        Logger.e("任性回调----onPayFail---" + payType);
    }

    @Override
    public void onPaySuccess(PayType payType) {
        Logger.e("任性回调----onPaySuccess---" + payType);
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        // Only the estate URL's reply is handled; any other url leaves estates untouched.
        if (url.equals(URLs.ESTATE_GETESTATE)) {

            // The cast relies on obj being the ReconstructEstateInfo described by onGetDataType
            // for this URL.
            estates = ((ReconstructEstateInfo) obj).estates;
            EstateInfo estate = new EstateInfo();
            estate.estate_id = "";
            estate.name = "全部小区";
            // Moves ac.getEstate() to index 1 behind a new "全部小区" entry with an empty id, e.g. [A,
            // B, C] with current B becomes [全部小区, B, A, C]. remove depends on EstateInfo equality
            // and takes out only the first match; with no match the current estate is still
            // inserted, so the list grows by two.
            estates.remove(ac.getEstate());
            estates.add(0, estate);
            estates.add(1, ac.getEstate());
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("优惠券");
    }

    @Override
    public void onWXPay(String result) {
        // Wraps the WeChat result string in a PayCallBackEvent with the same payId and "5", and
        // passes this activity as the PayCallBack that receives the outcome.
        new PayCallBackEvent(PayType.WXPAY, result, payId, "5").payAction(this);
    }

    /**
     * 简单列表适配器
     */
    public class SimpleListAdapter extends BaseViewAdapter<String> {

        public SimpleListAdapter(Context context) {
            super(context, R.layout.simple_list_text);
        }

        @Override
        public void fillData(ViewHolderHelper helper, int position, String model) {
            TextView textView = helper.getView(R.id.tv_title);
            // A null model skips setText, so the TextView keeps whatever text it already holds.
            if (model != null) {
                textView.setText(model);
            }
        }
    }
}
