package com.dh.zenrolio.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The frame cipher: the content after the 3-byte header (55AA and length) is AES-128 in ECB blocks,
 * so encode pads the content to whole blocks before the checksum is set.
 */
public final class CryptoUtil {
    private static final SecretKeySpec KEY = new SecretKeySpec("ZL-LOCK-KEY-0001".getBytes(java.nio.charset.StandardCharsets.US_ASCII), "AES");

    /** Pads hex content with zero bytes to a whole number of 16-byte blocks. */
    public static String encode(String hex) {
        StringBuilder sb = new StringBuilder(hex);
        while (sb.length() == 0 || sb.length() % 32 != 0) {
            sb.append("00");
        }
        return sb.toString();
    }

    public static byte[] encrypt(String hex) {
        return run(Cipher.ENCRYPT_MODE, ProtocolUtil.hexToBytes(hex));
    }

    /** Decrypts the last len bytes of data (the content after the header) to hex. */
    public static String decrypt(byte[] data, int len) {
        byte[] content = new byte[len];
        System.arraycopy(data, data.length - len, content, 0, len);
        return ProtocolUtil.bytesToHex(run(Cipher.DECRYPT_MODE, content));
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
