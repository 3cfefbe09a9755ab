package com.tencent.a.a.a.a;

/** Stand-in for the bundled device-id library's key names: the storage key for a name. */
public class h_2 {
    public static String b(String name) {
        return "__MID__" + name;
    }
}
