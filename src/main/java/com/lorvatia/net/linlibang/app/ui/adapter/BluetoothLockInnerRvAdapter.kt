/*
 * Renders one nearby Bluetooth lock per row, with a signal icon drawn on the name label, the door
 * name, and an open button whose look follows the lock's status. Each status branch sets the
 * background, width, text, colour and left icon, because recycled rows keep whatever the previous
 * item set.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.common.BluetoothLockDevice
import com.lorvatia.net.linlibang.app.common.BluetoothLockStatus
import com.lorvatia.net.linlibang.app.ui.view.SignalTextView
import com.lorvatia.net.linlibang.app.util.GlideUtil

import kotlin.math.absoluteValue

/**
 * 门锁列表Adapter Inner
 */

class BluetoothLockInnerRvAdapter : BaseQuickAdapter<BluetoothLockDevice, BaseViewHolder>(R.layout.item_bluetooth_lock_inner) {

    override fun convert(helper: BaseViewHolder, item: BluetoothLockDevice) {
        //门锁信号
        val tvLockName = helper.getView<SignalTextView>(R.id.tvLockName)
        // The rssi is matched on its absolute value, so 1 or -1 shows full, 2 or -2 shows medium,
        // and any other value, including 0, shows low.
        when (item.rssi.absoluteValue) {
            1 -> tvLockName.setBitmapSrc(R.mipmap.door_full)
            2 -> tvLockName.setBitmapSrc(R.mipmap.door_medium)
            else -> tvLockName.setBitmapSrc(R.mipmap.door_low)
        }

        //门锁名字
        helper.setText(R.id.tvLockName, item.smartKey.door_name)

        //开门状态
        val context = helper.itemView.context
        val ivOpeningGifBg = helper.getView<ImageView>(R.id.ivOpeningGifBg)
        val tvOpen = helper.getView<TextView>(R.id.tvOpen)
        when (item.status) {
            // Closed gives a solid primary-colour rounded background and a fixed width from the
            // px130dp dimension, so the white label sits inside it, with no side icon.
            BluetoothLockStatus.CLOSE -> {
                ivOpeningGifBg.setImageResource(R.drawable.shape_color_primary_r30px)
                tvOpen.layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.px130dp)
                tvOpen.text = "立即开门"
                tvOpen.setTextColor(context.resources.getColor(android.R.color.white))
                tvOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // Opening loads the background through Glide from an image resource and keeps the same
            // fixed width and white text as the closed state.
            BluetoothLockStatus.OPENING -> {
                GlideUtil.loadImage(R.mipmap.opening_bg, ivOpeningGifBg)
                tvOpen.layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.px130dp)
                tvOpen.text = "开门中..."
                tvOpen.setTextColor(context.resources.getColor(android.R.color.white))
                tvOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // Opened and failed both clear the background and shrink the label to its content,
            // then show coloured text with a result icon on its left.
            BluetoothLockStatus.OPENED -> {
                ivOpeningGifBg.setImageDrawable(null)
                tvOpen.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tvOpen.text = "门已开"
                tvOpen.setTextColor(context.resources.getColor(R.color.green_3CC71C))
                tvOpen.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.door_success, 0, 0, 0)
            }
            BluetoothLockStatus.FAILURE -> {
                ivOpeningGifBg.setImageDrawable(null)
                tvOpen.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tvOpen.text = "开门失败"
                tvOpen.setTextColor(context.resources.getColor(R.color.color_primary))
                tvOpen.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.door_fail, 0, 0, 0)
            }
        }

    }
}
