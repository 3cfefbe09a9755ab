package com.lorvatia.net.linlibang.app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.ui.base.BaseNormalDialog

/**
 * 底部列表菜单：每项一行，点击后把该项文字交给 BottomItemCallback
 */
class BottomListMenuDialog(context: Context, private val items: List<String>) : BaseNormalDialog(context) {

    private var callback: BottomItemCallback? = null

    fun setBottomItemCallback(callback: BottomItemCallback) {
        this.callback = callback
    }

    override fun getLayoutId() = R.layout.dialog_bottom_list_menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setGravity(Gravity.BOTTOM)
        val list = rootView.findViewById<LinearLayout>(R.id.llItems)
        for (item in items) {
            val tv = layoutInflater.inflate(R.layout.item_bottom_list_menu, list, false) as TextView
            tv.text = item
            tv.setOnClickListener { callback?.onBottomItemClick(item) }
            list.addView(tv)
        }
        rootView.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    override fun initParam(layoutParams: ViewGroup.LayoutParams) {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
