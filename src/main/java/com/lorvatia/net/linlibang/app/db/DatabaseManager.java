/*
 * Shares one writable connection from a single DBHelper among callers by counting opens.
 * initializeInstance must run before getInstance, and each openDatabase needs a matching
 * closeDatabase.
 */
package com.lorvatia.net.linlibang.app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库连接管理
 * 
 *
 */
public class DatabaseManager{
    public AtomicInteger openCount = new AtomicInteger();
 
    public static DatabaseManager instance;
    public static DBHelper dbHelper;
    public SQLiteDatabase database;
 
    public static synchronized void initializeInstance(DBHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            dbHelper = helper;
        }
    }
 
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
 
        return instance;
    }
 
    public synchronized SQLiteDatabase openDatabase() {
        // Only the first open since the count was last zero asks the helper for the connection;
        // later opens reuse it.
        if(openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }
 
    public synchronized void closeDatabase() {
        // The connection closes when its last holder releases it.
        if(openCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
