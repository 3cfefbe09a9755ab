package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.UIHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.activity.linlidaojia.LinlidaojiaConfirmOrderActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.dialog.SkuDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 桶装水列表：选规格（SkuDialog 送水类型）后去确认订单
 */
public class LinlidaojiaOrderWaterAdapter extends BaseViewAdapter<MallGoodsInfo> {

    public Map<String, String> skuIdMap = new HashMap<>();
    public Map<String, String> skuValueMap = new HashMap<>();
    public String checkedSkuId;

    public LinlidaojiaOrderWaterAdapter(Context context) {
        super(context, R.layout.linlidaojia_order_water_item);
    }

    /**
     * SkuDialog 选中规格后发出 SKU_CHECKED，记下这次选的规格
     */
    public void setSkuCheck(Map<String, String> idMap, Map<String, String> valueMap, String skuId) {
        skuIdMap = idMap;
        skuValueMap = valueMap;
        checkedSkuId = skuId;
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final MallGoodsInfo model) {
        ac.imageConfig.displayImage(model.icon, (SimpleDraweeView) helper.getView(R.id.img_goods));
        ((TextView) helper.getView(R.id.txt_name)).setText(model.goods_name);
        ((TextView) helper.getView(R.id.txt_description)).setText(model.description);
        ((TextView) helper.getView(R.id.txt_price)).setText("¥" + model.min_price);
        helper.getView(R.id.btn_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skuIdMap = new HashMap<>();
                skuValueMap = new HashMap<>();
                checkedSkuId = model.sku.isEmpty() ? null : model.sku.get(0).goods_sku_id;
                SkuDialog dialog = new SkuDialog(mContext);
                dialog.config(skuIdMap, skuValueMap, model, 1, SkuDialog.WATER_TYPE, model.sku);
                dialog.setOnSkuDialogClickListener(new SkuDialog.OnSkuDialogClickListener() {
                    @Override
                    public void onClick(SkuDialog skuDialog, View view, String num) {
                        Bundle bundle = new Bundle();
                        bundle.putString("checkedSkuId", checkedSkuId);
                        UIHelper.jumpTo(mContext, LinlidaojiaConfirmOrderActivity.class, bundle);
                    }
                });
                dialog.show();
            }
        });
    }
}
