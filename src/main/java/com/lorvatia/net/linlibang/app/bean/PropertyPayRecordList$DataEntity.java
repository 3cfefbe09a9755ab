package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;
import java.util.List;

public class PropertyPayRecordList$DataEntity extends Result {

    public List<PropertyPayRecordList$DataEntity$JiaofeiListEntity> jiaofei_list = new ArrayList<PropertyPayRecordList$DataEntity$JiaofeiListEntity>();
}
