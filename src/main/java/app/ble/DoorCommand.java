package app.ble;

/** Commands to the connected lock, over the link in use. */
public final class DoorCommand {
    public static boolean send(int type) {
        BleConnection connection = BleManager.getInstance().connection;
        return connection != null && connection.sendCommand(type, (byte[]) null);
    }

    public static boolean open(String password) {
        BleConnection connection = BleManager.getInstance().connection;
        return connection != null && connection.openDoor(password);
    }
}
