/*
 * Bound, mutable property reference to the adapter of a given BulletinActivity. get reads the
 * field from the receiver. set writes it back, and a null or non-adapter value fails the cast.
 */
package app.bulletin.reference

import com.lorvatia.net.linlibang.app.ui.activity.bulletin.BulletinActivity
import com.lorvatia.net.linlibang.app.ui.adapter.BulletinEntranceAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

class BulletinAdapterReference(activity: BulletinActivity) : MutablePropertyReference0Impl(
    activity, BulletinActivity::class.java, "adapter", "getAdapter()Lcom/lorvatia/net/linlibang/app/ui/adapter/BulletinEntranceAdapter;", 0
) {
    override fun get(): Any? {
        return (receiver as BulletinActivity).adapter
    }

    override fun set(value: Any?) {
        (receiver as BulletinActivity).adapter = value as BulletinEntranceAdapter

    }
}
