/*
 * Runs one door-unlock session: it scans for BLE locks whose MAC matches a stored smart key,
 * reports them to the callback, and opens the one the user picks through either the Lope SDK or
 * the DP Bluetooth client. invoke() resets all state and timers and starts the scan. openDoor()
 * sets pendingDevice and starts the unlock timeout. Whichever of the SDK result callbacks or the
 * timeout fires first reports to the callback and clears pendingDevice, then uploadOpenLog sends
 * the accumulated DoorLog and resets the session. pendingDevice being non-null marks an unlock in
 * progress, and later outcomes are ignored once it is cleared.
 */
package com.lorvatia.net.linlibang.app.common

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import cn.draberex.baseblock.common.TimeUtils
import com.blankj.utilcode.util.DeviceUtils
import com.welvorix.lib.DpBluetoothClient
import com.welvorix.lib.bluetooth.connection.dpxy.OnDpBluetoothListener
import com.google.gson.Gson
import com.lorvatia.net.linlibang.app.AppContext
import com.lorvatia.net.linlibang.app.api.SmartKeyApi
import com.lorvatia.net.linlibang.app.model.DoorLog
import com.lorvatia.net.linlibang.app.model.SmartKey
import com.lorvatia.net.linlibang.app.util.LocationUtils
import com.dranoto.smartlife.frame.model.Access
import com.dranoto.smartlife.frame.model.Lock
import com.dranoto.smartlife.sdk.ILopeStateListener
import com.dranoto.smartlife.sdk.LopeAPI
import com.evvarel.utilslibrary.utils.DateUtils
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.TreeMap
import kotlin.math.abs

/**
 * @describe 智能门禁开门流程处理
 */
