package com.dranoto.smartlife.sdk.ble.scan;

import android.util.SparseArray;

import java.util.Arrays;

/** Splits an advertisement into its AD structures (length, type, data), by type. */
public final class ScanRecordUtil {
    public static SparseArray<byte[]> parse(byte[] record) {
        SparseArray<byte[]> fields = new SparseArray<>();
        int i = 0;
        while (record != null && i < record.length) {
            int length = record[i] & 0xff;
            if (length == 0 || i + length >= record.length) {
                break;
            }
            fields.put(record[i + 1] & 0xff, Arrays.copyOfRange(record, i + 2, i + 1 + length));
            i += length + 1;
        }
        return fields;
    }
}
