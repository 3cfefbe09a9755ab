package com.b.a;

/** Stand-in for the lock SDK's bundled statistics agent: keeps the app key it is given. */
public class a_2 {
    public static String appKey;

    public static void a(String key) {
        appKey = key;
    }
}
