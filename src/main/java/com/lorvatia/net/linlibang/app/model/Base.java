package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.model.BaseModel;

public class Base extends BaseModel {

    /**
     * 每个Base里面都有grade_data字段
     */
    public GradeData grade_data = null;

    /**
     * A message callers may keep on an item. Transient: several subclasses declare their own msg,
     * and Gson refuses a class whose hierarchy holds two fields of one JSON name.
     */
    public transient String msg;

    /**
     * Stays null unless the response carries grade_data, so callers need a null check.
     */
    public GradeData getGrade_data() {
        return grade_data;
    }

}
