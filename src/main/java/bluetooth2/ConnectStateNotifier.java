/*
 * Runnable that forwards a nonzero connect state to the client's listener.
 */
package bluetooth2;

import com.welvorix.lib.bluetooth.connection.dpxy.BluetoothClient;

/**
 * Notifies the listener of the connect state.
 */
public final class ConnectStateNotifier implements Runnable
{
	public BluetoothClient client;
	public final int state;

	public ConnectStateNotifier(BluetoothClient client, int state)
	{
		this.client = client;
		this.state = state;
	}

	public final void run()
	{
		if (state == 0)
			return;
		// Reports only while the client's attempt count is exactly 2; at any other count, or with
		// no listener, the state is dropped.
		if ((BluetoothClient.getListener(client) != null) && BluetoothClient.getAttempts(client) == 2)
			BluetoothClient.getListener(client).onBluetoothConnectState(state);
	}
}
