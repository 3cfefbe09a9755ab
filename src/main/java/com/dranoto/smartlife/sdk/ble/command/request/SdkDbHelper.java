/*
 * Provides one shared SQLiteOpenHelper for the SDK's local database, which holds lock records,
 * access records, blacklisted cards and app info. init must run before getInstance, because
 * getInstance builds the helper from the stored application context and throws if there is none.
 * The tables are created on first open at schema version 1, and upgrades only log the version
 * change.
 */
package com.dranoto.smartlife.sdk.ble.command.request;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.util.log.Logger2;

public class SdkDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "lope_sdk";

    /**
     * Schema version given to SQLiteOpenHelper; raising it makes the framework call onUpgrade with
     * the old and new values on the next open.
     */
    private static final int DB_VERSION_CURRENT = 1;

    /**
     * Set by init and read by getInstance when it first builds the helper.
     */
    public static Context appContext;
    public static SdkDbHelper instance;

    public SdkDbHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION_CURRENT);
    }

    /**
     * Keeps the application context of whatever Context is passed, so the static field does not
     * hold an Activity.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The framework calls this only when the database file does not exist yet, so these tables
        // are created once per install.
        Logger2.tag("DbHelper_sdk").d("onCreate. version: 1");
        // lock are using lowercase underline format, primary key is lock_id
        db.execSQL("CREATE TABLE _lock " +
                "(    lock_id VARCHAR(256) PRIMARY KEY, " +
                "    fw_version INTEGER NOT NULL, " +
                "    dev_type INTEGER NOT NULL, " +
                "    dev_id INTEGER NOT NULL, " +
                "    type INTEGER, " +
                "    vendor VARCHAR(256) NOT NULL," +
                "    mac VARCHAR(256) NOT NULL," +
                "    _desc VARCHAR(2048)," +
                "    _key VARCHAR(256)," +
                "    expire INTEGER)");
        // access are using lowercase underline format, no primary key
        db.execSQL("CREATE TABLE _access " +
                "(    type INTEGER NOT NULL, " +
                "    account_id VARCHAR(256), " +
                "    card_id INTEGER, " +
                "    lock_id VARCHAR(256)," +
                "    _time INTEGER NOT NULL," +
                "    _result INTEGER)");
        // This table has no key, so the same dev_id and card_id pair may be stored more than once.
        db.execSQL("CREATE TABLE black_cards " +
                "(    dev_id INTEGER NOT NULL, " +
                "    card_id INTEGER NOT NULL, " +
                "    status INTEGER NOT NULL )");
        db.execSQL("CREATE TABLE _app_info " +
                "(    _pkg VARCHAR(256) NOT NULL, " +
                "    _vs VARCHAR(256) NOT NULL, " +
                "    _vi INTEGER NOT NULL )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only logs; existing tables and rows stay as they are when the version rises.
        Logger2.tag("DbHelper_sdk").d("onUpgrade. version: " + oldVersion + " -> " + newVersion);
    }

    /**
     * 返回全局唯一的DbHelper对象
     *
     * @return {@link SdkDbHelper}
     */
    public static SdkDbHelper getInstance() {
        // The first null test skips the lock once the helper exists; the second stops two threads
        // that both passed the first test from each building a helper.
        if (instance == null) {
            synchronized (SdkDbHelper.class) {
                if (appContext == null) {
                    throw new RuntimeException("init context first");
                }
                if (instance == null) {
                    instance = new SdkDbHelper(appContext);
                }
            }
        }
        return instance;
    }
}
