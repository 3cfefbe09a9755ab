package com.lorvatia.net.linlibang.app.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tells its listener when Bluetooth is turned on or off (BluetoothAdapter.ACTION_STATE_CHANGED). */
public class BluetoothStateReceiver extends BroadcastReceiver {

    public interface BluetoothStateListener {
        void onBluetoothDisable();

        void onBluetoothEnable();
    }

    private final BluetoothStateListener listener;

    public BluetoothStateReceiver(BluetoothStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            listener.onBluetoothEnable();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            listener.onBluetoothDisable();
        }
    }
}
