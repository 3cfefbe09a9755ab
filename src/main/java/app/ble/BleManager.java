package app.ble;

/** Holds the two link generations and the one in use (chosen by the lock's firmware). */
public final class BleManager {
    public static final BleManager instance = new BleManager();
    public static boolean initialized;
    public BleV1Connection v1Connection;
    public BleDoorController v2Connection;
    public BleConnection connection;

    public static BleManager getInstance() {
        return instance;
    }

    public boolean sendCommand(int type, String data) {
        return connection != null && connection.sendCommand(type, data);
    }
}
