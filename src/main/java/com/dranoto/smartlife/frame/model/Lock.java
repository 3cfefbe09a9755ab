/*
 * Holds one lock as a mutable, serializable object whose public fields are also reached through
 * getters and setters, so both paths share the same state. copy and the copy constructor duplicate
 * all fourteen fields, while reset blanks every field except rssi. Two getters derive display
 * values: getDevIdStr turns devId into an eight-digit hex string, and getDevTypeStr turns devType
 * into a label, but only when mac is set.
 */
package com.dranoto.smartlife.frame.model;

import java.io.Serializable;

/**
 * Information about a lock.
 */
public class Lock implements Serializable {

    //锁类型~默认0x00
    public int type = 0;
    //固件版本
    public int fwVersion;
    //设备类型1.iKey,2.ikey+
    public int devType = 1;
    //设备ID
    public int devId = -1;

    public String id;
    public String ssid;
    /**
     * Not touched by reset, so a reset Lock keeps its last signal strength.
     */
    public int rssi;

    public String vendor;
    public String mac;
    //描述
    public String desc;
    //密码
    public String password;
    //锁过期时间
    public long expire;
    //锁存在
    public boolean exist;

    public int communityId;

    /**
     * A new Lock starts with type 0, devType 1, devId -1 (the unset marker read by getDevIdStr)
     * and null strings.
     */
    public Lock() {}

    //复制锁信息
    public void copy(Lock copy) {
        // Assigns each field, so String fields end up sharing the same references as the source; a
        // null argument throws NullPointerException at this first read.
        type = copy.type;
        fwVersion = copy.fwVersion;
        devType = copy.devType;
        devId = copy.devId;
        id = copy.id;
        ssid = copy.ssid;
        rssi = copy.rssi;
        vendor = copy.vendor;
        mac = copy.mac;
        desc = copy.desc;
        password = copy.password;
        expire = copy.expire;
        exist = copy.exist;
        communityId = copy.communityId;
    }
    //构造
    public Lock(Lock copy){
        // Delegates to copy, so every default set by the field initialisers is overwritten by the
        // source values.
        copy(copy);
    }

    /**
     * 门禁ID
     */
    public int getCommunityId() {
        return communityId;
    }

    /**
     * 描述
     */
    public String getDesc() {
        return desc;
    }

    /**
     * 设备ID,int型
     * use {@link #getDevIdStr()} instead.
     */
    public int getDevId() {
        return devId;
    }

    /**
     * 设备ID,string型
     */
    public String getDevIdStr(){
        // -1 is the unset marker shared with the field default and reset; it yields an empty
        // string rather than ffffffff.
        if (devId == -1) {
            return "";
        }
        final byte[] bytes = new byte[4];

        // Splits devId into four bytes, most significant first, so the hex text reads in the same
        // order as the int.
        bytes[0] = (byte) ((devId >> 24) & 0xFF);
        bytes[1] = (byte) ((devId >> 16) & 0xFF);
        bytes[2] = (byte) ((devId >> 8) & 0xFF);
        bytes[3] = (byte) (devId & 0xFF);

        StringBuilder StrB = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF treats each byte as unsigned; without it a byte of -1 would become
            // ffffffff instead of ff.
            String tempStr = Integer.toHexString(bytes[i] & 0xFF);

            // Pads single-digit bytes so every byte takes two characters; for example devId
            // 0x0102A0FF gives 0102a0ff in lower case, and any negative devId other than -1, such
            // as -2, gives fffffffe.
            if (tempStr.length() == 1) {
                tempStr = "0" + tempStr;
            }

            StrB.append(tempStr);
        }

        return StrB.toString();
    }

    /**
     * 设备型号
     * 1.iKey
     * 2.iKey+
     */
    public int getDevType() {
        return devType;
    }

    /**
     * 设备类型
     */
    public String getDevTypeStr() {
        // The label depends on mac: a null or empty mac returns an empty string even when devType
        // is 1 or 2. Otherwise 1 and 2 map to fixed names, and any other value, including the 0
        // left by reset, gives Unknown.
        if (mac == null || mac.isEmpty()) {
            return "";
        }

        if (devType == 0x01) {
            return "iKey";
        } else if (devType == 0x02) {
            return "iKey+";
        } else {
            return "Unknown";
        }
    }

    /**
     * 过期时间
     */
    public long getExpire() {
        return expire;
    }

    /**
     * 固件号
     */
    public int getFwVersion() {
        return fwVersion;
    }

    /**
     * 锁ID
     */
    public String getId() {
        return id;
    }

    /**
     * 锁MAC地址
     */
    public String getMac() {
        return mac;
    }

    /**
     * 密码
     */
    public String getPassword() {
        return password;
    }

    /**
     * 锁RSSI
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * SSID
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * 锁类型
     */
    public int getType() {
        return type;
    }

    /**
     * 厂商
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * 锁是否存在
     */
    public boolean isExist() {
        return exist;
    }

    /**
     * 恢复
     */
    public void reset() {
        // Unlike the constructor, reset sets devType to 0 rather than 1 and sets strings to empty
        // rather than null; devId goes back to -1 so getDevIdStr still returns an empty string.
        type = 0;

        fwVersion = 0;
        devType = 0;
        devId = -1;

        id = "";
        ssid = "";
        vendor = "";
        mac = "";
        desc = "";
        password = "";
        expire = 0L;
        exist = false;

        communityId = 0;
    }

    /**
     * 设置门禁ID
     * @param communityId 门禁
     */
    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    /**
     * 设置描述
     * @param desc 描述
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 设置设备ID
     * @param devId 设备ID
     */
    public void setDevId(int devId) {
        this.devId = devId;
    }

    /**
     * 设置设备类型
     * @param devType 设备类型
     */
    public void setDevType(int devType) {
        this.devType = devType;
    }

    /**
     * 设置锁是否存在
     * @param exist 状态
     */
    public void setExist(boolean exist) {
        this.exist = exist;
    }

    /**
     * 设置过期时间
     * @param expire 过期时间
     */
    public void setExpire(long expire) {
        this.expire = expire;
    }

    /**
     * 设置固件号
     * @param fwVersion 固件号
     */
    public void setFwVersion(int fwVersion) {
        this.fwVersion = fwVersion;
    }

    /**
     * 设置锁ID
     * @param id id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置MAC地址
     * @param mac mac地址
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * 设置密码
     * @param password 密码
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 设置锁RSSI
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * 设置SSID
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * 设置锁类型
     * @param type 类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置厂商
     * @param vendor 厂商
     */
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
