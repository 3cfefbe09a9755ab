/*
 * Door-key query result: a result code, a message and a list of DoorListEntity, with accessors and
 * a toString that prints all three.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

public class DoorKeyList extends Base {

    /**
     * result : 1
     * resultMsg : 成功
     */

    public String result;
    public String resultMsg;

    /**
     * Null until set; toString then prints "doorList=null" rather than failing.
     */
    public List<DoorListEntity> doorList;

    public List<DoorListEntity> getDoorList() {
        return doorList;
    }

    public String getResult() {
        return result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setDoorList(List<DoorListEntity> doorList) {
        this.doorList = doorList;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Entries print through DoorListEntity.toString, which shows their raw, undecoded key and mac.
     */
    @Override
    public String toString() {
        return "DoorKeyList{" +
                "result='" + result + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", doorList=" + doorList +
                '}';
    }
}
