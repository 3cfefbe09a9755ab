package com.dranoto.smartlife.sdk.lock;

/** How the controller drives one kind of lock: scan, connect, open and its black list. */
public interface LockStrategy {
    boolean init(LockCallback callback);

    void reset();

    void startScan();

    void stopScan();

    void register();

    void unregister();

    void connect(String mac, int fwVersion);

    void open(String password);

    void disconnect();

    void disconnectByRemote();

    void setTime(long time);

    void setBlackTag(int... tags);

    void clearAllBlackTag();
}
