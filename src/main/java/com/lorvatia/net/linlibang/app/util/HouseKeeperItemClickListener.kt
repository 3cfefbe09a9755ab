/*
 * Item click handler for the housekeeper popup list: it closes the popup first, then starts the
 * call flow for the tapped housekeeper without a confirmation dialog.
 */
package com.lorvatia.net.linlibang.app.util

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import com.lorvatia.net.linlibang.app.model.LlbIndexBean
import com.lorvatia.net.linlibang.app.ui.adapter.GuanjiaPopListAdapter

class HouseKeeperItemClickListener(val window: PopupWindow, val activity: Activity) : GuanjiaPopListAdapter.OnRecyclerViewItemClickListener {

    override fun onItemClick(view: View, bean: LlbIndexBean.HouseKeepersBean) {
        window.dismiss()
        HouseKeeperUtil.callPhone(activity, bean)
    }

}
