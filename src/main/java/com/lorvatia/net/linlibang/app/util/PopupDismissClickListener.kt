/*
 * Click listener that closes the given popup, used by the cancel button of the housekeeper list.
 */
package com.lorvatia.net.linlibang.app.util

import android.view.View
import android.widget.PopupWindow

class PopupDismissClickListener(val window: PopupWindow) : View.OnClickListener {

    override fun onClick(view: View) {
        window.dismiss()
    }
}
