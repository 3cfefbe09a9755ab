package com.lorvatia.net.linlibang.app.model;

import com.lorvatia.net.linlibang.app.bean.DistrictModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区的一项（cityinfo.db 的 area_id 与 title）
 */
public class CityModel extends Base {
    public String id;
    public String name;
    /** The districts of a city, as CityDBHelper.getAddress fills them for the address picker. */
    private List<DistrictModel> districtList = new ArrayList<DistrictModel>();

    public CityModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    @Override
    public String toString() {
        return name;
    }
}
