package com.welvorix.lib.bluetooth.connection;

import com.welvorix.lib.bluetooth.alarm.BtAlarmImpl;

/** Decides which connection the client keeps, and hears the connection's steps. */
public abstract class ConnectObserver {
    public abstract boolean acceptConnection(BluetoothConnectionImpl connection);

    public abstract void onDisconnected(BluetoothConnectionImpl connection);

    public abstract void onAlarmStep(BtAlarmImpl.AlarmStep step);
}
