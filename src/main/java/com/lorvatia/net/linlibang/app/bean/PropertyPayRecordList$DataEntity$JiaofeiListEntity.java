package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;
import java.util.List;

public class PropertyPayRecordList$DataEntity$JiaofeiListEntity extends Result {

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
    public List<PropertyPayRecordList$DataEntity$JiaofeiListEntity$GoodsListEntity> goods_list = new ArrayList<PropertyPayRecordList$DataEntity$JiaofeiListEntity$GoodsListEntity>();

}
