/*
 * Pairs a scanned Bluetooth device with its signal strength, scan record, matched smart key and
 * mutable lock status.
 */
package com.lorvatia.net.linlibang.app.common

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import com.lorvatia.net.linlibang.app.model.SmartKey

/**
 * 检查发现的蓝牙设备
 */
data class BluetoothLockDevice(val device: BluetoothDevice, var rssi: Int, val scanRecord: ByteArray, val smartKey: SmartKey, var status: BluetoothLockStatus = BluetoothLockStatus.CLOSE) : Comparable<BluetoothLockDevice> {
    /**
     * Equality and hashCode depend only on the smart key's MAC.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is BluetoothLockDevice) {
            TextUtils.equals(smartKey.mac, other.smartKey.mac)
        } else false
    }

    override fun hashCode(): Int {
        // A null MAC hashes to 0, which matches equals, since TextUtils.equals treats two null
        // MACs as equal.
        return smartKey.mac?.hashCode() ?: 0
    }

    override fun compareTo(other: BluetoothLockDevice): Int {
        // Orders by the size of the signal strength, so stronger signals sort first. For rssi -40
        // against -70, the result is 40 - 70 = -30, so -40 sorts first.
        return Math.abs(rssi) - Math.abs(other.rssi)
    }

}
