package com.lorvatia.net.linlibang.app.ui.dialog

/**
 * 底部列表菜单的选中回调，传回选中项的文字
 */
interface BottomItemCallback {
    fun onBottomItemClick(itemName: String)
}
