/*
 * Runs once the CALL_PHONE permission is granted: it dials the stored number directly with
 * ACTION_CALL from the given activity, then asks HouseKeeperUtil to record the call for that
 * housekeeper.
 */
package com.lorvatia.net.linlibang.app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.lorvatia.net.linlibang.app.model.LlbIndexBean
import com.yanzhenjie.permission.Action

class CallPhoneAction(val phone: String, val activity: Activity, val bean: LlbIndexBean.HouseKeepersBean) : Action<List<String>> {

    override fun onAction(permissions: List<String>) {
        val intent = Intent()
        intent.action = Intent.ACTION_CALL
        intent.data = Uri.parse("tel:$phone")
        activity.startActivity(intent)
        HouseKeeperUtil.recordCallHistory(bean)
    }
}