class BluetoothLockManager(context: Context,
                           private val scanLimit: Long,
                           private val callback: BluetoothLockCallback) : ILopeStateListener, OnDpBluetoothListener {

    companion object {
        const val SCAN_DURATION_MS = 6000L
        /**
         * Unlock deadline. If no success or failure callback clears pendingDevice within 10 s of
         * openDoor, unlockTimeoutTimer reports a timeout.
         */
        const val UNLOCK_TIMEOUT_MS = 10000L
    }

    /**
     * Held weakly so the manager does not keep the context alive, and every use returns early when
     * it has been collected.
     */
    private val contextRef = WeakReference(context)

    /**
     * Created in initCallbacksAndTimers, so stopScan must not run before the first invoke. invoke
     * itself checks isInitialized before stopping an earlier scan.
     */
    private lateinit var scanCallback: ScanCallback

    /** DP蓝牙连接状态 */
    private var connectState = 0

    // ---------- 蓝牙搜索 ----------
    var isScanning = false
    /**
     * Keyed by upper-cased MAC, which loadSmartKeys applies, so it matches the upper-cased scan
     * addresses. A later key with the same MAC overwrites an earlier one.
     */
    private val smartKeyByMac = HashMap<String, SmartKey>()
    /**
     * Replaced by resetSession, so invoke must run before anything appends to it.
     */
    private lateinit var log: DoorLog

    // ---------- 搜索到的设备 ----------
    private val unknownDeviceNames = TreeMap<String, String>()
    /**
     * Keyed by MAC, so the list sent to the callback is in MAC string order. A new scan result for
     * the same MAC replaces the older entry.
     */
    private val foundDevices = TreeMap<String, BluetoothLockDevice>()

    // ---------- 待开门的钥匙和设备 ----------
    private var pendingDevice: BluetoothLockDevice? = null
    /**
     * Kept separately from pendingDevice because outcome handlers clear pendingDevice before
     * uploadOpenLog reads the MAC from here.
     */
    private var currentKey: SmartKey? = null

    // ----------- 定时 -----------
    private var unlockTimeoutTimer: CountDownTimer? = null
    private var scanTimeoutTimer: CountDownTimer? = null
    private var foundDevicesTimer: CountDownTimer? = null

    private fun initCallbacksAndTimers() {
        scanCallback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, scanResult: ScanResult?) {
                super.onScanResult(callbackType, scanResult)
                if (scanResult == null) {
                    return
                }
                val scanRecord = scanResult.scanRecord ?: return
                val mac = scanResult.device.address.uppercase(Locale.getDefault())
                val name = scanResult.device.name ?: ""
                // Only advertisers whose MAC has a smart key become lock devices. Others are kept
                // with their first-seen name for the failure log.
                val smartKey = smartKeyByMac[mac]
                if (smartKey == null) {
                    if (!unknownDeviceNames.containsKey(mac)) {
                        unknownDeviceNames[mac] = name
                    }
                    return
                }

                val device = BluetoothLockDevice(scanResult.device, scanResult.rssi, scanRecord.bytes, smartKey)
                val abs = abs(device.rssi)
                // Buckets signal strength by absolute RSSI: 0–70 gives 1, 71–100 gives 2, above
                // 100 gives 3. For example, -65 becomes 1, -85 becomes 2 and -110 becomes 3.
                device.rssi = if (-127 <= abs && abs <= 70) 1 else if (70 <= abs && abs <= 100) 2 else 3
                foundDevices[mac] = device
            }
        }

        // A negative scanLimit means no scan timeout, so scanning runs until stopScan or the next
        // invoke.
        if (scanLimit >= 0) {
            scanTimeoutTimer = object : CountDownTimer(scanLimit, 1000L) {
                override fun onTick(remainSecond: Long) {

                }

                override fun onFinish() {
                    // Fires only when no keyed lock was seen at all. If any lock was seen, the
                    // scan keeps going and the user picks from the list.
                    if (foundDevices.isEmpty()) {
                        log.append("--未检测到门禁设备")
                        log.append("--检测到蓝牙设备：${Gson().toJson(unknownDeviceNames)}")
                        callback.onUnlockFailure("未检测到门禁，请确认是否有开门权限", pendingDevice)
                        pendingDevice = null
                        uploadOpenLog("0", "未检测到门禁设备")
                    }
                }
            }
        }
        // Effectively never finishes, so it pushes a snapshot of foundDevices every 1.5 s until
        // invoke or stopScan cancels it.
        foundDevicesTimer = object : CountDownTimer(Long.MAX_VALUE, 1500L) {
            override fun onTick(millisUntilFinished: Long) {
                callback.onFoundValidateDevice(foundDevices.values.toList())
            }

            override fun onFinish() {
            }
        }
        unlockTimeoutTimer = object : CountDownTimer(UNLOCK_TIMEOUT_MS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                // Does nothing if a result callback already cleared pendingDevice before the 10 s
                // ran out.
                if (pendingDevice != null) {
                    log.append("--开门超时，请尝试重启蓝牙或稍后再试")
                    callback.onUnlockFailure("开门超时，请尝试重启蓝牙或稍后再试", pendingDevice)
                    pendingDevice = null
                    uploadOpenLog("0", "开门超时")
                }
            }
        }
    }

    /**
     * Called both at the start of invoke and after every upload, so each unlock outcome starts a
     * fresh log. Clearing foundDevices means locks must be seen again by the ongoing scan before
     * they reappear.
     */
    private fun resetSession() {
        currentKey = null
        pendingDevice = null
        unknownDeviceNames.clear()
        foundDevices.clear()
        log = DoorLog()
        log.append("--${DateUtils.formatDataTime(System.currentTimeMillis())}")
        log.append("-- | ${Build.BRAND} | ${Build.MODEL} | Android ${DeviceUtils.getSDKVersionName()} | Gps:${
            LocationUtils.isGpsEnabled()
        } | Location: ${LocationUtils.isLocationEnabled()} | ")
    }

    private fun initLopeSdk() {
        LopeAPI.get().setListener(this)
        LopeAPI.get().init("YOUR_LOPE_APP_KEY")
    }

    private fun loadSmartKeys() {
        val application = contextRef.get()?.applicationContext
        val userInfo = if (application is AppContext) {
            application.userInfo
        } else {
            null
        }
        // With no live context, no AppContext or no user info, the key list is empty, so every
        // scanned device counts as unknown.
        val smartKeys = userInfo?.smart_key ?: mutableListOf()
        smartKeys.forEach {
            it.mac = it.mac.uppercase(Locale.getDefault())
        }

        // 简单过滤钥匙，临时钥匙，不是同一天跳过
        val invalidKeys = smartKeys.filter {
            // Drops keys of type "2" whose active_time is not on the same day as
            // AppContext.getTime().
            TextUtils.equals(it.key_type, "2") && !TimeUtils.isSameDay(it.active_time, AppContext.getTime())
        }
        smartKeys.removeAll(invalidKeys)

        smartKeyByMac.clear()
        smartKeys.forEach {
            smartKeyByMac[it.mac] = it
        }
    }

    private fun startBleScan() {
        isScanning = true
        callback.onStartScan()
        log.append("--开始扫描")
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner?.startScan(null, settings, scanCallback)
    }

    /**
     * Order matters here. Keys must be loaded before the scan callback looks them up, resetSession
     * must create the log before startBleScan appends to it, and the timers are built before they
     * are started.
     */
    operator fun invoke() {
        // Any timers and scan left running from an earlier invoke are cancelled before they are
        // replaced. The unlock timer is started only by openDoor.
        unlockTimeoutTimer?.cancel()
        scanTimeoutTimer?.cancel()
        foundDevicesTimer?.cancel()
        if (::scanCallback.isInitialized) {
            BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner?.stopScan(scanCallback)
        }
        loadSmartKeys()
        initCallbacksAndTimers()
        resetSession()
        initLopeSdk()
        startBleScan()
        scanTimeoutTimer?.start()
        foundDevicesTimer?.start()
    }

    override fun onScanDetectedTogether(locks: MutableList<Lock>?) {
    }

    override fun onScanning() {

    }

    override fun onScanFail(error: Int) {

    }

    override fun onScanDetectedImmediately(lock: Lock?) {
        if (lock == null) {
            return
        }
        // A hit while no unlock is pending comes from a shake's scan: the door found in range opens as its row's tap would.
        if (pendingDevice == null) {
            // Matches on the upper-cased MAC because foundDevices keys are upper-cased. A lock
            // that the system scan has not seen is ignored.
            val device = foundDevices[lock.mac.uppercase(Locale.getDefault())] ?: return
            LopeAPI.get().stopScan()
            openDoor(device)
            return
        }
        // Reached after openWithLopeSdk falls back to the SDK's own scan. The lock is opened only
        // when the detected MAC equals the pending device's address exactly.
        if (TextUtils.equals(lock.mac, pendingDevice!!.device!!.address)) {
            LopeAPI.get().stopScan()
            val lopeLock = LopeLock()
            lopeLock.setmCurLock(lock)
            lopeLock.setKey(pendingDevice!!.smartKey.key)
            LopeAPI.get().openLock(lopeLock.getmCurLock().mac, lopeLock.key, lopeLock.getmCurLock().fwVersion)
        }
    }

    /**
     * Codes other than 0, 2, 3, 4 and 5 change nothing, leaving pendingDevice set so the unlock
     * timeout eventually reports failure.
     */
    override fun onUnlockResult(result: Int) {
        // 0 开门成功，非0失败
        when (result) {
            0 -> {
                log.append("--开门成功")
                callback.onUnlockSuccess(pendingDevice)
                pendingDevice = null
                uploadOpenLog("1", "开门成功")
            }
            2 -> {
                log.append("--开门失败,系统密码错误")
                callback.onUnlockFailure("系统密码错误", pendingDevice)
                pendingDevice = null
                uploadOpenLog("0", "系统密码错误")
            }
            3 -> {
                log.append("--开门失败,锁ID不一致")
                callback.onUnlockFailure("锁ID不一致", pendingDevice)
                pendingDevice = null
                uploadOpenLog("0", "锁ID不一致")
            }
            4 -> {
                log.append("--开门失败,权限可能过期")
                callback.onUnlockFailure("权限可能过期，请重新登录悦居吧", pendingDevice)
                pendingDevice = null
                uploadOpenLog("0", "权限可能过期")
            }
            5 -> {
                log.append("--开门失败,超时失败")
                callback.onUnlockFailure("超时失败", pendingDevice)
                pendingDevice = null
                uploadOpenLog("0", "超时失败")
            }
            else -> {

            }
        }
    }

    override fun onConnected() {

    }

    override fun onDisconnected() {

    }

    override fun onScanCallback(recordLen: Int, rssi: Int, device: BluetoothDevice?, scanRecord: ByteArray?) {

    }

    override fun onTagAccessNotify(access: MutableList<Access>?) {

    }

    override fun onSetLockSetSuccess() {

    }

    override fun onSetLockSetFail() {

    }


    /** 开门 */
    fun openDoor(device: BluetoothLockDevice) {
        // Only one unlock may be in flight. A second tap is ignored until an outcome or the
        // timeout clears pendingDevice.
        if (pendingDevice != null) {
            return
        }
        callback.onStartUnlock(device)
        pendingDevice = device
        val key = device.smartKey
        log.append("--尝试开启门禁：${key.door_name} ${key.mac}")
        log.setRssi(device.rssi.toString())
        // Copies the advertised name and raw scan record onto the key. connectDpBluetooth later
        // reads that name to choose the connection type.
        key.name = device.device!!.name
        key.scanRecord = device.scanRecord
        currentKey = key
        // Supplier "1" goes through the Lope SDK. Every other supplier value goes through the DP
        // client.
        if (TextUtils.equals(key.supplier, "1")) {
            openWithLopeSdk(device)
        } else {
            connectDpBluetooth(key)
        }
        unlockTimeoutTimer?.start()
    }

    /**
     * Stops discovery and list updates only. An unlock already started keeps its timeout timer
     * running.
     */
    fun stopScan() {
        isScanning = false
        scanTimeoutTimer?.cancel()
        foundDevicesTimer?.cancel()
        BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner?.stopScan(scanCallback)
    }

    private fun openWithLopeSdk(device: BluetoothLockDevice) {
        val lopeLock = LopeLock()
        // Parses the advertisement bytes captured by the system scan so the lock can be opened
        // without a second scan.
        val lock = LopeAPI.get().parseAdvertisementData(device.scanRecord)

        // 判断是否存在 lock 对象
        if (lock == null) {
            log.append("--诺普顿SDK解析蓝牙广播数据失败，尝试用诺普顿自带的扫描再次开门")
            // Fallback path. It re-initialises the SDK with a scan key and scans for 6000 ms, and
            // a match then opens in onScanDetectedImmediately because pendingDevice is already
            // set.
            LopeAPI.get().init("YOUR_LOPE_SCAN_APP_KEY")
            LopeAPI.get().startScan(6000, true)
        } else {
            lopeLock.setmCurLock(lock)
            lopeLock.setKey(device.smartKey.key)
            LopeAPI.get().openLock(lopeLock.getmCurLock().mac, lopeLock.key, lopeLock.getmCurLock().fwVersion)
        }


    }

    //--------------------------- DP蓝牙 --------------------------

    override fun onInitSuccess() {
    }

    override fun onInitFail() {
    }

    // 蓝牙连接状态变化时调用
    override fun onBluetoothConnectState(state: Int) {
        // A transition out of state 1 to any state other than 2 counts as a failed connection. For
        // example, 1→0 fails while 1→2 does not. The new state is then recorded for the next
        // comparison.
        if (connectState == 1 && state != 2) {
            log.append("--开门失败,DP门禁连接失败")
            callback.onUnlockFailure("蓝牙门禁连接失败，请重试", pendingDevice)
            pendingDevice = null
            uploadOpenLog("0", "DP门禁连接失败")
        }
        connectState = state
    }

    /**
     * Sends the unlock once the DP link is ready. The result comes back through onOpenSuccess or
     * onOpenFailed.
     */
    override fun onConnectReady() {
        val context = contextRef.get() ?: return
        DpBluetoothClient.getInstance(context).DpUnlock()
    }

    override fun onOpenFailed(errorCode: Int) {
        // 1普通开门失败，2表示系统密钥错误，3表示无授权，4表示获取不到锁信息，5超时, 6蓝牙未开启
        when (errorCode) {
            1 -> {
                log.append("--开门失败")
                callback.onUnlockFailure("开门失败，请靠近后重试", pendingDevice)
                pendingDevice = null
                uploadOpenLog("0", "开门失败")
            }
            2 -> {
                log.append("--开门失败,密钥错误")
                callback.onUnlockFailure("开门失败，系统密码错误", pendingDevice)
                pendingDevice = null
                uploadOpenLog("0", "密钥错误")
            }
            3 -> {
                log.append("--开门失败,无授权")
                callback.onUnlockFailure("开门失败，权限可能过期，请重新登录悦居吧", pendingDevice)
                pendingDevice = null
                uploadOpenLog("0", "无授权")
            }
            4 -> {
                log.append("--开门失败,获取门禁信息失败")
                callback.onUnlockFailure("开门失败，权限可能过期，请重新登录悦居吧", pendingDevice)
                pendingDevice = null
                uploadOpenLog("0", "获取门禁信息失败")
            }
            5 -> {
                log.append("--开门失败,超时")
                callback.onUnlockFailure("超时失败", pendingDevice)
                pendingDevice = null
                uploadOpenLog("0", "超时失败")
            }
            6 -> {
                log.append("--开门失败,蓝牙未开启")
                callback.onUnlockFailure("蓝牙未开启", pendingDevice)
                pendingDevice = null
                uploadOpenLog("0", "蓝牙未开启")
            }
            else -> {

            }
        }
    }

    override fun onOpenSuccess() {
        log.append("--开门成功")
        callback.onUnlockSuccess(pendingDevice)
        pendingDevice = null
        uploadOpenLog("1", "开门成功")
    }

    private fun connectDpBluetooth(key: SmartKey) {
        val context = contextRef.get() ?: return
        // The listener is registered before connecting so that connection-state and open callbacks
        // reach this manager.
        DpBluetoothClient.getInstance(context).DpSetOnDpBluetoothListener(this)
        var type = 2
        // The name comes from the scanned device in openDoor. Names ending in "SDDR" use connect
        // type 1, and all other names, including empty ones, use 2.
        if (!key.name.isNullOrEmpty()) {
            if (key.name.endsWith("SDDR")) {
                type = 1
            }
        }
        DpBluetoothClient.getInstance(context).DpLEConnect(type, key.mac, key.key)
    }

    /** 上传开门日志到服务器 **/
    private fun uploadOpenLog(status: String, message: String) {
        val macAddr = if (currentKey == null) {
            ""
        } else {
            currentKey!!.mac ?: ""
        }
        // Open time is sent in whole Unix seconds, for example 1700000000123 ms becomes
        // "1700000000".
        val openTime = (System.currentTimeMillis() / 1000).toString()
        val deviceInfo = Gson().toJson(log)
        val errorMessage = message
        val rssi = null

        SmartKeyApi.openDoorLogByNetWork(macAddr, status, openTime, errorMessage, deviceInfo, rssi)

        // Resets after sending, so the uploaded log covers exactly one attempt and currentKey
        // cannot leak into the next one.
        resetSession()
    }
}
