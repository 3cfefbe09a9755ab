package com.welvorix.lib.bluetooth.protocol;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * The DP lock protocol: frames 0xA5, command, length, data, XOR of command, length and data.
 * Command 0x01 opens with the password; the lock answers 0x81 with one status byte.
 */
public class SDProtocol implements BtProtocol {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    @Override
    public UUID service() {
        return SERVICE;
    }

    @Override
    public UUID writeCharacteristic() {
        return WRITE;
    }

    @Override
    public UUID notifyCharacteristic() {
        return NOTIFY;
    }

    public static byte[] frame(int command, byte[] data) {
        byte[] out = new byte[data.length + 4];
        out[0] = (byte) 0xA5;
        out[1] = (byte) command;
        out[2] = (byte) data.length;
        System.arraycopy(data, 0, out, 3, data.length);
        byte sum = 0;
        for (int i = 1; i < out.length - 1; i++) {
            sum ^= out[i];
        }
        out[out.length - 1] = sum;
        return out;
    }

    @Override
    public byte[] unlock(String password) {
        return frame(0x01, password.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public int parseUnlockResult(byte[] frame) {
        if (frame == null || frame.length < 5 || frame[0] != (byte) 0xA5 || frame[1] != (byte) 0x81
                || frame.length != (frame[2] & 0xff) + 4) {
            return -1;
        }
        byte sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum ^= frame[i];
        }
        return sum == frame[frame.length - 1] ? frame[3] : -1;
    }
}
