package com.tencent.a.a.a.a;

import android.content.Context;

/**
 * Stand-in for the bundled device-id (MID) library's storage slot: a place that can read and
 * write the device id (a() tells whether the slot is usable).
 */
public abstract class f_2 {
    public Context e;

    public f_2(Context context) {
        this.e = context;
    }

    public abstract boolean a();

    public abstract String b();

    public abstract void b(String mid);
}
