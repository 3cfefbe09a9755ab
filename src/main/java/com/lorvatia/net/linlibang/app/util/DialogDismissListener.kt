/*
 * Stateless dismiss listener that calls dismiss again on the dialog being dismissed.
 */
package com.lorvatia.net.linlibang.app.util

import android.content.DialogInterface

object DialogDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
    }

}
