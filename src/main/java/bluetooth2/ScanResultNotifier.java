/*
 * Runnable that reports one scanned device to the client's listener, with its signal strength.
 */
package bluetooth2;

import com.dh.zenrolio.object.LEDevice;
import com.welvorix.lib.bluetooth.connection.dpxy.BluetoothClient;

/**
 * Notifies the listener of a scanned device.
 */
public final class ScanResultNotifier implements Runnable
{
	public BluetoothClient client;
	public final int rssi;
	public final LEDevice device;

	public ScanResultNotifier(BluetoothClient client, int rssi, LEDevice device)
	{
		this.client = client;
		this.rssi = rssi;
		this.device = device;
	}

	public final void run()
	{
		// The device's address is turned into a remote device through the client's adapter; the
		// first argument is fixed at 0 and the last is null.
		if (BluetoothClient.getListener(this.client) != null)
			BluetoothClient.getListener(this.client).onScanCallback(0, this.rssi, BluetoothClient.getBluetoothAdapter(this.client).getRemoteDevice(this.device.getDeviceAddr()), null);
	}
}
