/*
 * Loads the "native" library on first use and exposes one native string function.
 */
package com.lorvatia.net.linlibang.app;

public class NativeUtil {
    static {
        System.loadLibrary("native");
    }

    public static native String getEncryAndDecryKey(int type, String value);
}
