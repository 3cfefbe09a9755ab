/*
 * Handles the quantity controls of one cart sku row, chosen by the clicked view's tag. "=" opens a
 * dialog to type a new count, while "-" and "+" send the shown count minus or plus one to
 * MallApi.changeCartSkuNum. Each listener holds the adapter, the sku, the group and child
 * positions, and the row holder. SkuNumInputListener reads these same fields once the dialog is
 * confirmed.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.view.View;

import cn.draberex.baseblock.common.Check;

import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.CartList;
import com.lorvatia.net.linlibang.app.ui.dialog.SimpleEditTextDialog;

import java.util.HashMap;
import java.util.Map;

public class SkuNumClickListener implements View.OnClickListener {
    public final MallShoppingCartAdapter adapter;
    /**
     * Only handed to the dialog through setInputNum. The minus and plus path reads the count shown
     * in the holder's add/sub view instead.
     */
    public final int num;
    public final CartList.CartSkus skus;
    public final int groupPosition;
    public final int childPosition;
    public final MallShoppingCartAdapter.ChildViewHolder holder;

    public SkuNumClickListener(MallShoppingCartAdapter adapter, int num, CartList.CartSkus skus, int groupPosition, int childPosition, MallShoppingCartAdapter.ChildViewHolder holder) {
        this.adapter = adapter;
        this.num = num;
        this.skus = skus;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (Check.compareString("=", v.getTag().toString())) {
            SimpleEditTextDialog dialog = new SimpleEditTextDialog(MallShoppingCartAdapter.getActivity(adapter), 17);
            dialog.setInputNum(num);
            dialog.setBottomBtn("确定");
            dialog.setTitleText("修改数量");
            dialog.setMessageText("请输入购买数量：");
            dialog.setContentText(skus.num);
            dialog.setTopIvIcon(0);
            dialog.setConfirmClickListener(new SkuNumInputListener(this));
            dialog.show();
        } else {
            // The local skus and num shadow the fields, so this.skus is needed to get the sku id.
            // The map holds one entry from goods_sku_id to the new count.
            Map<String, String> skus = new HashMap<>();
            int num = Integer.parseInt(MallShoppingCartAdapter.ChildViewHolder.getAddSubView(holder).getNum());
            if (Check.compareString("-", v.getTag().toString())) {
                skus.put(this.skus.info.goods_sku_id, String.valueOf(num - 1));
            } else if (Check.compareString("+", v.getTag().toString())) {
                skus.put(this.skus.info.goods_sku_id, String.valueOf(num + 1));
            }
            String access_token = MallShoppingCartAdapter.getAccessToken(adapter);
            // Gson turns the one-entry map into a JSON object, so a shown count of 3 with "-"
            // sends {"<sku id>":"2"}. The callback receives the URL key, true and both row
            // positions.
            String S_skus = new Gson().toJson(skus);
            MallApi.changeCartSkuNum(access_token, S_skus, adapter.resultCallback(URLs.LINLIMALL_CHANGE_CARTSKUNUM, true, groupPosition, childPosition));
        }
    }
}
