package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * The older shop's goods detail (NewMall/GoodsDetail): the goods, its pictures and its supplier.
 */
public class GoodsDetail extends Result {
    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static GoodsDetail parse(String json) throws AppException {
        try {
            return gson.fromJson(json, GoodsDetail.class);
        } catch (JsonSyntaxException e) {
            throw AppException.json(e);
        }
    }

    public static class Data extends Base {
        private Info info;
        private SupplierInfo supplier_info;

        public Info getInfo() {
            return info;
        }

        public SupplierInfo getSupplier_info() {
            return supplier_info;
        }
    }

    public static class Info extends Base {
        public String goods_id;
        public String name;
        public String title;
        public String subtitle;
        public String tag;
        public String price;
        public String original_price;
        public String coupon;
        public String seller;
        public String brand;
        public String spec;
        public String stock;
        public String status;
        public String content;
        public ArrayList<String> images = new ArrayList<String>();
        public String comment_count;
        public String good_comment_count;
        public String medium_comment_count;
        public String bad_comment_count;

        public String getGoods_id() {
            return goods_id;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getStock() {
            return stock;
        }

        public String getStatus() {
            return status;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getGood_comment_count() {
            return good_comment_count;
        }

        public String getMedium_comment_count() {
            return medium_comment_count;
        }

        public String getBad_comment_count() {
            return bad_comment_count;
        }
    }

    public static class SupplierInfo extends Base {
        private String name;
        private String address;
        private String phone;
        private String introduction;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
