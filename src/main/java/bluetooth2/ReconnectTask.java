/*
 * Runnable that reconnects to the current device with the client's stored password and remaining
 * attempts, read at run time.
 */
package bluetooth2;

import com.welvorix.lib.bluetooth.connection.dpxy.BluetoothClient;

/**
 * Connects again to the current device.
 */
public final class ReconnectTask implements Runnable
{
	public ConnectRetryTask task;

	public ReconnectTask(ConnectRetryTask task)
	{
		this.task = task;
	}

	public final void run()
	{
		// getDevice must be non-null here, since its address is read directly.
		BluetoothClient.connect(this.task.client, BluetoothClient.getDevice(this.task.client).getDeviceAddr(), BluetoothClient.getPassword(this.task.client), BluetoothClient.getAttempts(this.task.client));
	}
}
