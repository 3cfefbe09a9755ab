/*
 * Holds a phone-charge info payload: two String values plus a list of PhoneChargeInfoItem entries,
 * read and replaced only through plain accessors with no validation or copying.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

public class PhoneChargeInfo extends Base {
    public String bangdou_percent;
    /**
     * Null until setGood or a direct assignment supplies a list.
     */
    public List<PhoneChargeInfoItem> good;
    public String score;

    public String getBangdou_percent() {
        return bangdou_percent;
    }

    public List<PhoneChargeInfoItem> getGood() {
        return good;
    }

    public String getScore() {
        return score;
    }

    public void setBangdou_percent(String bangdou_percent) {
        this.bangdou_percent = bangdou_percent;
    }

    public void setGood(List<PhoneChargeInfoItem> good) {
        this.good = good;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
