/*
 * Runs a phone top-up screen. It loads the charge options, lays them out as a two-per-row group of
 * checkable items and keeps one of them selected. Each selection sends an order-confirm request
 * and, for items flagged for coupons, a coupon-list request. The results of those requests set the
 * points limit, the coupon text and the price on the pay button. The fields skuId, couponIds,
 * bangdouScore and orderConfirm are shared by the click handlers, the network callbacks and the
 * event handlers, and chargeInfo must be loaded before any confirm result arrives. The charge
 * button checks the number and adds an order, which then leads to a payment dialog or straight to
 * the order detail screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.phonecharge;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.ArithUtil;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.MultiStateView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CouponApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.PhoneChargeApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CouponEvent;
import com.lorvatia.net.linlibang.app.event.PhoneChargeEvent;
import com.lorvatia.net.linlibang.app.model.AppInitData;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.OrderResult;
import com.lorvatia.net.linlibang.app.model.PhoneChargeInfo;
import com.lorvatia.net.linlibang.app.model.PhoneChargeInfoItem;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponChooseActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.SimpleEditTextDialog;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.lorvatia.net.linlibang.app.ui.view.FlowLayout;
import com.lorvatia.net.linlibang.app.ui.view.PhoneEditTextControl;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.dialog.PayListDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, as the payment result receiver and as the listener for the
 * payment dialog being dismissed, so every pay outcome ends in jumpToOrderDetail.
 */
public class PhoneChargeMainActivity extends AppBaseActivity implements WeiXinPayCallBack, PayCallBack, PayListDialog.OnDismissPayDialog
{
    public CommonButtonView payButton;
    public ScrollView scrollView;
    public LinearLayout llayoutHeader;
    public FlowLayout chargeLayout;
    public TextView txtEstateHint;
    public TextView txtEstateHint3;
    public LinearLayout llayoutEdtPhonenumber;
    public EditText edtPhonenumber;
    public ImageButton imgbtnPhone;
    public TextView txtBangdouScore;
    public TextView txtConsumeScore;
    public TextView txtScoreDeduction;
    public LinearLayout llayoutCoupon;
    public TextView txtCouponCanUse;
    public TextView txtCouponUseMsg;
    public TextView txtCall;
    public TextView tipsText;
    public LinearLayout bangdouLayout;
    public LinearLayout viewCoupon;
    public View line;
    public View marginLine;

    /**
     * Upper bound on points for the current order, set in updateDeduction; when it is 0 the points
     * row is hidden and showScoreDialog does nothing.
     */
    public int maxScore = 0;

    public SimpleEditTextDialog scoreDialog;

    /**
     * Holds the last number read from the contact picker, before it is stripped and formatted.
     */
    public String contactPhone = "";
    /**
     * The selected item's coupon flag; only the value "1" shows the coupon views and fetches
     * coupons.
     */
    public String couponFlag = "";
    public String orderSn = "";
    /**
     * Copied from the pay button after each refreshPrice.
     */
    public String realPrice = "";
    /**
     * Face price of the selected item, kept as a decimal string and never empty (setPrice turns
     * empty into "0").
     */
    public String price = "0";
    public String skuId = "";
    /**
     * Points to deduct, as a whole-number string; refreshPrice counts each point as 0.01 of price.
     */
    public String bangdouScore = "0";
    public String inputPhone = "";
    /**
     * Comma-free ids string handed to confirm and add-order requests; cleared by resetCoupon and
     * after an order is added so the next order starts without coupons.
     */
    public String couponIds = "";
    public String couponSize = "";

    /**
     * The one checked charge item; its tag is its index in chargeInfo.getGood().
     */
    public CheckedTextView selectedItem;
    public ArrayList<CouponsItem> couponList = new ArrayList<>();
    /**
     * Latest confirm result; null means the price must be computed locally from price and
     * bangdouScore.
     */
    public MallOrderConfirm orderConfirm = null;
    public PhoneChargeInfo chargeInfo = null;
    public PhoneEditTextControl phoneEditControl = new PhoneEditTextControl();
    /**
     * Kept so jumpToOrderDetail can read the order id after payment returns.
     */
    public OrderResult orderResult;
    public WeiXinPayReceiver payReceiver;//微信支付回调函数
    /**
     * Set when leaving for the order detail screen so onResume reloads charge info, and with it
     * the points balance, on return.
     */
    public boolean pendingRefresh = false;

