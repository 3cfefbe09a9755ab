/*
 * Runnable that handles one failed connect: it may disconnect the lock, spends one attempt, and
 * either reports errorState or posts a ReconnectTask on the client's handler after the client's
 * interval.
 */
package bluetooth2;

import com.dh.zenrolio.imp.ZenroLioPubImp;
import com.welvorix.lib.bluetooth.connection.dpxy.BluetoothClient;

/**
 * Counts down the remaining connect attempts, reports the error state when
 * none are left and otherwise schedules a reconnect.
 */
public final class ConnectRetryTask implements Runnable
{
	public final BluetoothClient client;
	public final int status;
	public final int errorState;

	public ConnectRetryTask(BluetoothClient client, int status, int errorState)
	{
		this.client = client;
		this.status = status;
		this.errorState = errorState;
	}

	public final void run()
	{
		try
		{
			// Status 0 disconnects the current device before the retry logic; other statuses skip
			// this step.
			if (this.status == 0)
				if (BluetoothClient.getDevice(this.client) != null)
				{
					ZenroLioPubImp lockPub = BluetoothClient.getLockPub(this.client);
					BluetoothClient.getDevice(this.client);
					lockPub.disconnect();
				}
			// Decrements attempts without going below zero: 3 becomes 2 and a retry is posted; 1
			// becomes 0 and errorState goes to the listener.
			BluetoothClient.setAttempts(this.client, BluetoothClient.getAttempts(this.client) == 0 ? 0 : BluetoothClient.getAttempts(this.client) - 1);
			if ((BluetoothClient.getListener(this.client) != null) && BluetoothClient.getAttempts(this.client) == 0)
				BluetoothClient.getListener(this.client).onBluetoothConnectState(this.errorState);
			if (BluetoothClient.getAttempts(this.client) > 0)
				BluetoothClient.getHandler(this.client).postDelayed(new ReconnectTask(this), BluetoothClient.getInterval(this.client));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
