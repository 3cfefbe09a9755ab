/*
 * Builds a model Lock from a stored LockInfo record by copying it field by field. The boxed
 * numeric fields may be null, and then the Lock keeps its own default value.
 */
package com.dranoto.smartlife.frame.lockdata.store.convert;

import com.dranoto.smartlife.frame.lockdata.LockInfo;
import com.dranoto.smartlife.frame.model.Lock;

//锁数据转换对象
public final class LockConverter {

    public static Lock convert(LockInfo lockInfo){
        Lock lock = new Lock();
        // Each nullable Integer or Long is checked before the setter because unboxing null into
        // the primitive parameter would throw NullPointerException; left unset, devType stays 1
        // and devId stays -1 as the Lock constructor leaves them.
        lock.setId(lockInfo.lockId);//锁ID
        Integer swVer = lockInfo.fwVersion;//固件版本
        if (swVer != null) {
            lock.setFwVersion(swVer);
        }
        Integer devID = lockInfo.devId;//设备ID
        if (devID != null) {
            lock.setDevId(devID);
        }
        Integer devType =  lockInfo.devType;//设备类型
        if (devType != null) {
            lock.setDevType(devType);
        }
        Integer type = lockInfo.type;//类型
        if(type != null){
            lock.setType(type);
        }
        // String fields are copied as they are, so a null description, key, vendor or mac stays
        // null on the Lock.
        lock.setDesc(lockInfo.description);//描述
        lock.setPassword(lockInfo.key);//密码
        lock.setVendor(lockInfo.vendor);
        lock.setMac(lockInfo.mac);//mac地址
        Long expire = lockInfo.expire;//过期时间
        if (expire != null) {
            lock.setExpire(expire);
        }
        return lock;
    }
}
