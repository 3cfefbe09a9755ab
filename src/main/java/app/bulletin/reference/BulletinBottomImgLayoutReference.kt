package app.bulletin.reference

import android.view.View
import com.lorvatia.net.linlibang.app.ui.activity.bulletin.BulletinActivity
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound property reference to bottomImgLayout; set accepts null, and a non-View value fails the
 * cast with ClassCastException.
 */
class BulletinBottomImgLayoutReference(activity: BulletinActivity) : MutablePropertyReference0Impl(activity, BulletinActivity::class.java,
    "bottomImgLayout", "getBottomImgLayout()Landroid/view/View;", 0) {
    override operator fun get(): Any? {
        return (receiver as BulletinActivity).bottomImgLayout
    }

    override fun set(value: Any?) {
        (receiver as BulletinActivity).bottomImgLayout = value as View?
    }
}
