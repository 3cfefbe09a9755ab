/*
 * Confirm-button handler for the call-confirmation dialog: it passes the chosen housekeeper to
 * HouseKeeperUtil.callPhone, then cancels the dialog.
 */
package com.lorvatia.net.linlibang.app.util

import android.app.Activity
import cn.draberex.baseblock.view.dialog.BaseDialog
import com.lorvatia.net.linlibang.app.model.LlbIndexBean

class CallConfirmClickListener(val activity: Activity, val bean: LlbIndexBean.HouseKeepersBean)
    : BaseDialog.OnBaseDialogClickListener {

    override fun onClick(baseDialog: BaseDialog) {
        HouseKeeperUtil.callPhone(activity, bean)
        baseDialog.cancel()
    }

}
