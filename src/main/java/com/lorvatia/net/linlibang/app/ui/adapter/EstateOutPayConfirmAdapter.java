package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 业主缴费: 每月账单, 有滞纳金的月份可勾选一并缴纳, 点滞纳金查看说明
 */
public class EstateOutPayConfirmAdapter extends BaseViewAdapter<MallOrderConfirm.JiaofeilistEntity> {

    public interface OnCheckBoxClickListener {
        void onClick(View view, MallOrderConfirm.JiaofeilistEntity item, boolean isCheck);
    }

    public interface OnLateFeesViewClickListener {
        void onClick(View view, MallOrderConfirm.JiaofeilistEntity item);
    }

    public OnCheckBoxClickListener checkBoxClickListener;
    public OnLateFeesViewClickListener lateFeesViewClickListener;

    public EstateOutPayConfirmAdapter(Context context) {
        super(context, R.layout.item_estate_out_pay_confirm);
    }

    public void setCheckBoxClickListener(OnCheckBoxClickListener listener) {
        this.checkBoxClickListener = listener;
    }

    public void setlateFeesViewClickListener(OnLateFeesViewClickListener listener) {
        this.lateFeesViewClickListener = listener;
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final MallOrderConfirm.JiaofeilistEntity item) {
        ((TextView) helper.getView(R.id.tv_month)).setText(item.month);
        ((TextView) helper.getView(R.id.tv_name)).setText(item.pk_faretyname);
        ((TextView) helper.getView(R.id.tv_price)).setText("¥" + item.nrevmny);
        final CheckBox cbLateFee = (CheckBox) helper.getView(R.id.cb_late_fee);
        View lateFeeView = helper.getView(R.id.tv_late_fee);
        boolean hasLateFee = !TextUtils.isEmpty(item.nrevnlatefeemny) && Double.parseDouble(item.nrevnlatefeemny) > 0;
        cbLateFee.setVisibility(hasLateFee ? View.VISIBLE : View.GONE);
        lateFeeView.setVisibility(hasLateFee ? View.VISIBLE : View.GONE);
        if (!hasLateFee) {
            return;
        }
        cbLateFee.setText("滞纳金¥" + item.nrevnlatefeemny);
        cbLateFee.setOnCheckedChangeListener(null);
        cbLateFee.setChecked(item.isCheck());
        cbLateFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setCheck(cbLateFee.isChecked());
                if (checkBoxClickListener != null) {
                    checkBoxClickListener.onClick(v, item, item.isCheck());
                }
            }
        });
        lateFeeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lateFeesViewClickListener != null) {
                    lateFeesViewClickListener.onClick(v, item);
                }
            }
        });
    }
}
