package com.dranoto.smartlife.sdk.data.store;

import android.content.SharedPreferences;

import com.dranoto.smartlife.sdk.context.PreferenceStore;

/** The SDK's settings, kept in its shared preferences. */
public final class ConfigStore {
    public static final ConfigStore instance = new ConfigStore();
    public static SharedPreferences prefs;

    public static ConfigStore getInstance() {
        return instance;
    }

    public static void init() {
        prefs = PreferenceStore.getPrefs();
    }

    public static SharedPreferences prefs() {
        if (prefs == null) {
            init();
        }
        return prefs;
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
