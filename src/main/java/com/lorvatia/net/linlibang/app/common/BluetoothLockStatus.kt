/*
 * Lock states. A BluetoothLockDevice starts at CLOSE unless told otherwise.
 */
package com.lorvatia.net.linlibang.app.common

enum class BluetoothLockStatus {
    CLOSE, OPENING, OPENED, FAILURE
}
