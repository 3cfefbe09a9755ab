/*
 * Restarts the client's scanner on each two-second tick for the given duration, reusing the
 * scanner's current scan mode, and stops the scan when the countdown ends.
 */
package bluetooth;

import android.os.CountDownTimer;

import com.welvorix.lib.bluetooth.BluetoothClient;
import com.welvorix.lib.bluetooth.scan.ScannerImpl;

public final class ScanCountdownTimer extends CountDownTimer {
    public ScanCountdownTimer(long millisInFuture) {
        // The 2000 ms interval sets how often onTick restarts the scan.
        super(millisInFuture, 2000L);
    }

    @Override
    public final void onFinish() {
        BluetoothClient.getManager(null).getScanner().stopScan();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        ScannerImpl scanner = BluetoothClient.getManager(null).getScanner();
        scanner.startScan(BluetoothClient.context, BluetoothClient.getManager(null), BluetoothClient.getScanCallback(null), scanner.getScanMode());
    }
}
