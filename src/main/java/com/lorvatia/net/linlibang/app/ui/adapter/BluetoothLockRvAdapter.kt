/*
 * Binds one Bluetooth lock per row with a signal-strength image and the door name. It is a simpler
 * row than BluetoothLockInnerRvAdapter and has no open-status controls.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.common.BluetoothLockDevice

import kotlin.math.absoluteValue

/**
 * 门锁列表Adapter
 */

class BluetoothLockRvAdapter : BaseQuickAdapter<BluetoothLockDevice, BaseViewHolder>(R.layout.item_bluetooth_lock) {

    override fun convert(helper: BaseViewHolder, item: BluetoothLockDevice) {
        //门锁信号
        when (item.rssi.absoluteValue) {
            // The banding matches the inner adapter: absolute rssi 1 is full, 2 is medium, and any
            // other value is low.
            1 -> helper.setImageResource(R.id.ivSignal, R.mipmap.shake_full)
            2 -> helper.setImageResource(R.id.ivSignal, R.mipmap.shake_medium)
            else -> helper.setImageResource(R.id.ivSignal, R.mipmap.shake_low)
        }

        //门锁名字
        helper.setText(R.id.tvLockName, item.smartKey.door_name)
    }
}