    @Override
    public int getLayoutId()
    {
        return R.layout.act_phonecharge;
    }

    @Override
    public void assignViews()
    {
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        payButton = (CommonButtonView) findViewById(R.id.common_btn_view);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        llayoutHeader = (LinearLayout) findViewById(R.id.llayout_header);
        chargeLayout = (FlowLayout) findViewById(R.id.fl_charge);
        txtEstateHint = (TextView) findViewById(R.id.txt_estate_hint);
        txtEstateHint3 = (TextView) findViewById(R.id.txt_estate_hint3);
        llayoutEdtPhonenumber = (LinearLayout) findViewById(R.id.llayout_edt_phonenumber);
        edtPhonenumber = (EditText) findViewById(R.id.edt_phonenumber);
        imgbtnPhone = (ImageButton) findViewById(R.id.imgbtn_phone);
        txtBangdouScore = (TextView) findViewById(R.id.txt_bangdou_score);
        txtConsumeScore = (TextView) findViewById(R.id.tv_consume_score);
        txtScoreDeduction = (TextView) findViewById(R.id.txt_score_deduction);
        llayoutCoupon = (LinearLayout) findViewById(R.id.llayout_coupon);
        txtCouponCanUse = (TextView) findViewById(R.id.txt_coupon_can_use);
        txtCouponUseMsg = (TextView) findViewById(R.id.txt_coupon_use_msg);
        txtCall = (TextView) findViewById(R.id.txt_call);
        viewCoupon = (LinearLayout) findViewById(R.id.llayout_coupon_view);
        tipsText = (TextView) findViewById(R.id.txt_tips);
        bangdouLayout = (LinearLayout) findViewById(R.id.ll_bangdou_use);
        line = findViewById(R.id.line_01);
        marginLine = findViewById(R.id.txt_margin_line);
    }

