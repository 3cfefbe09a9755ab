package cn.draberex.baseblock.hawk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.List;

/**
 * Storage on a SharedPreferences file; values are kept as their text (String.valueOf).
 */
public final class SharedPreferencesStorage implements Storage {

    private final SharedPreferences preferences;

    public SharedPreferencesStorage(Context context, String tag) {
        preferences = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    @Override
    public <T> boolean put(String key, T value) {
        return preferences.edit().putString(key, String.valueOf(value)).commit();
    }

    @Override
    public boolean put(List<Pair<String, ?>> items) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Pair<String, ?> item : items) {
            editor.putString(item.first, String.valueOf(item.second));
        }
        return editor.commit();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String key) {
        return (T) preferences.getString(key, null);
    }

    @Override
    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }

    @Override
    public boolean remove(String... keys) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        return editor.commit();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public boolean clear() {
        return preferences.edit().clear().commit();
    }

    @Override
    public long count() {
        return preferences.getAll().size();
    }
}
