/*
 * Exposes the dialog's bluetoothLockRvAdapter as a Kotlin mutable property reference bound to one
 * dialog instance. get reads and set writes that field on the stored receiver.
 */
package app.reflect.dialog

import com.lorvatia.net.linlibang.app.ui.adapter.BluetoothLockRvAdapter
import com.lorvatia.net.linlibang.app.ui.dialog.BluetoothLockDialog
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * BluetoothLockDialog.bluetoothLockRvAdapter 属性的可变引用
 */
class BluetoothLockDialogAdapterRef(dialog: BluetoothLockDialog) : MutablePropertyReference0Impl(dialog, BluetoothLockDialog::class.java, "bluetoothLockRvAdapter", "getBluetoothLockRvAdapter()Lcom/lorvatia/net/linlibang/app/ui/adapter/BluetoothLockRvAdapter;", 0) {
    override fun get(): Any? {
        return (receiver as BluetoothLockDialog).bluetoothLockRvAdapter
    }

    /**
     * Null is accepted, but any value of another type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as BluetoothLockDialog).bluetoothLockRvAdapter = value as BluetoothLockRvAdapter?
    }
}
