/*
 * Lists plain strings as menu buttons. Each button is registered as a child click, so the host's
 * item child click listener receives the tap along with its position.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.R

class BottomListMenuAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_list_menu) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.btnItem, item)
        helper.addOnClickListener(R.id.btnItem)
    }
}
