package com.dranoto.smartlife.sdk.data.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.ble.command.request.SdkDbHelper;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The locks the user may open, by id, kept in the SDK's _lock table. */
public final class LockManager {
    public static final LockManager instance = new LockManager();
    public final Map<String, Lock> locksById = new LinkedHashMap<>();

    public static LockManager getInstance() {
        return instance;
    }

    public void init() {
        locksById.clear();
        Cursor c = SdkDbHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT lock_id, fw_version, dev_type, dev_id, type, vendor, mac, _desc, _key, expire FROM _lock", null);
        try {
            while (c.moveToNext()) {
                Lock lock = new Lock();
                lock.setId(c.getString(0));
                lock.setFwVersion(c.getInt(1));
                lock.setDevType(c.getInt(2));
                lock.setDevId(c.getInt(3));
                lock.setType(c.getInt(4));
                lock.setVendor(c.getString(5));
                lock.setMac(c.getString(6));
                lock.setDesc(c.getString(7));
                lock.setPassword(c.getString(8));
                lock.setExpire(c.getLong(9));
                locksById.put(lock.getId(), lock);
            }
        } finally {
            c.close();
        }
    }

    public Collection<Lock> getLocks() {
        return locksById.values();
    }

    public Lock getByMac(String mac) {
        for (Lock lock : locksById.values()) {
            if (lock.getMac() != null && lock.getMac().equalsIgnoreCase(mac)) {
                return lock;
            }
        }
        return null;
    }

    public void add(Lock lock) {
        locksById.put(lock.getId(), lock);
        ContentValues v = new ContentValues();
        v.put("lock_id", lock.getId());
        v.put("fw_version", lock.getFwVersion());
        v.put("dev_type", lock.getDevType());
        v.put("dev_id", lock.getDevId());
        v.put("type", lock.getType());
        v.put("vendor", lock.getVendor() == null ? "" : lock.getVendor());
        v.put("mac", lock.getMac() == null ? "" : lock.getMac());
        v.put("_desc", lock.getDesc());
        v.put("_key", lock.getPassword());
        v.put("expire", lock.getExpire());
        SdkDbHelper.getInstance().getWritableDatabase().insertWithOnConflict("_lock", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clear() {
        locksById.clear();
        SdkDbHelper.getInstance().getWritableDatabase().delete("_lock", null, null);
    }

    public boolean isLockSetSynced() {
        return ConfigStore.getBoolean("lock_set_synced");
    }

    public void setLockSetSynced(boolean synced) {
        ConfigStore.putBoolean("lock_set_synced", synced);
    }
}
