/*
 * Builds a centred confirmation dialog with an optional image, message and checkbox, plus cancel,
 * confirm and close actions. The content setters only store values and return the dialog for
 * chaining. onCreate inflates the layout, sizes it and copies the stored values into the views, so
 * content must be set before the dialog is first shown. Every action closes the dialog first, then
 * passes the checkbox state to its callback.
 */
package com.lorvatia.net.linlibang.app.ui.base

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.lorvatia.net.linlibang.app.R

class BaseIosStyleAlertDialog(context: Context) : Dialog(context, R.style.center_dialog_style) {
    private lateinit var rootView: View

    private var message: String? = null
    private var centerImageResId: Int? = null
    private var centerImageDrawable: Drawable? = null
    private var checkBoxText: String? = null
    private var cancelText: String? = null
    private var confirmText: String? = null

    private var confirmCallback: OnConfirmCallback? = null
    private var cancelCallback: OnCancelCallback? = null
    private var closeCallback: OnCloseCallback? = null
    private var backPressCallback: OnBackPressCallback? = null

    /**
     * When false, back presses are ignored completely and the back-press callback never fires.
     */
    private var cancelOnBackPress = true

    interface OnConfirmCallback {
        fun onConfirm(isCheck: Boolean)
    }

    interface OnCancelCallback {
        fun onCancel(isCheck: Boolean)
    }

    interface OnCloseCallback {
        fun onClose(isCheck: Boolean)
    }

    interface OnBackPressCallback {
        fun onBackPress(isCheck: Boolean)
    }

    private fun adjustLayoutSize() {
        val layoutParams = rootView.layoutParams
        // The width is the screen width minus px32dp on each side. If px32dp is 96 px on a 1080 px
        // screen, the dialog is 888 px wide.
        layoutParams.width = ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.px32dp) * 2
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        rootView.layoutParams = layoutParams
        setGravity(Gravity.CENTER)
    }

    private fun bindViews() {
        centerImageResId?.let { findViewById<ImageView>(R.id.ivCenterImage).setImageResource(it) }
        // The drawable is applied after the resource id, so when both are set the drawable wins.
        centerImageDrawable?.let { findViewById<ImageView>(R.id.ivCenterImage).setImageDrawable(it) }
        findViewById<TextView>(R.id.tvMessage).text = message ?: ""
        // The checkbox is made visible only when text was given; otherwise its visibility stays as
        // set in the layout.
        if (!TextUtils.isEmpty(checkBoxText)) {
            findViewById<CheckBox>(R.id.checkBox).text = checkBoxText
            findViewById<CheckBox>(R.id.checkBox).visibility = View.VISIBLE
        }
        // Null button text falls back to the app's cancel and confirm strings.
        findViewById<TextView>(R.id.tvCancel).text = cancelText ?: context.resources.getString(R.string.cancel)
        findViewById<TextView>(R.id.tvConfirm).text = confirmText ?: context.resources.getString(R.string.confirm)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // Each button cancels the dialog, then reports whether the checkbox is ticked; the
            // callback is optional.
            cancel()
            closeCallback?.onClose(findViewById<CheckBox>(R.id.checkBox).isChecked)
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            cancel()
            cancelCallback?.onCancel(findViewById<CheckBox>(R.id.checkBox).isChecked)
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            cancel()
            confirmCallback?.onConfirm(findViewById<CheckBox>(R.id.checkBox).isChecked)
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed does the usual cancel when the dialog is cancelable, and the
        // callback then gets the checkbox state.
        if (cancelOnBackPress) {
            super.onBackPressed()
            backPressCallback?.let { it.onBackPress(findViewById<CheckBox>(R.id.checkBox).isChecked) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootView = layoutInflater.inflate(R.layout.dialog_base_ios_style_alert, null, false)
        // adjustLayoutSize must come after this. The view was inflated without a parent, so it
        // only has layout params once it is set as content.
        setContentView(rootView)
        // 调整放置界面大小
        adjustLayoutSize()
        bindViews()
    }

    // 设置视图重心
    fun setGravity(gravity: Int): BaseIosStyleAlertDialog {
        // Acts on the window's attributes rather than a stored field, and does nothing when there
        // is no window.
        window?.attributes?.gravity = gravity
        return this
    }

    // 设置居中图片
    fun setCenterImage(resId: Int): BaseIosStyleAlertDialog {
        this.centerImageResId = resId
        return this
    }

    // 设置居中图片
    fun setCenterImage(image: Drawable): BaseIosStyleAlertDialog {
        this.centerImageDrawable = image
        return this
    }

    fun setMessage(message: String): BaseIosStyleAlertDialog {
        this.message = message
        return this
    }

    // 设置是否在对话框外部触碰可取消
    fun setCancelOutside(cancel: Boolean): BaseIosStyleAlertDialog {
        // Takes effect at once through Dialog rather than being stored for onCreate.
        this.setCanceledOnTouchOutside(cancel)
        return this
    }

    // 设置checkbox的文本，设置了文本后checkbox才会显示
    fun setCheckBox(content: String): BaseIosStyleAlertDialog {
        this.checkBoxText = content
        return this
    }

    // 设置取消按钮的文本
    fun setCancelButton(content: String): BaseIosStyleAlertDialog {
        this.cancelText = content
        return this
    }

    // 设置确认按钮的文本
    fun setConfirmButton(content: String): BaseIosStyleAlertDialog {
        this.confirmText = content
        return this
    }

    fun setOnCloseCallback(onCloseCallback: OnCloseCallback): BaseIosStyleAlertDialog {
        this.closeCallback = onCloseCallback
        return this
    }

    fun setOnCancelCallback(onCancelCallback: OnCancelCallback): BaseIosStyleAlertDialog {
        this.cancelCallback = onCancelCallback
        return this
    }

    fun setOnConfirmCallback(onConfirmCallback: OnConfirmCallback): BaseIosStyleAlertDialog {
        this.confirmCallback = onConfirmCallback
        return this
    }

    fun setOnBackPressCallback(onBackPressCallback: OnBackPressCallback): BaseIosStyleAlertDialog {
        this.backPressCallback = onBackPressCallback
        return this
    }

    /**
     * This flag is read on every back press, so changing it while the dialog is showing still
     * takes effect.
     */
    fun setCancelOnBackPress(cancel: Boolean): BaseIosStyleAlertDialog {
        this.cancelOnBackPress = cancel
        return this
    }
}
