/*
 * Confirms the quantity typed into the cart sku dialog that SkuNumClickListener opens. It sends
 * that quantity as the new count for the listener's sku, using the same API call and result
 * callback as the minus and plus buttons.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import cn.draberex.baseblock.common.Check;

import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.ui.dialog.SimpleEditTextDialog;

import java.util.HashMap;
import java.util.Map;

public class SkuNumInputListener implements SimpleEditTextDialog.OnEditTextDialogClickListener {

    public final SkuNumClickListener clickListener;

    public SkuNumInputListener(SkuNumClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(SimpleEditTextDialog dialog, String input) {
        // Empty input and exactly "0" send nothing. Any other text goes to the server unchanged,
        // so "5" becomes {"<sku id>":"5"}.
        if (!Check.isEmpty(input) && !"0".equals(input)) {
            Map<String, String> skus = new HashMap<>();
            skus.put(clickListener.skus.info.goods_sku_id, input);
            String access_token = MallShoppingCartAdapter.getAccessToken(clickListener.adapter);
            String S_skus = new Gson().toJson(skus);
            MallApi.changeCartSkuNum(access_token, S_skus, clickListener.adapter
                    .resultCallback(URLs.LINLIMALL_CHANGE_CARTSKUNUM, true, clickListener.groupPosition, clickListener.childPosition));
        }
    }
}
