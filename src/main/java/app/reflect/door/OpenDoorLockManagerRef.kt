package app.reflect.door

import com.lorvatia.net.linlibang.app.ui.activity.smartkey.OpenDoorActivity
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * OpenDoorActivity.bluetoothLockManager 属性的可变引用
 */
class OpenDoorLockManagerRef(activity: OpenDoorActivity) : MutablePropertyReference0Impl(activity, OpenDoorActivity::class.java, "bluetoothLockManager", "getBluetoothLockManager()Lcom/lorvatia/net/linlibang/app/common/BluetoothLockManager;", 0) {
    /**
     * Reads through the receiver passed to the constructor; the cast fails if that receiver is not
     * an OpenDoorActivity.
     */
    override fun get(): Any? {
        return (receiver as OpenDoorActivity).bluetoothLockManager
    }

    /**
     * The property is not nullable: null or any other type throws on the cast.
     */
    override fun set(value: Any?) {
        (receiver as OpenDoorActivity).bluetoothLockManager = value as com.lorvatia.net.linlibang.app.common.BluetoothLockManager
    }
}
