/*
 * Returns the SDK's private SharedPreferences file through a static Context, which callers must
 * assign first or getPrefs throws.
 */
package com.dranoto.smartlife.sdk.context;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("all")
public final class PreferenceStore {
    public static Context context = null;

    public static SharedPreferences getPrefs() {
        if (context == null) {
            throw new RuntimeException("init context first.");
        }
        return context.getSharedPreferences("lope_sdk_sp", Context.MODE_PRIVATE);
    }
}
