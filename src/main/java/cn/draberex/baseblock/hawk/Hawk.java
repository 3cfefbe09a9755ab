package cn.draberex.baseblock.hawk;

import android.content.Context;

import cn.draberex.baseblock.encrypt.AESCoder;
import cn.draberex.baseblock.encrypt.KeyEnum;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Key-value store for objects: each value is kept as its JSON with the names of its classes in
 * front, so that get gives back an object of the type that was put, and is encrypted as the
 * builder says. Use Hawk.init(context)...build() first.
 */
public final class Hawk {

    private static final String DELIMITER = "##";

    private static HawkBuilder builder;

    private Hawk() {
    }

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    static void onBuilt(HawkBuilder built) {
        builder = built;
    }

    private static HawkBuilder builder() {
        if (builder == null) {
            throw new IllegalStateException("Hawk is not built. Call Hawk.init(context)...build() first");
        }
        return builder;
    }

    /**
     * Stores the value under the key; a null value removes the key.
     */
    public static <T> boolean put(String key, T value) {
        if (key == null) {
            throw new NullPointerException("Key cannot be null");
        }
        if (value == null) {
            return remove(key);
        }
        String text = typeInfo(value) + DELIMITER + builder().getParser().toJson(value);
        return builder().getStorage().put(key, encrypt(text));
    }

    /**
     * The stored value, or null when the key is missing or its value can't be read.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        if (key == null) {
            return null;
        }
        Object stored = builder().getStorage().get(key);
        if (stored == null) {
            return null;
        }
        try {
            String text = decrypt(String.valueOf(stored));
            int split = text.indexOf(DELIMITER);
            Type type = toType(text.substring(0, split));
            return (T) builder().getParser().fromJson(text.substring(split + DELIMITER.length()), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T get(String key, T defaultValue) {
        T value = get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean contains(String key) {
        return builder().getStorage().contains(key);
    }

    public static boolean remove(String key) {
        return builder().getStorage().remove(key);
    }

    public static boolean remove(String... keys) {
        return builder().getStorage().remove(keys);
    }

    public static boolean clear() {
        return builder().getStorage().clear();
    }

    public static long count() {
        return builder().getStorage().count();
    }

    // "class", or "class<element>" for a collection and "class<key,value>" for a map, after their
    // first entry.
    private static String typeInfo(Object value) {
        String name = value.getClass().getName();
        if (value instanceof Collection) {
            Iterator it = ((Collection) value).iterator();
            Object first = it.hasNext() ? it.next() : null;
            return name + "<" + className(first) + ">";
        }
        if (value instanceof Map) {
            Iterator<Map.Entry> it = ((Map) value).entrySet().iterator();
            Map.Entry first = it.hasNext() ? it.next() : null;
            return name + "<" + className(first == null ? null : first.getKey()) + "," + className(first == null ? null : first.getValue()) + ">";
        }
        return name;
    }

    private static String className(Object o) {
        return o == null ? Object.class.getName() : o.getClass().getName();
    }

    private static Type toType(String info) throws ClassNotFoundException {
        int open = info.indexOf('<');
        if (open < 0) {
            return Class.forName(info);
        }
        Class<?> raw = Class.forName(info.substring(0, open));
        String[] args = info.substring(open + 1, info.length() - 1).split(",");
        Type[] types = new Type[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = Class.forName(args[i]);
        }
        return TypeToken.getParameterized(raw, types).getType();
    }

    private static String encrypt(String text) {
        if (builder().getEncryptionMethod() == HawkBuilder.EncryptionMethod.NO_ENCRYPTION) {
            return text;
        }
        return AESCoder.encrypt(text, KeyEnum.DEFAULT.getEncryptKey());
    }

    private static String decrypt(String text) {
        if (builder().getEncryptionMethod() == HawkBuilder.EncryptionMethod.NO_ENCRYPTION) {
            return text;
        }
        return AESCoder.decrypt(text, KeyEnum.DEFAULT.getEncryptKey());
    }
}
