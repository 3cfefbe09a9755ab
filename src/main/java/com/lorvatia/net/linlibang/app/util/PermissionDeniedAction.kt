/*
 * Runs when CALL_PHONE is denied: it shows the permission message as a toast and opens this app's
 * system settings page so the user can grant the permission there.
 */
package com.lorvatia.net.linlibang.app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.lorvatia.net.linlibang.app.R
import com.yanzhenjie.permission.Action
import com.evvarel.utilslibrary.ext.toast

class PermissionDeniedAction(val activity: Activity) : Action<List<String>> {

    override fun onAction(permissions: List<String>) {
        val msg = activity.getString(R.string.request_permission_message)
        activity.toast(msg)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI points the settings screen at this app's own details page.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
