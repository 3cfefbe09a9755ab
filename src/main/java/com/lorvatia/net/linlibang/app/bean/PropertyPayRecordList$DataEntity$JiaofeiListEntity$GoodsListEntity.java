package com.lorvatia.net.linlibang.app.bean;

public class PropertyPayRecordList$DataEntity$JiaofeiListEntity$GoodsListEntity extends Result {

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
