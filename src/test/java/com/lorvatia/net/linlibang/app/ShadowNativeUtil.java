package com.lorvatia.net.linlibang.app;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host stand-in for the app's native library, which is not in the project: each (type, value) asked
 * for gets a random 8-character value made for this run, the same on every later call, so the app and
 * the stand-in server (which asks through the same code) agree. Nothing of the real library is known.
 */
@Implements(NativeUtil.class)
public class ShadowNativeUtil {
    private static final Map<String, String> values = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String getEncryAndDecryKey(int type, String value) {
        return values.computeIfAbsent(type + ":" + value, k -> {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append((char) ('a' + random.nextInt(26)));
            return sb.toString();
        });
    }
}
