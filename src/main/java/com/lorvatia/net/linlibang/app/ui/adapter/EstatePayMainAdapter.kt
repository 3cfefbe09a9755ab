/*
 * Shows one house per row, labelled as room followed by name in brackets, with either the
 * outstanding bill amount or a cleared-bill notice.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.EstatePayMainBean
import com.evvarel.utilslibrary.ext.toFloatSafely
import com.evvarel.utilslibrary.utils.NumberUtils

class EstatePayMainAdapter : BaseQuickAdapter<EstatePayMainBean, BaseViewHolder>(R.layout.item_estate_pay_main, mutableListOf<EstatePayMainBean>()) {
    override fun convert(helper: BaseViewHolder, item: EstatePayMainBean) {
        //房屋名称
        helper.setText(R.id.tvHouseName, "${item.room} (${item.name})")
        //账单
        val money = item.money.toFloatSafely()
        // The money is parsed with toFloatSafely. An exact 0.0 removes the bills block with
        // setGone and shows the cleared notice. Any other value shows the bills block with the
        // amount formatted to two decimals, and llBillClean is hidden with setVisible, so it keeps
        // its space as invisible.
        if (money == 0.0f) {
            helper.setGone(R.id.clBills, false)
            helper.setVisible(R.id.llBillClean, true)
            helper.setText(R.id.tvBills, "0.00")
        } else {
            helper.setGone(R.id.clBills, true)
            helper.setVisible(R.id.llBillClean, false)
            helper.setText(R.id.tvBills, NumberUtils.formatDecimal(money, 2))
        }
    }
}
