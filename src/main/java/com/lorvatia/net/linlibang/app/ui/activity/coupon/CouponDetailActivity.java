/*
 * Shows one coupon's details and drives what the user can do with it: collect, share, get or buy,
 * delete, refund, and show its code as a QR image. onViewReady inflates the detail view, binds its
 * widgets, reads the launch bundle and requests the detail. The COUPON_DETAIL success stores
 * couponsItem; bindCouponData then fills the text, and refreshBottomButtons picks the bottom
 * buttons and top-bar icons. Clicks start API requests whose replies come back through the
 * callback methods, matched by URL constant, and several replies post CouponEvent messages. This
 * activity subscribes to those same events, so an event it posts itself can close the page or
 * rework its buttons.
 */
package com.lorvatia.net.linlibang.app.ui.activity.coupon;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CouponApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CouponEvent;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.ZxingDialog;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:优惠券详情页
 */
public class CouponDetailActivity extends AppBaseActivity implements WeiXinPayCallBack, PayCallBack {
    /**
     * Null until the COUPON_DETAIL request succeeds; refreshBottomButtons and bindCouponData
     * return early while it is null.
     */
    public CouponsItem couponsItem;
    public View detailView;
    /**
     * Filled from the launch bundle in initLoading. It stays "" only when there is no bundle; a
     * bundle without the key sets null.
     */
    public String couponGroupId = "";
    public String couponId = "";
    /**
     * Set only in bindCouponData, and only when the loaded coupon has a non-empty coupon_sn. The
     * detail_ll_sn click needs it to draw the QR code.
     */
    public String couponSn = "";
    /**
     * Mirrors the star icon shown in the top bar. It decides whether the star click sends
     * cancelCollect or addCollect.
     */
    public boolean collected = false;
    /**
     * "1" (the default) hides the bottom button bar; a launch bundle can pass another value to
     * show it.
     */
    public String hideBottom = "1";
    public String hideCollection = "1";

    /**
     * Bound in initViews. All of these come from detailView except bottomButtonView, which is
     * looked up in the activity layout.
     */
    public SimpleDraweeView couponIcon;
    public TextView couponValue;
    public TextView couponSubject;
    public TextView couponDescription;
    public TextView couponPvCount;
    public TextView couponGetCount;
    public TextView couponEffectiveTime;
    public TextView couponUsageTip;
    public TextView couponInstruction;
    public ScrollView scrollView;
    public TextView useConditionView;
    public LinearLayout snLayout;
    public TextView snText;
    public ImageView snImage;
    public CommonButtonView bottomButtonView;
    public View conditionLine;

    /**
     * Assigned only when the payment chooser is opened from a COUPON_PAY event; onDestroy
     * unregisters it if set.
     */
    public WeiXinPayReceiver weiXinPayReceiver;
    /**
     * Order number of the current cash purchase, taken from the COUPON_PAY event and reused when a
     * payment result comes back.
     */
    public String orderSn = "";

    @Override
    public int getLayoutId() {
        return R.layout.coupon_detail_act;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        topBarView.config("优惠券");
        emptyMsg.setText("商家还没有推出优惠券哦");
        // The detail content is inflated on its own and added to the scroll view only after
        // initViews has bound its children.
        detailView = View.inflate(this, R.layout.coupon_detail_view, null);
        initViews();
        scrollView.addView(detailView);
        initLoading();
    }

