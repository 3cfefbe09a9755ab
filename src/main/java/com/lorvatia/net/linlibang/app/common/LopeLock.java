/*
 * Mutable holder pairing a key string with the current Lock; the fields are public, so the getters
 * and setters are not the only way in.
 */
package com.lorvatia.net.linlibang.app.common;

import com.dranoto.smartlife.frame.model.Lock;

/**
 * @desc 乐普门锁实体
 */

public class LopeLock {

    public String getKey() {
        return key;
    }

    public Lock getmCurLock() {
        return mCurLock;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setmCurLock(Lock mCurLock) {
        this.mCurLock = mCurLock;
    }

    public String key;
    public Lock mCurLock;



}
