package app.ble;

/** A door lock seen in a scan. */
public final class BleDevice {
    public int devType;
    public int devId;
    public int fwVersion;
    public int majorVersion;
    public int minorVersion;
    public String address;
    public String name;
}
