/*
 * Two estate lists, nearby ones and others, both starting empty; the setters may replace either
 * with another list or null.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

public class EstateInfoList extends Base{

    /**
     * 附近获取的小区列表
     */
    public ArrayList<EstateInfo> estates = new ArrayList<EstateInfo>();

    /**
     * 其他小区列表
     */
    public ArrayList<EstateInfo> elses = new ArrayList<EstateInfo>();

    /**
     * Returns the stored list itself, so edits made by the caller change this object.
     */
    public ArrayList<EstateInfo> getElses() {
        return elses;
    }

    public ArrayList<EstateInfo> getEstates() {
        return estates;
    }

    public void setElses(ArrayList<EstateInfo> elses) {
        this.elses = elses;
    }

    public void setEstates(ArrayList<EstateInfo> estates) {
        this.estates = estates;
    }
}
