/*
 * Runnable that calls onConnectReady on the client's listener, doing nothing when no listener is
 * set.
 */
package bluetooth2;

import com.welvorix.lib.bluetooth.connection.dpxy.BluetoothClient;

/**
 * Notifies the listener that the connection is ready.
 */
public final class ConnectReadyNotifier implements Runnable
{
	/**
	 * Client whose listener is read when run executes, not when the task is built.
	 */
	public BluetoothClient client;

	public ConnectReadyNotifier(BluetoothClient client)
	{
		this.client = client;
	}

	public final void run()
	{
		if (BluetoothClient.getListener(this.client) != null)
			BluetoothClient.getListener(this.client).onConnectReady();
	}
}
