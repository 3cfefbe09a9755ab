/*
 * Collects scan results into two alternating lists. scanResults fills during a scan, and
 * resetDevices swaps it with cachedDevices, so the cache holds the last finished scan. A new scan
 * starts only while state is 1. onStateChanged sets state 1 on a 0 to 0 change and 2 on 0 to 1 or
 * 0 to 2. A lost matched device sends state back to 1 and rescans, and any tick while a device is
 * matched disconnects it. findMatchedDevice searches the cached list first.
 */
package com.dh.zenrolio.imp;

import com.dh.zenrolio.object.LEDevice;
import com.dh.zenrolio.pub.ZenroLioPub;

import java.util.Collections;
import java.util.List;

public class DeviceListCallBack extends ZenroLioPubCallBackBase {
    /**
     * One entry per address for the scan in progress; resetDevices exchanges this list with
     * cachedDevices.
     */
    public List scanResults;
    public List cachedDevices;

    public LEDevice findMatchedDevice() {
        try {
            List list = cachedDevices;
            // When the previous scan found nothing, the scan in progress is searched instead.
            if (list.isEmpty()) {
                list = scanResults;
            }
            for (Object o : list) {
                LEDevice device = (LEDevice) o;
                for (Object deviceFromWeb : (List) null) {
                    LEDevice gotFromWeb = (LEDevice) deviceFromWeb;
                    // Equal ids or equal addresses are enough for a match. The scanned device then
                    // takes that entry's password and becomes matchedDevice.
                    if (gotFromWeb.getDeviceId().equals(device.getDeviceId()) || gotFromWeb.getDeviceAddr().equals(device.getDeviceAddr())) {
                        device.setDevicePsw(gotFromWeb.getDevicePsw());
                        matchedDevice = device;
                        return matchedDevice;
                    }
                }
            }
        } catch (Exception ignored) {}
        // Reached on no match and after any swallowed exception.
        return null;
    }

    @Override
    public final void resetDevices() {
        try {
            // keep the last scan's results and reuse the emptied old list for the next scan
            List tmp = scanResults;
            List old = cachedDevices;
            cachedDevices = tmp;
            old.clear();
            scanResults = old;

            // State 2 keeps the swapped lists but starts no new scan.
            if (1 == state) {
                ZenroLioPub.startScanWithTimeout(3000);
            }
        } catch (Exception ignored) {}
    }



    @Override
    public final void onStop() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onFinish() {

    }

    @Override
    public final void onStateChanged(int oldState, int newState) {
        // The base handler runs first. Only changes out of state 0 are acted on, and other changes
        // leave state as it was.
        super.onStateChanged(oldState, newState);
        if (oldState == 0) {
            if (newState == 0) {
                state = 1;
                return;
            }
            if (2 == newState || 1 == newState) {
                state = 2;
            }
        }
    }


    @Override
    public final void onTick(int remainingSecs) {
        // Ticks with no matched device do nothing.
        LEDevice device = matchedDevice;
        if (null == device) {
            return;
        }
        if (null != device) {
            ZenroLioPub.getInstance().disconnect();
        }
    }

    @Override
    public final void onConnectionLost(int reason, int errorCode) {
        if (null == matchedDevice) {
            return;
        }
        // Going back to state 1 means that later resetDevices calls keep rescanning as well.
        state = 1;
        matchedDevice = null;
        scanResults.clear();
        ZenroLioPub.startScanWithTimeout(3000);
    }

    @Override
    public final void onDeviceFound(LEDevice device, int remainingSecs) {

        try {

            // Results are dropped once a device is matched. Unlike ConnectCallBack, a found device
            // here never starts a connection.
            if (matchedDevice != null) {
                return;
            }


            for (int i = 0; i < scanResults.size(); i++) {
                LEDevice ledevice = (LEDevice) scanResults.get(i);
                // Replaces the older entry for the same address with the newly found device.
                if (ledevice.getDeviceAddr().equals(device.getDeviceAddr())) {
                    scanResults.remove(i);
                }
            }
            scanResults.add(device);
            Collections.sort(scanResults, null);

        } catch (Exception ignored) {
        }
    }
}
