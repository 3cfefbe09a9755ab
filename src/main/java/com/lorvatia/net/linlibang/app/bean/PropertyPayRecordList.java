package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

public class PropertyPayRecordList extends ResultList {

    public PropertyPayRecordList$DataEntity data = new PropertyPayRecordList$DataEntity();

    @Override
    public int getSize() {
        return data.jiaofei_list.size();
    }

    @Override
    public Result getItem(int i) {
        return data.jiaofei_list.get(i);
    }

    public static PropertyPayRecordList parse(String json) throws AppException {
        PropertyPayRecordList propertyPayRecordList = new PropertyPayRecordList();
        try {
            propertyPayRecordList = gson.fromJson(json, PropertyPayRecordList.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }
        return propertyPayRecordList;
    }
}
