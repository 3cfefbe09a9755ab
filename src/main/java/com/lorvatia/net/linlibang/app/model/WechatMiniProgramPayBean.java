/*
 * Holds three string fields, state, message and pay, each null until set; unlike most sibling
 * models here it does not extend Base.
 */
package com.lorvatia.net.linlibang.app.model;

public class WechatMiniProgramPayBean {
    public String state;

    public String message;

    public String pay;

    public String getMessage() {
        return message;
    }

    public String getPay() {
        return pay;
    }

    public String getState() {
        return state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setState(String state) {
        this.state = state;
    }
}
