/*
 * Stores one string status value, null until set, with a matching getter and setter.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * Description:用户Setting设置
 */
public class UserSetting extends Base {
    public String smart_key_status;

    public String getSmart_key_status() {
        return smart_key_status;
    }

    public void setSmart_key_status(String smart_key_status) {
        this.smart_key_status = smart_key_status;
    }
}
