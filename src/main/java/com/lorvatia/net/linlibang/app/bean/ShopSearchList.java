/*
 * Parses a search response whose data object holds search results and recommended results. getSize
 * and getItem show exactly one of these lists: the search results when there are any, otherwise
 * the recommendations.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class ShopSearchList extends ResultList {
    private Data data;

    public ShopSearchList() {
        super();
        data = new Data(this);
    }

    public Data getData() {
        return this.data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static ShopSearchList parse(String jsonStr) throws AppException {
        ShopSearchList shopSearchList = new ShopSearchList();
        try {
            shopSearchList = gson.fromJson(jsonStr, ShopSearchList.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }
        return shopSearchList;
    }

    @Override
    public int getSize() {
        // For example, with 0 search results and 5 recommendations the size is 5, and getItem(2)
        // reads the third recommendation; the choice is made afresh on every call.
        if (this.data.search_result.size() > 0) {
            return this.data.search_result.size();
        } else {
            return this.data.recommand_result.size();
        }
    }

    @Override
    public ShopGoodsInfo getItem(int position) {
        if (this.data.search_result.size() > 0) {
            return this.data.search_result.get(position);
        } else {
            return this.data.recommand_result.get(position);
        }
    }

    public static class Data extends Result {

        public ArrayList<ShopGoodsInfo> search_result;
        public ArrayList<ShopGoodsInfo> recommand_result;
        final ShopSearchList owner;

        /**
         * Gson skips this constructor when it builds Data from JSON, so either list missing from
         * the response stays null.
         */
        public Data(ShopSearchList owner) {
            this.owner = owner;
            search_result = new ArrayList<ShopGoodsInfo>();
            recommand_result = new ArrayList<ShopGoodsInfo>();
        }

    }
}
