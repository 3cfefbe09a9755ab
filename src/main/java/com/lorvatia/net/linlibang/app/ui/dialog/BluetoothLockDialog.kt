package com.lorvatia.net.linlibang.app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvatia.net.linlibang.app.common.BluetoothLockManager
import com.lorvatia.net.linlibang.app.ui.adapter.BluetoothLockRvAdapter

/**
 * The doors found nearby, listed in a dialog; tapping one opens it through the lock manager.
 */
class BluetoothLockDialog(context: Context) : Dialog(context) {

    var bluetoothLockRvAdapter: BluetoothLockRvAdapter? = null

    var bluetoothLockManager: BluetoothLockManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = bluetoothLockRvAdapter
        bluetoothLockRvAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val device = bluetoothLockRvAdapter?.getItem(position)
            if (device != null) {
                bluetoothLockManager?.openDoor(device)
            }
        }
        setContentView(recyclerView)
    }
}
