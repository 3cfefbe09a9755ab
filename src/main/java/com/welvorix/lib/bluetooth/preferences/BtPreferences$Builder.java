package com.welvorix.lib.bluetooth.preferences;

import android.content.Context;

import com.welvorix.lib.util.VersionUtils;

import java.util.List;

public class BtPreferences$Builder
{
    public Context context = null;
    /**
     * Mode 1 is the default; it leaves the filter and scanner unset.
     */
    public int mode = 1;
    public List filters = null;
    /**
     * The default scan timeout is 30000 ms, or 30 s.
     */
    public long timeout = 30000L;
    public boolean enabled = false;

    public BtPreferences$Builder(Context context)
    {
        // A null context throws here, so the null check in build() never skips anything.
        this.context = context.getApplicationContext();
    }

    public final BtPreferences build()
    {
        BtPreferences preferences = new BtPreferences();

        if( context != null ) {
            BtPreferences.setContext(preferences, context);
        }

        BtPreferences.configureScanner(preferences, mode, filters);
        BtPreferences.setScanTimeout(preferences, timeout);
        BtPreferences.setEnabled(preferences, enabled);

        return preferences;
    }

    public final BtPreferences$Builder setFilters(List filters)
    {
        this.filters = filters;
        return this;
    }

    public final BtPreferences$Builder setAutoMode()
    {
        // The BLE scanner (mode 2) needs API 18 or later; older SDKs fall back to mode 1.
        mode = VersionUtils.isSdkBelow(18) ? 1 : 2;
        return this;
    }

    public final BtPreferences$Builder enable()
    {
        enabled = true;
        return this;
    }
}
