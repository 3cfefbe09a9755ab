/*
 * Builds the per-supplier rows of the cart order confirmation screen: totals, bangdou deduction,
 * coupons, a buyer message and a nested goods list. The user's choices live in cartSkuDatas, a
 * list indexed by the same position as the adapter items, so it must hold at least one entry per
 * supplier. Editing the message writes into that list. Changing the bangdou amount sends the whole
 * list as JSON to MallApi.confirmCartOrder. The success callback then replaces the rows with the
 * returned suppliers, copies each consume_score back into cartSkuDatas and posts a CartEvent. An
 * empty result instead resets each bangdou to the consume_score currently shown.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;

import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CartEvent;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.CartOrder;
import com.lorvatia.net.linlibang.app.model.CartSkuData;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponChooseActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.dialog.SimpleEditTextDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:MallConfirmCartOrderAdapter<br>
 */
public class MallConfirmCartOrderAdapter extends BaseViewAdapter<CartOrder.CartOrderSuppliers> {

    public TextView supplierNameText, goodsNumText, priceText,
            bangdouScoreText, consumeScoreText, scoreDeductionText,
            couponCanUseText, couponUseMsgText, messageNumText;
    public View divider, messageLine;
    public RecyclerView goodsList;
    public EditText messageEdit;
    public LinearLayout couponLayout;

    public EventBus eventBus;
    /**
     * The initial empty list is replaced by the constructor; entry i holds the selections for
     * adapter item i.
     */
    public List<CartSkuData> cartSkuDatas = new ArrayList<>();
    public String module;

    public MallConfirmCartOrderAdapter(Context context, List<CartSkuData> cartSkuDatas, String module) {
        super(context, R.layout.mall_confirm_cart_order_item);
        this.cartSkuDatas = cartSkuDatas;
        this.module = module;
        eventBus = EventBus.getDefault();
    }

    /**
     * Runs when the confirm request comes back empty. Each stored bangdou reverts to the row's
     * displayed consume_score, so a rejected input such as 30 falls back to the last confirmed
     * amount.
     */
    @Override
    public void onEmptyCallBack(BaseResult result, String tag, Base t) {
        super.onEmptyCallBack(result, tag, t);
        if (tag.equals(URLs.LINLIMALL_CONFIRM_CARTORDER)) {
            for (int i = 0; i < getCount(); i++) {
                cartSkuDatas.get(i).bangdou = ((CartOrder.CartOrderSuppliers) getItem(i)).consume_score;
            }
        }
    }

    @Override
    public void onSuccessCallBack(Object o, String tag, Base t) {
        super.onSuccessCallBack(o, tag, t);

        if (tag.equals(URLs.LINLIMALL_CONFIRM_CARTORDER)) {
            CartOrder cartOrder = (CartOrder) o;
            // setDatas runs first so getCount reflects the new supplier list; supplier i's
            // consume_score is then stored into cartSkuDatas entry i.
            setDatas(cartOrder.suppliers);
            for (int i = 0; i < getCount(); i++) {
                cartSkuDatas.get(i).bangdou = cartOrder.suppliers.get(i).consume_score;
            }

            // Subscribers receive the whole CartOrder under this event key.
            eventBus.post(new CartEvent("MALL_CONFIRM_CART_ORDER", cartOrder));
        }
    }

    /**
     * Replaces only the reference. Watchers and click listeners read the field when they fire, so
     * they write into the new list from then on.
     */
    public void setCartSkuDatas(List<CartSkuData> cartSkuDatas) {
        this.cartSkuDatas = cartSkuDatas;
    }

