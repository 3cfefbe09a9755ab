/*
 * Declares one method, bindDevice, taking a device and a netId string.
 */
package com.dh.zenrolio.imp;

import com.dh.zenrolio.object.LEDevice;

public interface OneKeyInterface {

    void bindDevice(LEDevice led, String netId);
}
