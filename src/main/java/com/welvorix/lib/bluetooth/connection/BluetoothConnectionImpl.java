package com.welvorix.lib.bluetooth.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.welvorix.lib.bluetooth.OnBluetoothListener;
import com.welvorix.lib.bluetooth.alarm.BtAlarmImpl;
import com.welvorix.lib.bluetooth.protocol.BtProtocol;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** One GATT link to a DP lock, speaking the given protocol. */
public class BluetoothConnectionImpl {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public final Context context;
    public final String address;
    public final BtProtocol protocol;
    public final ConnectObserver observer;
    public final List<OnBluetoothListener> callbacks = new CopyOnWriteArrayList<>();
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic writeCharacteristic;
    public String password = "";
    public boolean ready;

    public BluetoothConnectionImpl(Context context, String address, BtProtocol protocol, ConnectObserver observer,
                                   OnBluetoothListener callback) {
        this.context = context;
        this.address = address;
        this.protocol = protocol;
        this.observer = observer;
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(OnBluetoothListener callback) {
        callbacks.remove(callback);
    }

    /** Connects with the "password" of the parameters; false when the link cannot be started. */
    public boolean connect(Map<String, String> params) {
        if (params != null && params.get("password") != null) {
            password = params.get("password");
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)
                || !observer.acceptConnection(this)) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        observer.onAlarmStep(BtAlarmImpl.AlarmStep.INIT);
        gatt = device.connectGatt(context, false, gattCallback);
        return gatt != null;
    }

    public boolean unlock() {
        if (!ready || writeCharacteristic == null) {
            return false;
        }
        writeCharacteristic.setValue(protocol.unlock(password));
        return gatt.writeCharacteristic(writeCharacteristic);
    }

    public void disconnect() {
        ready = false;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    private void notifyState(int status) {
        for (OnBluetoothListener callback : callbacks) {
            callback.onConnectState(this, status);
        }
    }

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!g.discoverServices()) {
                    notifyState(2);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasReady = ready;
                ready = false;
                g.close();
                observer.onAlarmStep(BtAlarmImpl.AlarmStep.UNINIT);
                // Told before the observer lets go of this connection and its callback.
                notifyState(status == BluetoothGatt.GATT_SUCCESS || wasReady ? 0 : 1);
                observer.onDisconnected(BluetoothConnectionImpl.this);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(protocol.service());
            if (status != BluetoothGatt.GATT_SUCCESS || service == null
                    || service.getCharacteristic(protocol.writeCharacteristic()) == null
                    || service.getCharacteristic(protocol.notifyCharacteristic()) == null) {
                notifyState(3);
                return;
            }
            writeCharacteristic = service.getCharacteristic(protocol.writeCharacteristic());
            BluetoothGattCharacteristic notifyCharacteristic = service.getCharacteristic(protocol.notifyCharacteristic());
            g.setCharacteristicNotification(notifyCharacteristic, true);
            BluetoothGattDescriptor config = notifyCharacteristic.getDescriptor(CLIENT_CONFIG);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (g.writeDescriptor(config)) {
                    return;
                }
            }
            ready = true;
            observer.onAlarmStep(BtAlarmImpl.AlarmStep.READY);
            notifyState(4);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (!CLIENT_CONFIG.equals(descriptor.getUuid())) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                notifyState(3);
                return;
            }
            ready = true;
            observer.onAlarmStep(BtAlarmImpl.AlarmStep.READY);
            notifyState(4);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            int result = protocol.parseUnlockResult(characteristic.getValue());
            if (result < 0) {
                return;
            }
            for (OnBluetoothListener callback : callbacks) {
                callback.onDeviceState(BluetoothConnectionImpl.this, 0, result);
            }
        }
    };
}
