/*
 * Runnable that ends a session after an unlock attempt: it disconnects the current device, then
 * passes the result code to the listener.
 */
package bluetooth2;

import com.dh.zenrolio.imp.ZenroLioPubImp;
import com.welvorix.lib.bluetooth.connection.dpxy.BluetoothClient;

/**
 * Disconnects the device and notifies the listener of the unlock result.
 */
public final class UnlockResultNotifier implements Runnable
{
	public BluetoothClient client;
	public final int result;

	public UnlockResultNotifier(BluetoothClient client, int result)
	{
		this.client = client;
		this.result = result;
	}

	public final void run()
	{
		// Disconnect runs before the listener call and only when a device is set; with no listener
		// the disconnect still happens.
		if (BluetoothClient.getDevice(this.client) != null)
		{
			ZenroLioPubImp lockPub = BluetoothClient.getLockPub(this.client);
			BluetoothClient.getDevice(this.client);
			lockPub.disconnect();
		}
		if (BluetoothClient.getListener(this.client) != null)
			BluetoothClient.getListener(this.client).onUnlockResult(this.result);
	}
}
