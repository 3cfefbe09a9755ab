package com.dranoto.smartlife.sdk.data.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranoto.smartlife.frame.lockdata.AccessRecord;
import com.dranoto.smartlife.sdk.ble.command.request.SdkDbHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Black-listed tags still to be written to each device (dev id, then tag id), kept in the SDK's
 * black_cards table.
 */
public final class AccessStore {
    public static final AccessStore instance = new AccessStore();
    public final Map<Integer, Map<Integer, AccessRecord>> records = new HashMap<>();

    public static AccessStore getInstance() {
        return instance;
    }

    public synchronized void init() {
        records.clear();
        Cursor c = SdkDbHelper.getInstance().getReadableDatabase().rawQuery("SELECT dev_id, card_id FROM black_cards", null);
        try {
            while (c.moveToNext()) {
                AccessRecord record = new AccessRecord();
                record.devId = c.getInt(0);
                record.tagId = c.getInt(1);
                add(record);
            }
        } finally {
            c.close();
        }
    }

    public synchronized void add(AccessRecord record) {
        Map<Integer, AccessRecord> map = records.get(record.devId);
        if (map == null) {
            map = new LinkedHashMap<>();
            records.put(record.devId, map);
        }
        map.put(record.tagId, record);
    }

    /** The device's pending tags, or null when none are pending. */
    public synchronized Map<Integer, AccessRecord> getRecords(int devId) {
        Map<Integer, AccessRecord> map = records.get(devId);
        return map == null || map.isEmpty() ? null : map;
    }

    public synchronized void remove(int devId) {
        records.remove(devId);
    }

    public synchronized void clear(int devId) {
        Map<Integer, AccessRecord> map = records.get(devId);
        if (map != null) {
            map.clear();
        }
    }

    /** The given tags have reached the device. */
    public synchronized void update(int devId, List<Integer> tagIds) {
        Map<Integer, AccessRecord> map = records.get(devId);
        if (map != null) {
            for (Integer tagId : tagIds) {
                map.remove(tagId);
            }
        }
    }

    public synchronized void save() {
        SQLiteDatabase db = SdkDbHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("black_cards", null, null);
            for (Map<Integer, AccessRecord> map : records.values()) {
                for (AccessRecord record : map.values()) {
                    ContentValues v = new ContentValues();
                    v.put("dev_id", record.devId);
                    v.put("card_id", record.tagId);
                    v.put("status", 0);
                    db.insert("black_cards", null, v);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
