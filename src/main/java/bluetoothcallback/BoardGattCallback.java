/*
 * Receives the Android GATT callbacks for the board link and turns each one into calls on
 * BluetoothBoardService's static helpers. A connection change stores the new state, starts
 * characteristic discovery when the write or notify characteristic is missing, reconnects on
 * disconnect statuses 62 and 133, and posts the state to the service's data handler.
 * Characteristic reads and notifications go to handleCharacteristic. A failed read or a failed
 * service discovery calls refreshGatt instead.
 */
package bluetoothcallback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Message;

import com.dh.zenrolio.service.BluetoothBoardService;
import com.dh.zenrolio.util.ProtocolUtil;

public final class BoardGattCallback extends BluetoothGattCallback {
    public BluetoothBoardService service;

    public BoardGattCallback(BluetoothBoardService bluetoothBoardService) {
        this.service = bluetoothBoardService;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        // Even an incoming notification restarts discovery while either cached characteristic is
        // still unset, and the value is handled anyway.
        if (BluetoothBoardService.getWriteCharacteristic(service) == null || BluetoothBoardService.getNotifyCharacteristic(service) == null) {
            BluetoothBoardService.triggerDiscoverCharacteristics(service);
        }
        BluetoothBoardService.handleCharacteristic(service, bluetoothGattCharacteristic);
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
        // Discovery is triggered on every read, whether it succeeded or not.
        BluetoothBoardService.triggerDiscoverCharacteristics(service);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothBoardService.getWriteCharacteristic(service);
            BluetoothBoardService.handleCharacteristic(service, bluetoothGattCharacteristic);
            return;
        }
        // A failed read hands nothing on and only refreshes the GATT.
        BluetoothBoardService.refreshGatt(service);
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String logText = "*********DeviceAddr: " + BluetoothBoardService.getDeviceAddress(this.service) + " oldState: " + status + " newState: " + newState;
        ProtocolUtil.printLog();
        // The state is stored before any branch, so it is recorded even when the reconnect path
        // returns early.
        BluetoothBoardService.setConnectionState(this.service, newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Each successful connection restamps the discovery start time and resets the retry
            // counter.
            BluetoothBoardService.setDiscoverStartTime(service, System.currentTimeMillis());
            BluetoothBoardService.resetRetryCount(service);
            if (BluetoothBoardService.getWriteCharacteristic(service) == null || BluetoothBoardService.getNotifyCharacteristic(service) == null) {
                BluetoothBoardService.triggerDiscoverCharacteristics(service);
            }
            ProtocolUtil.printLog();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // on status 62 or 133 reconnect, at most three times
            if ((62 == status || 133 == status) && BluetoothBoardService.getMode(service) < 3) {
                // The reconnect count lives in the service's mode value. From 0, the values 0, 1
                // and 2 allow a retry, so the fourth such disconnect falls through to cleanup. The
                // early return means no HB_MSG_CONNECT_DEV is posted for a retry.
                BluetoothBoardService.refreshGatt(service);
                BluetoothBoardService.setMode(service, BluetoothBoardService.getMode(service) + 1);
                this.service.connectToDevice(gatt.getDevice().getAddress());
                return;
            }
            // The characteristics are cleared before closeGatt, so the next connection finds them
            // null and triggers discovery again.
            BluetoothBoardService.clearWriteCharacteristic(service);
            BluetoothBoardService.clearNotifyCharacteristic(service);
            ProtocolUtil.printLog();
            this.service.closeGatt();
        }
        // The message is posted for every state change except the retry path, including states
        // other than connected and disconnected.
        Message message = new Message();
        message.what = BluetoothBoardService.HB_MSG_CONNECT_DEV;
        message.obj = "" + BluetoothBoardService.getConnectionState(service);
        BluetoothBoardService.getDataHandler(service).sendMessage(message);
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
        BluetoothBoardService.triggerDiscoverCharacteristics(service);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A successful discovery sets the reconnect counter back to 0, so later 62 or 133
            // disconnects get a fresh set of retries.
            BluetoothBoardService.setMode(service, 0);
            BluetoothBoardService.triggerDiscoverCharacteristics(service);
            // The message uses code 2 rather than HB_MSG_CONNECT_DEV, and obj carries the current
            // connection state as text.
            Message message = BluetoothBoardService.getDataHandler(service).obtainMessage(2);
            message.obj = "" + BluetoothBoardService.getConnectionState(service);
            message.sendToTarget();
            return;
        }
        BluetoothBoardService.refreshGatt(service);
        String logText = "onServicesDiscovered received: " + status;
        ProtocolUtil.printLog();
    }
}
