/*
 * Forwards every message to the service's handleMessage, passing the what code and obj; obj must
 * be a String or null, or the cast throws.
 */
package bluetoothcallback;

import android.os.Handler;
import android.os.Message;

import com.dh.zenrolio.service.BluetoothBoardService;

public final class BoardForwardHandler extends Handler {
    public BluetoothBoardService service;

    public BoardForwardHandler(BluetoothBoardService bluetoothBoardService) {
        this.service = bluetoothBoardService;
    }

    @Override
    public final void handleMessage(Message message) {
        this.service.handleMessage(message.what, (String) message.obj);
    }
}
