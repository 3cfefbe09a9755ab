/*
 * Shows a centered dialog that lets the user pick a payment option for one order and turns the tap
 * into a prepay request. setOrderSn stores the order number and shows the dialog. onClick maps the
 * tapped row to a pay_way code, and payPrepare posts that code with the order number to
 * Pay/prepay. When the server answers, payPrepare hands the result to PayUtils or WXPayUtils and
 * dismisses the dialog. hasPayOperation is set on the first tap and stops the DismissListener from
 * firing, so the listener only hears about dismissals where no payment was tried. notifyPayResult
 * reports a pay event for the same stored order number.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.PayPrepareResult;
import com.lorvatia.net.linlibang.app.common.DES;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.LogUtils;
import com.lorvatia.net.linlibang.app.utils.PayUtils;
import com.lorvatia.net.linlibang.app.wxapi.WXPayUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class PayDialog extends Dialog implements android.view.View.OnClickListener {
    PayUtils payUtils;
    WXPayUtils wxPayUtils;
    private View contentView;
    private Context context;
    private ImageView iv_weixinpay;
    private LinearLayout ll_uinion_pay;
    private LinearLayout ll_weixinpay;
    private LinearLayout ll_zhifubao_pay;
    private AppContext ac;
    private Integer[] info;
    private String order_no;
    private boolean frag = true;
    private DismissListener dismissListener;
    private View view_1;
    private View view_2;
    private View view_3;
    private TextView tv_weixinpay;
    /**
     * Set to true in onClick and never set back to false in this class, so once any option is
     * tapped, no later dismiss reaches the DismissListener.
     */
    private boolean hasPayOperation = false;
    private Activity activity;

    /**
     * init must run first: it inflates the rows, wires the clicks and fetches AppContext, whose
     * httpUtils carries every request sent here.
     */
    public PayDialog(Context context, int theme, Activity activity) {
        super(context, theme);
        this.activity = activity;
        init(context);
        initPayUtils(activity);
        // Replaces the WXPayUtils built from the activity in initPayUtils, so the instance that
        // sendPayReq runs on is the one built from the dialog's context.
        wxPayUtils = new WXPayUtils(context);
    }

    private void initPayUtils(Activity activity) {
        payUtils = new PayUtils(activity, "phonecharge");
        wxPayUtils = new WXPayUtils(activity);
    }

    public boolean isFrag() {
        return frag;
    }

    public void setFrag(boolean frag) {
        this.setCanceledOnTouchOutside(frag);
    }

    private void init(Context context) {
        this.context = context;
        // The cast requires the application object to be an AppContext, otherwise construction
        // fails with ClassCastException.
        this.ac = (AppContext) context.getApplicationContext();
        // centered, sized to its content
        Window window = getWindow();
        LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Uses the initial frag value, true, so a touch outside closes the dialog, which counts as
        // a dismissal without payment.
        this.setCanceledOnTouchOutside(this.frag);
        contentView = View.inflate(context, R.layout.content_pay, null);
        iv_weixinpay = (ImageView) contentView.findViewById(R.id.iv_weixinpay);
        tv_weixinpay = (TextView) contentView.findViewById(R.id.tv_weixinpay);
        view_1 = contentView.findViewById(R.id.view_1);
        view_2 = contentView.findViewById(R.id.view_2);
        view_3 = contentView.findViewById(R.id.view_3);


        ll_zhifubao_pay = (LinearLayout) contentView.findViewById(R.id.ll_zhifubao_pay);
        ll_uinion_pay = (LinearLayout) contentView.findViewById(R.id.ll_uinion_pay);
        ll_weixinpay = (LinearLayout) contentView.findViewById(R.id.ll_weixinpay);
        initClickEvent();
        this.setContentView(contentView);

    }

    private void initClickEvent() {
        ll_zhifubao_pay.setOnClickListener(this);
        ll_uinion_pay.setOnClickListener(this);
        ll_weixinpay.setOnClickListener(this);

    }

    /**
     * Replaces this dialog's own handler on the first two rows, so taps there skip onClick: no
     * prepay request is sent and hasPayOperation stays false.
     */
    public void configOnClickListener(View.OnClickListener listener) {
        ll_zhifubao_pay.setOnClickListener(listener);
        ll_uinion_pay.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Set before the switch, so a tap counts as a payment attempt even if its id matches no
        // case.
        hasPayOperation = true;
        LogUtils.e(order_no + "====");
        switch (v.getId()) {
            case R.id.ll_weixinpay:
                // After configPayWay hides the union row, this row sends "2", which payPrepare
                // routes to payByUpPay; otherwise it sends "3", which goes to
                // wxPayUtils.sendPayReq.
                if (ll_uinion_pay.getVisibility() == View.GONE) {
                    payPrepare(order_no, "2");
                } else {
                    payPrepare(order_no, "3");
                }
                break;
            case R.id.ll_zhifubao_pay:
                payPrepare(order_no, "1");
                break;
            case R.id.ll_uinion_pay:
                payPrepare(order_no, "2");
                break;
        }
    }

    /**
     * The request is asynchronous; the dialog stays open until the callback dismisses it on
     * success, server error, parse error or HTTP failure.
     */
    private void payPrepare(final String orderSn, final String payWay) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("pay_way", payWay);
        params.addBodyParameter("order_sn", orderSn);
        ac.httpUtils.send(HttpRequest.HttpMethod.POST, Func.getApiUrl("Pay/prepay", params), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    PayPrepareResult data = PayPrepareResult.parse(responseInfo.result);
                    String s = data.getData().getSign();
                    try {
                        // The sign is decrypted in place before dispatch; if decryption throws,
                        // the error is only logged, the encrypted sign stays, and dispatch still
                        // goes ahead.
                        data.getData().setSign(DES.decryptDES(s, "DES_KEY_HERE"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e(e.toString());
                    }
                    // "0001" is the only code treated as success; any other code shows the
                    // server's msg as a toast. Both branches dismiss, and since hasPayOperation is
                    // already true, the DismissListener is not called.
                    if (data.code.equals("0001")) {
                        switch (payWay) {

                            case "1":
                                payUtils.payByAliPay(data, orderSn);
                                break;
                            case "2":
                                payUtils.payByUpPay(data.getData().getPrepay_id());
                                break;
                            case "3":
                                wxPayUtils.sendPayReq(data);
                                break;
                            // An unknown pay_way starts no payment, but the dialog is still
                            // dismissed below.
                            default:
                                break;
                        }
                        PayDialog.this.dismiss();
                    } else {
                        AppContext.showToast(data.msg);
                        PayDialog.this.dismiss();
                    }


                } catch (AppException e) {
                    e.printStackTrace();
                    PayDialog.this.dismiss();
                    // A response that cannot be parsed is handled like an HTTP failure: the dialog
                    // is dismissed and a payment-failed toast is shown.
                    AppContext.showToast("支付失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                PayDialog.this.dismiss();
                AppContext.showToast("支付失败");
            }
        });
    }

    public void setOnRefreshListener(PayUtils.SetResultListener listener) {
        payUtils.setOnRefreshListener(listener);
    }

    /**
     * Must be called before any tap, because onClick reads order_no when it builds the prepay
     * request.
     */
    public void setOrderSn(String data) {
        this.order_no = data;
        this.show();
    }


    public void notifyPayResult(String payEvent) {
        // Only pay events "2" and "3" are reported to the server; other values send nothing.
        // Either result of the request is only logged.
        if (Func.compareString(payEvent, "2") || Func.compareString(payEvent, "3")) {
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("order_sn", order_no);
            requestParams.addBodyParameter("pay_event", payEvent);
            ac.httpUtils.send(HttpRequest.HttpMethod.POST, Func.getApiUrl("Pay/setPayEvent", requestParams), requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.i("支付响应服务器-----------成功");
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.i("支付响应服务器-----------响应失败");
                }
            });
        }
    }

    /**
     * Hides the union row and its divider, then redraws the WeChat row with another icon and
     * label. Together with onClick, this makes the remaining row send pay_way "2".
     */
    public void configPayWay() {
        view_2.setVisibility(View.GONE);
        ll_uinion_pay.setVisibility(View.GONE);
        iv_weixinpay.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.visit_logo));
        tv_weixinpay.setText("银联支付");
        ll_uinion_pay.setBackgroundResource(R.drawable.line_01);
    }

    @Override
    public void dismiss() {
        // The listener is told only when one is set and no option was tapped, for example when the
        // dialog is closed by touching outside it.
        if (dismissListener != null) {
            if (!hasPayOperation) {
                dismissListener.dismissed();
            }
        }
        super.dismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Callback for a dismissal that happened without any payment attempt.
     */
    public interface DismissListener {
        void dismissed();
    }
}
