/*
 * Declares the operations an implementation provides: reading its state, registering a callback,
 * scanning for a device id, connecting with a password and disconnecting.
 */
package com.dh.zenrolio.imp;

import com.dh.zenrolio.callback.ZenroLioPubCallBack;
import com.dh.zenrolio.object.LEDevice;

public interface ZenroLioPubImp {

    int getState();

    void registerCallBack(ZenroLioPubCallBack callBack);

    /**
     * @param deviceId of device
     * @param psw      connection password
     */
    void connect(LEDevice device, String deviceId, String psw);

    void startScan(String deviceId);

    void disconnect();
}
