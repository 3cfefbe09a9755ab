/*
 * Holds one Context in a static field, null until a caller assigns it.
 */
package com.dranoto.smartlife.sdk.context;

import android.content.Context;

@SuppressWarnings("all")
public final class ContextHolder {
    public static Context context = null;
}
