// Stand-in for the X5 (Tencent TBS) icon database: Android's WebView keeps no icon database any more, so it only records where.
package com.tencent.smtt.sdk;

public class WebIconDatabase {
    private static final WebIconDatabase INSTANCE = new WebIconDatabase();
    public String path;

    public static WebIconDatabase getInstance() {
        return INSTANCE;
    }

    public void open(String path) {
        this.path = path;
    }
}
