/*
 * Receives the stages of a Bluetooth unlock: scan start, matching devices found, unlock start,
 * then success, or failure with a message. The device may be null at success or failure.
 */
package com.lorvatia.net.linlibang.app.common

interface BluetoothLockCallback {
    /** 开始扫描指定设备*/
    fun onStartScan()
    /** 开始发送开锁指令*/
    fun onStartUnlock(bluetoothLockDevice: BluetoothLockDevice)
    /** 开锁成功*/
    fun onUnlockSuccess(bluetoothLockDevice: BluetoothLockDevice?)
    /** 开锁失败*/
    fun onUnlockFailure(message: String, failureDevice: BluetoothLockDevice?)
    /** 找到指定设备*/
    fun onFoundValidateDevice(bluetoothLockDeviceList: List<BluetoothLockDevice>)
}
