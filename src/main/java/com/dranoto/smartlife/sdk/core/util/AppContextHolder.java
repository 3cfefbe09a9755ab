package com.dranoto.smartlife.sdk.core.util;

import android.content.Context;

public final class AppContextHolder {
    public static Context appContext;
}
