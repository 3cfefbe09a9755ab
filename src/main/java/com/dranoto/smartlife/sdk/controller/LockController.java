/*
 * Runs one Bluetooth lock through scan, connect, open and release as a state machine driven by
 * numbered dispatcher messages. The lock strategy reports back through the LockCallback methods,
 * and each of those posts another message, so every step runs inside onMessage on the dispatcher.
 * start() must run before anything else: it registers the codes this controller handles, the
 * Bluetooth state receiver, the adapter, the strategy init and the shake setting. The handlers and
 * callbacks share state, scanRunning, lock, access and the blacklist-sync fields. Results reach
 * LopeManager's stateListener, and access records go to CloudService.
 */
package com.dranoto.smartlife.sdk.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.a.a.d_2;
import com.b.a.o_2;
import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.lockdata.AccessRecord;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.LopeAPI;
import com.dranoto.smartlife.sdk.request.PullLockByMacRequest;
import com.dranoto.smartlife.sdk.cloud.service.CloudService;
import com.dranoto.smartlife.sdk.context.ShakeDetector;
import com.dranoto.smartlife.sdk.context.TimeUtil;
import com.dranoto.smartlife.sdk.core.task.BaseController;
import com.dranoto.smartlife.sdk.core.task.ControllerContext;
import com.dranoto.smartlife.sdk.data.store.AccessCache;
import com.dranoto.smartlife.sdk.data.store.AccessStore;
import com.dranoto.smartlife.sdk.data.store.ConfigStore;
import com.dranoto.smartlife.sdk.data.store.LockManager;
import com.dranoto.smartlife.sdk.data.store.SessionManager;
import com.dranoto.smartlife.sdk.lock.Const;
import com.dranoto.smartlife.sdk.lock.LockCallback;
import com.dranoto.smartlife.sdk.lock.LockStrategy;
import com.dranoto.smartlife.sdk.lock.DoorBleStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Implements both the shake listener and the lock callback, so the detector and the strategy call
 * straight into this controller. Message codes that neither BaseController nor the switch below
 * handles return false from onMessage.
 */
public final class LockController extends BaseController implements ShakeDetector.OnShakeListener, LockCallback {

    /**
     * Default scan window in milliseconds. It is used when a 2004 bundle has no "time" entry and
     * for every shake-started scan.
     */
    private static final int SCAN_TIMEOUT = 10000;

    /**
     * The usual progression: 2004 moves IDLE to SCANNING, and stopScan returns it to IDLE. 2020,
     * 2021 or 2022 set CANDIDATE, 2010 sets CONNECTING, onLockConnected sets CONNECTED, 2013 sets
     * OPENING and onLockOpened sets RELEASED. 2019 or onLockIdle returns to IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_SCANNING = 1;
    private static final int STATE_CANDIDATE = 2;
    private static final int STATE_CONNECTING = 3;
    private static final int STATE_CONNECTED = 4;
    private static final int STATE_OPENING = 5;
    private static final int STATE_RELEASED = 6;

    /**
     * Stays null until start() fetches the default adapter. Every handler that uses it checks for
     * null first.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * onLockFound uses scannedMacs to drop repeated MACs ignoring case. scannedLocks holds the
     * Lock objects built in 2007 for the batch report at scan timeout.
     */
    public List<String> scannedMacs = new ArrayList<String>();
    public List<Lock> scannedLocks = new ArrayList<Lock>();
    public ShakeDetector shakeDetector;
    public Vibrator vibrator;

    /**
     * Read by nearly every handler to choose the next step, so any change to it also changes what
     * a later 2003, 2054 or 2055 does.
     */
    public int state = STATE_IDLE;
    public int scanTimeout = SCAN_TIMEOUT;
    /**
     * Allows only one cloud lookup per attempt after a password error. 2003 clears it when a new
     * attempt begins.
     */
    public boolean unlockRequested = false;
    public boolean scanCostReported = false;
    /**
     * When true, each lock is reported as soon as 2007 builds it. When false, locks are collected
     * and reported together at scan timeout.
     */
    public boolean scanImmediately = true;
    public boolean shakeEnabled = false;
    /**
     * Set once success (2015) or failure (2016) has been reported, so 2019 does not report failure
     * code 1 a second time.
     */
    public boolean openDone = false;
    /**
     * Last MAC selected through 2020. 2054 reuses it to retry while the state is still CANDIDATE.
     */
    public String currentMac;
    /**
     * Passed to Vibrator.vibrate(long[], int), which reads it as alternating wait and vibrate
     * durations in milliseconds, starting with a wait.
     */
    public static final long[] SCAN_VIBRATE_PATTERN = {100, 400, 100, 300};

    /**
     * The lock being connected to and opened. 2020, 2021 and 2022 set it, and the connect, open
     * and disconnect steps read it.
     */
    public Lock lock;
    public LockStrategy lockStrategy;
    /**
     * Access record for the current attempt. 2003 creates it, and finishAccess completes it,
     * pushes it and nulls it so the next attempt starts a fresh one.
     */
    public Access access;

