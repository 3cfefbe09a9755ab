/*
 * Discovers BLE door devices from raw advertisement bytes and sends connections and commands
 * through the shared BleManager. It also turns status broadcasts into LockCallback events. Both
 * scan callbacks feed handleScanResult, which caches the first BleDevice per address in devices
 * and reports every sighting through callback.onLockFound. connect later reads the cached firmware
 * version to pick the v1 or v2 connection that init created, and setBlackTag and disconnect act on
 * whichever connection is current. Command outcomes come back only as broadcasts, so register must
 * run before they matter, and unregister pairs with it.
 */
package com.dranoto.smartlife.sdk.lock;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.ble.BleConnection;
import app.ble.BleDevice;
import app.ble.BleDoorController;
import app.ble.BleManager;
import app.ble.BleV1Connection;
import app.ble.DoorCommand;

import com.common.log.Logger;
import com.dranoto.smartlife.codec.ByteUtil;
import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.ble.scan.ScanRecordUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门锁 BLE 扫描与控制策略
 */
public final class DoorBleStrategy extends BaseLockScanner {
    /**
     * Uppercase digit table indexed by a nibble 0..15, so toHexString renders MAC octets as two
     * uppercase characters such as 0A.
     */
    public static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E',
            'F'};
    /**
     * Scratch buffer shared by parseLock and handleScanResult. Each call overwrites all four bytes
     * before converting them, and because it is static, every instance writes to the same array.
     */
    public static final byte[] cardIdBytes = new byte[4];
    /**
     * Guards register and unregister so the receiver is never registered twice and
     * unregisterReceiver runs only after a registration.
     */
    public boolean registered = false;
    /**
     * Keyed by BluetoothDevice.getAddress(). Only the first BleDevice seen per address is kept, so
     * connect reads the firmware version from that first advertisement and expects the mac in the
     * same format.
     */
    public Map<String, BleDevice> devices = new HashMap<>();
    /**
     * Fetched lazily by startScan. Once it is non-null, both startScan and stopScan take the API
     * 21 path and never use leScanCallback on that device.
     */
    public BluetoothLeScanner leScanner;
    public BluetoothAdapter.LeScanCallback leScanCallback;
    public ScanCallback scanCallback;
    public IntentFilter filter;
    /**
     * Only receives after register has run. Each status code becomes a callback event or just a
     * log line, and a missing status extra defaults to 0, which is reported as idle.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("lope.door.ACTION_BLE_RET_STATUS".equals(action)) {
                int status = intent.getIntExtra("lope.door.EXTRA_STATUS", 0);
                switch (status) {
                    case 0:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_IDLE");
                        callback.onLockIdle();
                        break;
                    case 20:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_SET_TXPOWER_SUCCESS");
                        break;
                    case 21:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_SET_TXPOWER_ERROR");
                        break;
                    case 22:
                        // The level defaults to 0x03 when the extra is absent, and it is only
                        // logged.
                        int level = intent.getIntExtra("lope.door.EXTRA_DATA", 0x03);
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_GET_TXPOWER_SUCCESS." + level);
                        break;
                    case 23:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_GET_TXPOWER_ERROR");
                        break;
                    case 24:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_SET_KEY_SUCCESS");
                        break;
                    case 25:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_SET_KEY_ERROR");
                        break;
                    case 26:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_SET_PASSWORD_SUCCESS");
                        break;
                    case 27:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_SET_PASSWORD_ERROR");
                        break;
                    case 28:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_SET_DEVICE_ID_SUCCESS");
                        break;
                    case 29:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_SET_DEVICE_ID_ERROR");
                        break;
                    case 30:
                        int deviceID = intent.getIntExtra("lope.door.EXTRA_DATA", 0);
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_GET_DEVICE_ID_SUCCESS " + deviceID);
                        break;
                    case 31:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_GET_DEVICE_ID_ERROR");
                        break;
                    // Dropped without the warning that the default branch logs for unknown codes.
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                        // 这些状态不作处理
                        break;
                    case 3:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_CONNECTED");
                        callback.onLockConnected();
                        break;
                    case 7:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_OPEN_SUCCESS");
                        callback.onLockOpened();
                        break;
                    case 8:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_OPEN_PASSWORD_ERROR");
                        callback.onLockPasswordError();
                        break;
                    case 9:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_OPEN_FAIL");
                        callback.onLockOpenFail();
                        break;
                    case 38:
                        byte[] captureInfo = intent.getByteArrayExtra("lope.door.EXTRA_DATA");
                        // Five 12-byte records need at least 60 bytes. A null or shorter payload
                        // is logged and no callback fires.
                        if (captureInfo == null || captureInfo.length < 60) {
                            Logger.tag("LopeStrategy").error("OnBleState: BLE_STATE_GET_OPEN_DOOR_RST fail");
                            break;
                        }
                        List<Access> accesses = new ArrayList<>();
                        // 共5条记录，每条12字节
                        for (int i = 0; i < 5; i++) {
                            // 卡号
                            int offset = 12 * i;
                            // Card ID and time both use this read-then-reverse pair, which yields
                            // little-endian values: bytes 78 56 34 12 read as 0x78563412 and
                            // reverse to 0x12345678. The time is in seconds, so a stored 30000
                            // minus 28800 gives 1200, then 1,200,000 ms.
                            int cardID = readIntBigEndian(captureInfo, offset);
                            cardID = reverseInt(cardID);
                            // 时间
                            offset += 4; // 卡号是4字节。
                            // 减去8小时时差
                            long time = reverseInt(readIntBigEndian(captureInfo, offset)) - 8 * 3600;
                            // 所有时间都转换为毫秒
                            time *= 1000;
                            // 结果
                            offset += 4;
                            // The result is byte 8 of the record. Bytes 9 to 11 are never read.
                            byte result = captureInfo[offset];
                            // Only 0 and 1 are accepted. Any other byte drops this record, but the
                            // remaining records are still parsed.
                            if (result == 0 || result == 1) {
                                Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_GET_OPEN_DOOR_RST. cardID;%x, result:%d, time:%d",
                                        cardID, (int) result, time);

                                Access access = new Access();
                                access.setType(1);
                                access.setCardId(cardID);
                                // The device value is inverted when stored: 1 becomes 0 and 0
                                // becomes 1.
                                access.setResult(result == 1 ? 0 : 1);
                                access.setStartTime(time);
                                accesses.add(access);
                            } else {
                                Logger.tag("LopeStrategy").error("OnBleState: BLE_STATE_GET_OPEN_DOOR_RST fail. cardID;%x, result:%d, time:%d",
                                        cardID, (int) result, time);
                            }
                        }
                        // When all five records are rejected, onTagAccessNotify is not called, so
                        // listeners never receive an empty list.
                        if (!accesses.isEmpty()) {  // 有新记录
                            callback.onTagAccessNotify(accesses);
                        }
                        break;
                    case 39:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_SET_BLACK_NAME_SUCCESS");
                        callback.onBlackTagSet();
                        break;
                    case 40:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_SET_BLACK_NAME_ERROR");
                        callback.onBlackTagSetError();
                        break;
                    case 41:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_CLEAN_BLACK_NAME_SUCCESS");
                        callback.onBlackTagsCleared();
                        break;
                    case 42:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_CLEAN_BLACK_NAME_ERROR");
                        callback.onBlackTagsClearError();
                        break;
                    case 43:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_SET_TIME_SUCCESS");
                        callback.onTimeSet();
                        break;
                    case 44:
                        Logger.tag("LopeStrategy").debug("OnBleState: BLE_STATE_SET_TIME_ERROR");
                        callback.onTimeSetError();
                        break;
                    default:
                        Logger.tag("LopeStrategy").warn("OnBleState: " + status);
                }
            } else if ("lope.door.ACTION_FIRMWARE_VERSION".equals(action)) {
                // getExtras() is dereferenced directly, so these broadcasts must carry extras. The
                // values are only logged and no callback is made.
                int firmwareVersion = intent.getExtras().getInt("lope.door.EXTRA_FW_VERSION");
                int deviceType = intent.getExtras().getInt("lope.door.EXTRA_FW_TYPE");
                int fileSize = intent.getExtras().getInt("lope.door.EXTRA_FW_SIZE");
                Logger.tag("LopeStrategy").debug("firmware info. " + firmwareVersion + ", devType: " + deviceType + ", size: " + fileSize);
            } else if ("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS".equals(action)) {
                // Status defaults to 2 and progress to 0 when absent. This branch is also
                // log-only.
                int status = intent.getExtras().getInt("lope.door.EXTRA_STATUS", 2);
                int progress = intent.getExtras().getInt("lope.door.EXTRA_PROGRESS", 0);
                Logger.tag("LopeStrategy").debug("firmware update. status: " + status + ", progress: " + progress);
            }
        }
    };

    /**
     * Each scan callback is built only on the API level that has it. Both forward the raw
     * advertisement bytes and this instance to handleScanResult, so either scan path produces the
     * same events.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DoorBleStrategy(final Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Device scan callback.
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
                    handleScanResult(DoorBleStrategy.this, bluetoothDevice, rssi, bytes);
                }
            };
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanCallback = new ScanCallback() {
                // Batched results are only counted in the log and never reach handleScanResult.
                // startScan sets no report delay, so results arrive through onScanResult instead.
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    Logger.tag("LopeStrategy").info("onBatchScanResults. " + results.size());
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    // SCAN_FAILED_ALREADY_STARTED is ignored, so calling startScan while a scan is
                    // running reports nothing. Every other code becomes ERROR_SCAN_FAIL.
                    if (errorCode != SCAN_FAILED_ALREADY_STARTED) {
                        callback.onError(Const.ERROR_SCAN_FAIL);
                    }
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    BluetoothDevice device = result.getDevice();
                    ScanRecord scanRecord = result.getScanRecord();
                    // Results without a scan record are dropped, because handleScanResult indexes
                    // straight into the raw bytes.
                    if (scanRecord != null) {
                        handleScanResult(DoorBleStrategy.this, device, result.getRssi(), scanRecord.getBytes());
                    }

                }
            };
        }
    }

    /**
     * The nibble is masked after the shift, so sign extension is harmless: (byte)0xA5 gives
     * 0xFFFFFFFA & 0x0F = 10 and 0xA5 & 0x0F = 5, i.e. "A5".
     */
    public static String toHexString(byte input) {
        return String.valueOf(HEX_CHARS[(input >> 4) & 0x0F]) + HEX_CHARS[input & 0x0F];
    }

    /**
     * Decodes one advertisement into a Lock without touching instance state, apart from the shared
     * cardIdBytes buffer. It returns null when neither layout's type and marker bytes match. Index
     * 7 is always read, and a matching layout reads up to index 14 or 22, so shorter arrays throw.
     */
    public static Lock parseLock(byte[] data) {
        final byte CMD_LOCK = 15;
        final byte CMD_BRACELET = 7;
        byte deviceType = data[7];
        // First layout: the MAC is stored reversed in bytes 14 down to 9, and no ID is carried.
        // Fixed values are used instead: devId -1, type 1, version 20, and 20 is the version
        // connect maps to the v1 connection.
        if (deviceType == CMD_BRACELET && data[5] == 96 && data[6] == 37) {

            String octet0 = toHexString(data[14]);
            String octet1 = toHexString(data[13]);
            String octet2 = toHexString(data[12]);
            String octet3 = toHexString(data[11]);
            String octet4 = toHexString(data[10]);
            String octet5 = toHexString(data[9]);
            String mac = octet0 + ":" + octet1 + ":" + octet2 + ":" + octet3 + ":" + octet4 + ":" + octet5;

            Lock device = new Lock();
            device.setDevId(-1);
            device.setDevType(1);
            device.setFwVersion(20);
            device.setMac(mac);
            return device;
        } else if (deviceType == CMD_LOCK && data[9] == 76 && data[10] == 79) {
            cardIdBytes[0] = data[13];
            cardIdBytes[1] = data[14];
            cardIdBytes[2] = data[15];
            cardIdBytes[3] = data[16];
            final int devId = ByteUtil.bytesToInt(cardIdBytes);

            // Mac地址以字符串形式显示。
            String octet0 = toHexString(data[17]);
            String octet1 = toHexString(data[18]);
            String octet2 = toHexString(data[19]);
            String octet3 = toHexString(data[20]);
            String octet4 = toHexString(data[21]);
            String octet5 = toHexString(data[22]);
            String mac = octet0 + ":" + octet1 + ":" + octet2 + ":" + octet3 + ":" + octet4 + ":" + octet5;

            Lock device = new Lock();
            device.setDevId(devId);
            device.setDevType(data[11]);
            device.setFwVersion(data[12]);
            device.setMac(mac);
            return device;
        }
        return null;
    }

    /**
     * Uses the same layouts as parseLock, but the first layout also accepts type 5. Address and
     * name come from BluetoothDevice rather than the bytes. Every matching advertisement calls
     * onLockFound, so listeners see repeats with fresh RSSI.
     */
    public static void handleScanResult(DoorBleStrategy strategy, BluetoothDevice device, int rssi, byte[] scanRecord) {
        ScanRecordUtil.parse(scanRecord);
        byte deviceType = scanRecord[7];
        if (deviceType == 5 || deviceType == 7) {
            if (scanRecord[5] == 96 && scanRecord[6] == 37) {
                BleDevice bleDevice = new BleDevice();
                bleDevice.devType = 1;
                bleDevice.fwVersion = 20;
                bleDevice.address = device.getAddress();
                bleDevice.name = device.getName();

                // Only the first sighting is cached. A later advertisement for the same address
                // with a different version is still reported but does not replace the entry.
                if (!strategy.devices.containsKey(device.getAddress())) {
                    strategy.devices.put(device.getAddress(), bleDevice);
                }

                strategy.callback.onLockFound(bleDevice.devType, -1, bleDevice.fwVersion,
                        bleDevice.address, bleDevice.name, rssi);
            }
        } else if (deviceType == 15 && scanRecord[9] == 76 && scanRecord[10] == 79) {
            cardIdBytes[0] = scanRecord[13];
            cardIdBytes[1] = scanRecord[14];
            cardIdBytes[2] = scanRecord[15];
            cardIdBytes[3] = scanRecord[16];
            int devId = ByteUtil.bytesToInt(cardIdBytes);

            BleDevice bleDevice = new BleDevice();
            bleDevice.devType = scanRecord[11];
            bleDevice.devId = devId;
            // This byte becomes the version that connect switches on, where only 20 and 32 lead to
            // a connection.
            bleDevice.fwVersion = scanRecord[12];
            bleDevice.majorVersion = scanRecord[12] >> 4 | 0x0f;
            bleDevice.minorVersion = scanRecord[12] | 0x0f;
            bleDevice.address = device.getAddress();
            bleDevice.name = device.getName();

            if (!strategy.devices.containsKey(device.getAddress())) {
                strategy.devices.put(device.getAddress(), bleDevice);
            }

            strategy.callback.onLockFound(bleDevice.devType, bleDevice.devId, bleDevice.fwVersion,
                    bleDevice.address, bleDevice.name, rssi);
        }
    }

    @Override
    public final void reset() {
        Logger.tag("LopeStrategy").debug("reset.");
    }

    @Override
    public final boolean init(LockCallback lockCallback) {

        if (!super.init(lockCallback)) {
            Logger.tag("LopeStrategy").error("init fail.");
            return false;
        }

        Logger.tag("LopeStrategy").debug("init.");
        Context context = this.context;

        BleManager manager = BleManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (BleManager.initialized) {
                return true;
            }

            BleManager.initialized = true;

            // 创建默认连接对象
            manager.v1Connection = new BleV1Connection(context);
            manager.v2Connection = new BleDoorController(context);

            // 对各连接对象进行初始化
            BleV1Connection v1Connection = manager.v1Connection;
            boolean v1Ready;
            // The BluetoothManager is looked up only when absent, while the adapter is always
            // re-read from it. Either lookup failing leaves v1Ready false and skips v2 setup
            // entirely.
            if (v1Connection.bluetoothManager == null
                    && (v1Connection.bluetoothManager = (BluetoothManager) v1Connection.context.getSystemService(Context.BLUETOOTH_SERVICE)) == null) {
                Logger.tag("BleImplV1x").error("Unable to initialize BluetoothManager.");
                v1Ready = false;
            } else if ((v1Connection.bluetoothAdapter = v1Connection.bluetoothManager.getAdapter()) != null) {
                v1Ready = true;
            } else {
                Logger.tag("BleImplV1x").error("Unable to obtain a BluetoothAdapter.");
                v1Ready = false;
            }

            if (v1Ready) {
                BleDoorController v2Connection = manager.v2Connection;
                v2Connection.verboseLog = false;
                boolean v2Ready;
                // v2 takes the default adapter rather than going through the BluetoothManager,
                // after verbose logging is switched off.
                if ((v2Connection.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()) == null) {
                    Logger.tag("BleImplV2x").error("Unable to obtain a BluetoothAdapter.");
                    v2Ready = false;
                } else {
                    v2Ready = true;
                }
                if (v2Ready) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void startScan() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            callback.onError(Const.ERROR_SCAN_NOT_SUPPORT_BLE);
            return;
        }

        BluetoothAdapter bluetoothAdapter = this.adapter;
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            callback.onError(Const.ERROR_SCAN_BT_NOT_OPEN);
            return;
        }

        Logger.tag("LopeStrategy").debug("startScan. sdk api: %d", Build.VERSION.SDK_INT);
        boolean scanResult = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (leScanner == null) {
                    leScanner = bluetoothAdapter.getBluetoothLeScanner();
                }
                // With a scanner, this scans with no filters in low-latency mode and returns
                // without a result check, since failures arrive later through onScanFailed.
                // Without one, or below API 21, the legacy startLeScan is tried and a false return
                // becomes ERROR_SCAN_FAIL.
                if (leScanner != null) {
                    ScanSettings.Builder builder = new ScanSettings.Builder();
                    builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                    leScanner.startScan(null, builder.build(), scanCallback);
                    return;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                scanResult = bluetoothAdapter.startLeScan(leScanCallback);
            }

            if (!scanResult) {
                callback.onError(Const.ERROR_SCAN_FAIL);
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException when Bluetooth permissions are missing,
            // is logged and reported as ERROR_SCAN_FAIL.
            Logger.tag("LopeStrategy").exception(e, "start scan fail.");
            callback.onError(Const.ERROR_SCAN_FAIL);
        }
    }

    @Override
    public final void stopScan() {
        Logger.tag("LopeStrategy").debug("stopScan.");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (leScanner != null) {
                    leScanner.stopScan(scanCallback);
                    return;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (adapter != null) {
                    adapter.stopLeScan(leScanCallback);
                }
            }
        } catch (Exception e) {
            Logger.tag("LopeStrategy").exception(e, "stop scan fail.");
        }
    }

    @Override
    public final void register() {
        if (registered) {
            Logger.tag("LopeStrategy").warn("has already register.");
            return;
        }

        Logger.tag("LopeStrategy").debug("register door BLE.");
        registered = true;

        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction("lope.door.ACTION_BLE_RET_STATUS");
            filter.addAction("lope.door.ACTION_FIRMWARE_VERSION");
            filter.addAction("lope.door.ACTION_FIRMWARE_UPDATE_PROGRESS");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(statusReceiver, filter);
        }
    }

    @Override
    public final void unregister() {
        if (!registered) {
            Logger.tag("LopeStrategy").warn("has already unregister.");
            return;
        }

        Logger.tag("LopeStrategy").debug("unregister door BLE.");
        registered = false;

        context.unregisterReceiver(statusReceiver);
    }

    @Override
    public final void disconnect() {
        Logger.tag("LopeStrategy").debug("disconnect. ");
        BleManager manager = BleManager.getInstance();
        BleConnection connection = manager.connection;
        if (connection != null) {
            connection.disconnect();
            manager.connection = null;
        }
    }

    @Override
    public final void disconnectByRemote() {
        Logger.tag("LopeStrategy").debug("disconnectByRemote. ");
        DoorCommand.send(6);
    }

    @Override
    public final void connect(String mac, int fwVersion) {
        int version = devices.containsKey(mac) ? devices.get(mac).fwVersion : fwVersion;
        Logger.tag("LopeStrategy").debug("connect. " + mac);
        if (version != fwVersion) {
            Logger.tag("LopeStrategy").error("firmware version diff!!");
        }

        BleManager manager = BleManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            switch (version) {
                case 20:
                    manager.connection = manager.v1Connection;
                    break;
                case 32:
                    manager.connection = manager.v2Connection;
                    break;
                default:
                    return;
            }

            BleConnection connection = manager.connection;
            if (connection != null) {
                connection.connect(mac, false);
            }
        }
    }

    @Override
    public final void open(String mac) {
        Logger.tag("LopeStrategy").debug("open. " + mac);

        if (!DoorCommand.open(mac)) {
            Logger.tag("LopeStrategy").warn("open direct fail.");
            callback.onLockOpenFail();
        }
    }

    @Override
    public final void setTime(long time) {
        Logger.tag("LopeStrategy").debug("setTime. " + time);

        String timeString = String.valueOf(time);
        BleManager manager = BleManager.getInstance();
        manager.sendCommand(11, timeString);
    }

    @Override
    public final void setBlackTag(int... tags) {
        int size = tags.length * 4;
        byte[] data = new byte[size];
        for (int i = 0; i < tags.length; i++) {
            int tag = tags[i];
            Logger.tag("LopeStrategy").debug("setBlackTag. %x", tag);

            int offset = 4 * i;
            data[offset++] = (byte) ((tag >> 24) & 0xFF);
            data[offset++] = (byte) ((tag >> 16) & 0xFF);
            data[offset++] = (byte) ((tag >> 8) & 0xFF);
            data[offset++] = (byte) ((tag) & 0xFF);
        }

        BleManager manager = BleManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BleConnection connection = manager.connection;
            if (connection != null) {
                connection.sendCommand(14, data);
            }
        }
    }

    @Override
    public final void clearAllBlackTag() {
        Logger.tag("LopeStrategy").debug("clearAllBlackTag. ");

        // Goes through DoorCommand, as disconnectByRemote does. The result returns as status 41 or
        // 42.
        DoorCommand.send(15);
    }

    /**
     * Requires offset+3 to be within b. Each byte is masked to 0..255 before shifting so negative
     * bytes don't sign-extend; for example {0x01,0x02,0x03,0x04} gives 0x01020304.
     */
    public static int readIntBigEndian(byte[] b, int offset) {
        int out = 0;
        for (int i = 0; i < 4; i++) {
            int tmp = (b[i + offset]) & 0xff;
            tmp = tmp << (8 * (3 - i));
            out += tmp;
        }
        return out;
    }

    // 32位整数字节序反转
    public static int reverseInt(int i) {
        // Each term moves one byte to its mirrored position, so 0x12345678 becomes 0x78563412. The
        // masks after the right shifts remove sign-extended bits.
        int result = (i >> 24) & 0xff | (i >> 8) & 0xff00 | ((i << 8) & 0xff0000) | ((i << 24) & 0xff000000);

        return result;
    }
}
