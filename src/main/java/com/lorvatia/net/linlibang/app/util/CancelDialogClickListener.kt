/*
 * Stateless dialog button handler that only cancels the dialog it was clicked in.
 */
package com.lorvatia.net.linlibang.app.util

import cn.draberex.baseblock.view.dialog.BaseDialog

object CancelDialogClickListener : BaseDialog.OnBaseDialogClickListener {

    override fun onClick(baseDialog: BaseDialog) {
        baseDialog.cancel()
    }
}
