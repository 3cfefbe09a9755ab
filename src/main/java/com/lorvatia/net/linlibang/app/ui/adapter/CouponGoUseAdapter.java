package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;
import android.view.View;

import cn.draberex.baseblock.adapter.RecyclerViewAdapter;
import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.CouponsItem;

/**
 * 优惠券“前往使用”的去处，点击按其 jump_info 跳转
 */
public class CouponGoUseAdapter extends RecyclerViewAdapter<CouponsItem.CouponJumpInfo> {

    public CouponGoUseAdapter(Context context) {
        super(context, R.layout.coupon_gouse_item);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final CouponsItem.CouponJumpInfo model) {
        ((TextView) helper.getView(R.id.txt_title)).setText(model.title);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.context().jump(mContext, model.jump_info);
            }
        });
    }
}
