/*
 * Builds the 10-byte lift payload from a colon-separated MAC address and a positive token,
 * returning null when either is invalid.
 */
package com.dranoto.smartlife.sdk.lift;

public final class LiftPayloadBuilder {
    public static byte[] buildPayload(String mac, int token) {
        String macSplits[] = mac.split(":");
        if (macSplits.length != 6) {
            // invalid MAC address format
            return null;
        }

        if (token <= 0) {
            // invalid token
            return null;
        }

        byte[] payload = new byte[10];
        payload[0] = Const.DEV_TYPE_APP;
        payload[1] = 8;
        payload[2] = Const.LIFT_PROTOCOL_VERSION_1;
        // MAC bytes and token are stored bitwise inverted
        for (int i = 0; i < 6; ++i) {
            // Each part is parsed as hex and inverted, so "A1" (0xA1) is stored as 0x5E; a part
            // that is not hex throws NumberFormatException.
            payload[3 + i] = (byte) ~Integer.parseInt(macSplits[i], 16);
        }
        // Only the low 8 bits of the token are kept, so 1 and 257 are both stored as 0xFE.
        payload[9] =  (byte) ~token;

        return payload;
    }
}
