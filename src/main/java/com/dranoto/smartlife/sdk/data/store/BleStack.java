package com.dranoto.smartlife.sdk.data.store;

/** The cloud session that lets the SDK open locks: ready once the cloud has answered sdk.init. */
public final class BleStack {
    public static final BleStack instance = new BleStack();
    public static volatile boolean ready;
    public String oid;
    public String session;
    public String userId;
    public String token;

    public static BleStack getInstance() {
        return instance;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean value) {
        ready = value;
    }

    public void init() {
        reload();
    }

    /** Forgets the session in memory. */
    public void reset() {
        oid = null;
        session = null;
    }

    /** Reads the stored session back. */
    public void reload() {
        oid = ConfigStore.getString("oid", null);
        session = ConfigStore.getString("session", null);
    }

    public void setSession(String oid, String session) {
        this.oid = oid;
        this.session = session;
        ConfigStore.put("oid", oid);
        ConfigStore.put("session", session);
    }

    public String getOid() {
        return oid;
    }

    public String getSession() {
        return session;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