    /**
     * Blacklist sync state. 2059 fills tagIds with the full list and sets pendingTagCount to its
     * size, and each batch sent lowers the count.
     */
    public int devId;
    public List<Integer> tagIds = new ArrayList<Integer>();
    public int pendingTagCount;

    /**
     * Start times for the scan, connect and open cost measurements, taken with TimeUtil.now().
     */
    public long scanStartTime;
    public long connectStartTime;
    public long openStartTime;

    /**
     * Creates the strategy and the shake detector and points the detector's listener at this
     * controller. Nothing is registered with the system until start().
     */
    public LockController(ControllerContext context) {
        super(context);
        lockStrategy = new DoorBleStrategy(getContext());
        shakeDetector = new ShakeDetector(context.context);
        shakeDetector.listener = this;
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public final boolean onMessage(Message msg) {
        if (super.onMessage(msg)) {
            return true;
        }

        d_2.b("LockController").e("handleMessage: %d", msg.what);

        switch (msg.what) {
            case 2001: {
                // arg1 of 1 turns shake on, and any other value turns it off. The choice is saved
                // under "shake_enable", so start() restores it next time.
                boolean enable = msg.arg1 == 1;
                shakeEnabled = enable;
                ConfigStore.getInstance().putBoolean("shake_enable", enable);
                if (enable) {
                    shakeDetector.register();
                } else {
                    shakeDetector.unregister();
                }
                break;
            }
            case 2002:
                d_2.b("LockController").d("open bluetooth.");
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
                break;
            case 2003:
                // Starts or resumes an open attempt. It needs the adapter enabled and the BLE
                // feature present; otherwise it fails at once with code 6 through 2016. While
                // scanRunning is set, a repeated 2003 keeps the current state and watchdog and
                // only advances the next step.
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && hasBleFeature()) {
                    if (!scanRunning) {
                        scanRunning = true;
                        unlockRequested = false;
                        openDone = false;
                        lockStrategy.reset();
                        d_2.b("LockController").d("start... current state: " + state);
                        Message message = Message.obtain();
                        message.what = 2016;
                        message.arg1 = 5;
                        // Watchdog for the whole attempt: after 30 s it fails with code 5 unless
                        // something removes the pending 2016 first. onLockOpened removes it on
                        // success, and the 2016 handler removes any duplicates.
                        dispatcher.sendMessageDelayed(message, 30000L);
                    } else {
                        d_2.b("LockController").c("retry... current state: " + state);
                    }
                    // Created once per attempt and kept across retries until finishAccess records
                    // the result.
                    if (this.access == null) {
                        access = new Access();
                        access.setAccountId(SessionManager.getInstance().getAccountId());
                        access.setStartTime(TimeUtil.now());
                    }

                    // The next step depends on the state. CANDIDATE connects (2010) after 50 ms,
                    // and CONNECTED or OPENING goes straight to opening (2013). IDLE, SCANNING,
                    // CONNECTING and RELEASED post nothing here and wait for a callback or the
                    // watchdog.
                    if (state == STATE_CANDIDATE) {
                        dispatcher.sendEmptyMessageDelayed(2010, 50L);
                    } else if (state == STATE_OPENING) {
                        dispatcher.sendEmptyMessageDelayed(2013, 0L);
                    } else if (state == STATE_CONNECTED) {
                        dispatcher.sendEmptyMessageDelayed(2013, 0L);
                    }
                } else {
                    dispatcher.sendMessage(2016, 6);
                }
                break;
            // Scan request. The bundle's "time" sets the timeout and "key_3" sets immediate
            // reporting. Each rejection reports through 2008 with an error code, which ends in
            // onScanFail, and the scan is only accepted from IDLE.
            case 2004: {
                Bundle bundle = msg.getData();
                scanTimeout = bundle.getInt("time", SCAN_TIMEOUT);
                scanImmediately = bundle.getBoolean("key_3", true);
                if (bluetoothAdapter == null) {
                    dispatcher.sendMessage(2008, Const.ERROR_SCAN_BT_NOT_OPEN);
                } else {
                    if (!bluetoothAdapter.isEnabled()) {
                        dispatcher.sendMessage(2008, Const.ERROR_SCAN_BT_NOT_OPEN);
                    } else {
                        if (!hasBleFeature()) {
                            dispatcher.sendMessage(2008, Const.ERROR_SCAN_NOT_SUPPORT_BLE);
                        } else {
                            if (state != STATE_IDLE) {
                                d_2.b("LockController").c("busy now, ignore scan request. state: " + state);
                            } else {
                                d_2.b("LockController").d("scan device");
                                state = STATE_SCANNING;
                                scannedMacs.clear();
                                scannedLocks.clear();

                                dispatcher.sendEmptyMessageDelayed(2006, 0L);// 通知用户:开始扫描
                                // A leftover 2019 from an earlier attempt would otherwise reset
                                // the state to IDLE in the middle of this scan and report a
                                // disconnect.
                                dispatcher.removeMessages(2019);
                                dispatcher.removeMessages(2008);// 取消之前的扫描超时
                                // The timeout carries ERROR_SCAN_TIMEOUT in arg1. With the default
                                // it arrives 10000 ms later, unless stopScan removes it first.
                                dispatcher.sendMessageDelayed(2008, Const.ERROR_SCAN_TIMEOUT, 0, null, scanTimeout);// 设置扫描超时
                                o_2.a(getContext(), "ev_scan");
                                scanStartTime = TimeUtil.now();
                                scanCostReported = false;
                                lockStrategy.startScan();
                            }
                        }
                    }
                }
                break;
            }
            case 2006:
                LopeManager.getInstance().stateListener.onScanning();
                break;
            // Turns one device reported by onLockFound into a Lock. If LockManager knows the MAC,
            // its stored fields are copied first and then overwritten by the advertised type, id,
            // firmware, RSSI and SSID. Mismatches are only logged, so the advertised values win.
            case 2007: {
                Bundle data = msg.getData();
                int devType = data.getInt("dev_type");
                int devId = data.getInt("dev_id");
                int fwVersion = data.getInt("fw_type");
                int rssi = data.getInt("key_1");
                String ssidStr = data.getString("ssid", "");
                String macStr = data.getString("mac", "");
                if (!TextUtils.isEmpty(macStr)) {
                    Lock lock = null;
                    for (Lock existing : scannedLocks) {
                        if (existing.getMac().equals(macStr)) {
                            lock = existing;
                            break;
                        }
                    }
                    if (lock == null) {
                        lock = new Lock();
                    }

                    Lock local = LockManager.getInstance().getByMac(macStr);
                    if (local != null) {
                        if (local.getDevType() != devType) {
                            d_2.b("LockController").b("device type not match! %x : %x", devType,
                                    local.getDevType());
                        }
                        if (local.getDevId() != devId) {
                            d_2.b("LockController").b("device id not match! %x : %x", devId, local.getDevId());
                        }
                        if (local.getFwVersion() != fwVersion) {
                            d_2.b("LockController").b("device firmware not match! %x : %x", fwVersion,
                                    local.getFwVersion());
                        }
                        lock.copy(local);
                    }
                    lock.setMac(macStr);
                    lock.setDevType(devType);
                    lock.setDevId(devId);
                    lock.setFwVersion(fwVersion);
                    lock.setRssi(rssi);
                    lock.setSsid(ssidStr);
                    // In batch mode this lock waits in scannedLocks for the timeout branch of
                    // 2008.
                    if (scanImmediately) {
                        LopeManager.getInstance().stateListener.onScanDetectedImmediately(lock);
                    }
                    scannedLocks.add(lock);
                }
                break;
            }
            case 2009:
                stopScan();
                break;
            // Ends a scan. A timeout in batch mode with at least one lock reports the list instead
            // of a failure. Example: two locks found with scanImmediately false leads to
            // onScanDetectedTogether with both. The same timeout with none found, any other code,
            // or immediate mode leads to onScanFail with arg1.
            case 2008:
                stopScan();
                if (msg.arg1 == Const.ERROR_SCAN_TIMEOUT) {
                    if (!scanImmediately && !scannedLocks.isEmpty()) {
                        LopeManager.getInstance().stateListener
                                .onScanDetectedTogether(scannedLocks);
                        break;
                    }
                }
                d_2.b("LockController").c("MSG_LOCK_SCAN_FAIL. %d", msg.arg1);
                o_2.b(getContext(), "ev_scan_f", "err_" + msg.arg1);
                LopeManager.getInstance().stateListener.onScanFail(msg.arg1);
                break;
            // Connects to the selected lock. It is ignored while already CONNECTING, so repeated
            // 2003 retries do not open a second connection. The strategy is registered before
            // connect, and the result arrives in onLockConnected.
            case 2010:
                if (lock != null) {
                    if (state == STATE_CONNECTING) {
                        d_2.b("LockController").c("connecting...");
                    } else {
                        if (access != null) {
                            access.setLockId(lock.getId());
                        }
                        dispatcher.sendEmptyMessageDelayed(2011, 0L);
                        state = STATE_CONNECTING;
                        o_2.a(getContext(), "ev_connl");
                        d_2.b("LockController").d("connect device: " + lock.getId() + ", mac: " + lock.getMac());
                        connectStartTime = TimeUtil.now();
                        lockStrategy.register();
                        lockStrategy.connect(lock.getMac(), lock.getFwVersion());
                    }
                }
                break;
            case 2012:
                o_2.a(getContext(), "ev_connl_s");
                LopeManager.getInstance().stateListener.onConnected();
                break;
            case 2013:
                if (lock != null) {
                    // Opens with the stored password. The outcome comes back through onLockOpened,
                    // onLockOpenFail or onLockPasswordError.
                    state = STATE_OPENING;
                    dispatcher.sendEmptyMessageDelayed(2014, 0L);
                    o_2.a(getContext(), "ev_openl");
                    openStartTime = TimeUtil.now();
                    lockStrategy.open(lock.getPassword());
                    // Measures only the synchronous part of open(), and logs it when that exceeds
                    // 50 ms.
                    long delta = TimeUtil.now() - openStartTime;
                    if (delta > 50) {
                        d_2.b("LockController").c("[time cost] open device. %dms ", delta);
                    }
                }
                break;
            // Success: the access record is pushed with result 0. openDone keeps the later 2019
            // from reporting a failure.
            case 2015:
                o_2.a(getContext(), "ev_openl_s");
                finishAccess(0);
                openDone = true;
                LopeManager.getInstance().stateListener.onOpenSuccess();
                break;
            // Failure with code arg1. Codes posted in this class are 1 for open failed, 2 for a
            // repeated password error, 3 for unauthorized, 4 for cancel, 5 for the watchdog and 6
            // for Bluetooth unavailable. Other pending 2016 messages are removed so a direct
            // failure and the watchdog do not report twice, and stopProcess leads to 2019.
            case 2016:
                dispatcher.removeMessages(2016);
                o_2.b(getContext(), "ev_openl_f",
                        "err_" + msg.arg1);
                stopProcess();
                finishAccess(msg.arg1);
                openDone = true;
                LopeManager.getInstance().stateListener.onOpenFailed(msg.arg1);
                break;
            case 2017:
                disconnectLock();
                break;
            // Posted 200 ms after a successful open.
            case 2018:
                if (lock != null) {
                    d_2.b("LockController").d("disconnect by remote device: " + lock.getId() + ", mac: "
                            + lock.getMac());
                    lockStrategy.disconnectByRemote();
                }
                break;
            case 2024:
                stopProcess();
                break;
            // Last step of every attempt. It returns to IDLE and clears scanRunning so the next
            // 2003 starts over. If neither success nor failure was reported, it reports failure
            // code 1 before onDisconnected.
            case 2019:
                state = STATE_IDLE;
                scanRunning = false;
                if (!openDone) {
                    LopeManager.getInstance().stateListener.onOpenFailed(1);
                }
                LopeManager.getInstance().stateListener.onDisconnected();
                break;
            // arg1 of 1 forces a fresh cloud fetch even when the stored set already matches.
            case 2050:
                setLockSet((List<String>) msg.obj, msg.arg1 == 1);
                break;
            case 2051:
                o_2.a(getContext(), "ev_sls_s");
                LockManager.getInstance().setLockSetSynced(true);
                LopeManager.getInstance().stateListener.onSetLockSetSuccess();
                break;
            case 2052:
                LopeManager.getInstance().stateListener.onSetLockSetFail();
                break;
            // Asks the cloud for the lock record of one MAC. The request runs on CloudService's
            // dispatcher, not this one.
            case 2053: {
                List<String> mac = new ArrayList<String>();
                String address = (String) msg.obj;
                mac.add(address);
                CloudService cloudService = CloudService.getInstance();
                PullLockByMacRequest request = new PullLockByMacRequest(cloudService.dispatcher);
                request.putStringList("mac", mac);
                request.execute();
                break;
            }
            // Retry. In CANDIDATE it repeats the MAC selection with arg1 0, so an unknown MAC now
            // fails with code 3 instead of asking the cloud again. In OPENING it re-sends 2003
            // with the current lock.
            case 2054:
                if (state == STATE_CANDIDATE) {
                    dispatcher.sendMessage(2020, 0, 0, currentMac);
                } else if (state == STATE_OPENING) {
                    // 用当前的lock，重新开门
                    dispatcher.sendEmptyMessageDelayed(2003, 0L);
                }
                break;
            // Cancels with code 4, but only while a lock is selected or opening. Other states
            // ignore it.
            case 2055:
                if (state == STATE_CANDIDATE || state == STATE_OPENING) {
                    dispatcher.sendMessage(2016, 4);
                }
                break;
            // Selects a lock by MAC and sets CANDIDATE before 2003 runs, so 2003 goes on to
            // connect. An unknown MAC asks the cloud when arg1 is 1, and otherwise fails with code
            // 3.
            case 2020: {
                String macAddress = (String) msg.obj;
                boolean upServer = msg.arg1 == 1;
                currentMac = macAddress;

                state = STATE_CANDIDATE;
                Lock found = LockManager.getInstance().getByMac(macAddress);
                if (found == null) {
                    d_2.b("LockController").c("Unauthorized. mac: " + macAddress);
                    if (upServer) {
                        dispatcher.sendMessage(2053, 0, 0, macAddress);
                    } else {
                        dispatcher.sendMessage(2016, 3);
                    }
                } else {
                    lock = found;
                    dispatcher.sendEmptyMessageDelayed(2003, 0L);
                }
                break;
            }
            // Same selection by lock id, but with no cloud lookup: an unknown id always fails with
            // code 3.
            case 2021: {
                String lockId = (String) msg.obj;
                state = STATE_CANDIDATE;
                Lock found = LockManager.getInstance().locksById.get(lockId);
                if (found == null) {
                    d_2.b("LockController").c("Unauthorized. id: " + lockId);
                    dispatcher.sendMessage(2016, 3);
                } else {
                    lock = found;
                    dispatcher.sendEmptyMessageDelayed(2003, 0L);
                }
                break;
            }
            // Builds a one-off lock from the bundle's MAC, password and firmware without storing
            // it in LockManager, then starts the attempt.
            case 2022: {
                Bundle data = msg.getData();
                String macAddress = data.getString("mac");
                String password = data.getString("password");
                int fwVersion = data.getInt("fw_type");
                Lock newLock = new Lock();
                newLock.setMac(macAddress);
                newLock.setPassword(password);
                newLock.setFwVersion(fwVersion);
                state = STATE_CANDIDATE;
                lock = newLock;
                dispatcher.sendEmptyMessageDelayed(2003, 0L);
                break;
            }
            // Pushes the current time to the lock. Both onTimeSet and onTimeSetError then move on
            // to opening.
            case 2023:
                lockStrategy.setTime(TimeUtil.now());
                break;
            // Replaces the stored blacklist for one device with one AccessRecord per pushed id,
            // then saves. It also sets the clear flag so the next 2059 wipes the lock's own list
            // before sending.
            case 2100: {
                // 清除所有黑名单，后续推送新的黑名单
                int devId = msg.getData().getInt("dev_id");
                ArrayList<Integer> tagId = msg.getData()
                        .getIntegerArrayList("id");

                AccessStore.getInstance().remove(devId);
                AccessStore.getInstance().clear(devId);
                if (tagId != null) {
                    for (Integer id : tagId) {
                        AccessRecord record = new AccessRecord();
                        record.devId = devId;
                        record.tagId = id;
                        AccessStore.getInstance().add(record);
                    }
                }
                AccessStore.getInstance().save();
                ConfigStore.getInstance().putBoolean("clear_black_tags", true);
                break;
            }
            // Starts syncing blacklist tags to the connected lock in batches. onLockConnected
            // supplies at most 4 ids. If the clear flag is set, the lock is wiped first and
            // onBlackTagsCleared continues through 2060; otherwise the first batch goes out now.
            case 2059: {
                this.devId = msg.getData().getInt("dev_id");
                ArrayList<Integer> tagIds = msg.getData()
                        .getIntegerArrayList("id");
                this.tagIds.clear();
                this.tagIds.addAll(tagIds);
                pendingTagCount = this.tagIds.size();
                if (ConfigStore.getInstance()
                        .getBoolean("clear_black_tags")) {
                    // 如果是清除标识，首先清除所有黑名单，然后再处理推送下来的黑名单
                    lockStrategy.clearAllBlackTag();
                } else {
                    sendTagBatch();
                }
                break;
            }
            // Runs after the lock's list was cleared. Remaining batches continue through
            // onBlackTagSet and 2061. With nothing pending, the stored record for devId is removed
            // and the door is opened.
            case 2060:
                if (pendingTagCount > 0) {
                    sendTagBatch();
                } else {
                    AccessStore.getInstance().remove(devId);
                    AccessStore.getInstance().save();
                    dispatcher.sendEmptyMessageDelayed(2013, 0L);
                }
                break;
            // Runs after each batch is acknowledged. Once all batches are sent, the store is
            // updated with the synced ids and the door is opened.
            case 2061:
                if (pendingTagCount > 0) {
                    // 如果有未同步的批次，继续同步
                    sendTagBatch();
                } else {
                    AccessStore.getInstance().update(devId, tagIds);
                    AccessStore.getInstance().save();
                    dispatcher.sendEmptyMessageDelayed(2013, 0L);
                }
                break;

            // Register or release the detector without touching the saved setting, and only when
            // shake is enabled.
            case 50001:
                if (shakeEnabled) {
                    shakeDetector.register();
                }
                break;
            case 50002:
                if (shakeEnabled) {
                    shakeDetector.unregister();
                }
                break;
            // Clears AccessCache. The cloud cache is flushed only when an active network reports
            // both available and connected.
            case 3001: {
                AccessCache.getInstance().clear();

                boolean networkConnected = false;
                Context context = getContext();
                if (context != null) {
                    ConnectivityManager cm = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null && info.isAvailable() && info.isConnected()) {
                        networkConnected = true;
                    }
                }
                if (networkConnected) {
                    CloudService.getInstance().flushCache();
                }
                break;
            }
            case 3002:
                CloudService.getInstance().flushCache();
                break;
            case 3003:
                AccessCache.getInstance().reload();
                break;
            // Registered in start() and consumed here with no action, so it returns true.
            case 3004:
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Sends up to 4 tags, starting at the first unsent index. Example with 6 tags: the first call
     * sends indexes 0–3 and leaves 2 pending, and the next starts at 6 − 2 = 4, sends 2 and leaves
     * 0.
     */
    private void sendTagBatch() {
        int batch = pendingTagCount >= 4 ? 4 : pendingTagCount;
        int[] tagIdArray = new int[batch];
        int startIndex = tagIds.size() - pendingTagCount;
        for (int i = 0; i < tagIdArray.length; i++) {
            tagIdArray[i] = tagIds.get(startIndex + i);
        }
        pendingTagCount -= batch;
        lockStrategy.setBlackTag(tagIdArray);
    }

    /**
     * True from the start of an attempt in 2003 until stopProcess or 2019 clears it.
     */
    public boolean scanRunning = false;

    /**
     * BLE needs API level 18, and older levels report no support.
     */
    private boolean hasBleFeature() {
        if (Build.VERSION.SDK_INT >= 18) {
            return getContext().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        }
        return false;
    }

    /**
     * Stops whatever the current state is doing. SCANNING stops the scan and then falls through to
     * disconnect, and every other non-idle state disconnects, which schedules 2019. In IDLE
     * nothing is scheduled, so no onDisconnected follows.
     */
    private void stopProcess() {
        d_2.b("LockController").d("stop... current state: " + state);
        scanRunning = false;
        switch (state) {
            case STATE_SCANNING:
                stopScan();
                // 停止扫描后继续断开连接
            case STATE_CANDIDATE:
            case STATE_CONNECTING:
            case STATE_CONNECTED:
            case STATE_OPENING:
            case STATE_RELEASED:
                disconnectLock();
                break;
            default:
                break;
        }
    }

    private void stopScan() {
        // Removing the pending timeout keeps a 2008 from arriving after a manual stop.
        dispatcher.removeMessages(2008);
        if (state == STATE_SCANNING) {
            d_2.b("LockController").d("stop scan.");
            // Only a scanning controller returns to IDLE here. In other states the strategy is
            // still told to stop, but the state is kept.
            state = STATE_IDLE;
        } else {
            d_2.b("LockController").c("stop scan in unstable state: " + state);
        }
        lockStrategy.stopScan();
    }

    /**
     * Schedules 2019 one second later even when no lock is set. onLockIdle replaces that delayed
     * 2019 with an immediate one if the lock goes idle first.
     */
    private void disconnectLock() {
        if (lock != null) {
            d_2.b("LockController").d("disconnect device: " + lock.getId() + ", mac: " + lock.getMac());
            lockStrategy.disconnect();
        }

        dispatcher.sendEmptyMessageDelayed(2019, 1000L);
    }

    /**
     * Does nothing when no record is open, so a second result in the same attempt is not pushed.
     */
    private void finishAccess(int result) {
        if (access != null) {
            access.setEndTime(TimeUtil.now());
            access.setResult(result);
            CloudService.getInstance().pushAccess(access);
            access = null;
        }
    }

    /**
     * Registers every message code handled in onMessage and registers the Bluetooth receiver once,
     * guarded by its flag. It then fetches the adapter and initializes the strategy, logging but
     * otherwise ignoring an init failure. Finally it restores the saved shake setting.
     */
    @Override
    public final void start() {
        registerCode(50001);
        registerCode(50002);
        registerCode(2001);
        registerCode(2003);
        registerCode(2024);
        registerCode(2002);
        registerCode(2004);
        registerCode(2006);
        registerCode(2007);
        registerCode(2008);
        registerCode(2010);
        registerCode(2012);
        registerCode(2013);
        registerCode(2015);
        registerCode(2009);
        registerCode(2017);
        registerCode(2018);
        registerCode(2019);
        registerCode(2016);
        registerCode(2050);
        registerCode(2051);
        registerCode(2052);
        registerCode(2053);
        registerCode(2054);
        registerCode(2055);
        registerCode(2020);
        registerCode(2021);
        registerCode(2022);
        registerCode(2023);
        registerCode(2100);
        registerCode(2059);
        registerCode(2060);
        registerCode(2061);
        registerCode(3002);
        registerCode(3003);
        registerCode(3004);
        registerCode(3001);

        if (!bluetoothReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            Context context = getContext();
            context.registerReceiver(bluetoothStateReceiver, filter);
            bluetoothReceiverRegistered = true;
        }

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!lockStrategy.init(this)) {
            d_2.b("LockController").b("lock strategy init fail.");
        }

        shakeEnabled = ConfigStore.getInstance().getBoolean("shake_enable");
        if (shakeEnabled) {
            shakeDetector.register();
        }
    }

