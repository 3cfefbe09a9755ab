/*
 * Shared base for lock scanners that stores the context, and in init the callback and default
 * Bluetooth adapter, returning false when there is no adapter.
 */
package com.dranoto.smartlife.sdk.lock;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public abstract class BaseLockScanner implements LockStrategy {
    public BluetoothAdapter adapter;

    public LockCallback callback;

    public Context context;

    public BaseLockScanner(Context context) {
        this.context = context;
    }

    @Override
    public boolean init(LockCallback callback) {
        // Checked only when assertions are enabled.
        assert callback != null;
        this.callback = callback;

        // get BluetoothAdapter
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        if (this.adapter == null) {
            return false;
        }
        return true;
    }
}
