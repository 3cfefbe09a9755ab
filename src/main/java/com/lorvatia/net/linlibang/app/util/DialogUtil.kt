/*
 * Builds two iOS-style confirm dialogs that close only through their buttons, because outside taps
 * and the back key are turned off. The caller's callback receives the confirm action.
 */
package com.lorvatia.net.linlibang.app.util

import android.content.Context
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.ui.base.BaseIosStyleAlertDialog

object DialogUtil {

    /**
     * Asks the user to verify their identity now or later, with all texts taken from string
     * resources.
     */
    @JvmStatic
    fun showIdentifyDialog(context: Context, onConfirmCallback: BaseIosStyleAlertDialog.OnConfirmCallback) {
        BaseIosStyleAlertDialog(context)
            .setCancelOutside(false)
            .setCancelOnBackPress(false)
            .setMessage(context.getString(R.string.identity_verify))
            .setCancelButton(context.getString(R.string.not_verify_now))
            .setConfirmButton(context.getString(R.string.verify_now))
            .setOnConfirmCallback(onConfirmCallback)
            .show()
    }

    /**
     * Asks the user to confirm an unbind, with cancel and unbind buttons.
     */
    @JvmStatic
    fun showUnbindFamilyConfigmDialog(context: Context, onConfirmCallback: BaseIosStyleAlertDialog.OnConfirmCallback) {
        BaseIosStyleAlertDialog(context)
            .setCancelOutside(false)
            .setCancelOnBackPress(false)
            .setMessage(context.getString(R.string.confirm_to_unbind))
            .setCancelButton(context.getString(R.string.cancel))
            .setConfirmButton(context.getString(R.string.unbind))
            .setOnConfirmCallback(onConfirmCallback)
            .show()
    }

}
