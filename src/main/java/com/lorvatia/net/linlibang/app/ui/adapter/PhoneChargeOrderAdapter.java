/*
 * Lists phone recharge orders, one layout per row. fillData uses findView to store the row's views
 * in shared fields and then bindData fills them, so those fields and the reused rechargeSuffix and
 * i only describe the row being bound. bindData splits the recharge_info text at an opening
 * bracket into a status label and a suffix shown on the refund label, and colors both by
 * recharge_status. updateWithoperation handles a delete action by finding the row by order id and
 * removing it from the list.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.TimeUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.event.PhoneChargeEvent;
import com.lorvatia.net.linlibang.app.model.PhoneChargeOrderInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import org.greenrobot.eventbus.EventBus;

public class PhoneChargeOrderAdapter extends BaseViewAdapter<PhoneChargeOrderInfo> {

    public PhoneChargeOrderAdapter(Context context) {
        super(context, R.layout.phonecharge_order_item);
        showToast = true;
    }

    public TextView orderNumberView;
    public TextView dealStateView;
    public TextView refundView;
    public ImageView typeImageView;
    public TextView chargeMoneyView;
    public TextView chargeNumberView;
    public TextView chargeTimeView;

    /**
     * bindData picks indexes 1 to 3 by recharge_status.
     */
    public int[] statusColors = {R.color.c_3cb158, R.color.c_9b9b9b, R.color.c_333333,
            R.color.red};// 交易状态颜色配置
    /**
     * Index 1 is used for recharge_status 5 or 8, index 0 for any other.
     */
    public int[] refundColors = {R.color.c_333333, R.color.red};    //退回状态颜色
    /**
     * Indexes 0 to 2 follow supplier codes "1" to "3"; index 3 covers every other code.
     */
    public int[] supplierIcons = {R.mipmap.sjcz_icon_yd, R.mipmap.sjcz_icon_dx, R.mipmap.sjcz_icon_lt
            , R.mipmap.sjcz_icon_xnyys};//移动 电信 联通 虚拟运营商

    public EventBus eventBus = EventBus.getDefault();
    /**
     * Reset at the start of each bind, because the same field serves every row.
     */
    public String rechargeSuffix = "";
    public int i;

    /**
     * For DELETE_ORDER, params[0] must be the order id. An id not in the list leaves the data
     * unchanged; otherwise the row is removed and the whole list is redrawn.
     */
    @Override
    public void updateWithoperation(String action, String... params) {
        if (Check.compareString(action, PhoneChargeEvent.DELETE_ORDER)) {
            String[] arrParams = params.clone();
            int position = getOrderPosition(arrParams[0]);
            if (position == -1) {
                return;
            }

            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Scans from the start and returns the first index whose order id matches, so a duplicate id
     * finds only its first copy. Returns -1 when nothing matches.
     */
    public int getOrderPosition(String order_id) {
        for (int i = 0; i < getDatas().size(); i++) {
            if (!Check.compareString(order_id, mDatas.get(i).getOrder_id())) {
                continue;
            }
            return i;

        }
        return -1;
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, PhoneChargeOrderInfo item) {
        findView(helper);
        bindData(item);
    }

    /**
     * 绑定内容
     *
     * @param info 话费订单信息
     */
    private void bindData(PhoneChargeOrderInfo info) {
        //订单金额
        float money = FormatUtil.parseFloat(info.getGoods_total_price());
        orderNumberView.setText(info.getOrder_sn());
        chargeNumberView.setText(info.getMobile());
        // The goods total price is parsed to a float and formatted back to text by FormatUtil.
        String formatMoney = FormatUtil.formatFloat(money);
        chargeMoneyView.setText(formatMoney);
        String time = TimeUtils.getTimeNoSecond(info.getAdd_time());
        chargeTimeView.setText(time);
        //根据话费供应商设置图标
        String supplierType = info.getMobile_supplier();
        switch (supplierType) {
            case "1":
                //移动
                typeImageView.setBackgroundResource(supplierIcons[0]);
                break;
            case "2":
                //电信
                typeImageView.setBackgroundResource(supplierIcons[1]);
                break;
            case "3":
                //联通
                typeImageView.setBackgroundResource(supplierIcons[2]);
                break;
            default:
                typeImageView.setBackgroundResource(supplierIcons[3]);
                break;
        }

        // Looks for the full-width opening bracket first and falls back to the ASCII one; the
        // suffix runs from that bracket to the end. For recharge_info "A(B)" the suffix is "(B)",
        // shown on the refund label, and the status label becomes "A".
        rechargeSuffix = "";
        i = -1;
        i = info.getRecharge_info().indexOf("（");
        if (-1 == i) {
            i = info.getRecharge_info().indexOf("(");
        }
        if (i != -1) {
            rechargeSuffix = info.getRecharge_info().substring(i, info.getRecharge_info().length());
        }
        if (Check.notEmpty(rechargeSuffix)) {
            refundView.setVisibility(View.VISIBLE);
            refundView.setText(rechargeSuffix);
            // The refund text is red for recharge_status 5 or 8 and c_333333 for any other.
            String subStatus = info.getRecharge_status();
            switch (subStatus) {
                case "5":
                case "8":
                    refundView.setTextColor(ContextCompat.getColor(mContext, refundColors[1]));
                    break;
                default:
                    refundView.setTextColor(ContextCompat.getColor(mContext, refundColors[0]));
                    break;
            }
        } else {
            refundView.setVisibility(View.GONE);
        }
        //充值状态
        String statusStr = info.getRecharge_info();
        String status = info.getRecharge_status();
        // Removing the suffix leaves only the text before the bracket; when no bracket was found,
        // nothing is removed.
        statusStr = statusStr.replace(rechargeSuffix, "");
        dealStateView.setText(statusStr);
        // Statuses 6 and 7 share statusColors[3], 2 uses statusColors[2], and 1 or any unlisted
        // status uses statusColors[1].
        switch (status) {
            case "1":
                dealStateView.setTextColor(ContextCompat.getColor(mContext, statusColors[1]));
                break;
            case "2":
                dealStateView.setTextColor(ContextCompat.getColor(mContext, statusColors[2]));
                break;
            case "6":
                dealStateView.setTextColor(ContextCompat.getColor(mContext, statusColors[3]));
                break;
            case "7":
                dealStateView.setTextColor(ContextCompat.getColor(mContext, statusColors[3]));
                break;
            default:
                dealStateView.setTextColor(ContextCompat.getColor(mContext, statusColors[1]));
                break;
        }

    }

    /**
     * findView(查找控件)
     *
     * @param viewHolderHelper
     * @return void
     */

    private void findView(ViewHolderHelper viewHolderHelper) {
        // 记录订单编号
        orderNumberView = (TextView) viewHolderHelper.getView(R.id.txt_order_number);
        // 充值状态
        dealStateView = (TextView) viewHolderHelper.getView(R.id.txt_deal_state);
        // 退款信息
        refundView = (TextView) viewHolderHelper.getView(R.id.txt_refund);
        //话费类型
        typeImageView = (ImageView) viewHolderHelper.getView(R.id.img_type);
        //充值金额
        chargeMoneyView = (TextView) viewHolderHelper.getView(R.id.txt_chargemoney);
        //充值号码
        chargeNumberView = (TextView) viewHolderHelper.getView(R.id.txt_chargenumber);
        //充值时间
        chargeTimeView = (TextView) viewHolderHelper.getView(R.id.txt_charge_time);
    }


}
