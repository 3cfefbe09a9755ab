/*
 * Parses a response whose data is a JSON array of banners through the shared Gson instance, and
 * exposes that array through getSize and getItem. Each ShopBanner is a set of public text fields
 * filled straight from the JSON.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class ShopBannerList extends ResultList {
    private ArrayList<ShopBanner> data;

    /**
     * Gson calls this no-arg constructor, so data is an empty list rather than null when the
     * response has no data key.
     */
    public ShopBannerList() {
        data = new ArrayList<ShopBanner>();
    }

    public ArrayList<ShopBanner> getData() {
        return this.data;
    }

    public void setData(ArrayList<ShopBanner> data) {
        this.data = data;
    }

    public static ShopBannerList parse(String jsonStr) throws AppException {
        ShopBannerList shopGoodsList = new ShopBannerList();
        try {
            shopGoodsList = gson.fromJson(jsonStr, ShopBannerList.class);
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

    public static class ShopBanner extends Result {

        public String banner_id;
        public String module;
        public String type;
        public String detail_id;
        public String img;
        public String content;
        public String value;
        public String jumpmodel_id;

        final ShopBannerList owner;

        /**
         * Gson skips this constructor when building banners, so owner and any field absent from
         * the JSON stay null.
         */
        public ShopBanner(ShopBannerList owner) {
            this.owner = owner;
        }

    }
}
