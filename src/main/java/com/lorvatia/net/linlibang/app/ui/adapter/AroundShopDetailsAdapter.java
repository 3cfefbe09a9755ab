/*
 * Binds a shop's products into aroundshop_details_item rows by writing name, price and unit into
 * three text views. Price is passed straight to setText. Unit gets a leading slash, so a unit of
 * "斤" shows as "/斤" beside the price. Unlike the coupon adapters, there is no null check on the
 * product.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.AroundShopDetails;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class AroundShopDetailsAdapter extends BaseViewAdapter<AroundShopDetails.Product> {
    public TextView productName;
    public TextView productPrice;
    public TextView productUnit;

    public AroundShopDetailsAdapter(Context context) {
        super(context, R.layout.aroundshop_details_item);
    }

    @Override
    public void fillData(ViewHolderHelper holder, int position, AroundShopDetails.Product product) {
        productName = holder.getView(R.id.tv_name);
        productPrice = holder.getView(R.id.tv_price);
        productUnit = holder.getView(R.id.tv_unit);
        productName.setText(product.name);
        productPrice.setText(product.price);
        // The slash is added here, so the unit field itself should not carry one.
        productUnit.setText("/" + product.unit);
    }
}