    private void initLoading() {
        // Keys missing from the bundle give null ids, while the two visibility flags fall back to
        // "1".
        if (mBundle != null) {
            couponGroupId = mBundle.getString("coupon_group_id");
            couponId = mBundle.getString("coupon_id");
            hideBottom = mBundle.getString("isHideBottom", "1");//是否隐藏底部按钮
            hideCollection = mBundle.getString("isHideCollection", "1");//是否隐藏收藏按钮
        }
        // The bar is hidden or shown before the request returns, so it never appears briefly for a
        // page that should hide it.
        if (Check.compareString(hideBottom, "1")) {
            bottomButtonView.setVisibility(View.GONE);
        } else {
            bottomButtonView.setVisibility(View.VISIBLE);
        }
        // The true argument presumably marks this as the page's main load, unlike the collect,
        // delete and refund calls, which pass false.
        CouponApi.couponDetail(couponGroupId, couponId, resultCallback(URLs.COUPON_DETAIL, true));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the payment handler with the current orderSn and the
        // same "5" type passed to the pay and share dialogs.
        handlePayCallback(data, orderSn, "5", this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponEvent event) {
        // Events are told apart by tag; only COUPON_PAY events sent from this page (fromType
        // COUPON_PAY_DETAIL) open the payment chooser.
        if (event.getTag().equals("COUPON_PAY")) {
            if (event.getFromType().equals("COUPON_PAY_DETAIL")) {
                orderSn = event.getOrderResult().order_sn;
                weiXinPayReceiver = ShowHelper.showPayListDialog(this, this, orderSn, "5", this, this);
            }
        } else if (event.getTag().equals("COUPON_DELETE")) {
            // Reached after this page's own delete succeeds, because onEmptyCallBack posts
            // COUPON_DELETE and this activity is registered for it.
            AppManager.finishActivity(CouponDetailActivity.class);
        } else if (event.getTag().equals("COUPON_REFUND")) {
            bottomButtonView.configDoubleBtn(1, "删除", "已退款", this, null);
        } else if (event.getTag().equals("COUPON_REFUND_ING")) {
            bottomButtonView.configSigleBtn(3, "申请退款中", null);
        } else if (event.getTag().equals("COUPON_CAN_NOT_GET")) {
            bottomButtonView.setLlViewBtnBtn("已领取", R.color.c_c2c2c2, null);
        }
    }

    /**
     * 设置底部按钮
     */
    private void refreshBottomButtons() {
        // Picks the bottom bar for one of two modes. When couponId or coupon_sn is empty the
        // coupon is not owned yet, so the bar offers to get or buy it. Otherwise it shows actions
        // for the owned coupon's status.
        if (couponsItem == null) {
            return;
        }
        Resources resources = getResources();
        if (Check.isEmpty(couponId) || Check.isEmpty(couponsItem.coupon_sn)) {
            // Type "3" shows the claim deadline as small grey text. Other types show a price label
            // instead, and keep the deadline text only when pay_type is not 0, 1 or 2.
            if (Check.compareString(couponsItem.coupon_type, "3")) {
                String couponValue = "领取有效期至" + TimeUtils.getTimeNoSecond(couponsItem.get_end_time);
                bottomButtonView.configTextViewAndBtn(couponValue, ContextCompat.getColor(this, R.color.c_868686), resources.getDimension(R.dimen.px22dp), "立即领取", this);
            } else {
                String couponValue = "领取有效期至" + TimeUtils.getTimeNoSecond(couponsItem.get_end_time);
                if (Check.compareString(couponsItem.pay_type, "0")) {
                    couponValue = "免费";
                } else if (Check.compareString(couponsItem.pay_type, "1")) {
                    // Example: pay_type "1" with pay_amount "9.9" gives the label "9.9元" and, if
                    // can_get is "1", the button "立即购买".
                    couponValue = couponsItem.pay_amount + "元";
                } else if (Check.compareString(couponsItem.pay_type, "2")) {
                    couponValue = couponsItem.pay_amount + "邦豆";
                }
                bottomButtonView.configTextViewAndBtn(couponValue, ContextCompat.getColor(this, R.color.color_primary), resources.getDimension(R.dimen.px30dp), "立即领取", this);
            }
            //判断按钮状态
            if ("1".equals(couponsItem.can_get)) {
                String btnStr = "0".equals(couponsItem.pay_type) ? "立即领取" : "立即购买";
                bottomButtonView.setLlViewBtnBtn(btnStr, R.drawable.sel_rect_ff6600_ff7101, this);
            } else {
                bottomButtonView.setLlViewBtnBtn("已领取", R.color.c_c2c2c2, null);
            }
        } else {
            String status = couponsItem.status;
            // A null or empty status, or a value outside 1 to 6, leaves the bar as it was.
            if (!Check.isEmpty(status)) {
                switch (status) {
                    case "1":
                        //1 有效 2 已过期 3 已使用 4 退款中 5 已退款 6 退款失败
                        if (Check.compareString(couponsItem.pay_type, "0")) {
                            bottomButtonView.configDoubleBtn(1, "删除", "已领取", this, null);
                        } else {
                            bottomButtonView.configSigleBtn(3, "申请退款", this);
                        }
                        break;
                    case "2":
                        if (Check.compareString(couponsItem.pay_type, "0")) {
                            bottomButtonView.configDoubleBtn(1, "删除", "已过期", this, null);
                        } else {
                            // Example: status "2" with pay_type "1" shows "已过期" with no listener
                            // next to a clickable "申请退款".
                            bottomButtonView.configDoubleBtn(3, "已过期", "申请退款", null, this);
                        }
                        break;
                    case "3":
                        bottomButtonView.configDoubleBtn(1, "删除", "已使用", this, null);
                        break;
                    case "4":
                        bottomButtonView.configSigleBtn(3, "申请退款中", null);
                        break;
                    case "5":
                        bottomButtonView.configDoubleBtn(1, "删除", "已退款", this, null);
                        break;
                    case "6":
                        bottomButtonView.configDoubleBtn(1, "删除", "退款失败", this, null);
                        break;
                }
            }
        }

        // Visibility is applied again here because the button config calls above may have changed
        // it.
        if (Check.compareString(hideBottom, "1")) {
            bottomButtonView.setVisibility(View.GONE);
        } else {
            bottomButtonView.setVisibility(View.VISIBLE);
        }
        boolean isHideColllection = Check.compareString(hideCollection, "1");
        // The star icon and the collected flag are set together so the next star click sends the
        // opposite request.
        if (Check.compareString(couponsItem.has_collect, "1")) {
            topBarView.configRight(R.mipmap.icon_share, R.mipmap.icon_star_solidx, isHideColllection, this, this);
            collected = true;
        } else {
            topBarView.configRight(R.mipmap.icon_share, R.mipmap.icon_star, isHideColllection, this, this);
            collected = false;
        }
    }

    private void initViews() {
        couponIcon = (SimpleDraweeView) detailView.findViewById(R.id.coupon_icon);
        couponValue = (TextView) detailView.findViewById(R.id.coupon_value);
        couponSubject = (TextView) detailView.findViewById(R.id.coupon_subject);
        couponDescription = (TextView) detailView.findViewById(R.id.coupon_description);
        couponPvCount = (TextView) detailView.findViewById(R.id.coupon_pv_count);
        couponGetCount = (TextView) detailView.findViewById(R.id.coupon_get_count);
        couponEffectiveTime = (TextView) detailView.findViewById(R.id.coupon_effective_time);
        couponUsageTip = (TextView) detailView.findViewById(R.id.coupon_usage_tip);
        couponInstruction = (TextView) detailView.findViewById(R.id.coupon_instruction);
        useConditionView = (TextView) detailView.findViewById(R.id.detail_tv_use_condition);
        snLayout = (LinearLayout) detailView.findViewById(R.id.detail_ll_sn);
        snText = (TextView) detailView.findViewById(R.id.detail_tv_sn);
        snImage = (ImageView) detailView.findViewById(R.id.detail_iv_sn);
        bottomButtonView = (CommonButtonView) findViewById(R.id.common_btn_view);

        conditionLine = detailView.findViewById(R.id.view_line_condition);

        // The top-bar buttons and the bottom bar's buttons are registered elsewhere (configRight
        // and the button configs pass this). Only these three detail widgets are registered here.
        couponIcon.setOnClickListener(this);
        useConditionView.setOnClickListener(this);
        snLayout.setOnClickListener(this);
    }

    /**
     * 填充数据
     */
    private void bindCouponData() {
        if (couponsItem == null) {
            return;
        }
        ac.imageConfig.displayImage(couponsItem.pic, couponIcon);
        // The image URL is stored as a tag so the coupon_icon click can open the large view
        // without reading couponsItem.
        couponIcon.setTag(couponsItem.pic);
        useConditionView.setTag(couponsItem);

        // A coupon_type other than 1, 2 or 3 leaves couponValue with its layout text and
        // background.
        if ("1".equals(couponsItem.coupon_type)) {
            couponValue.setText("现金券" + couponsItem.usage_value);
            couponValue.setBackgroundResource(R.color.coupons_type_1);
        } else if ("2".equals(couponsItem.coupon_type)) {
            couponValue.setText("折扣券" + couponsItem.usage_value);
            couponValue.setBackgroundResource(R.color.coupons_type_2);
        } else if ("3".equals(couponsItem.coupon_type)) {
            couponValue.setText("优惠券" + couponsItem.usage_value);
            couponValue.setBackgroundResource(R.color.coupons_type_3);
        }
        couponSubject.setText(couponsItem.subject);
        couponDescription.setText(couponsItem.description);
        couponPvCount.setText(couponsItem.pv_count);
        couponGetCount.setText(couponsItem.get_count);
        // Uses the same owned-or-not test as refreshBottomButtons: an unowned coupon shows its
        // claim window, an owned one shows its usage window.
        if (Check.isEmpty(couponId) || Check.isEmpty(couponsItem.coupon_sn)) {//领取有效期 或 使用有效期
            couponEffectiveTime.setText("领取有效期:  " + TimeUtils.getTimeNoSecond(couponsItem.get_begin_time) + " 至 " + TimeUtils.getTimeNoSecond(couponsItem.get_end_time));
        } else {
            couponEffectiveTime.setText("使用有效期:  " + TimeUtils.getTimeNoSecond(couponsItem.use_begin_time) + " 至 " + TimeUtils.getTimeNoSecond(couponsItem.use_end_time));
        }
        ArrayList<CouponsItem.CouponJumpInfo> jumpInfos = couponsItem.jump_info;
        // With no jump targets, the "use condition" link and its divider are hidden, so its click
        // handler cannot run.
        if (jumpInfos == null || jumpInfos.size() == 0) {
            conditionLine.setVisibility(View.GONE);
            useConditionView.setVisibility(View.GONE);
        }

        couponUsageTip.setText(couponsItem.usage_tip);
        couponInstruction.setText(couponsItem.instruction);

        if (!Check.isEmpty(couponsItem.coupon_sn)) {
            snText.setText("券码： " + couponsItem.coupon_sn);
            couponSn = couponsItem.coupon_sn;
        } else {
            // No coupon_sn hides the code row, and couponSn keeps its previous value.
            snLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before anything else runs, including the base class
        // handling.
        if (ClickUtils.isFastDoubleClick(v)) return;
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_ll_btn_right: // 收藏
                if (collected) {
                    CouponApi.cancelCollect(couponGroupId, resultCallback(URLs.COUPON_CANCEL_COLLECT, false));
                } else {
                    CouponApi.addCollect(couponGroupId, resultCallback(URLs.COUPON_COLLECT, false));
                }
                break;
            case R.id.right_ll_btn_left: // 分享
                ShowHelper.showShareDialog(this, "5", couponGroupId);
                break;
            case R.id.ll_view_btn_btn: //领取优惠券
                // The action follows pay_type. "0" claims for free, "1" starts a cash purchase
                // tagged COUPON_PAY_DETAIL (its result returns as a COUPON_PAY event), and "2"
                // opens the points payment dialog.
                if ("0".equals(couponsItem.pay_type)) {
                    CouponApi.getCoupon(this, couponsItem.coupon_group_id);
                } else if ("1".equals(couponsItem.pay_type)) { //现金购买
                    CouponApi.buyCoupon(this, couponsItem.coupon_group_id, "COUPON_PAY_DETAIL");
                } else if ("2".equals(couponsItem.pay_type)) { //邦豆支付
                    ShowHelper.showBandDouPayDialog(this, couponsItem.coupon_group_id, couponsItem.pay_amount);
                }
                break;
            case R.id.btn_one: //删除优惠券
                DialogHelper.showDialog1(this, "是否删除优惠券？", new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        // The delete request is sent only after the user confirms in the dialog;
                        // its result arrives at onEmptyCallBack under COUPON_DEL.
                        CouponApi.deleteCoupon(couponId, resultCallback(URLs.COUPON_DEL, false));
                    }
                });
                break;
            case R.id.btn_three: //申请退款
                // The refund request is sent only after the detail has loaded with a non-empty
                // pay_type.
                if (couponsItem != null && !Check.isEmpty(couponsItem.pay_type)) {
                    CouponApi.refundCoupon(couponId, resultCallback(URLs.COUPON_REFUND, false));
                }
                break;
            case R.id.coupon_icon:
                //查看礼券大图
                String urlPath = (String) v.getTag();
                if (urlPath != null && !"".equals(urlPath)) {
                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(urlPath);
                    ShowHelper.showNormalViewPager(0, urlList);
                }
                break;
            case R.id.detail_tv_use_condition:
                if (couponsItem != null) {
                    ArrayList<CouponsItem.CouponJumpInfo> jump_info = couponsItem.jump_info;
                    if (jump_info == null) return;
                    // A single jump target opens its page directly. Two or more open
                    // CouponGoUseActivity with the whole item, and an empty list does nothing.
                    if (jump_info.size() == 1) {
                        CouponsItem.CouponJumpInfo info = couponsItem.jump_info.get(0);
                        ac.jump(CouponDetailActivity.this, info.jump_info.getClassName(), info.jump_info.getParams());
                    } else if (couponsItem.jump_info.size() > 1) {
                        // mBundle is replaced with a new bundle that carries only the serialized
                        // couponsItem.
                        mBundle = new Bundle();
                        mBundle.putSerializable("couponsItem", couponsItem);
                        UIHelper.jumpTo(this, CouponGoUseActivity.class, mBundle);
                    }
                }
                break;
            case R.id.detail_ll_sn:
                if (!Check.isEmpty(couponSn)) {
                    // The QR code is built from couponSn at click time and shown in a centered
                    // dialog together with the code text.
                    Bitmap bitmap = Func.createQRImage(couponSn);
                    ZxingDialog zxingDialog = new ZxingDialog(this, Gravity.CENTER);
                    zxingDialog.config(bitmap, couponSn);
                    zxingDialog.show();
                }
                break;
        }
    }


    @Override
    public void onPaySuccess(PayType type) {
        // COUPON_HAS_GET is posted for other screens; this activity's own subscriber has no branch
        // for that tag.
        eventBus.post(new CouponEvent("COUPON_HAS_GET"));

        if (!Check.isEmpty(ac.getUserInfo().coupon)) {
            // The cached coupon count in the user info goes up by one, for example "3" becomes
            // "4". An empty count is left unchanged.
            int coupon = Integer.parseInt(ac.getUserInfo().coupon) + 1;
            ac.getUserInfo().coupon = coupon + "";
        }
    }

    @Override
    public void onPayCancel(PayType type) {

    }

    @Override
    public void onPayFail(PayType type) {

    }

    @Override
    public void loadAgain() {
        super.loadAgain();
        // A reload reads mBundle again and repeats the detail request with the ids it holds.
        initLoading();
    }

    @Override
    public void onWXPay(String orderSn) {
        // The order number from the WeChat pay callback is passed along with the one saved from
        // the COUPON_PAY event.
        new PayCallBackEvent(PayType.WXPAY, orderSn, this.orderSn, "5").payAction(this);
    }

    @Override
    public void onSuccessCallBack(Object t, boolean fromCache, String url) {
        // Only the detail reply carries data this page uses; the other requests finish through
        // onEmptyCallBack.
        if (url.equals(URLs.COUPON_DETAIL)) {
            couponsItem = (CouponsItem) t;
            bindCouponData();
            refreshBottomButtons();
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isDefaultLoad, boolean fromCache, String url) {
        // Replies that are not ok go to the base handler. An ok reply for the detail request with
        // no data hides the bar and lets the base class show the empty message.
        if (baseResult.isOk()) {
            if (url.equals(URLs.COUPON_DETAIL)) {
                bottomButtonView.setVisibility(View.GONE);
                super.onEmptyCallBack(baseResult, isDefaultLoad, fromCache, url);
            } else if (url.equals(URLs.COUPON_CANCEL_COLLECT)) {
                topBarView.setRightLlBtnRightImg(R.mipmap.icon_star);
                BaseApplication.showToast("取消收藏");
                collected = false;
                eventBus.post(new CouponEvent("COUPON_CANCEL_FAVORITE", couponGroupId));
            } else if (url.equals(URLs.COUPON_COLLECT)) {
                topBarView.setRightLlBtnRightImg(R.mipmap.icon_star_solidx);
                BaseApplication.showToast("收藏成功");
                collected = true;
                eventBus.post(new CouponEvent("COUPON_ADD_FAVORITE", couponGroupId));
            } else if (url.equals(URLs.COUPON_DEL)) {
                BaseApplication.showToast("删除成功");
                // This event also reaches this activity's own subscriber, which finishes the page.
                eventBus.post(new CouponEvent("COUPON_DELETE", couponGroupId, couponId));

                if (!Check.isEmpty(ac.getUserInfo().coupon)) {
                    int coupon = Integer.parseInt(ac.getUserInfo().coupon);
                    // The count never drops below zero: "0" stays "0", and "2" becomes "1".
                    if (coupon > 0) {
                        ac.getUserInfo().coupon = (coupon - 1) + "";
                    }
                }
            } else if (url.equals(URLs.COUPON_REFUND)) {
                BaseApplication.showToast("申请成功");
                if (Check.isEmpty(couponsItem.pay_type)) return;
                // A cash coupon ("1") moves to the refund-pending state, while a points coupon
                // ("2") is shown as refunded at once. Both go through this page's own event
                // handler.
                if ("1".equals(couponsItem.pay_type)) {
                    eventBus.post(new CouponEvent("COUPON_REFUND_ING", couponId));
                } else if ("2".equals(couponsItem.pay_type)) {
                    eventBus.post(new CouponEvent("COUPON_REFUND", couponId));
                }
            }
        } else {
            super.onEmptyCallBack(baseResult, isDefaultLoad, fromCache, url);
        }
    }

    @Override
    public void onErrorCallBack(boolean isCache, String url, Exception exception) {
        super.onErrorCallBack(isCache, url, exception);
        if (url.equals(URLs.COUPON_DETAIL)) {
            // A failed detail load hides the bottom bar so no actions are offered without
            // couponsItem.
            bottomButtonView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if the payment chooser was opened, so it is unregistered only
        // in that case.
        if (weiXinPayReceiver != null) {
            unregisterReceiver(weiXinPayReceiver);
        }
    }
}
