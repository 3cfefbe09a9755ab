package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.LinlidaojiaWaterHistroy;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 送水记录：每次送水的时间、状态和送的商品
 */
public class LinlidaojiaWaterHistroyAdapter extends BaseViewAdapter<LinlidaojiaWaterHistroy> {

    public LinlidaojiaWaterHistroyAdapter(Context context) {
        super(context, R.layout.linlidaojia_water_histroy_item);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, LinlidaojiaWaterHistroy model) {
        StringBuilder goods = new StringBuilder();
        if (model.goods_list != null) {
            for (LinlidaojiaWaterHistroy.GoodsList item : model.goods_list) {
                goods.append(item.goods_name).append(" x").append(item.goods_num).append('\n');
            }
        }
        ((TextView) helper.getView(R.id.txt_time)).setText(model.add_time);
        ((TextView) helper.getView(R.id.txt_status)).setText(model.status);
        ((TextView) helper.getView(R.id.txt_goods)).setText(goods.toString().trim());
    }
}
