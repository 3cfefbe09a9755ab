/*
 * Shows the payment methods for an order and, when one is picked, asks the server to prepare that
 * payment, then hands the result to the matching PayUtils method. config must run after
 * construction and before a click: it sets the order number, builds the items, attaches the
 * adapter and click listener, and creates the PayUtils that carries the PayCallBack. A click
 * ignores double taps and checks that WeChat is installed. requestPrepay then posts pay_way,
 * order_sn and user_id and shows a loading dialog. It decrypts the fields some methods need and
 * dismisses the dialog after any response. Item ids are the pay_way codes sent to the server.
 */
package com.pay.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.model.BaseItem;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;
import cn.draberex.baseblock.view.dialog.BaseListDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.NativeUtil;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.DES;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.model.PayPrepareResult;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.pay.android.PayUtils;
import com.pay.android.callback.PayCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 功能 :支付列表dialog
 * <p>
 * 数字对应支付类型---微信:3,银联:2,支付宝:1，银行卡:4
 */
public class PayListDialog extends BaseListDialog implements BaseListDialog.OnDialogListItemClickListener {

    /**
     * Notified when the dialog is dismissed with animation; dismissals without animation never
     * call it.
     */
    public interface OnDismissPayDialog {
        void onPayDismiss();
    }

    public Context context;

    public Activity activity;

    public OnDismissPayDialog dismissListener;

    public ArrayList<BaseItem> items;

    public PayListDialogAdapter adapter;

    /**
     * Defaults to URLs.PAY_PREPAY; because the field is public, a caller can point requestPrepay
     * at another endpoint before a click.
     */
    public String prepayUrl;

    /**
     * Created by config; it carries the order, module and PayCallBack that every payment method
     * uses.
     */
    public PayUtils payUtils;

    public String orderSn;

    public PayListDialog(Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.items = new ArrayList<BaseItem>();
        this.prepayUrl = URLs.PAY_PREPAY;
        setTitleText("请选择支付方式");
        showTitleRightTv(true);
    }

    /**
     * Short form with no PayCallBack and no mini program item, so payment outcomes reach no caller
     * callback.
     */
    public PayListDialog config(String orderSn, String module, @Nullable ArrayList<String> payWays) {
        return config(orderSn, module, null, false, payWays);
    }

    @Override
    public void dismissWithAnimation(boolean bAnimation) {
        super.dismissWithAnimation(bAnimation);
        // Only animated dismissals notify the listener; dismissWithAnimation(false) closes without
        // telling it.
        if (dismissListener != null && bAnimation) {
            dismissListener.onPayDismiss();
        }
    }

