package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.FormatUtil;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 预定送水：每种已购的水可选这次要送几桶，最多为剩余的桶数
 */
public class LinlidaojiaWaterGoodsAdapter extends BaseViewAdapter<OrderMallInfo.GoodsInfo> {

    public int[] chosen = new int[0];

    public LinlidaojiaWaterGoodsAdapter(Context context) {
        super(context, R.layout.linlidaojia_water_goods_item);
    }

    @Override
    public void setDatas(List<OrderMallInfo.GoodsInfo> datas) {
        chosen = new int[datas == null ? 0 : datas.size()];
        super.setDatas(datas);
    }

    @Override
    public void fillData(ViewHolderHelper helper, final int position, final OrderMallInfo.GoodsInfo model) {
        ((TextView) helper.getView(R.id.txt_name)).setText(model.goods_name);
        ((TextView) helper.getView(R.id.txt_remain)).setText("剩余" + model.remain_num + "桶");
        ((TextView) helper.getView(R.id.txt_num)).setText(String.valueOf(chosen[position]));
        helper.getView(R.id.btn_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen[position] > 0) {
                    chosen[position]--;
                    notifyDataSetChanged();
                }
            }
        });
        helper.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen[position] < FormatUtil.parseInt(model.remain_num)) {
                    chosen[position]++;
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 选中的商品，num 为这次要送的桶数
     */
    public ArrayList<OrderMallInfo.GoodsInfo> getChooseData() {
        ArrayList<OrderMallInfo.GoodsInfo> list = new ArrayList<>();
        for (int i = 0; i < chosen.length; i++) {
            if (chosen[i] > 0) {
                OrderMallInfo.GoodsInfo info = mDatas.get(i);
                OrderMallInfo.GoodsInfo item = new OrderMallInfo.GoodsInfo();
                item.goods_id = info.goods_id;
                item.goods_sku_id = info.goods_sku_id;
                item.goods_name = info.goods_name;
                item.num = String.valueOf(chosen[i]);
                list.add(item);
            }
        }
        return list;
    }
}
