package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * The older shop's goods categories (NewMall/Category).
 */
public class ShopCategoryList extends ResultList {
    private ArrayList<ShopCategory> data = new ArrayList<ShopCategory>();

    public ArrayList<ShopCategory> getData() {
        return data;
    }

    public static ShopCategoryList parse(String json) throws AppException {
        try {
            return gson.fromJson(json, ShopCategoryList.class);
        } catch (JsonSyntaxException e) {
            throw AppException.json(e);
        }
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public Result getItem(int position) {
        return data.get(position);
    }

    public static class ShopCategory extends Result {
        public String category_id;
        public String name;
    }
}
