/*
 * Holds the app's custom permission name for JPush messages.
 */
package com.lorvatia.net.linlibang.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lorvatia.net.linlibang.app.permission.JPUSH_MESSAGE";
    }
}
