/*
 * Shows one phone-charge order and lets the user delete it, ask for a refund or pay for it,
 * depending on its status. onViewReady reads goods_id and the charge type from the launch bundle,
 * puts a header with the order fields above a list, and requests the detail. The response returns
 * in onSuccessCallBack, which is tagged by request URL; it stores orderDetail and calls
 * fillOrderDetail, which ends by calling initLoading to set up the bottom buttons. Delete, refund
 * and pay clicks start their own requests, and those results come back through the same callbacks
 * to post PhoneChargeEvent messages and then reload the detail or finish.
 */
package com.lorvatia.net.linlibang.app.ui.activity.phonecharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PhoneChargeApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.PhoneChargeEvent;
import com.lorvatia.net.linlibang.app.model.PhoneChargeOrderDetailInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.adapter.MallGoodsListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.lorvatia.net.linlibang.app.ui.view.ConsumeRecommendView;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;

/**
 * 手机充值订单详情
 */
public class PhonechargeOrderDetailActivity extends AppBaseActivity
    implements WeiXinPayCallBack, PayCallBack {
  public ListView listView;
  public BaseViewAdapter adapter;
  public TextView chargePriceView;
  public TextView statusView;
  public TextView statusHintView;
  public ConsumeRecommendView recommendView;
  public TextView orderNumberView;
  public TextView chargeTimeView;
  public TextView chargeNumberView;
  public TextView chargeMoneyView;
  public TextView bangdouView;
  public TextView couponView;
  public TextView payPriceView;
  public TextView supplierView;
  public TextView phoneChargeHintView;
  public CommonButtonView buttonView;
  public ImageView supplierImage;
  /**
   * Used by fillOrderDetail: entries 0–2 go with supplier codes "1"–"3", and entry 3 goes with
   * every other code.
   */
  public int[] supplierIcons = new int[] {
      R.mipmap.sjcz_ddjl_icon_yd, R.mipmap.sjcz_ddjl_icon_dx, R.mipmap.sjcz_ddjl_icon_lt,
      R.mipmap.sjcz_ddjl_icon_xnyys
  };
  public String goodsId = "";
  public String orderSn;
  public PhoneChargeOrderDetailInfo orderDetail;
  /**
   * Status text colors: index 0 for status "1", index 2 for "2", index 3 for "6" and "7", and
   * index 1 for any other status.
   */
  public int[] statusColors =
      new int[] { R.color.c_3cb158, R.color.c_9b9b9b, R.color.c_333333, R.color.red };
  /**
   * Suffix hint colors: index 0 for statuses "3" and "4", index 1 for "2", "5" and "8".
   */
  public int[] hintColors = new int[] { R.color.c_333333, R.color.red };
  /**
   * Set only when the pay dialog is opened; onDestroy unregisters it if it is non-null.
   */
  public WeiXinPayReceiver payReceiver;
  public PayCallBackEvent payCallBackEvent;
  public ResultCallback payResultCallback;
  public ButtonClickListener clickListener;
  /**
   * The bracketed tail of the recharge info text, split off in fillOrderDetail and shown in
   * statusHintView.
   */
  public String rechargeSuffix = "";
  public int suffixIndex = -1;
  /**
   * Sent with every detail request. It starts from the bundle value, becomes "1" after a
   * successful payment and returns to "0" when any detail response arrives, so "1" applies only to
   * the one reload after paying.
   */
  public String chargeType = "0";

  @Override
  public int getLayoutId() {
    return R.layout.act_phonecharge_order_detail;
  }

  @Override
  public void assignViews() {
    super.assignViews();
    listView = (ListView) findViewById(R.id.list_view);
    buttonView = (CommonButtonView) findViewById(R.id.common_btn_view);
  }

  @Override
  public void onViewReady() {
    super.onViewReady();
    topBarView.config("我的订单");
    clickListener = new ButtonClickListener();
    // mBundle comes from the base class; without it goodsId stays empty and chargeType stays "0".
    Bundle b = mBundle;
    if (null != b) {
      goodsId = b.getString("goods_id");
      chargeType = b.getString("PHONECGARGE_TYPE", "0");
    }

    View headView = View.inflate(this, R.layout.phonecharge_order_detail_view, null);
    bindViews(headView);
    // The header holds all the order fields; passing false makes it non-selectable, so tapping it
    // does not count as a list item click.
    listView.addHeaderView(headView, null, false);
    adapter = new MallGoodsListAdapter(context, R.layout.mall_goods_list_item);
    listView.setAdapter(adapter);
    // The first load passes true for the dialog flag; the reloads after a refund pass false.
    refreshDetail();
  }

  @Override
  public void onPaySuccess(PayType type) {
    // Other screens hear about the payment through the event bus before this one reloads.
    eventBus.post(new PhoneChargeEvent(PhoneChargeEvent.PAY_SUCCESS, goodsId));
    chargeType = "1";
    refreshDetail();
  }

  @Override
  public void onPayFail(PayType type) {
  }

  @Override
  public void onPayCancel(PayType type) {
  }

  @Override
  public void onWXPay(String orderSn) {
    // The order number from the pay callback and the field set when the pay button was clicked
    // both go into the event, along with the same "4" argument used by the pay dialog and
    // onActivityResult.
    payCallBackEvent =
        new PayCallBackEvent(PayType.WXPAY, orderSn, this.orderSn, "4");
    payCallBackEvent.addPayResultCallback(payResultCallback);
    payCallBackEvent.payAction(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every activity result is handed to the base-class pay handler with the current orderSn and
    // with this activity as the PayCallBack.
    this.handlePayCallback(data, orderSn, "4", this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (null != payReceiver) {
      // Balances the receiver created by the pay dialog; skipped if payment was never started.
      activity.unregisterReceiver(payReceiver);
    }
  }

  @Override
  public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
    super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
    // Delete and refund responses can arrive here as well as in onSuccessCallBack, so both methods
    // handle them the same way.
    if (Check.compareString(url, URLs.PHONE_CHARGE_ORDER_DELETE)) {
      eventBus.post(new PhoneChargeEvent(PhoneChargeEvent.DELETE_ORDER, goodsId));
      // orderDetail is set by this point, because the delete button exists only after a detail
      // response filled the screen. Status "6", the only status that offers both delete and pay,
      // also triggers UPDATE_CHARGE_INFO.
      if (Check.compareString(orderDetail.getRecharge_status(), "6")) {
        eventBus.post(new PhoneChargeEvent(PhoneChargeEvent.UPDATE_CHARGE_INFO, goodsId));
      }
      // The order is gone, so the screen closes instead of reloading.
      finish();
    } else if (Check.compareString(url, URLs.PHONE_CHARGE_ORDER_REFUND)) {
      // Reloads without a dialog so the status and buttons reflect the order after the refund
      // request.
      loadOrderDetail(false);
      eventBus.post(new PhoneChargeEvent(PhoneChargeEvent.ORDER_REFUND, goodsId));
    }
  }

  @Override
  public void onSuccessCallBack(Object result, boolean fromCache, String url) {
    // Responses are told apart by the URL constant that was given to resultCallback when each
    // request was made.
    if (Check.compareString(url, URLs.PHONE_CHARGE_ORDER_DETAIL)) {
      chargeType = "0";
      orderDetail = (PhoneChargeOrderDetailInfo) result;
      fillOrderDetail();
    } else if (Check.compareString(url, URLs.PHONE_CHARGE_ORDER_DELETE)) {
      eventBus.post(new PhoneChargeEvent(PhoneChargeEvent.DELETE_ORDER, goodsId));
      if (Check.compareString(orderDetail.getRecharge_status(), "6")) {
        eventBus.post(new PhoneChargeEvent(PhoneChargeEvent.UPDATE_CHARGE_INFO, goodsId));
      }
      finish();
    } else if (Check.compareString(url, URLs.PHONE_CHARGE_ORDER_REFUND)) {
      loadOrderDetail(false);
      eventBus.post(new PhoneChargeEvent(PhoneChargeEvent.ORDER_REFUND, goodsId));
    }
  }

  private void refreshDetail() {
    loadOrderDetail(true);
  }

  private void bindViews(View v) {
    supplierImage = (ImageView) v.findViewById(R.id.img_mobile_supplier);
    supplierView = (TextView) v.findViewById(R.id.txt_mobile_supplier);
    chargePriceView = (TextView) v.findViewById(R.id.txt_charge_price);
    statusView = (TextView) v.findViewById(R.id.txt_status);
    statusHintView = (TextView) v.findViewById(R.id.txt_status_hint);
    orderNumberView = (TextView) v.findViewById(R.id.txt_order_number);
    chargeTimeView = (TextView) v.findViewById(R.id.txt_charge_time);
    chargeNumberView = (TextView) v.findViewById(R.id.txt_charge_number);
    chargeMoneyView = (TextView) v.findViewById(R.id.txt_charge_money);
    bangdouView = (TextView) v.findViewById(R.id.txt_charge_bangdou);
    couponView = (TextView) v.findViewById(R.id.txt_coupon);
    payPriceView = (TextView) v.findViewById(R.id.txt_pay_price);
    phoneChargeHintView=(TextView) v.findViewById(R.id.txt_phonecharge_hint);
    recommendView = (ConsumeRecommendView) v.findViewById(R.id.consume_recommend_view);
  }

  private void loadOrderDetail(boolean isShowDialog) {
    // The URL tag lets the callbacks recognise this response; isShowDialog is passed on to the
    // callback helper.
    PhoneChargeApi.getOrderDetailInfo(goodsId, chargeType,
        resultCallback(URLs.PHONE_CHARGE_ORDER_DETAIL, isShowDialog));
  }

  private void initLoading() {
    // Buttons per status: "1"–"3" get delete only, "4" gets refund only, "6" gets delete plus pay,
    // and any other status hides the button bar.
    switch (orderDetail.getRecharge_status()) {
      case "1":
      case "2":
      case "3":
        buttonView.configSigleBtn(1, "删除订单",
            clickListener.withAction(ButtonClickListener.ACTION_DELETE));
        buttonView.setVisibility(View.VISIBLE);
        break;
      case "4":
        buttonView.configSigleBtn(3, "申请退款",
            clickListener.withAction(ButtonClickListener.ACTION_REFUND));
        buttonView.setVisibility(View.VISIBLE);
        break;
      case "6":
        buttonView.configDoubleBtn(2, "删除订单", "确认付款",
            clickListener.withAction(ButtonClickListener.ACTION_DELETE),
            new ButtonClickListener().withAction(ButtonClickListener.ACTION_PAY));
        buttonView.setVisibility(View.VISIBLE);
        break;
      default:
        buttonView.setVisibility(View.GONE);
        break;
    }
  }

  private void fillOrderDetail() {
    // Any code other than "1"–"3" falls to the last icon and the virtual-operator label.
    switch (orderDetail.getMobile_supplier()) {
      case "1":
        supplierImage.setBackgroundResource(supplierIcons[0]);
        supplierView.setText("中国移动");
        break;
      case "2":
        supplierImage.setBackgroundResource(supplierIcons[1]);
        supplierView.setText("中国电信");
        break;
      case "3":
        supplierImage.setBackgroundResource(supplierIcons[2]);
        supplierView.setText("中国联通");
        break;
      default:
        supplierImage.setBackgroundResource(supplierIcons[3]);
        supplierView.setText("虚拟运营商");
    }
    orderNumberView.setText(orderDetail.getOrder_sn());
    chargeTimeView.setText(TimeUtils.getTimeNoSecond(orderDetail.getAdd_time()));
    chargeNumberView.setText(orderDetail.getMobile());
    chargeMoneyView.setText(orderDetail.getGoods_total_price());
    bangdouView.setText(orderDetail.getBangdou());
    couponView.setText(orderDetail.getCupon());
    payPriceView.setText(orderDetail.getReal_total_price());
    // The large price drops the "元" unit that the money row keeps; for example, "30元" shows as
    // "30".
    chargePriceView.setText(orderDetail.getGoods_total_price().replace("元", ""));

    // The full-width bracket is tried first, then the ASCII one. For example, info
    // "Done（refunded）" gives index 4 and suffix "（refunded）", and statusView then shows "Done".
    suffixIndex = orderDetail.getRecharge_info().indexOf("（");
    if (-1 == suffixIndex) {
      suffixIndex = orderDetail.getRecharge_info().indexOf("(");
    }
    if (-1 != suffixIndex) {
      rechargeSuffix =
          orderDetail.getRecharge_info().substring(suffixIndex, orderDetail.getRecharge_info().length());
    }
    statusHintView.setText(rechargeSuffix);
    switch (orderDetail.getRecharge_status()) {
      case "3":
      case "4":
        statusHintView.setTextColor(ContextCompat.getColor(this, hintColors[0]));
        statusHintView.setVisibility(View.VISIBLE);
        break;
      case "2":
      case "5":
      case "8":
        statusHintView.setTextColor(ContextCompat.getColor(this, hintColors[1]));
        statusHintView.setVisibility(View.VISIBLE);
        break;
      default:
        statusHintView.setVisibility(View.GONE);
        break;
    }
    // The status label is the info text with the suffix removed.
    statusView.setText(orderDetail.getRecharge_info().replace(rechargeSuffix, ""));
    switch (orderDetail.getRecharge_status()) {
      case "1":
        statusView.setTextColor(ContextCompat.getColor(this, statusColors[0]));
        break;
      case "2":
        statusView.setTextColor(ContextCompat.getColor(this, statusColors[2]));
        break;
      case "6":
      case "7":
        statusView.setTextColor(ContextCompat.getColor(this, statusColors[3]));
        break;
      default:
        statusView.setTextColor(ContextCompat.getColor(this, statusColors[1]));
        break;
    }
    // Made visible first so that only the default branch hides it; statuses "4" to "8" each use
    // their own string resource.
    phoneChargeHintView.setVisibility(View.VISIBLE);
    switch (orderDetail.getRecharge_status()) {
      case "4":
        phoneChargeHintView.setText(getResources().getString(R.string.phonecharge_status_4));
        break;
      case "5":
        phoneChargeHintView.setText(getResources().getString(R.string.phonecharge_status_5));
        break;
      case "6":
        phoneChargeHintView.setText(getResources().getString(R.string.phonecharge_status_6));
        break;
      case "7":
        phoneChargeHintView.setText(getResources().getString(R.string.phonecharge_status_7));
        break;
      case "8":
        phoneChargeHintView.setText(getResources().getString(R.string.phonecharge_status_8));
        break;
      default:
        phoneChargeHintView.setVisibility(View.GONE);
        break;
    }
    // Recommendations appear only for status "1".
    if (Check.compareString("1", orderDetail.getRecharge_status())) {
      recommendView.setVisibility(View.VISIBLE);
      recommendView.config("4");
    } else {
      recommendView.setVisibility(View.GONE);
    }
    initLoading();
  }

  /**
   * Holds one action code. withAction returns this, so the action can be set and the listener
   * passed in one expression; with the initial -1, no case matches and a click does nothing.
   */
  public class ButtonClickListener implements View.OnClickListener {
    static final int ACTION_DELETE = 0;
    static final int ACTION_REFUND = 1;
    static final int ACTION_PAY = 2;
    public int action = -1;

    public ButtonClickListener withAction(int action) {
      this.action = action;
      return this;
    }

    @Override
    public void onClick(View v) {
      switch (action) {
        case ACTION_DELETE:
          // Delete asks for confirmation first: the left button only dismisses, and the right one
          // sends the delete request, whose result goes through onSuccessCallBack or
          // onEmptyCallBack.
          DialogHelper.showDialog1(activity, "确定删除订单？", "我再想想", "确定",
              new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(BaseDialog dialog) {
                  dialog.dismissWithAnimation();
                }
              }, new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(BaseDialog dialog) {
                  PhoneChargeApi.deleteOrder(goodsId,
                      resultCallback(URLs.PHONE_CHARGE_ORDER_DELETE, false));
                  dialog.dismissWithAnimation();
                }
              });
          break;
        case ACTION_REFUND:
          // The refund request is sent at once, with no confirmation.
          PhoneChargeApi.orderRefund(goodsId, resultCallback(URLs.PHONE_CHARGE_ORDER_REFUND, false));
          break;
        case ACTION_PAY:
          // Stores the order number so that onWXPay and onActivityResult can pass it along with
          // the payment result.
          orderSn = orderDetail.getOrder_sn();
          // The returned receiver is kept so onDestroy can unregister it.
          payReceiver =
              ShowHelper.showPayListDialog(activity, activity, orderSn,
                  "4", PhonechargeOrderDetailActivity.this,
                  PhonechargeOrderDetailActivity.this);
          break;
      }
    }
  }
}
