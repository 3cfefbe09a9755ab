package com.lorvatia.net.linlibang.app.util

import android.content.Context
import android.location.LocationManager
import cn.draberex.baseblock.BaseApplication

/**
 * Whether the phone's location is on; Bluetooth scans find no locks without it.
 */
object LocationUtils {
    private fun manager(): LocationManager? =
            BaseApplication.context()?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

    @JvmStatic
    fun isGpsEnabled(): Boolean = manager()?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false

    @JvmStatic
    fun isLocationEnabled(): Boolean {
        val lm = manager() ?: return false
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
