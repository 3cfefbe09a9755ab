// Stand-in for ShareSDK: one Platform per name, kept so that what was shared can be read back.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            p = new Platform(name) {
            };
            platforms.put(name, p);
        }
        return p;
    }
}
