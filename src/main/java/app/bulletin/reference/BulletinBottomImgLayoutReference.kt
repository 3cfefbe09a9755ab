package app.bulletin.reference

import android.view.View
import com.lorvatia.net.linlibang.app.ui.activity.bulletin.BulletinActivity
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound property reference to bottomImgLayout; set fails on null (the property is lateinit), and a
 * non-View value fails the cast with ClassCastException.
 */
class BulletinBottomImgLayoutReference(activity: BulletinActivity) : MutablePropertyReference0Impl(activity, BulletinActivity::class.java,
    "bottomImgLayout", "getBottomImgLayout()Landroid/view/View;", 0) {
    override fun get(): Any? {
        return (receiver as BulletinActivity).bottomImgLayout
    }

    override fun set(value: Any?) {
        (receiver as BulletinActivity).bottomImgLayout = value as View
    }
}
