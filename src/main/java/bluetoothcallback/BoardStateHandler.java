/*
 * Dispatches command messages for BluetoothBoardService by their what code. It writes a non-empty
 * command string, retries discovery while a characteristic is missing, or sends the pending
 * commands on timeout; every other code is ignored.
 */
package bluetoothcallback;

import android.os.Handler;
import android.os.Message;

import com.dh.zenrolio.service.BluetoothBoardService;

public final class BoardStateHandler extends Handler {
    public BluetoothBoardService service;

    public BoardStateHandler(BluetoothBoardService bluetoothBoardService) {
        this.service = bluetoothBoardService;
    }

    @Override
    public final void handleMessage(Message message) {
        String command = (String) message.obj;
        switch (message.what) {
            case BluetoothBoardService.HB_MSG_START_WRITE_FIFO:
                // A null or empty command is dropped without any write.
                if (command != null && !command.isEmpty()) {
                    BluetoothBoardService.writeCommand(service, command);
                    return;
                }
                return;
            case 12:
                // Other queued code-12 messages are removed so that only this check runs. A retry
                // happens only while a GATT exists and either characteristic is unset.
                BluetoothBoardService.getCommandHandler(service).removeMessages(12);
                if ((BluetoothBoardService.getWriteCharacteristic(service) == null || BluetoothBoardService.getNotifyCharacteristic(service) == null) && BluetoothBoardService.getGatt(service) != null) {
                    BluetoothBoardService.triggerRetryDiscovery(service);
                    return;
                }
                return;
            // When the send timeout fires, whatever commands are still queued are flushed.
            case BluetoothBoardService.HB_4_SEND_CMD_TIMEOUT:
                BluetoothBoardService.sendPendingCommands(service);
                return;
            default:
                return;
        }
    }
}
