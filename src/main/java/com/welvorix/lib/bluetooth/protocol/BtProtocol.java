package com.welvorix.lib.bluetooth.protocol;

import java.util.UUID;

/** The frames a DP lock understands, over one GATT service. */
public interface BtProtocol {
    UUID service();

    UUID writeCharacteristic();

    UUID notifyCharacteristic();

    /** The frame that opens the lock with the given password. */
    byte[] unlock(String password);

    /** The unlock result of a reply frame (0 opened, 4 wrong password, 1 other), or -1 when it is no unlock reply. */
    int parseUnlockResult(byte[] frame);
}
