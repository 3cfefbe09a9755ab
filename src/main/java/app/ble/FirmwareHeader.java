package app.ble;

/** Header of a lock firmware image: version flags (bit 0 = image B), size in words, uid. */
public final class FirmwareHeader {
    public short version;
    public int size;
    public int type;
    public byte[] uid = new byte[4];
}