    @Override
    public void fillData(ViewHolderHelper helper, final int position, final CartOrder.CartOrderSuppliers item) {

        bindViews(helper);

        supplierNameText.setText(item.store_name);
        goodsNumText.setText("共" + item.sku_num + "件商品");
        priceText.setText(item.real_total_price);

        bangdouScoreText.setText(item.score);
        // The deduction cap is the smaller of the row's score and bangdou_can_use; for example
        // "120" and "80" give 80. Both must be integer strings, or parseInt throws
        // NumberFormatException.
        final int min = Math.min(Integer.parseInt(item.score), Integer.parseInt(item.bangdou_can_use));
        scoreDeductionText.setText("本单最多可用" + min + "邦豆");

        // A recycled EditText still carries the watcher of the row it showed before. Removing it
        // stops edits here from being written into another position's message.
        if (messageEdit.getTag() != null && messageEdit.getTag() instanceof TextWatcher) {
            messageEdit.removeTextChangedListener((TextWatcher) messageEdit.getTag());
        }

        final MessageTextWatcher textWatcher = new MessageTextWatcher(position, messageNumText);
        messageEdit.setTag(textWatcher);
        messageEdit.addTextChangedListener(textWatcher);

        // Setting the text after attaching the watcher fires afterTextChanged, which refreshes the
        // remaining-character counter and writes the same message back.
        messageEdit.setText(cartSkuDatas.get(position).message);

        final List<CouponsItem> couponsItems = item.can_use_coupons;
        if (couponsItems != null && couponsItems.size() > 0) {
            couponLayout.setVisibility(View.VISIBLE);

            // An empty discount, or one not above zero such as "0", shows how many coupons are
            // available. A non-numeric value makes parseDouble throw.
            if (Check.isEmpty(item.coupon_discount) || !(Double.parseDouble(item.coupon_discount) > 0)) {
                couponCanUseText.setText(item.can_use_coupons.size() + "张可用");
                couponUseMsgText.setText("未使用");
            } else {
                // With a positive discount, the count of coupon ids already chosen for this
                // supplier is shown together with the amount deducted.
                couponCanUseText.setText("已选择" + cartSkuDatas.get(position).coupon_ids.size() + "张");
                couponUseMsgText.setText("已抵用" + item.coupon_discount + "元");
            }

            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("supplier_id", item.supplier_id);
                    bundle.putString("module", module + "");
                    // The whole selection list and the coupon list are passed, so
                    // CouponChooseActivity gets every supplier's data, not only this row's.
                    bundle.putSerializable("cartSkuDatas", (Serializable) cartSkuDatas);
                    bundle.putSerializable("coupon_list", (Serializable) couponsItems);
                    UIHelper.jumpTo(mContext, CouponChooseActivity.class, bundle);
                }
            });

        } else {
            couponLayout.setVisibility(View.GONE);
        }

        consumeScoreText.setText(item.consume_score);
        consumeScoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SimpleEditTextDialog dialog = new SimpleEditTextDialog(mContext, Gravity.CENTER);
                dialog.setInputNum();
                dialog.setTopIvIcon(R.mipmap.tk_icon_bangdou01);
                dialog.setBottomBtn("确定");
                dialog.setTitleText("邦豆抵扣");
                dialog.setMessageText("请输入邦豆数量哦~：");
                // The dialog starts from the stored bangdou and is capped at the min computed for
                // this row.
                dialog.setContentText(cartSkuDatas.get(position).bangdou);
                dialog.setMaxScore(min);
                dialog.setConfirmClickListener(new SimpleEditTextDialog.OnEditTextDialogClickListener() {
                    @Override
                    public void onClick(SimpleEditTextDialog simpleEditTextDialog, String content) {

                        // Empty input counts as zero bangdou.
                        if (Check.isEmpty(content)) {
                            content = "0";
                        }

                        // A request is sent only when Check.compareString does not match the
                        // stored amount and the input, so confirming an unchanged value sends
                        // nothing.
                        if (!Check.compareString(cartSkuDatas.get(position).bangdou, content)) {
                            cartSkuDatas.get(position).bangdou = content;

                            // All suppliers' selections go in one request, and its tag routes the
                            // reply to onSuccessCallBack or onEmptyCallBack above.
                            MallApi.confirmCartOrder(module, new Gson().toJson(cartSkuDatas), resultCallback(URLs.LINLIMALL_CONFIRM_CARTORDER, item));
                        }
                    }
                });
                dialog.show();
            }
        });

        // A new layout manager and goods adapter are built on every bind, so the nested list
        // always shows the current item's goods.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsList.setLayoutManager(manager);
        goodsList.setAdapter(new MallConfirmOrderGoodsAdapter(mContext, item.goods));

    }

    /**
     * 绑定控件
     *
     * @param helper
     */
    private void bindViews(ViewHolderHelper helper) {
        bangdouScoreText = helper.getView(R.id.txt_bangdou_score);
        consumeScoreText = helper.getView(R.id.tv_consume_score);
        scoreDeductionText = helper.getView(R.id.txt_score_deduction);
        couponLayout = helper.getView(R.id.llayout_coupon);
        couponCanUseText = helper.getView(R.id.txt_coupon_can_use);
        couponUseMsgText = helper.getView(R.id.txt_coupon_use_msg);

        messageNumText = helper.getView(R.id.txt_mseeage_num);
        messageEdit = helper.getView(R.id.edt_message);
        divider = helper.getView(R.id.view);
        messageLine = helper.getView(R.id.view_msg_line);

        supplierNameText = helper.getView(R.id.txt_suppliers_name);
        goodsList = helper.getView(R.id.recyclerView_goods);
        goodsNumText = helper.getView(R.id.tv_goods_num);
        priceText = helper.getView(R.id.tv_price);

        // INVISIBLE keeps the divider's space in the layout, while GONE removes the message line
        // entirely.
        divider.setVisibility(View.INVISIBLE);
        messageLine.setVisibility(View.GONE);
    }

    public final int maxMessageLength = 50;
    /**
     * Shared by every row, so it holds the count from whichever message was edited last.
     */
    public int remainingChars = maxMessageLength;

    /**
     * Each instance is tied to one row position and that row's counter view.
     */
    public class MessageTextWatcher implements TextWatcher {

        public int position;
        public TextView messageView;

        public MessageTextWatcher(int position, TextView view) {
            this.position = position;
            this.messageView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, 12 characters give 38 remaining. Only exactly zero shows the toast and
            // turns the counter red; any other value sets it back to grey.
            remainingChars = maxMessageLength - s.toString().length();
            messageView.setText("还可输入：" + remainingChars + "字");

            if (remainingChars == 0) {
                BaseApplication.showToast("最多能输入50字");
                messageView.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            } else {
                messageView.setTextColor(ContextCompat.getColor(mContext, R.color.c_9b9b9b));
            }

            // Stores the text at this watcher's position, which is what the confirm request later
            // serializes.
            cartSkuDatas.get(position).message = s.toString();
        }
    }
}