    @Override
    public void onViewReady()
    {
        super.onViewReady();
        // Registration is needed for the CouponEvent and PhoneChargeEvent handlers below.
        eventBus.register(this);

        // The points row stays hidden until a confirm result gives a limit above zero.
        bangdouLayout.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        marginLine.setVisibility(View.GONE);

        topBarView.config("手机充值");
        topBarView.configRight(R.mipmap.navigation_white_bar_btn_orders, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ac.addBeginAppPV("an_sjcz_history");
                MobclickAgent.onEvent(activity, "an_sjcz_history");
                UIHelper.jumpTo(activity, PhoneChargeOrderActivity.class);
            }
        });

        // Assumes the init data was stored on the application under "appInitData"; it supplies
        // both the hotline number and the tips text.
        AppInitData initData = (AppInitData) ac.getProperty("appInitData");
        String hintcontent = initData.getCopy_write().getMOBILE_RECHARGE_TIPS();
        String support_mobile = initData.getSupport_mobile();
        if (!Check.isEmpty(support_mobile))
        {
            txtCall.setText("服务热线: " + support_mobile);
        } else
        {
            txtCall.setText("服务热线: " + "400-000-0000");
        }
        if (!Check.isEmpty(hintcontent))
        {
            // The tips arrive with literal backslash-n pairs, which are turned into real line
            // breaks.
            hintcontent = hintcontent.replace("\\n", "\n");
            tipsText.setText(hintcontent);
        }

        bindListeners();
        // Two items per row; the items themselves are added in onSuccessCallBack once charge info
        // arrives.
        chargeLayout.setMaxRowViews(2);
        // The first load passes true to resultCallback, while the later reloads in loadAgain,
        // onResume and the event handler pass false, except loadAgain, which also passes true.
        PhoneChargeApi.getChargeInfo(resultCallback(URLs.PHONE_CHARGEINFO, true));

        payButton.configPayListener("立即充值", this);
    }

    @Override
    public void loadAgain()
    {
        // Repeats the first load, with the same true flag.
        PhoneChargeApi.getChargeInfo(resultCallback(URLs.PHONE_CHARGEINFO, true));
    }

    private void bindListeners()
    {
        txtConsumeScore.setOnClickListener(this);
        txtCall.setOnClickListener(this);
        // Hides the keyboard and opens the contacts picker; request code 50 is matched in
        // onActivityResult.
        imgbtnPhone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ac.addBeginAppPV("an_sjcz_mobile");
                MobclickAgent.onEvent(activity, "an_sjcz_mobile");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();

                if (view != null)
                {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(intent, 50);
            }
        });
        // The control is bound to the field before the field is filled with the user's own number
        // below.
        phoneEditControl.setEditText(edtPhonenumber);
        edtPhonenumber.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only the press counts for analytics; returning false lets the field still take
                // focus and the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    ac.addBeginAppPV("sr_llq_tie_content_txt");
                    MobclickAgent.onEvent(activity, "sr_llq_tie_content_txt");
                }
                return false;
            }
        });
        llayoutCoupon.setOnClickListener(this);

        // The empty-string prefix turns the mobile value into text even when it is null.
        edtPhonenumber.setText("" + ac.getUserInfo().getMobile());

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // payReceiver is only set once a paid order opens the payment dialog, so it may still be
        // null here.
        if (payReceiver != null)
        {
            unregisterReceiver(payReceiver);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Drops a second tap on the same view that comes too quickly after the first.
        if (ClickUtils.isFastDoubleClick(v))
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.tv_consume_score:
                ac.addBeginAppPV("sr_sjcz_bangdou");
                MobclickAgent.onEvent(activity, "sr_sjcz_bangdou");
                showScoreDialog();
                break;
            case R.id.txt_call:
                ShowHelper.showCallPhoneDialog(activity, getResources().getString(R.string.phone));
                break;
            case R.id.llayout_coupon:
                // No coupons are now available to select
                if (Check.isEmpty(couponList) || couponList.size() == 0)
                {
                    return;
                }
                // Spaces put in by the formatting are stripped so the chooser gets the bare
                // digits.
                inputPhone = edtPhonenumber.getText().toString().replace(" ", "");

                // The chooser gets the current coupon ids, points, sku and number, so it can send
                // a confirm request with the same state; its result comes back as a CouponEvent.
                mBundle = new Bundle();
                mBundle.putString("checkedNum", "1");
                mBundle.putString("checkedCouponIds", couponIds);
                mBundle.putString("checkedBangdou", bangdouScore);
                mBundle.putString("checkedSkuId", skuId);
                mBundle.putString("phone", inputPhone);
                mBundle.putString("module", "4");
                mBundle.putSerializable("coupon_list", couponList);
                UIHelper.jumpTo(this, CouponChooseActivity.class, mBundle);

                break;
            case R.id.btn_price:
                // This case checks the number and places the order.
                inputPhone = edtPhonenumber.getText().toString().replace(" ", "");
                if (Check.isEmpty(inputPhone))
                {
                    BaseApplication.showToast("请输入手机号");
                    return;
                }
                // Accepts exactly 11 digits, a 1 followed by a digit from 3 to 9; "13812345678"
                // passes, while "12812345678" and "1381234567" fail.
                if (!inputPhone.matches("[1][3456789]\\d{9}"))
                {
                    BaseApplication.showToast("请输入正确的手机号码");
                    return;
                }
                ac.addBeginAppPV("an_sjcz_cz");
                MobclickAgent.onEvent(activity, "an_sjcz_cz");
                showLoadDialog();
                // The points amount sent is the current confirmed points value.
                MallApi.addOrder("4", inputPhone, "1", couponIds, bangdouScore, skuId, "", "", null, null, null, resultCallback(URLs.LINLIMALL_ORDER_ADD,
                        false));
                break;
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url)
    {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        // A coupon list that comes back empty or fails is treated as no coupons, which also zeroes
        // the coupon labels and ids.
        if (Check.compareString(URLs.COUPON_CAN_USE_LIST, url))
        {
            couponList.clear();
            resetCoupon();
        } else if (Check.compareString(url, URLs.LINLIMALL_ORDER_CONFIRM))
        {
            // An empty confirm result means no points can be used: the limit becomes min(balance,
            // 0), which is 0 for any balance that is not negative, and the points row is hidden.
            updateDeduction("0");
        }
    }

    @Override
    public void onErrorCallBack(boolean cache, String actionName, Exception e)
    {
        super.onErrorCallBack(cache, actionName, e);
        if (Check.compareString(URLs.COUPON_CAN_USE_LIST, actionName))
        {
            couponList.clear();
            resetCoupon();
        }
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url)
    {
        if (Check.compareString(URLs.PHONE_CHARGEINFO, url))
        {
            chargeInfo = (PhoneChargeInfo) result;
            // Old items are removed first because reloads from onResume and the event handler
            // rebuild the whole group.
            chargeLayout.removeAllViews();
            // Adding item 0 also selects it and sends its confirm and coupon requests, so each
            // rebuild resets the selection to the first item.
            for (int i = 0; i < chargeInfo.getGood().size(); i++)
            {
                PhoneChargeInfoItem item = chargeInfo.getGood().get(i);
                addChargeItem(item, i);
            }
            txtBangdouScore.setText(chargeInfo.getScore());
            // The user's stored balance is kept in step with the balance the server just returned.
            ac.getUserInfo().setScore(chargeInfo.getScore());
        } else if (Check.compareString(URLs.LINLIMALL_ORDER_CONFIRM, url))
        {
            // Relies on chargeInfo from the charge-info response, which is always assigned before
            // any confirm request is sent.
            txtBangdouScore.setText(chargeInfo.getScore());
            orderConfirm = ((MallOrderConfirm) result);
            initLoading();
        } else if (Check.compareString(URLs.COUPON_CAN_USE_LIST, url))
        {
            couponList = (ArrayList<CouponsItem>) result;
            txtCouponCanUse.setText(couponList.size() + "张可用");
        } else if (Check.compareString(URLs.LINLIMALL_ORDER_ADD, url))
        {
            // Coupons are spent on this order, so they are not carried into the next confirm or
            // order.
            couponIds = "";
            orderResult = ((OrderResult) result);
            orderSn = orderResult.order_sn;

            // A zero amount, for example when coupons and points cover the whole price, skips
            // payment and opens the order detail as paid ("1").
            if (FormatUtil.parseFloat(orderResult.amount) > 0)
            {
                // The returned receiver is kept so onDestroy can unregister it.
                payReceiver = ShowHelper.showPayListDialog(this, this, orderSn, "4", this, this, this);
            } else
                jumpToOrderDetail("1");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponEvent event)
    {
        // The coupon chooser posts its confirm result here; that result replaces orderConfirm, so
        // the price and points limit follow the chosen coupons.
        if (Check.compareString(event.getTag(), "COUPON_CONFIRM_USE"))
        {
            orderConfirm = event.getMallOrderConfirm();
            couponIds = event.getCoupon_ids();
            couponSize = event.getCouponSize();
            // A size of "0" means the user cleared all coupons, so the labels go back to the count
            // of available coupons.
            if (Check.compareString(couponSize, "0"))
            {
                resetCoupon();
                txtCouponCanUse.setText(couponList.size() + "张可用");
            } else
                txtCouponCanUse.setText("已选择" + couponSize + "张");
            if (Check.isEmpty(orderConfirm.coupon_discount) || FormatUtil.parseFloat(orderConfirm.coupon_discount) <= 0)
                txtCouponUseMsg.setText("未使用");
            else
                txtCouponUseMsg.setText("可抵用" + orderConfirm.coupon_discount + "元");
            initLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhoneChargeEvent event)
    {
        // Another screen can ask for a reload; this goes through the same rebuild as the first
        // load.
        if (Check.compareString(event.getAction(), PhoneChargeEvent.UPDATE_CHARGE_INFO))
        {
            PhoneChargeApi.getChargeInfo(resultCallback(URLs.PHONE_CHARGEINFO, false));
        }
    }

    private void addChargeItem(@NonNull final PhoneChargeInfoItem item, int pos)
    {
        // Each item is as wide as its text and has a fixed height taken from a dimension resource.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.px80dp));
        final CheckedTextView itemView = (CheckedTextView) View.inflate(this, R.layout.item_phone_charge, null);
        itemView.setText(item.getGoods_name());

        // The position tag is how the click listener finds the item's data again, since the
        // listener only holds the view.
        itemView.setTag(pos);
        // Item 0 is selected while it is being built: the points are reset to 0 and the first
        // confirm and coupon requests are sent for it.
        if (pos == 0)
        {
            selectedItem = itemView;
            selectedItem.setChecked(true);
            orderConfirm = null;
            setPrice(item.getPrice());
            bangdouScore = "0";

            skuId = item.getGoods_sku_id();
            payButton.configPrice(FormatUtil.formatFloat(item.getPrice()));
            payButton.setRefundTipTextByModule("4");
            requestConfirmOrder(bangdouScore);
            couponFlag = chargeInfo.getGood().get(0).getIs_coupon();
            refreshCoupons(couponFlag);
            toggleCouponView(couponFlag);
        } else
        {
            itemView.setChecked(false);
        }
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the item that is already checked does nothing, so the same sku is never
                // confirmed twice in a row.
                if (!itemView.isChecked())
                {
                    if(ClickUtils.isFastDoubleClick(v)){
                        return;
                    }

                    selectedItem.setChecked(false);
                    setPrice(chargeInfo.getGood().get((int) itemView.getTag()).getPrice());
                    skuId = chargeInfo.getGood().get((int) itemView.getTag()).getGoods_sku_id();
                    itemView.setChecked(true);
                    selectedItem = itemView;

                    // orderConfirm is cleared before refreshPrice so the button shows the local
                    // price minus points until the new confirm result arrives.
                    orderConfirm = null;
                    refreshPrice();
                    // Coupons are cleared before the confirm request because requestConfirmOrder
                    // sends the current couponIds, and the old coupons belonged to the previous
                    // sku.
                    resetCoupon();

                    // The current points are carried over; initLoading later lowers them if the
                    // new limit is smaller.
                    requestConfirmOrder(bangdouScore);
                    couponFlag = chargeInfo.getGood().get((int) selectedItem.getTag()).getIs_coupon();
                    refreshCoupons(couponFlag);
                    toggleCouponView(couponFlag);

                    // The analytics key is built from the item name with the currency and charge
                    // words taken out; the second event only removes the currency word.
                    ac.addBeginAppPV("an_sjcz_" + chargeInfo.getGood().get((int) selectedItem.getTag()).getGoods_name().replace("元", "")
                            .replace("话费", ""));
                    MobclickAgent.onEvent(activity, "an_sjcz_" + chargeInfo.getGood().get((int) selectedItem.getTag()).getGoods_name().replace("元", ""));
                }
            }
        });
        chargeLayout.addView(itemView, layoutParams);
        chargeLayout.requestLayout();
    }

    /**
     * Precondition: orderConfirm is not null. The points come from the server's discount in
     * currency units times 100, cut to a whole number: "2.5" becomes 250, and "0.333" becomes 33.
     */
    private void initLoading()
    {
        if (Check.isEmpty(orderConfirm.bangdou_discount))
        {
            bangdouScore = "0";
        } else
        {
            // This takes the place of whatever points the dialog sent, so the server's accepted
            // amount is always the one shown.
            bangdouScore = "" + (int) (FormatUtil.parseFloat(orderConfirm.bangdou_discount) * 100);
        }
        updateDeduction(orderConfirm.bangdou_can_use);
        refreshPrice();
    }

    private void refreshPrice()
    {
        // Prefers the server's total. Otherwise it computes price − points × 0.01, so with price
        // "30" and points "500" the button shows 30 − 5 = 25.
        if (orderConfirm != null &&
                !Check.isEmpty(orderConfirm.real_total_price))
        {
            payButton.configPrice(FormatUtil.formatFloat(orderConfirm.real_total_price));
        } else
        {
            payButton.configPrice(FormatUtil.formatFloat(ArithUtil.sub(price, ArithUtil.mul(bangdouScore, "0.01"))));
        }
        realPrice = payButton.getPrice();
    }

    private void setPrice(String price)
    {
        this.price = Check.isEmpty(price) ? "0" : price;
    }

    private void requestConfirmOrder(String bangdouScore)
    {
        // The number is read fresh each time, so the confirm always matches what the field shows,
        // without spaces.
        inputPhone = edtPhonenumber.getText().toString().replace(" ", "");
        MallApi.confirmOrder("4", "1", couponIds, bangdouScore, skuId, inputPhone, resultCallback(URLs.LINLIMALL_ORDER_CONFIRM, false));
    }

    private void showScoreDialog()
    {
        // The dialog is not offered when no points can be used.
        if (maxScore <= 0)
            return;
        scoreDialog = new SimpleEditTextDialog(this, Gravity.CENTER);
        scoreDialog.setInputNum();
        scoreDialog.setTopIvIcon(R.mipmap.tk_icon_bangdou01);
        scoreDialog.setBottomBtn("确定");
        scoreDialog.setTitleText("充值优惠");
        scoreDialog.setMessageText("请输入邦豆数量抵扣充值话费哦~");
        scoreDialog.setContentText(bangdouScore);
        // The dialog is given the limit, so its input is capped by maxScore.
        scoreDialog.setMaxScore(maxScore);
        scoreDialog.setConfirmClickListener(new SimpleEditTextDialog.OnEditTextDialogClickListener()
        {
            @Override
            public void onClick(SimpleEditTextDialog dialog, String text)
            {
                // An empty entry counts as zero points.
                if (Check.isEmpty(text))
                {
                    text = "0";
                }
                // Only a change triggers a new confirm; bangdouScore itself is set later by
                // initLoading from the result, not from the typed text.
                if (!Check.compareString(bangdouScore, text))
                {
                    dialog.dismissWithAnimation();
                    requestConfirmOrder(text);
                } else
                {
                    // With no change the dialog stays open and the label is just rewritten with
                    // the current value.
                    txtConsumeScore.setText("" + bangdouScore);
                }
            }
        });
        scoreDialog.show();
    }

    private void updateDeduction(String bangdouCanUse)
    {
        // The limit is the smaller of the balance and what the order allows, as a whole number:
        // with a balance of 300 and 500 allowed, maxScore is 300.
        maxScore = FormatUtil.parseInt(Math.min(FormatUtil.parseFloat(chargeInfo.getScore()), FormatUtil.parseFloat(bangdouCanUse)));
        txtScoreDeduction.setText(" 本单最多可用" + maxScore + "邦豆");

        if (Check.isEmpty(bangdouScore))
        {
            bangdouScore = "0";
        }
        // Points above the new limit are clamped down, so with maxScore 300 a value of "400"
        // becomes "300".
        if (FormatUtil.parseFloat(bangdouScore) > maxScore)
        {
            bangdouScore = "" + maxScore;
        }

        if (maxScore == 0)
        {
            bangdouLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            marginLine.setVisibility(View.GONE);
        } else
        {
            bangdouLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            marginLine.setVisibility(View.VISIBLE);
            txtConsumeScore.setText(bangdouScore);
        }
    }

    private void toggleCouponView(String isCoupon)
    {
        if (Check.compareString(isCoupon, "1"))
        {
            viewCoupon.setVisibility(View.VISIBLE);
            llayoutCoupon.setVisibility(View.VISIBLE);
        } else
        {
            viewCoupon.setVisibility(View.GONE);
            llayoutCoupon.setVisibility(View.GONE);
        }
    }

    private void refreshCoupons(String isCoupon)
    {
        // Items not flagged "1" leave the coupon list and ids as they were, but their views are
        // hidden by toggleCouponView.
        if (Check.compareString(isCoupon, "1"))
        {
            couponList.clear();
            resetCoupon();
            CouponApi.getChooseCouponList("4", skuId, "1", resultCallback(URLs.COUPON_CAN_USE_LIST, false));
        }
    }

    /**
     * Only the labels and selection state are reset; the list itself is cleared by callers that
     * need that.
     */
    private void resetCoupon()
    {
        txtCouponUseMsg.setText("未使用");
        txtCouponCanUse.setText("0张可用");
        couponIds = "";
        couponSize = "0";
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The flag is cleared first, so one trip to the detail screen causes only one reload.
        if (pendingRefresh)
        {
            pendingRefresh = false;
            // The reload rebuilds the items and with them the selection and confirm requests.
            PhoneChargeApi.getChargeInfo(resultCallback(URLs.PHONE_CHARGEINFO, false));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returned activity result is also offered to the payment handler, with the current
        // order number, before the contact pick is checked.
        handlePayCallback(data, orderSn, "4", this);//支付回调

        if (requestCode == 50 && resultCode == Activity.RESULT_OK)
        {
            // 获取返回的数据Uri
            Uri contactData = data.getData();
            ContentResolver cr = getContentResolver();
            // 通过Uri查询Contacts表
            Cursor cursor = cr.query(contactData, null, null, null, null);
            try
            {
                if (!cursor.isClosed() && cursor.moveToFirst())
                {

                    // 取出联系人id
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    // 取出联系人的号码
                    Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                            + contactId, null, null);

                    // Each number of the contact overwrites the field, so the last one listed is
                    // what remains.
                    while (phones.moveToNext())
                    {

                        // 取出联系人的号码
                        contactPhone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Dashes, spaces, the "+86" prefix and any other plus signs are removed
                        // before the number is grouped.
                        String number = contactPhone.replace("-", "").replace(" ", "").replace("+86", "").replace("+", "");
                        String text = "";
                        // Numbers of 3 digits or fewer give empty text. For 4 to 7 digits one
                        // space goes after the third, so "12345" becomes "123 45".
                        if (number.length() > 3 && number.length() < 8)
                        {
                            text = new StringBuffer(number).insert(3, " ").toString();
                        } else if (number.length() >= 8)
                        {
                            // Inserting at 7 before 3 keeps the first index correct, so
                            // "13812345678" becomes "138 1234 5678".
                            text = new StringBuffer(number).insert(7, " ").insert(3, " ").toString();
                        }
                        // The control's flag is switched off before the formatted text is written
                        // into the field.
                        phoneEditControl.setChangeInput(false);
                        edtPhonenumber.setText(text);
                        // The cursor is moved to the end of the new text.
                        edtPhonenumber.setSelection(edtPhonenumber.getText().toString().length());
                    }
                }
            } catch (Exception e)
            {
            } finally
            {
                if (FormatUtil.parseInt(Build.VERSION.SDK) < 14)
                {
                    cursor.close();
                }
            }

        }
    }

    private void jumpToOrderDetail(String status)
    {
        // Set before leaving, so onResume reloads the balance after the detail screen closes.
        pendingRefresh = true;
        Bundle mBundle = new Bundle();

        mBundle.putString("goods_id", orderResult.order_id);
        // "1" is used after a successful or zero-amount payment, and "0" after a dismissed, failed
        // or cancelled one.
        mBundle.putString("PHONECGARGE_TYPE", status);
        UIHelper.jumpTo(activity, PhonechargeOrderDetailActivity.class, mBundle);
    }

    @Override
    public void onPayDismiss()
    {
        // Closing the payment dialog without paying still opens the order detail, as unpaid.
        jumpToOrderDetail("0");
    }

    @Override
    public void onPaySuccess(PayType payType)
    {
        trackPayEvent(payType);
        jumpToOrderDetail("1");
    }

    @Override
    public void onPayFail(PayType payType)
    {
        trackPayEvent(payType);
        jumpToOrderDetail("0");
    }

    @Override
    public void onPayCancel(PayType payType)
    {
        trackPayEvent(payType);
        jumpToOrderDetail("0");
    }

    @Override
    public void onWXPay(String result)
    {
        // The WXPAY result text is wrapped into a payment event for this order with the same
        // module code, and the event reports back to this activity's pay callbacks.
        PayCallBackEvent event = new PayCallBackEvent(PayType.WXPAY, result, orderSn, "4");
        event.payAction(this);
    }

    private void trackPayEvent(PayType payType)
    {
        // Any pay type other than WXPAY and UPPAY falls into the last branch.
        if (payType == PayType.WXPAY)
        {
            ac.addBeginAppPV("an_sjcz_wx");
            MobclickAgent.onEvent(activity, "an_sjcz_wx");
        } else if (payType == PayType.UPPAY)
        {
            ac.addBeginAppPV("an_sjcz_yl");
            MobclickAgent.onEvent(activity, "an_sjcz_yl");
        } else
        {
            ac.addBeginAppPV("an_sjcz_zfb");
            MobclickAgent.onEvent(activity, "an_sjcz_zfb");
        }
    }
}
