package com.welvorix.lib.bluetooth.scan;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The service UUIDs (16- and 128-bit lists) of an advertisement. */
public class ScanRecord {
    public final List<ParcelUuid> serviceUuids = new ArrayList<>();

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    /** Null for a missing record. */
    public static ScanRecord parseScanRecord(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ScanRecord record = new ScanRecord();
        int i = 0;
        while (i < bytes.length) {
            int length = bytes[i] & 0xff;
            if (length == 0 || i + length >= bytes.length) {
                break;
            }
            int type = bytes[i + 1] & 0xff;
            if (type == 0x02 || type == 0x03) {
                for (int j = i + 2; j + 1 <= i + length; j += 2) {
                    int uuid16 = (bytes[j] & 0xff) | ((bytes[j + 1] & 0xff) << 8);
                    record.serviceUuids.add(new ParcelUuid(new UUID(0x0000000000001000L | ((long) uuid16 << 32), 0x800000805F9B34FBL)));
                }
            } else if (type == 0x06 || type == 0x07) {
                for (int j = i + 2; j + 15 <= i + length; j += 16) {
                    long lsb = 0;
                    long msb = 0;
                    for (int k = 0; k < 8; k++) {
                        lsb |= (bytes[j + k] & 0xffL) << (8 * k);
                        msb |= (bytes[j + 8 + k] & 0xffL) << (8 * k);
                    }
                    record.serviceUuids.add(new ParcelUuid(new UUID(msb, lsb)));
                }
            }
            i += length + 1;
        }
        return record;
    }
}
