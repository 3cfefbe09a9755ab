package com.dranoto.smartlife.sdk.data.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.sdk.ble.command.request.SdkDbHelper;

import java.util.ArrayList;
import java.util.List;

/** Openings not yet uploaded, kept in the SDK's _access table. */
public final class AccessCache {
    public static final AccessCache instance = new AccessCache();
    public final List<Access> accesses = new ArrayList<>();

    public static AccessCache getInstance() {
        return instance;
    }

    public void init() {
        reload();
    }

    public synchronized void reload() {
        accesses.clear();
        Cursor c = SdkDbHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT type, account_id, card_id, lock_id, _time, _result FROM _access", null);
        try {
            while (c.moveToNext()) {
                Access access = new Access();
                access.setType(c.getInt(0));
                access.setAccountId(c.getString(1));
                access.setCardId(c.getInt(2));
                access.setLockId(c.getString(3));
                access.setStartTime(c.getLong(4));
                access.setResult(c.getInt(5));
                accesses.add(access);
            }
        } finally {
            c.close();
        }
    }

    public synchronized void add(Access access) {
        accesses.add(access);
        ContentValues v = new ContentValues();
        v.put("type", access.getType());
        v.put("account_id", access.getAccountId());
        v.put("card_id", access.getCardId());
        v.put("lock_id", access.getLockId());
        v.put("_time", access.getStartTime());
        v.put("_result", access.getResult());
        SdkDbHelper.getInstance().getWritableDatabase().insert("_access", null, v);
    }

    public synchronized List<Access> getAccesses() {
        return new ArrayList<>(accesses);
    }

    /** Drops the uploaded openings. */
    public synchronized void clear() {
        accesses.clear();
        SdkDbHelper.getInstance().getWritableDatabase().delete("_access", null, null);
    }
}
