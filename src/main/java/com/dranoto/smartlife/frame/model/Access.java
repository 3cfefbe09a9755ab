/*
 * Holds one access record: an account or card, the device and lock used, a start and end time, a
 * type and a result. Each public field is mirrored by a plain getter and setter, and toString
 * prints every field.
 */
package com.dranoto.smartlife.frame.model;

/**
 * Access history
 */
public class Access {

    /**
     * Starts at 0 unless a caller sets another type.
     */
    public int type = 0;

    public String accountId;
    /**
     * Numeric fields start at 0 and String fields at null until set.
     */
    public int cardId;
    public int devId;
    public String lockId;
    public long startTime;
    public long endTime;

    /**
     * Starts at 1, not 0, so an Access whose result is never set reports 1.
     */
    public int result = 1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Only the two String fields are wrapped in quotes; a null accountId prints as
     * accountId='null', since string concatenation turns null into the text null.
     */
    @Override
    public String toString() {
        return "Access{" +
                "type=" + type +
                ", accountId='" + accountId + '\'' +
                ", cardId=" + cardId +
                ", devId=" + devId +
                ", lockId='" + lockId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", result=" + result +
                '}';
    }
}
