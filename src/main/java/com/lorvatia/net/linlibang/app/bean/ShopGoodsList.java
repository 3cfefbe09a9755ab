/*
 * Parses a response whose data is a JSON array of ShopGoodsInfo items through the shared Gson
 * instance, and exposes that array through getSize and getItem.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class ShopGoodsList extends ResultList {
    private ArrayList<ShopGoodsInfo> data;

    /**
     * Gson calls this constructor, so a response without a data key still gives an empty list and
     * a size of 0.
     */
    public ShopGoodsList() {
        data = new ArrayList<ShopGoodsInfo>();
    }

    public ArrayList<ShopGoodsInfo> getData() {
        return this.data;
    }

    public void setData(ArrayList<ShopGoodsInfo> data) {
        this.data = data;
    }

    public static ShopGoodsList parse(String jsonStr) throws AppException {
        ShopGoodsList shopGoodsList = new ShopGoodsList();
        try {
            shopGoodsList = gson.fromJson(jsonStr, ShopGoodsList.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }
        return shopGoodsList;
    }

    @Override
    public int getSize() {
        return this.data.size();
    }

    @Override
    public Result getItem(int position) {
        return this.data.get(position);
    }

}
