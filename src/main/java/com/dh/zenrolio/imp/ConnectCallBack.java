/*
 * Drives a staged connect attempt from BLE scan results. The stage is kept in connectState. Stage
 * 1 tries the current results at once. Stages 2 and 3 each run a rescan, and every device found
 * during them triggers another attempt. Each resetDevices call moves one stage forward, and stage
 * 3 ends in notifyFailure. A successful attempt sets stage 4, stops scanning and opens the
 * connection. After that, found devices are ignored until onConnectionLost clears the match.
 */
package com.dh.zenrolio.imp;

import com.dh.zenrolio.object.LEDevice;
import com.dh.zenrolio.pub.ZenroLioPub;

import java.util.Collections;
import java.util.List;

public class ConnectCallBack extends ZenroLioPubCallBackBase {
    /**
     * Stage marker: 0 idle, 1 first try, 2 and 3 rescans, 4 connection started. Nothing in this
     * class sets it to 1, so that happens from outside before resetDevices runs.
     */
    public int connectState;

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
    public final void onTick(int remainingSecs) {

    }

    @Override
    public final void resetDevices() {
        // a failed connect attempt is retried over two more scans before failure is reported
        switch (connectState) {
            case 1:
                // -34 is connectDevice's no-match result. On a match, connectDevice has already
                // set stage 4, so no rescan is started.
                if (-34 == connectDevice()) {
                    connectState = 2;
                    scanResults.clear();
                    ZenroLioPub.startScanWithTimeout(1000);
                }
                break;
            case 2:
                connectState = 3;
                scanResults.clear();
                // The second rescan is given twice the timeout of the first, 2000 against 1000.
                ZenroLioPub.startScanWithTimeout(2000);
                break;
            case 3:
                connectState = 0;
                scanResults.clear();
                ZenroLioPub.notifyFailure();
                break;
            // Stages 0 and 4 only empty the results.
            default:
                scanResults.clear();
                break;
        }
    }

    @Override
    public final void onConnectionLost(int reason, int errorCode) {
        // A loss with no matched device changes nothing. Otherwise clearing the match lets
        // onDeviceFound collect results again.
        if (null == matchedDevice) {
            return;
        }
        matchedDevice = null;
        scanResults.clear();
    }

    @Override
    public final void onDeviceFound(LEDevice device, int remainingSecs) {

        if (matchedDevice != null) {
            return;
        }

        try {
            for (int i = 0; i < scanResults.size(); i++) {
                LEDevice ledevice = (LEDevice) scanResults.get(i);
                // Drops the earlier entry with the same address, so the device is kept once with
                // its latest data.
                if (ledevice.getDeviceAddr().equals(device.getDeviceAddr())) {
                    scanResults.remove(i);
                }
            }
            scanResults.add(device);
            Collections.sort(scanResults, null);

        } catch (Exception ignored) {
        }
        // Exceptions from the list update are swallowed, so this check still runs. Only during the
        // two rescans does each found device cause a connect attempt.
        if (2 == connectState || 3 == connectState) {
            connectDevice();
        }
    }

    /**
     * Returns 0 once a connection is started, or -34 when findMatchedDevice gives null. On success
     * it sets stage 4, stops the scan and clears results before connecting with the password
     * copied onto the matched device.
     */
    private int connectDevice() {
        if (null != (matchedDevice = findMatchedDevice())) {
            connectState = 4;
            ZenroLioPub.getInstance().stopScan();
            scanResults.clear();
            matchedDevice.getDeviceId();
            ZenroLioPub.startConnection(matchedDevice, matchedDevice.getDevicePsw());
            return 0;
        }
        return -34;
    }

    /**
     * Pairs a device with an entry of a second list when their ids or their addresses are equal.
     * It copies that entry's password onto the device and stores it in matchedDevice. Any
     * exception makes it return null, the same as no match.
     */
    private LEDevice findMatchedDevice() {
        try {
            for (Object o : (List) null) {
                LEDevice device = (LEDevice) o;
                for (Object deviceFromWeb : (List) null) {
                    LEDevice gotFromWeb = (LEDevice) deviceFromWeb;
                    if (gotFromWeb.getDeviceId().equals(device.getDeviceId()) || gotFromWeb.getDeviceAddr().equals(device.getDeviceAddr())) {
                        device.setDevicePsw(gotFromWeb.getDevicePsw());
                        matchedDevice = device;
                        return device;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
