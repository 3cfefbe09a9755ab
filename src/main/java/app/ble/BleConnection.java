package app.ble;

/** One generation of the door-lock BLE link (V1 and V2 firmware). */
public interface BleConnection {
    boolean connect(String address, boolean refreshCache);

    void disconnect();

    boolean openDoor(String password);

    boolean sendCommand(int type, String data);

    boolean sendCommand(int type, byte[] data);
}
