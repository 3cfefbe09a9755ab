/*
 * Declares a key-value store whose value type is chosen per call, with batch insertion of
 * key-value Pairs and removal of several keys at once.
 */
package cn.draberex.baseblock.hawk;

import android.util.Pair;

import java.util.List;

public interface Storage {
    <T> boolean put(String key, T value);
    <T> T get(String key);
    boolean remove(String key);
    boolean remove(String... key);
    boolean contains(String key);
    boolean clear();
    long count();
    boolean put(List<Pair<String, ?>> list);
}
