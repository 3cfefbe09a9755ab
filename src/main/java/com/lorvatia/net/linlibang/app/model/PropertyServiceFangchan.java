/*
 * Holds one record with upper-case field names. Each getter and setter reads or writes the public
 * String field of the same name directly, and no field has an initializer, so values read null
 * until assigned.
 */
package com.lorvatia.net.linlibang.app.model;

public class PropertyServiceFangchan extends Base {
    /**
     * MOBILE_ZUKE and NAME_ZUKE are separate from VMOBILEPHONE and VNAME; each pair is stored
     * independently and nothing here copies or compares them.
     */
    public String MOBILE_ZUKE;
    public String NAME_ZUKE;
    /**
     * PK_HOUSECUSID and PK_HOUSEID are two distinct ids, both kept as Strings, so they must be
     * compared with equals rather than as numbers.
     */
    public String PK_HOUSECUSID;
    public String PK_HOUSEID;
    /**
     * VBUILDINGNAME, VCUSNAME and VHCODE are passed through untouched, with no format checks.
     */
    public String VBUILDINGNAME;
    public String VCUSNAME;
    public String VHCODE;
    public String VMOBILEPHONE;
    public String VNAME;

    public String getMOBILE_ZUKE() {
        return MOBILE_ZUKE;
    }

    public String getNAME_ZUKE() {
        return NAME_ZUKE;
    }

    public String getPK_HOUSECUSID() {
        return PK_HOUSECUSID;
    }

    public String getPK_HOUSEID() {
        return PK_HOUSEID;
    }

    public String getVBUILDINGNAME() {
        return VBUILDINGNAME;
    }

    public String getVCUSNAME() {
        return VCUSNAME;
    }

    public String getVHCODE() {
        return VHCODE;
    }

    public String getVMOBILEPHONE() {
        return VMOBILEPHONE;
    }

    public String getVNAME() {
        return VNAME;
    }

    public void setMOBILE_ZUKE(String MOBILE_ZUKE) {
        this.MOBILE_ZUKE = MOBILE_ZUKE;
    }

    public void setNAME_ZUKE(String NAME_ZUKE) {
        this.NAME_ZUKE = NAME_ZUKE;
    }

    public void setPK_HOUSECUSID(String PK_HOUSECUSID) {
        this.PK_HOUSECUSID = PK_HOUSECUSID;
    }

    public void setPK_HOUSEID(String PK_HOUSEID) {
        this.PK_HOUSEID = PK_HOUSEID;
    }

    public void setVBUILDINGNAME(String VBUILDINGNAME) {
        this.VBUILDINGNAME = VBUILDINGNAME;
    }

    public void setVCUSNAME(String VCUSNAME) {
        this.VCUSNAME = VCUSNAME;
    }

    public void setVHCODE(String VHCODE) {
        this.VHCODE = VHCODE;
    }

    public void setVMOBILEPHONE(String VMOBILEPHONE) {
        this.VMOBILEPHONE = VMOBILEPHONE;
    }

    public void setVNAME(String VNAME) {
        this.VNAME = VNAME;
    }
}
