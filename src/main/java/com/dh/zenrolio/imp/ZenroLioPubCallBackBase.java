package com.dh.zenrolio.imp;

import com.dh.zenrolio.callback.ZenroLioPubCallBack;
import com.dh.zenrolio.object.LEDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Base of the library's scan-and-match callbacks: the scan events reach the hooks that the
 * subclasses fill (a found device, the end of a scan, a lost connection, a state change).
 */
public abstract class ZenroLioPubCallBackBase implements ZenroLioPubCallBack {
    /** The countdown that a match waits on; a confirmed connection stops it. */
    public static Timer timer;

    public List scanResults = new ArrayList();
    public LEDevice matchedDevice;
    public int state;

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public abstract void onTick(int remainingSecs);

    public abstract void resetDevices();

    public abstract void onConnectionLost(int reason, int errorCode);

    public abstract void onDeviceFound(LEDevice device, int remainingSecs);

    @Override
    public void onStateChanged(int oldState, int newState) {
    }

    @Override
    public final void a() {
        resetDevices();
    }

    @Override
    public final void a(LEDevice device, int rssi) {
        onDeviceFound(device, rssi);
    }

    @Override
    public final void a(int oldState, int newState) {
        onStateChanged(oldState, newState);
    }

    @Override
    public final void b(int reason, int errorCode) {
        onConnectionLost(reason, errorCode);
    }
}
