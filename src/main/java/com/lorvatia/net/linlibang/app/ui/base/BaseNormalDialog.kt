/*
 * Base for simple dialogs. A subclass names its layout and sizes it in initParam. onCreate
 * inflates the layout, makes it the content view, passes its layout params to initParam and
 * centres the window.
 */
package com.lorvatia.net.linlibang.app.ui.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.lorvatia.net.linlibang.app.R

abstract class BaseNormalDialog : Dialog {

    /**
     * Uses base_dialog_style by default.
     */
    constructor(context: Context) : super(context, R.style.base_dialog_style)

    constructor(context: Context, style: Int) : super(context, style)

    /**
     * Set only in onCreate; reading it earlier throws.
     */
    lateinit var rootView: View

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView = layoutInflater.inflate(getLayoutId(), null)
        setContentView(rootView)
        initParam(rootView.layoutParams)
        setGravity(Gravity.CENTER)
    }

    fun setGravity(gravity: Int) {
        val window = window
        window?.let {
            val layoutParams = it.attributes
            layoutParams.gravity = gravity
        }
    }

    abstract fun initParam(layoutParams: ViewGroup.LayoutParams)
}
