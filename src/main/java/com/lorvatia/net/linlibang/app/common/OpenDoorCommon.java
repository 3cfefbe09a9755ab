/*
 * Runs a Bluetooth LE door-opening attempt for the user's SmartKey list, using two lock SDKs:
 * LopeAPI and DpBluetoothClient. startScan arms a countdown and starts a platform LE scan.
 * handleScanResult filters each advertisement by service UUID and name, or by whether LopeAPI can
 * parse it, then by key permission, and matches it to a key either at once (auto mode) or after a
 * 500 ms sampling window. A match sets currentKey and fires onScanSuccess, and the default
 * listener then chains initBle, connect and open; keys whose supplier is "1" go through LopeAPI
 * and all others go through DpBluetoothClient. Progress markers written to accessLog and rejectLog
 * are read by timeoutTask to choose a failure message, or it falls back to initUUIDOpenDoor, which
 * retries through a LopeAPI scan.
 */
package com.lorvatia.net.linlibang.app.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.welvorix.lib.DpBluetoothClient;
import com.welvorix.lib.bluetooth.connection.dpxy.OnDpBluetoothListener;
import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.model.DoorLog;
import com.lorvatia.net.linlibang.app.model.SmartKey;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.ILopeStateListener;
import com.dranoto.smartlife.sdk.LopeAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Implements the legacy LeScanCallback for scanning below API 21, and ILopeStateListener so the
 * LopeAPI callbacks further down report into the same resultListener.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OpenDoorCommon implements BluetoothAdapter.LeScanCallback, ILopeStateListener {

    /**
     * checkUUID uses these three UUIDs as a filter, so an advertisement must list at least one of
     * them as a service UUID to pass.
     */
    public static final String SERVICE_UUID_DP = "00002560-0000-1000-8000-00805f9b34fb";
    public static final String SERVICE_UUID_FEE7 = "0000fee7-0000-1000-8000-00805f9b34fb";
    public static final String SERVICE_UUID_FFF0 = "0000fff0-0000-1000-8000-00805f9b34fb";

    /**
     * Used for the Bluetooth system service, the feature check, dialogs, vibration and the
     * enable-Bluetooth request.
     */
    public Activity activity;
    /**
     * Keys are matched to scanned devices by comparing the key MAC with the device address; the
     * constructor turns a null list into an empty one.
     */
    public List<SmartKey> smartKeys;
    public OnOpenDoorResultListener resultListener;
    /**
     * Holds the samples collected during the 500 ms manual-mode window; the same device can appear
     * several times, and selectBestDevice averages those entries. startScan clears it.
     */
    public List<BestDevice> scannedDevices = new ArrayList<>();
    /**
     * Every stage method returns early while this is false; close() clears it and onInitSuccess
     * sets it again.
     */
    public boolean isCanOpen = true;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Guards startScan against starting a second scan and stopScan against stopping a scan that
     * isn't running.
     */
    public boolean scanning = false;
    public ScanResultCallback scanCallback;
    /**
     * When true, startTime arms no countdown, and an advertisement stronger than -50 dBm is
     * matched at once instead of being sampled.
     */
    public boolean autoOpenDoor = false;
    /**
     * Set by onScanSuccess so auto mode ignores further advertisements during an attempt; the
     * fail, success and disconnect callbacks clear it.
     */
    public boolean deviceFound = false;
    public DoorLog doorLog;
    public Handler handler = new Handler();
    /**
     * The key chosen for the current attempt; its supplier value decides which SDK every later
     * stage calls.
     */
    public SmartKey currentKey;
    /**
     * Filled by the LopeAPI scan callbacks and read by the delayed matcher in initUUIDOpenDoor;
     * nothing in this class resets it.
     */
    public Lock currentLock;
    /**
     * Marker text read by timeoutTask through substring checks ("有权限", "没开门权限", "连接超时", "已执行开门");
     * it is set to null when the countdown ends.
     */
    public StringBuffer accessLog;
    /**
     * Collects direction mismatches; timeoutTask looks for "进出门识别不对" in it.
     */
    public StringBuffer rejectLog;
    public LopeLock lopeLock;

    public boolean lopeBusy = false;
    public int pendingCount = 0;
    /**
     * The direction requested by the caller, compared with each key's pass type; a key whose pass
     * type is "0" accepts either direction.
     */
    public String passType = "1";
    public boolean lopeInitialized = false;   // 是否已初始化
    /**
     * handleScanResult runs checkKeyPermission only when this is one of the two enum values; a
     * null value skips the permission filter.
     */
    public CheckPermissonMethod permissionMethod;

    public enum CheckPermissonMethod {
        SIGNAL, TYPE;
    }

    /**
     * Callbacks for each stage of an attempt; defaultListener chains them so that one stage's
     * success starts the next.
     */
    public interface OnOpenDoorResultListener {
        void onBleinitSuccess();

        void onConnectSuccess();

        void onOpenDoorFail(String failReason);

        void onOpenDoorSuccess(SmartKey key);

        void onScanSuccess();

        void ondisConnect();
    }

    /**
     * resultListener is assigned before isBluetoothSupported runs because that method reports
     * unsupported devices through the listener. defaultListener is already set here, since field
     * initializers run before the constructor body.
     */
    public OpenDoorCommon(Activity activity, List<SmartKey> list, OnOpenDoorResultListener listener, CheckPermissonMethod permissionMethod) {
        this.activity = activity;
        this.smartKeys = null == list ? new ArrayList<SmartKey>() : list;
        if (null != listener) {
            this.resultListener = listener;
        } else {
            this.resultListener = defaultListener;
        }
        isCanOpen = isBluetoothSupported();
        this.permissionMethod = permissionMethod;

        // Registers this object as LopeAPI's state listener, so LopeAPI results arrive in the
        // ILopeStateListener methods below.
        LopeAPI.get().setListener(this);
    }

    /**
     * Drives the attempt: onScanSuccess runs initBle, onBleinitSuccess runs connect, and
     * onConnectSuccess runs open. Each terminal callback clears deviceFound so auto mode can match
     * again.
     */
    public OnOpenDoorResultListener defaultListener = new OnOpenDoorResultListener() {
        @Override
        public void onBleinitSuccess() {
            Logger.e("OpenDoorCommon中的回调，蓝牙初始化成功onBleinitSuccess");
            doorLog.append("蓝牙初始化成功onBleinitSuccess").append("——");
            connect();
        }

        @Override
        public void onConnectSuccess() {
            Logger.e("OpenDoorCommon中的回调，连接成功onConnectSuccess");
            doorLog.append("连接成功onConnectSuccess").append("——");
            open();
        }

        @Override
        public void onOpenDoorFail(String failReason) {
            Logger.e("OpenDoorCommon中的回调，开门失败onOpenDoorFail");
            doorLog.append("开门失败onOpenDoorFail:").append(failReason);
            deviceFound = false;
        }

        @Override
        public void onOpenDoorSuccess(SmartKey key) {
            Logger.e("OpenDoorCommon中的回调，开门成功onOpenDoorSuccess");
            doorLog.append("开门成功onOpenDoorSuccess");
            Func.Vibrate(activity, 500L);
            deviceFound = false;
        }

        @Override
        public void onScanSuccess() {
            Logger.e("OpenDoorCommon中的回调，扫描成功onScanSuccess");
            // onScanSuccess is the first stage to run, so it creates doorLog when it is missing;
            // the later stages append to it without a null check.
            if (null == doorLog) {
                doorLog = new DoorLog();
            }
            doorLog.append("扫描成功onScanSuccess").append("——");
            deviceFound = true;
            initBle();
        }

        @Override
        public void ondisConnect() {
            Logger.e("OpenDoorCommon中的回调，断开连接ondisConnect");
            doorLog.append("断开连接ondisConnect").append("——");
            deviceFound = false;
        }
    };

    // 查看权限
    private boolean checkKeyPermission(String mac, String type) {
        for (SmartKey s : smartKeys) {
            if (s.getMac().equals(mac)) {
                if (s.getPass_Type().equals(type) || "0".equals(s.getPass_Type())) {
                    Logger.e("扫描到的设备SmartKey:" + s + "====mac:==" + s.getMac() + "++s.getPass_Type:" + s.getPass_Type());
                    if (null == accessLog) {
                        accessLog = new StringBuffer();
                    }
                    accessLog.append("有权限：" + mac).append(",");
                    return true;
                } else {
                    if (null == rejectLog) {
                        rejectLog = new StringBuffer();
                    }
                    rejectLog.append("进出门识别不对：" + mac).append(",");
                    return false;
                }
            } else {
                if (null == accessLog) {
                    accessLog = new StringBuffer();
                }
                accessLog.append(mac).append(",");
            }
        }
        if (null == accessLog) {
            accessLog = new StringBuffer();
        }
        accessLog.append("没开门权限");
        return false;
    }

    public int openAttempts = 0;
    public boolean waiting = false;

    // 开门
    public void open() {
        Logger.e("扫描到的设备,open" + isCanOpen);
        if (!isCanOpen)
            return;
        if (null == accessLog) {
            accessLog = new StringBuffer();
        }
        accessLog.append("已执行开门").append(",");
        if (currentKey != null && "1".equals(currentKey.getSupplier())) {
            openAttempts = 0;
            Logger.e("扫描到的设备,open诺普顿");
            delayedOpenLock();
        } else {
            Logger.e("扫描到的设备,open dp：DpBluetoothClient");
            DpBluetoothClient.getInstance(activity).DpUnlock();
        }
    }

    // 连接
    public void connect() {
        Logger.e("扫描到的设备,connect" + isCanOpen);
        if (!isCanOpen)
            return;
        Logger.e("扫描到的设备,connect" + new Gson().toJson(currentKey));
        if (null == currentKey)
            return;
        if ("1".equals(currentKey.getSupplier())) {
            doorLog.append("connect()mac:").append(currentKey.getMac()).append("——");
            Logger.e("扫描到的设备,connect诺普顿已连接");
            if (null == accessLog) {
                accessLog = new StringBuffer();
            }
            accessLog.append("诺普顿连接超时").append(",");
        } else {
            Logger.e("扫描到的设备,connect dp已连接");
            if (null == accessLog) {
                accessLog = new StringBuffer();
            }
            accessLog.append("DP连接超时").append(",");

            doorLog.append("connect()mac:").append(currentKey.getMac()).append("key:").append(currentKey.getKey()).append("——");
            // The phase depends on the device name that the matcher copied into the key. Example:
            // a name "GATE01SDDR" gives phase 1, while an empty name or any other suffix keeps
            // phase 2.
            int phase = 2;
            if (!Check.isEmpty(currentKey.getName())) {
                if (currentKey.getName().endsWith("SDDR")) {
                    phase = 1;
                }
            }
            // DP 平台
            DpBluetoothClient.getInstance(null).DpLEConnect(phase, currentKey.getMac(), currentKey.getKey());
        }
    }


    // 释放连接
    public void disConnect() {
        handler.removeCallbacks(timeoutTask);
        if (!isCanOpen)
            return;
        if (currentKey != null && "1".equals(currentKey.getSupplier())) {
        } else {
        }
    }

    // 关闭
    public void close() {
        try {
            stopScan();
            handler.removeCallbacks(timeoutTask);
            isCanOpen = false;
            if (currentKey != null && !TextUtils.isEmpty(currentKey.getSupplier())) {
                if ("2".equals(currentKey.getSupplier())) {
                    if (null != DpBluetoothClient.getInstance(null)) {
                        DpBluetoothClient.getInstance(null).DpClose();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DoorLog getDoorLog() {
        return doorLog;
    }

    /**
     * String concatenation turns a null MAC into the text "null"; "" is returned only when no key
     * is selected.
     */
    public String getMac() {
        if (null != currentKey)
            return currentKey.getMac() + "";
        return "";
    }


    /**
     * Seconds left before timeoutTask gives up; startTime resets it and getTime exposes it.
     */
    public int countdown = 15;

    /**
     * Reposts itself once a second. With countdown at 15 it decrements on runs 1 to 15 and reaches
     * the failure branch on run 16, about 16 s after startTime. Callers cancel it with stopTime,
     * disConnect or close.
     */
    public Runnable timeoutTask = new Runnable() {
        public void run() {
            Logger.e(countdown + "+++");
            if (countdown > 0) {
                countdown--;
                // 继续延迟执行
                handler.postDelayed(this, 1000);
            } else {
                if (scanning) {
                    stopScan();
                    // The checks run in order and the first one that holds wins. Example:
                    // accessLog "有权限：A,DP连接超时," with an empty rejectLog fails the second and third
                    // checks and passes the fourth, giving "连接超时". Buffers that startScan created
                    // and left empty count as empty, which leads to the LopeAPI retry.
                    if (TextUtils.isEmpty(accessLog) && TextUtils.isEmpty(rejectLog)) {
                        initUUIDOpenDoor("请走到门的附近再试试吧");
                    } else if (!TextUtils.isEmpty(accessLog) && accessLog.toString().contains("没开门权限") && !TextUtils.isEmpty(rejectLog) && rejectLog.toString().contains("进出门识别不对")) {
                        resultListener.onOpenDoorFail("进出门识别不对");
                    } else if (!TextUtils.isEmpty(accessLog) && !accessLog.toString().contains("有权限") && (TextUtils.isEmpty(rejectLog) || !rejectLog.toString().contains("进出门识别不对"))) {
                        resultListener.onOpenDoorFail("没开门权限");
                    } else if (!TextUtils.isEmpty(accessLog) && accessLog.toString().contains("连接超时") && !accessLog.toString().contains("已执行开门")) {
                        resultListener.onOpenDoorFail("连接超时");
                    } else if (!TextUtils.isEmpty(accessLog) && accessLog.toString().contains("连接超时") && accessLog.toString().contains("已执行开门")) {
                        resultListener.onOpenDoorFail("开门超时");
                    } else {
                        initUUIDOpenDoor("请走到门的附近再试试吧");
                    }
                } else {
                    // Same decision chain as the scanning branch; only the fallback text passed to
                    // initUUIDOpenDoor differs.
                    if (TextUtils.isEmpty(accessLog) && TextUtils.isEmpty(rejectLog)) {
                        initUUIDOpenDoor("扫描超时");
                    } else if (!TextUtils.isEmpty(accessLog) && accessLog.toString().contains("没开门权限") && !TextUtils.isEmpty(rejectLog) && rejectLog.toString().contains("进出门识别不对")) {
                        resultListener.onOpenDoorFail("进出门识别不对");
                    } else if (!TextUtils.isEmpty(accessLog) && !accessLog.toString().contains("有权限") && (TextUtils.isEmpty(rejectLog) || !rejectLog.toString().contains("进出门识别不对"))) {
                        resultListener.onOpenDoorFail("没开门权限");
                    } else if (!TextUtils.isEmpty(accessLog) && accessLog.toString().contains("连接超时") && !accessLog.toString().contains("已执行开门")) {
                        resultListener.onOpenDoorFail("连接超时");
                    } else if (!TextUtils.isEmpty(accessLog) && accessLog.toString().contains("连接超时") && accessLog.toString().contains("已执行开门")) {
                        resultListener.onOpenDoorFail("开门超时");
                    } else {
                        initUUIDOpenDoor("扫描超时");
                    }
                }
                // Clearing both buffers lets the next startScan create fresh ones, so markers from
                // this attempt can't affect the next one.
                accessLog = null;
                rejectLog = null;
                Logger.e("runnable onFinish");
            }
        }
    };

    /**
     * Removing any queued run before reposting keeps repeated startScan calls, such as the retry
     * after enabling Bluetooth, from running two countdowns at once.
     */
    private void startTime() {
        if (autoOpenDoor)
            return;
        Logger.e("startTime()");
        countdown = 15;
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 1000);
    }

    public int getTime() {
        return countdown;
    }

    // 初始化蓝牙
    public void initBle() {
        if (!isCanOpen)
            return;
        if ("1".equals(currentKey.getSupplier())) {
            if (!lopeInitialized) {
                Logger.e("lope goto init");
                LopeAPI.get().init("YOUR_LOPE_APP_KEY");
            }
            lopeLock = new LopeLock();
            Logger.e(currentKey.toString());
            Lock mLock = LopeAPI.get().parseAdvertisementData(currentKey.getScanRecord());
            if (null == mLock) {
                initUUIDOpenDoor("诺普顿广播解析失败");
            } else {
                lopeLock.setmCurLock(mLock);
                lopeLock.setKey(currentKey.getKey());
                LopeAPI.get().openLock(lopeLock.getmCurLock().getMac(), lopeLock.getKey(), lopeLock.getmCurLock().getFwVersion());
            }
            lopeBusy = false;
        } else {
            DpBluetoothClient.getInstance(activity).DpSetOnDpBluetoothListener(dpListener);
            resultListener.onBleinitSuccess();
        }
    }

    /**
     * Fallback path: it re-initialises LopeAPI, waits 500 ms, then runs a 1 s LopeAPI scan whose
     * callbacks fill currentLock. At 2500 ms, about 1 s after that scan ends, it looks for a key
     * with that lock's MAC. txt is the failure text reported when no lock or no matching key is
     * found.
     */
    public void initUUIDOpenDoor(final String txt) {
        if (!isCanOpen)
            return;
        Logger.e("lope goto init");
        // 平台APPKEY
        LopeAPI.get().init("YOUR_LOPE_PLATFORM_KEY");
        // A no-argument Handler is bound to the calling thread's Looper, so both delayed runnables
        // run on that thread.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 扫描一秒
                LopeAPI.get().startScan(1000, false);
            }
        }, 500);
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                lopeLock = new LopeLock();
                if (null != smartKeys) {
                    if (smartKeys.size() > 0) {
                        if (null != currentLock) {
                            for (SmartKey key : smartKeys) {
                                if (null != currentLock) {
                                    if (currentLock.getMac().equals(key.getMac())) {
                                        currentKey = key;
                                        // A key whose direction doesn't match stops the retry and
                                        // tells the user which button to press; a pass type other
                                        // than "1" or "2" produces an empty message.
                                        if (!passType.equals(key.getPass_Type()) && !"0".equals(key.getPass_Type())) {
                                            String msg = "";
                                            if (key.getPass_Type().equals("1")) {
                                                msg = "扫描到的是进门，请点进门按钮开启";
                                            } else if (key.getPass_Type().equals("2")) {
                                                msg = "扫描到的是出门，请点出门按钮开启";
                                            }
                                            resultListener.onOpenDoorFail(msg);
                                            return;
                                        }
                                        // The supplier "1" path reuses the lock found by the
                                        // LopeAPI scan instead of the stored advertisement; other
                                        // suppliers rejoin the DP chain through onBleinitSuccess.
                                        if ("1".equals(currentKey.getSupplier())) {
                                            lopeLock.setmCurLock(currentLock);
                                            lopeLock.setKey(key.getKey());
                                            LopeAPI.get().openLock(currentLock.getMac(), key.getKey(), currentLock.getFwVersion());
                                        } else {
                                            DpBluetoothClient.getInstance(activity).DpSetOnDpBluetoothListener(dpListener);
                                            resultListener.onBleinitSuccess();
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                resultListener.onOpenDoorFail(txt);

            }
        }, 2500);
    }

    /**
     * Must be set before startScan, because startTime reads it to decide whether to arm the
     * countdown.
     */
    public void setAutoOpenDoor(boolean enable) {
        autoOpenDoor = enable;
    }

    public void setSmartKeys(List<SmartKey> list) {
        smartKeys = list;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void startScan() {
        Logger.e("开启扫描");

        startTime();
        if (null == doorLog) {
            doorLog = new DoorLog();
        }
        if (null == accessLog) {
            accessLog = new StringBuffer();
        }
        if (null == rejectLog) {
            rejectLog = new StringBuffer();
        }

        currentKey = null;
        scannedDevices.clear();
        // An unsupported device gets both a listener failure and a blocking dialog; no scan is
        // started.
        if (!isCanOpen) {
            resultListener.onOpenDoorFail("无法开门");
            DialogHelper.showDialog1(activity, "无法打开蓝牙设备，请检查手机设备是否支持蓝牙4.0或以上的蓝牙设备", "确定", null);
        } else if (!bluetoothAdapter.isEnabled()) {
            enableBluetooth();
        } else if (!scanning) {
            scanning = true;
            if (Build.VERSION.SDK_INT >= 21) {
                if (null == scanCallback) {
                    scanCallback = new ScanResultCallback();
                }
                bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback); // 开启扫描
                doorLog.append("开启扫描").append("——");
            } else {
                bluetoothAdapter.startLeScan(this); // 开启扫描
                doorLog.append("开启扫描").append("——");
            }
        }
    }

    /**
     * Asks the adapter to turn on and checks again after 2000 ms. If it is still off, the system
     * enable request starts with request code 100 and the result goes to the activity; if it is
     * on, startScan runs again and restarts the countdown.
     */
    private void enableBluetooth() {
        bluetoothAdapter.enable();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 再次判断是否已经开启，如果未开启，跳转到系统设置界面，请求打开蓝牙
                if (!bluetoothAdapter.isEnabled()) {
                    BaseApplication.showToast("蓝牙开启失败,请打开蓝牙重试");
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.startActivityForResult(enableBtIntent, 100);
                } else {
                    startScan();
                }
            }
        }, 2000);
    }



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void stopScan() {
        if (!scanning)
            return;
        scanning = false;
        if (bluetoothAdapter != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (null != bluetoothAdapter.getBluetoothLeScanner()) {
                    bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                }
            } else {
                bluetoothAdapter.stopLeScan(this);
            }
        }
    }

    // 扫描结果回调
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class ScanResultCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, final ScanResult scanResult) {
            super.onScanResult(callbackType, scanResult);
            handleScanResult(scanResult.getDevice(), scanResult.getRssi(), scanResult.getScanRecord().getBytes());
        }
    }

    // For API < 21
    @Override
    public void onLeScan(BluetoothDevice device, int i, byte[] scanRecord) {
        handleScanResult(device, i, scanRecord);
    }

    // Common handler for scan result
    private void handleScanResult(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        Logger.e("扫描到的设备：" + device.getAddress() + "====" + device.getName() + "====" + rssi);
        boolean uuidVaild = checkUUID(scanRecord, device.getName());
        // 只有 lope 设备再次判断
        boolean lopeValid = isLopeBeacon(scanRecord);

        if (!uuidVaild && !lopeValid) {
            Logger.e("扫描到的设备====被UUID标志过滤====软件");
            return;
        }
        if (CheckPermissonMethod.TYPE == permissionMethod || CheckPermissonMethod.SIGNAL == permissionMethod) {
            if (!checkKeyPermission(device.getAddress(), passType)) {
                Logger.e("扫描到的设备====被进出标志过滤====device.getAddress:" + device.getAddress() + ";passType：" + passType);
                return;
            }
        }
        if (autoOpenDoor) {
            if (!deviceFound) {
                if (rssi > -50) {
                    Logger.e("扫描到的设备，靠近-50");
                    doorLog.setRssi(String.valueOf(rssi));
                    matchBestDevice(new BestDevice(device, rssi, scanRecord));
                }
            }
        } else {
            if (scannedDevices.size() == 0) {
                Logger.e("list.size() ==== 0");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopScan();
                        Logger.e("扫描到的设备列表:" + new Gson().toJson(scannedDevices));
                        BestDevice bestDevice = selectBestDevice();
                        doorLog.setRssi(String.valueOf(bestDevice.getRssi()));
                        matchBestDevice(bestDevice);
                    }
                }, 500);
            }
            scannedDevices.add(new BestDevice(device, rssi, scanRecord));
            Logger.e("list.toString() ==== " + scannedDevices.toString());
        }
    }

    /**
     * Returns true whenever LopeAPI parses the record into a Lock, whether or not its MAC, device
     * id, type and firmware fields are filled.
     */
    private boolean isLopeBeacon(byte[] scanRecord) {
        Lock lock = LopeAPI.get().parseAdvertisementData(scanRecord);
        if (null != lock
                && !TextUtils.isEmpty(lock.getMac())
                && lock.getDevId() > 0
                && lock.getDevType() > 0
                && lock.getFwVersion() > 0) {
            return true;
        }
        return null != lock;
    }

    // Best Device Selection
    private synchronized BestDevice selectBestDevice() {
        if (null == scannedDevices || scannedDevices.size() == 0) {
            return null;
        }
        int maxScSum = -500;
        BestDevice bestDevice = scannedDevices.get(0);
        Set<BestDevice> set = new HashSet<>(scannedDevices);
        for (BestDevice candidate : set) {
            int sum = 0, scCount = 0;
            for (BestDevice sample : scannedDevices) {
                if (Check.compareString(candidate.getDevice().getName(), sample.getDevice().getName())) {
                    scCount++;
                    sum += sample.getRssi();
                }
            }
            if (scCount != 0 && sum / scCount > maxScSum) {
                maxScSum = sum / scCount;
                bestDevice = candidate;
            }
        }
        Logger.e("查找的最佳设备：" + set.toString() + maxScSum + bestDevice.toString() + "====");
        return bestDevice;
    }

    // Device Matching
    private void matchScannedDevices(List<BestDevice> devices) {
        if (null == devices) {
            resultListener.onOpenDoorFail("请走到门的附近再试试吧");
        } else {
            List<SmartKey> matchedKeys = new ArrayList<>();
            for (int i = 0; i < devices.size(); i++) {
                for (int j = 0; j < smartKeys.size(); j++) {
                    if (Check.compareString(smartKeys.get(j).getMac(), devices.get(i).getDevice().getAddress())) {
                        SmartKey matchedKey = smartKeys.get(j);
                        matchedKey.setName(devices.get(i).getDevice().getName());
                        matchedKeys.add(matchedKey);
                        if (passType.equals(smartKeys.get(j).getPass_Type())) {
                            Logger.e(passType + "门,匹配成功:" + smartKeys.get(j).getMac() + "===" + smartKeys.get(j).toString());
                            currentKey = smartKeys.get(j);
                            currentKey.setName(devices.get(i).getDevice().getName());
                            currentKey.setScanRecord(devices.get(i).getScanRecord());
                            matchedKeys.clear();
                            resultListener.onScanSuccess();
                            return;
                        } else if ("0".equals(smartKeys.get(j).getPass_Type())) {
                            Logger.e("双向门，匹配成功:" + smartKeys.get(j).getMac() + "===" + smartKeys.get(j).toString());
                            currentKey = smartKeys.get(j);
                            currentKey.setName(devices.get(i).getDevice().getName());
                            currentKey.setScanRecord(devices.get(i).getScanRecord());
                            matchedKeys.clear();
                            resultListener.onScanSuccess();
                            return;
                        }
                    }
                }
            }
            if (null == currentKey) {
                Logger.e("找不到要开的门~");
                resultListener.onOpenDoorFail("您还没拥有打开此门的权限哦");
            }
        }
    }

    /**
     * Matches by MAC only, because handleScanResult has already applied the direction check when
     * permissionMethod is set. The key takes the device name, which connect later uses to choose
     * the DP phase.
     */
    private void matchBestDevice(BestDevice device) {
        for (SmartKey key : smartKeys) {
            if (Check.compareString(key.getMac(), device.getDevice().getAddress())) {
                Logger.e("匹配成功:" + key.getMac() + "===" + key.toString());
                Logger.e("扫描到的设备信息smartKey:" + new Gson().toJson(key));
                Logger.e("扫描到的设备信息1;" + device.getDevice().getAddress() + "getScanRecord:" + device.getScanRecord());
                currentKey = key;
                key.setName(device.getDevice().getName());
                currentKey.setScanRecord(device.getScanRecord());
                resultListener.onScanSuccess();
                return;
            }
        }
        if (null == currentKey) {
            resultListener.onOpenDoorFail("您还没拥有打开此门的权限哦\n" + device.getDevice().getAddress() + "====" + device.getDevice().getName());
        }
    }

    // 验证UUID
    public static boolean checkUUID(byte[] record, String name) {
        if (null == record)
            return false;
        ScanRecord scanRecord = ScanRecord.parseFromBytes(record);
        UUID[] uuids = new UUID[]{UUID.fromString(SERVICE_UUID_DP),
                UUID.fromString(SERVICE_UUID_FEE7),
                UUID.fromString(SERVICE_UUID_FFF0)};
        List<ParcelUuid> filterUUID = new ArrayList<>();
        for (UUID uuid : uuids) {
            filterUUID.add(new ParcelUuid(uuid));
        }
        List<ParcelUuid> scannedUuids;
        scannedUuids = scanRecord.getServiceUuids();
        if (null == scannedUuids) {
            return false;
        } else {
            scannedUuids.retainAll(filterUUID);
            if (scannedUuids.size() > 0) {
                if (scannedUuids.contains(ParcelUuid.fromString(OpenDoorCommon.SERVICE_UUID_FEE7))) {
                    if (Check.isEmpty(name) || name.length() != 16 || !name.endsWith("ACCESS")) {
                        return false;
                    }
                } else if (scannedUuids.contains(ParcelUuid.fromString(OpenDoorCommon.SERVICE_UUID_FFF0))) {
                    if (Check.isEmpty(name) || !name.endsWith("SDDR")) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean isBluetoothSupported() {
        if (Build.VERSION.SDK_INT < 18) {
            resultListener.onOpenDoorFail("您的手机系统版本过低");
            return false;
        }
        bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            resultListener.onOpenDoorFail("您的手机不支持蓝牙");
            return false;
        }
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Read at scan time by the permission filter and the matchers, so it must be set before
     * startScan.
     */
    public void setPass_type(String pass) {
        passType = pass;
    }

    /**
     * Turns DP client events into listener calls. onConnectReady continues the chain to open(),
     * and connect state 0 is treated as a disconnect.
     */
    public OnDpBluetoothListener dpListener = new OnDpBluetoothListener() {
        @Override
        public void onScanCallback(int recordLen, int rssi, BluetoothDevice device, byte[] scanRecord) {

        }

        @Override
        public void onConnectReady() {
            resultListener.onConnectSuccess();
        }

        @Override
        public void onBluetoothConnectState(int state) {
            if (state == 0) {
                resultListener.ondisConnect();
            }
        }

        @Override
        public void onUnlockResult(int state) {
            // Unlock codes 0 and 2 to 5 map to a success or a specific failure; any other code
            // triggers no callback, which leaves the countdown to report.
            switch (state) {
                case 0://open
                    resultListener.onOpenDoorSuccess(currentKey);
                    break;
                case 2://pwd error
                    resultListener.onOpenDoorFail("系统密码错误");
                    break;
                case 3://lock id error
                    resultListener.onOpenDoorFail("锁ID不一致");
                    break;
                case 4:
                    resultListener.onOpenDoorFail("权限可能过期，请重新登录邻里邦吧");
                    break;
                case 5://time out
                    resultListener.onOpenDoorFail("超时失败");
                    break;
            }
        }
    };

    @Override
    public void onInitFail() {
        Logger.e("诺普顿onInitFail，初始化失败");
    }

    @Override
    public void onInitSuccess() {
        resultListener.onBleinitSuccess();
        isCanOpen = true;
        lopeInitialized = true;
        Logger.e("诺普顿onInitSuccess，初始化成功");
    }

    @Override
    public void onScanning() {
    }

    @Override
    public void onScanDetectedImmediately(Lock lock) {
        if (lock != null) {
            this.currentLock = lock;
        }
    }

    @Override
    public void onScanDetectedTogether(List<Lock> list) {
        if (!list.isEmpty()) {
            currentLock = list.get(0);
        }
    }

    @Override
    public void onScanFail(int reason) {
        // 扫描失败
        String msg;
        if (1 == reason) {
            msg = "扫描失败";
        } else if (2 == reason) {
            msg = "蓝牙未开启";
        } else if (3 == reason) {
            msg = "扫描超时";
        } else {
            msg = "扫描不成功";
        }
        BaseApplication.showToast(msg);
        Logger.e("扫描失败：" + msg + reason);
    }

    @Override
    public void onOpenSuccess() {
        resultListener.onOpenDoorSuccess(currentKey);
    }

    @Override
    public void onOpenFailed(int reason) {
        switch (reason) {
            case 1:// open failed
                doorLog.append("失败原因：").append("失败").append("--");
                break;
            case 2:// key error
                doorLog.append("失败原因：").append("密钥错误").append("--");
                resultListener.onOpenDoorFail("系统密码错误");
                break;
            case 3:
                doorLog.append("失败原因：").append("无授权").append("--");
                resultListener.onOpenDoorFail("权限可能过期，请重新登录邻里邦吧");
                break;
            case 4:// get lock msg fail
                doorLog.append("失败原因：").append("获取门禁信息失败").append("--");
                resultListener.onOpenDoorFail("权限可能过期，请重新登录邻里邦吧");
                break;
            case 5:// time out
                doorLog.append("失败原因：").append("超时").append("--");
                resultListener.onOpenDoorFail("超时失败");
                break;
            case 6://蓝牙未开启
                doorLog.append("失败原因：").append("蓝牙未开启").append("--");
                resultListener.onOpenDoorFail("蓝牙未开启");
                break;
        }
    }

    @Override
    public void onTagAccessNotify(List<Access> list) {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onSetLockSetSuccess() {
    }

    @Override
    public void onSetLockSetFail() {
    }

    /**
     * The null checks let this be called at any point in the instance's life.
     */
    public void stopTime() {
        if (null != handler && null != timeoutTask) {
            handler.removeCallbacks(timeoutTask);

        }
    }

    /**
     * Runs 150 ms after open(). It opens with the lock and key that initBle or initUUIDOpenDoor
     * stored in lopeLock, and falls back to the UUID retry when no parsed lock is held.
     */
    private void delayedOpenLock() {
        if (isCanOpen && null != currentKey) {
            if (null != currentKey.getMac()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != lopeLock && null != lopeLock.getmCurLock()) {
                            LopeAPI.get().openLock(
                                    lopeLock.getmCurLock().getMac(),
                                    lopeLock.getKey(),
                                    lopeLock.getmCurLock().getFwVersion());
                        } else {
                            initUUIDOpenDoor("诺普顿广播解析失败");
                        }
                    }
                }, 150);
            }
        }
    }
}
