/*
 * Ties one BluetoothClient to at most one connection at a time. acceptConnection claims the
 * client's connection slot, and onDisconnected releases it only for the connection that holds it.
 * Alarm steps other than INIT and UNINIT are passed on to the client's manager.
 */
package bluetooth;

import com.welvorix.lib.bluetooth.BluetoothClient;
import com.welvorix.lib.bluetooth.alarm.BtAlarmImpl;

import com.welvorix.lib.bluetooth.connection.BluetoothConnectionImpl;
import com.welvorix.lib.bluetooth.connection.ConnectObserver;

public final class ClientConnectObserver extends ConnectObserver {
    public BluetoothClient client;

    public ClientConnectObserver(BluetoothClient bluetoothClient) {
        this.client = bluetoothClient;
    }

    @Override
    public final void onDisconnected(BluetoothConnectionImpl bluetoothConnectionImpl) {
        // The identity check keeps a late disconnect from an earlier connection from clearing a
        // newer one. The callback is detached before the slot is emptied.
        if (BluetoothClient.getConnection(this.client) == bluetoothConnectionImpl) {
            bluetoothConnectionImpl.removeCallback(BluetoothClient.getConnectionCallback(this.client));
            BluetoothClient.setConnection(this.client, null);
        }
    }

    @Override
    public final void onAlarmStep(BtAlarmImpl.AlarmStep alarmStep) {
        if (alarmStep != BtAlarmImpl.AlarmStep.INIT && alarmStep != BtAlarmImpl.AlarmStep.UNINIT) {
            BluetoothClient.getManager(this.client).applyAlarmStep(alarmStep);
        }
    }

    /** Takes the client for this connection unless another connection already holds it. */
    @Override
    public final synchronized boolean acceptConnection(BluetoothConnectionImpl bluetoothConnectionImpl) {
        // A repeat call from the connection already holding the slot still returns true.
        if (BluetoothClient.getConnection(this.client) != null && BluetoothClient.getConnection(this.client) != bluetoothConnectionImpl) {
            return false;
        }
        BluetoothClient.setConnection(this.client, bluetoothConnectionImpl);
        return true;
    }
}