    /**
     * The strategy reports that the lock is idle. Pending disconnects, failures (including the
     * watchdog) and delayed 2019 messages are removed, and one 2019 is posted at once, so the
     * attempt ends with a single final notice.
     */
    @Override
    public final void onLockIdle() {
        state = STATE_IDLE;
        lockStrategy.unregister();
        dispatcher.removeMessages(2017);
        dispatcher.removeMessages(2018);
        dispatcher.removeMessages(2016);
        dispatcher.removeMessages(2019);
        dispatcher.sendEmptyMessageDelayed(2019, 0L);
    }

    public boolean bluetoothReceiverRegistered = false;
    public final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            d_2.b("LockController").d("receive intent: " + intent);
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            }
        }
    };

    /**
     * Unless retry is set and the stored set is marked synced, the current locks are cleared and
     * fetched from the cloud. A 2051 later marks the set synced. Both lists are sorted in place,
     * including the caller's, before comparing.
     */
    private void setLockSet(List<String> lockSet, boolean retry) {
        if (!retry && LockManager.getInstance().isLockSetSynced()) {
            List<String> newSet = new ArrayList<String>();
            Collection<Lock> newLocks = LockManager.getInstance().getLocks();
            for (Lock lock : newLocks) {
                newSet.add(lock.getId());
            }
            Collections.sort(lockSet);
            Collections.sort(newSet);
            // Example: a request of [b, a] against stored locks a and b sorts to equal lists, so
            // success is reported with no cloud call.
            if (lockSet.equals(newSet)) {
                // 如果已经有最新的设备列表，就直接返回成功
                LopeManager.getInstance().stateListener.onSetLockSetSuccess();
                return;
            }
            o_2.a(getContext(), "ev_sls");
            LockManager.getInstance().setLockSetSynced(false);
            LockManager.getInstance().clear();
            CloudService.getInstance().retrieveLockBySet(lockSet);
            return;
        }
        o_2.a(getContext(), "ev_sls");
        LockManager.getInstance().clear();
        CloudService.getInstance().retrieveLockBySet(lockSet);
    }

    /**
     * Records the connect cost and posts 2012 with the lock's id and MAC. The rest chooses between
     * blacklist sync and opening.
     */
    @Override
    public final void onLockConnected() {
        state = STATE_CONNECTED;
        long delta = TimeUtil.now() - connectStartTime;
        o_2.c(getContext(), "ev_conn_cost", String.format(Locale.ENGLISH, "{\"cost\":%d}", delta));
        d_2.b("LockController").d("[time cost: %6d ms] connected. ", delta);
        Bundle data = new Bundle();
        data.putString("ble_name", lock.getId());
        data.putString("ble_mac", lock.getMac());
        Message message = Message.obtain();
        message.what = 2012;
        message.setData(data);
        dispatcher.sendMessageDelayed(message, 0L);

        // A device of type 2 with stored tag records syncs its blacklist first. Opening then
        // follows from 2060 or 2061, and the time sync is skipped.
        if (lock.getDevType() == 2) {
            Map<Integer, AccessRecord> map = AccessStore.getInstance().getRecords(lock.getDevId());
            if (map != null) {
                List<Integer> tagIdList = new ArrayList<Integer>();
                for (AccessRecord record : map.values()) {
                    tagIdList.add(record.tagId);
                }

                ArrayList<Integer> pushReocrdList = new ArrayList<Integer>();
                // Only the first 4 stored ids are passed on, so one sync sends at most one batch.
                int size = tagIdList.size() < 4 ? tagIdList.size() : 4;
                for (int i = 0; i < size; i++) {
                    pushReocrdList.add(tagIdList.get(i));
                }

                Bundle bundle = new Bundle();
                bundle.putInt("dev_id", lock.getDevId());
                bundle.putIntegerArrayList("id", pushReocrdList);
                Message msg = Message.obtain();
                msg.what = 2059;
                msg.setData(bundle);
                dispatcher.sendMessageDelayed(msg, 0L);
                return;
            }
        }
        // nextInt(100) % 10 is 0 for 0, 10, …, 90, so 10 of 100 values trigger a time sync. That
        // path pushes the open back to 1000 ms, and onTimeSet or onTimeSetError normally replaces
        // it sooner.
        Random r = new Random();
        int time = 10;
        // 随机约每10次连接时，插入一次时间同步
        if (r.nextInt(100) % 10 == 0) {
            time = 1000;
            dispatcher.sendEmptyMessageDelayed(2023, 0L);
        }
        // Removing first leaves at most one pending open.
        dispatcher.removeMessages(2013);
        dispatcher.sendEmptyMessageDelayed(2013, time);
    }

    /**
     * Reported as failure code 1.
     */
    @Override
    public final void onLockOpenFail() {
        dispatcher.sendMessage(2016, 1);
    }

    /**
     * The first password error asks the cloud for this MAC's record. A second one in the same
     * attempt fails with code 2.
     */
    @Override
    public final void onLockPasswordError() {
        if (unlockRequested) {
            dispatcher.sendMessage(2016, 2);
            return;
        }
        // 只向服务器查询一次该MAC
        unlockRequested = true;
        dispatcher.sendMessage(2053, 0, 0, lock.getMac());
    }

    /**
     * Cancels the watchdog and reports success. Disconnects are staged: the remote disconnect
     * after 200 ms and the local one after 2000 ms, each replacing any earlier pending copy.
     */
    @Override
    public final void onLockOpened() {
        dispatcher.removeMessages(2016);
        state = STATE_RELEASED;
        long delta = TimeUtil.now() - openStartTime;
        o_2.c(getContext(), "ev_open_cost", String.format(Locale.ENGLISH, "{\"cost\":%d}", delta));
        d_2.b("LockController").d("[time cost: %6d ms] opened. ", delta);
        dispatcher.sendEmptyMessageDelayed(2015, 0L);
        dispatcher.removeMessages(2018);
        dispatcher.sendEmptyMessageDelayed(2018, 200L);
        dispatcher.removeMessages(2017);
        dispatcher.sendEmptyMessageDelayed(2017, 2000L);
    }

    /**
     * If clearing the blacklist fails, the sync is abandoned and the door is opened at once.
     */
    @Override
    public final void onBlackTagsClearError() {
        dispatcher.removeMessages(2013);
        dispatcher.sendEmptyMessageDelayed(2013, 0L);
    }

    /**
     * Stamps each access with the connected lock's device id and lock id before pushing it, then
     * hands the same list to the listener.
     */
    @Override
    public final void onTagAccessNotify(List<Access> accessList) {
        for (Access access : accessList) {
            access.setDevId(lock.getDevId());
            access.setLockId(lock.getId());
            CloudService.getInstance().pushAccess(access);
        }
        LopeManager.getInstance().stateListener.onTagAccessNotify(accessList);
    }

    /**
     * If setting a batch fails, the remaining batches are skipped and the door is opened at once.
     */
    @Override
    public final void onBlackTagSetError() {
        dispatcher.removeMessages(2013);
        dispatcher.sendEmptyMessageDelayed(2013, 0L);// 立即执行
    }

    @Override
    public final void onShake() {
        // A repeat index of -1 plays the pattern once.
        vibrator.vibrate(SCAN_VIBRATE_PATTERN, -1);
        // 摇一摇: scan, reporting each lock found at once (2004 drops it while another attempt runs)
        LopeAPI.get().startScan(SCAN_TIMEOUT, true);
    }

    /**
     * Opens after 50 ms despite the failed time sync.
     */
    @Override
    public final void onTimeSetError() {
        dispatcher.removeMessages(2013);
        dispatcher.sendEmptyMessageDelayed(2013, 50L);
    }

    /**
     * Opens at once, replacing the 1000 ms open queued by onLockConnected.
     */
    @Override
    public final void onTimeSet() {
        dispatcher.removeMessages(2013);
        dispatcher.sendEmptyMessageDelayed(2013, 0L);
    }

    /**
     * Clears the flag so later syncs do not wipe the lock again, then continues with 2060 after
     * 200 ms.
     */
    @Override
    public final void onBlackTagsCleared() {
        ConfigStore.getInstance()
                .putBoolean("clear_black_tags", false);
        dispatcher.sendEmptyMessageDelayed(2060, 200L);
    }

    /**
     * Continues with the next batch or the open through 2061 after 200 ms.
     */
    @Override
    public final void onBlackTagSet() {
        dispatcher.sendEmptyMessageDelayed(2061, 200L);
    }

    /**
     * Strategy errors end the scan through 2008. The batch-report branch applies only when
     * errorCode equals ERROR_SCAN_TIMEOUT.
     */
    @Override
    public final void onError(int errorCode) {
        dispatcher.sendMessage(2008, errorCode);
    }

    @Override
    public final void onLockFound(int deviceType, int devId, int fw, String mac, String ssid, int rssi) {
        // 只有在扫描状态下才添加扫描到的设备
        if (state != STATE_SCANNING) {
            d_2.b("LockController").c("not in scanning state, ignore detect device: " + mac);
            return;
        }

        // Only device types 1 and 2 are accepted, and anything else is logged and dropped.
        if(deviceType != 1 && deviceType != 2) {
            Log.i("LockController", "type :" + deviceType + ", ignore!");
            return;
        }
        // 防止重复添加同一个Lock
        for (String s : scannedMacs) {
            if (s.equalsIgnoreCase(mac)) {
                d_2.b("LockController").a((Object) ("filter duplicate mac: " + mac));
                return;
            }
        }
        scannedMacs.add(mac);

        // Cost is measured from scanStartTime and reported only for the first device of each scan,
        // because 2004 resets the flag.
        long delta = TimeUtil.now() - scanStartTime;
        if (!scanCostReported) {
            scanCostReported = true;
            o_2.c(getContext(), "ev_scan_cost", String.format(Locale.ENGLISH, "{\"cost\":%d}", delta));
        }

        d_2.b("LockController").d(String.format(Locale.ENGLISH, "[time cost: %6d ms] detect device, ssid:%s, mac:%s, rssi:%d, dev type:0x%02x, dev id:0x%08x, fw ver:0x%02x", delta, ssid, mac, rssi, deviceType, devId, fw));
        // Hands the device to 2007 so the Lock is built on the dispatcher.
        Message message = Message.obtain();
        message.what = 2007;
        Bundle data = new Bundle();
        data.putInt("dev_type", deviceType);
        data.putInt("dev_id", devId);
        data.putInt("fw_type", fw);
        data.putString("ssid", ssid);
        data.putString("mac", mac);
        data.putInt("key_1", rssi);
        message.setData(data);
        dispatcher.sendMessageDelayed(message, 0L);
    }

}
