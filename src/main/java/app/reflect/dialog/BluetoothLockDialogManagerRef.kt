/*
 * Exposes the dialog's bluetoothLockManager as a Kotlin mutable property reference bound to one
 * dialog. get and set go straight to that field on the receiver.
 */
package app.reflect.dialog

import com.lorvatia.net.linlibang.app.ui.dialog.BluetoothLockDialog
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * BluetoothLockDialog.bluetoothLockManager 属性的可变引用
 */
class BluetoothLockDialogManagerRef(dialog: BluetoothLockDialog) : MutablePropertyReference0Impl(dialog, BluetoothLockDialog::class.java, "bluetoothLockManager", "getBluetoothLockManager()Lcom/lorvatia/net/linlibang/app/common/BluetoothLockManager;", 0) {
    override fun get(): Any? {
        return (receiver as BluetoothLockDialog).bluetoothLockManager
    }

    /**
     * Null passes the nullable cast, while any other type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as BluetoothLockDialog).bluetoothLockManager = value as com.lorvatia.net.linlibang.app.common.BluetoothLockManager?
    }
}