    public void setOnDismissPayDialog(OnDismissPayDialog listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDialogItemClick(BaseListDialog dialog, int position) {
        // Fast repeated taps are ignored, so one choice does not start two prepay requests.
        if (ClickUtils.isFastDoubleClick("")) {
            return;
        }

        // The item id is the pay_way code. Only "3" is checked for an installed WeChat client,
        // although "5" and "8" are also shown as WeChat pay.
        String way = items.get(position).id;
        if (Check.compareString(way, "3")) {
            if (!Func.isWXAppInstalledAndSupported(context)) {
                BaseApplication.showToast("未安装微信客户端");
                return;
            }
        }

        requestPrepay(orderSn, way);
    }

    public PayListDialog config(String orderSn, String module, PayCallBack callBack, @Nullable ArrayList<String> payWays) {
        return config(orderSn, module, callBack, false, payWays);
    }

    /**
     * Rebuilds the items and PayUtils on every call, so calling config again replaces the list,
     * the adapter and the callback.
     */
    public PayListDialog config(String orderSn, String module, PayCallBack callBack, boolean bMiniProgram, @Nullable ArrayList<String> payWays) {

        this.orderSn = orderSn;
        this.loadItems(bMiniProgram, payWays);

        adapter = new PayListDialogAdapter(context);
        adapter.setDatas(items);
        setListAdapter(adapter);
        setListItemClickListener(this);

        payUtils = new PayUtils(activity, orderSn, module, callBack);

        return this;
    }

    /**
     * Builds every known option keyed by its id, then picks which ones to show; ids "3", "5" and
     * "8" all display as WeChat pay with the same icon.
     */
    private void loadItems(boolean bMiniProgram, @Nullable ArrayList<String> payWays) {
        items = new ArrayList<BaseItem>();

        BaseItem wechat = new BaseItem();
        wechat.id = "3";
        wechat.icon = "res:///2131624395";
        wechat.name = "微信支付";

        BaseItem wechatMiniProgram = new BaseItem();
        wechatMiniProgram.id = "8";
        wechatMiniProgram.icon = "res:///2131624395";
        wechatMiniProgram.name = "微信支付";

        BaseItem chinaPay = new BaseItem();
        chinaPay.id = "2";
        chinaPay.icon = "res:///2131624396";
        chinaPay.name = "银联支付";

        BaseItem alipay = new BaseItem();
        alipay.id = "1";
        alipay.icon = "res:///2131624397";
        alipay.name = "支付宝支付";

        BaseItem bankCard = new BaseItem();
        bankCard.id = "4";
        bankCard.icon = "res:///2131624394";
        bankCard.name = "银行卡支付";

        BaseItem allinWechat = new BaseItem();
        allinWechat.id = "5";
        allinWechat.icon = "res:///2131624395";
        allinWechat.name = "微信支付";

        BaseItem everbrightBank = new BaseItem();
        everbrightBank.id = "7";
        everbrightBank.icon = "res:///2131624205";
        everbrightBank.name = "光大支付";

        HashMap<String, BaseItem> map = new HashMap<>();
        map.put(wechat.id, wechat);
        map.put(wechatMiniProgram.id, wechatMiniProgram);
        map.put(chinaPay.id, chinaPay);
        map.put(alipay.id, alipay);
        map.put(bankCard.id, bankCard);
        map.put(allinWechat.id, allinWechat);
        map.put(everbrightBank.id, everbrightBank);

        items.clear();

        // With no payWays, the default list is Alipay, bank card and UnionPay, with the mini
        // program item "8" first when bMiniProgram is true; "3", "5" and "7" appear only when
        // payWays names them. With payWays, the list follows its order, drops unknown ids and
        // repeats duplicates, so ["3","9","1"] gives WeChat then Alipay.
        if (payWays == null) {
            if (bMiniProgram) items.add(wechatMiniProgram);
            items.add(alipay);
            items.add(bankCard);
            items.add(chinaPay);
        } else {
            for (String way : payWays) {
                if (map.containsKey(way)) {
                    items.add(map.get(way));
                }
            }
        }
    }

    private void requestPrepay(final String orderSn, final String payWay) {
        Type type = new TypeToken<BaseResult<PayPrepareResult>>(){}.getType();
        HttpParams params = BaseParams.getDefaultParams();
        params.put("pay_way", payWay);
        params.put("order_sn", orderSn);
        params.put("user_id", AppContext.context().getUserId_2());
        // The loading dialog opens in onBefore and is closed first in both onError and onResponse.
        AppRequest.buildRequest(prepayUrl, params, type, new ResultCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                DialogHelper.showLoadingDialog(context, "请稍候...");
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network error leaves the list dialog open, so the user can pick again.
                DialogHelper.closeLoadingDialog();
                BaseApplication.errorToast(context, e);
            }

            @Override
            public void onResponse(Object response) {

                DialogHelper.closeLoadingDialog();
                BaseResult result = (BaseResult) response;
                Logger.d(result.toString());
                // Any exception during decryption or dispatch shows a fail toast and dismisses the
                // dialog; this handler itself never calls the PayCallBack.
                try {
                    if (result.isHasData()) {
                        PayPrepareResult prepareResult = (PayPrepareResult) result.data;
                        // Routes by the chosen id. "1" decrypts pay_info with DES before Alipay,
                        // and "3", "5" and "8" decrypt sign before WeChat or the mini program. "2"
                        // passes only prepay_id to UnionPay, and "4" and "7" pass the result
                        // unchanged. An unmatched id does nothing but still dismisses the dialog.
                        switch (payWay) {
                            case "1":
                                prepareResult.pay_info = DES.decryptDES(prepareResult.pay_info, NativeUtil.getEncryAndDecryKey(5, "DES"));
                                payUtils.payByAliPay(prepareResult);

                                break;
                            case "2":
                                payUtils.payByUpPay(prepareResult.prepay_id);
                                break;
                            case "3":
                            case "5":
                                prepareResult.sign = DES.decryptDES(prepareResult.sign, NativeUtil.getEncryAndDecryKey(5, "DES"));
                                payUtils.payByWXPay(prepareResult);
                                break;
                            case "4":
                                payUtils.payByAllinPay(prepareResult);
                                break;
                            case "7":
                                payUtils.payByEverbrightBank(prepareResult);
                                break;
                            case "8":
                                prepareResult.sign = DES.decryptDES(prepareResult.sign, NativeUtil.getEncryAndDecryKey(5, "DES"));
                                payUtils.payByWeixinMiniProgram(prepareResult);
                                break;
                            default:
                                break;
                        }
                        dismissWithAnimation();
                    } else {
                        // Without data, the server message is shown and the dialog closes without
                        // starting any payment.
                        BaseApplication.showToast(result.msg);
                        dismissWithAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApplication.showToast("支付失败");
                    dismissWithAnimation();
                }
            }

        }, true);
    }

    /**
     * Binds each BaseItem to a dialog_pay_list row, putting the name into tv_name and the icon,
     * parsed as a URI, into the drawee view.
     */
    public class PayListDialogAdapter extends BaseViewAdapter<BaseItem> {

        public PayListDialogAdapter(Context context) {
            super(context, R.layout.dialog_pay_list);
        }

        @Override
        public void fillData(ViewHolderHelper helper, int position, BaseItem item) {
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.iv_icon);
            TextView tvName = (TextView) helper.getView(R.id.tv_name);

            tvName.setText(item.name);
            // An empty icon leaves the drawee view with whatever image it already had.
            if (!Check.isEmpty(item.icon)) {
                draweeView.setImageURI(Uri.parse(item.icon));
            }
        }
    }
}
