/*
 * Holds a payment-record response as nested classes with public fields, and getSize and getItem
 * expose the records in data.jiaofei_list. Each JiaofeiListEntity record is one order: its prices,
 * bangdou amounts, payment and house fields, and a goods_list of GoodsListEntity lines. All
 * amounts and flags stay strings exactly as the JSON gives them. parse maps the JSON with the
 * inherited gson and rethrows syntax errors as AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import java.util.ArrayList;
import java.util.List;

public class PropertyPayRecordList extends ResultList {

    /**
     * Public and pre-filled so getSize works before parsing. Gson replaces it only when the JSON
     * has a data key.
     */
    public PropertyPayRecordList.DataEntity data = new PropertyPayRecordList.DataEntity();

    @Override
    public int getSize() {
        return data.jiaofei_list.size();
    }

    @Override
    public Result getItem(int i) {
        // Returns a whole record, not one of its goods_list lines. i must satisfy 0 <= i <
        // getSize().
        return data.jiaofei_list.get(i);
    }

    public static PropertyPayRecordList parse(String json) throws AppException {
        PropertyPayRecordList propertyPayRecordList = new PropertyPayRecordList();
        try {
            // Every nested class here has an implicit no-arg constructor that Gson uses. The list
            // initializers therefore run, and absent list keys leave empty lists.
            propertyPayRecordList = gson.fromJson(json, PropertyPayRecordList.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }
        return propertyPayRecordList;
    }

    public static class DataEntity extends Result {

        public List<PropertyPayRecordList.DataEntity.JiaofeiListEntity> jiaofei_list = new ArrayList<PropertyPayRecordList.DataEntity.JiaofeiListEntity>();

        public static class JiaofeiListEntity extends Result {

            public String id;
            public String order_sn;
            public String totalprice;
            public String realtotalprice;
            public String bangdou;
            public String bangdouprice;
            public String unit;
            public String type;
            public String erp_isok;
            public String is_pay;
            public String pay_time;
            public String addtime;
            public String owner;
            public String building_name;
            public String own_estate_name;
            public String monthnum;
            public String pay_noticenum;
            public String monthprice;
            public String payment_id;
            public String receivablesid_list;
            public String user_id;
            public String house;
            public String housecusid;
            public String VHCODE;
            /**
             * Starts empty so a record without goods_list can be iterated with no null check.
             */
            public List<PropertyPayRecordList.DataEntity.JiaofeiListEntity.GoodsListEntity> goods_list = new ArrayList<PropertyPayRecordList.DataEntity.JiaofeiListEntity.GoodsListEntity>();

            public static class GoodsListEntity extends Result {

                public String id;
                public String order_sn;
                public String price;
                public String pk_receivablesid;
                public String pk_corp;
                public String pk_faretypeid;
                public String pk_faretyname;
                public String pk_managementsecid;
                public String pk_housecusid;
                public String pk_customerid;
                public String months;
                public String nmny;
                public String nlatefeemny;
                public String nrevmny;
                public String nrevlfmny;
                public String month;
                public String is_pay;
                public String goods_name;
            }
        }
    }
}
