// Stand-in for the Baidu location SDK: the request options (kept, only the GPS choice is used).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean openGps;
    int scanSpan;

    public void setLocationMode(LocationMode mode) {}
    public void setCoorType(String coorType) {}
    public void setIsNeedAddress(boolean need) {}
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setAddrType(String addrType) {}
    public void setPriority(int priority) {}
    public void disableCache(boolean disable) {}
    public void setLocationNotify(boolean notify) {}
    public void setIsNeedLocationDescribe(boolean need) {}
    public void setIsNeedLocationPoiList(boolean need) {}
    public void setIgnoreKillProcess(boolean ignore) {}
    public void SetIgnoreCacheException(boolean ignore) {}
    public void setEnableSimulateGps(boolean enable) {}
    public void setServiceName(String name) {}
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setPoiNumber(int number) {}
    public void setPoiExtraInfo(boolean extra) {}
}
