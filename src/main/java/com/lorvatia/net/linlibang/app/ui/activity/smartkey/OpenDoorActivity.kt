/*
 * Drives a Bluetooth door-access screen: it listens for Bluetooth on/off broadcasts, asks for
 * location and Bluetooth permissions, prompts the user to enable Bluetooth, and then hands off to
 * a BluetoothLockManager that scans and unlocks. Scan results and unlock progress come back
 * through the BluetoothLockCallback methods, which merge devices into the adapter's shared list
 * and move each item's status between CLOSE, OPENING, OPENED and FAILURE. Tapping a CLOSE item
 * starts an unlock, and OPENED or FAILURE items fall back to CLOSE after three seconds. onStart
 * and onItemClick read the manager, so they rely on onViewReady having created it.
 */
package com.lorvatia.net.linlibang.app.ui.activity.smartkey

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import cn.draberex.baseblock.BaseApplication
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.api.CommonApi
import com.lorvatia.net.linlibang.app.api.URLs
import com.lorvatia.net.linlibang.app.common.BluetoothLockCallback
import com.lorvatia.net.linlibang.app.common.BluetoothLockDevice
import com.lorvatia.net.linlibang.app.common.BluetoothLockManager
import com.lorvatia.net.linlibang.app.common.BluetoothLockStatus
import com.lorvatia.net.linlibang.app.common.BuriedPoint
import com.lorvatia.net.linlibang.app.model.BannerModel
import com.lorvatia.net.linlibang.app.model.JumpInfo
import com.lorvatia.net.linlibang.app.receiver.BluetoothStateReceiver
import com.lorvatia.net.linlibang.app.ui.adapter.BluetoothLockInnerRvAdapter
import com.lorvatia.net.linlibang.app.ui.adapter.BottomIndicatorBannerAdapter
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity
import com.lorvatia.net.linlibang.app.ui.view.TopBarView
import com.yanzhenjie.permission.AndPermission
import com.zhpan.bannerview.BannerViewPager
import kotlinx.android.synthetic.main.activity_new_open_door.*

class OpenDoorActivity : AppBaseActivity(),
        BluetoothLockCallback,
        BaseQuickAdapter.OnItemClickListener,
        BluetoothStateReceiver.BluetoothStateListener {

    companion object {

        /**
         * Request code for the system enable-Bluetooth prompt; onActivityResult reacts only to
         * results carrying this value.
         */
        const val REQUEST_ENABLE_BLUETOOTH = 1024
    }

    // Reports adapter state changes back through onBluetoothEnable and onBluetoothDisable; it is
    // registered in initLoading and unregistered in onDestroy.
    private lateinit var bluetoothStateReceiver: BluetoothStateReceiver

    // Created in initLoading with this activity as both context and callback; onStart and
    // onItemClick use it without an initialization check.
    lateinit var bluetoothLockManager: BluetoothLockManager

    // Its data list is the single store that the scan merge and every status update change in
    // place.
    private lateinit var bluetoothLockInnerRvAdapter: BluetoothLockInnerRvAdapter

    // Creates the receiver, manager and adapter; initRecyclerView attaches the adapter afterward,
    // so this must run first.
    private fun initLoading() {
        bluetoothStateReceiver = BluetoothStateReceiver(this)
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothStateReceiver, filter)
        bluetoothLockManager = BluetoothLockManager(this, 5000L, this)
        bluetoothLockInnerRvAdapter = BluetoothLockInnerRvAdapter()
        bluetoothLockInnerRvAdapter.onItemClickListener = this
    }

    private fun initRecyclerView() {
        top_bar_view.config("智能门禁")
        top_bar_view.hideViewLine()
        recyclerView.adapter = bluetoothLockInnerRvAdapter
    }

    // Both outcomes launch the same enable-Bluetooth request, so the prompt appears whether or not
    // the permissions are granted; the answer arrives in onActivityResult.
    private fun requestPermissions() {
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH)
            .onGranted {
                val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH)
            }
            .onDenied {
                val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH)
            }
            .start()
    }

    // Starts the three rings 0, 400 and 800 ms apart so they pulse out of phase. An animation
    // already attached to a view is reset and restarted instead of reloaded, so repeated calls
    // from onStartScan and onStart do not stack new instances.
    private fun startScanAnimations() {

        ivBluetooth.postDelayed({
            if (ivBluetoothScan0.animation == null) {
                val animation = AnimationUtils.loadAnimation(this@OpenDoorActivity, R.anim.anim_bluetooth_scan)
                ivBluetoothScan0.startAnimation(animation)
            } else {
                ivBluetoothScan0.animation?.reset()
                ivBluetoothScan0.animation?.start()
            }
        }, 0L)

        ivBluetooth.postDelayed({
            if (ivBluetoothScan1.animation == null) {
                val animation = AnimationUtils.loadAnimation(this@OpenDoorActivity, R.anim.anim_bluetooth_scan)
                ivBluetoothScan1.startAnimation(animation)
            } else {
                ivBluetoothScan1.animation?.reset()
                ivBluetoothScan1.animation?.start()
            }
        }, 400L)

        ivBluetooth.postDelayed({
            if (ivBluetoothScan2.animation == null) {
                val animation = AnimationUtils.loadAnimation(this@OpenDoorActivity, R.anim.anim_bluetooth_scan)
                ivBluetoothScan2.startAnimation(animation)
            } else {
                ivBluetoothScan2.animation?.reset()
                ivBluetoothScan2.animation?.start()
            }
        }, 800L)
    }

    // Cancels without detaching, which leaves each animation on its view for startScanAnimations
    // to restart.
    private fun stopScanAnimations() {
        ivBluetoothScan0.animation?.cancel()
        ivBluetoothScan1.animation?.cancel()
        ivBluetoothScan2.animation?.cancel()
    }

    /**
     * 打开蓝牙后回调该函数
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_ENABLE_BLUETOOTH -> {
                // Only a successful enable continues to the lock manager; a refusal only shows the
                // permission message.
                if (resultCode == Activity.RESULT_OK) {
                    bluetoothLockManager()
                } else {
                    BaseApplication.showToast(getString(R.string.request_permission_message))
                }
            }
            else -> {
            }
        }
    }

    override fun onBluetoothDisable() {
        // 通知蓝牙关闭了
        bluetoothLockInnerRvAdapter.setNewData(mutableListOf())
        bluetoothLockInnerRvAdapter.notifyDataSetChanged()
    }

    override fun onBluetoothEnable() {
        bluetoothLockManager()
    }

    override fun onDestroy() {
        unregisterReceiver(bluetoothStateReceiver)
        // The manager is lateinit; this check covers a destroy that happens before initLoading
        // ran.
        if (::bluetoothLockManager.isInitialized) {
            bluetoothLockManager.stopScan()
        }
        super.onDestroy()
    }

    // Merges a scan batch into the list, keyed by device address. Example: the list holds A at -70
    // and the batch brings A at -60 plus a new B; A's rssi becomes -60, B is appended, and the
    // list is then sorted by the devices' own ordering. An empty batch changes nothing and leaves
    // the mask as it was.
    override fun onFoundValidateDevice(bluetoothLockDeviceList: List<BluetoothLockDevice>) {
        if (bluetoothLockDeviceList.isEmpty()) {
            return
        }
        ivMask.visibility = View.VISIBLE
        // 把新的加进去就可以啦
        val data = bluetoothLockInnerRvAdapter.data

        bluetoothLockDeviceList.forEach {
            val device = data.firstOrNull { dd ->
                dd.device.address == it.device.address
            }
            if (null != device) {
                // 设置Device的 RSSi了，因为设备的RSSI是根据信号强度变化的。
                device.apply {
                    rssi = it.rssi
                }
            } else {
                // 这个设备是新的
                data.add(it)
            }
        }
        data.sort()
        bluetoothLockInnerRvAdapter.notifyDataSetChanged()
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A position whose item is gone yields null, and the tap is ignored.
        val lockDevice = bluetoothLockInnerRvAdapter.getItem(position) ?: return
        // 门锁处于关闭状态时才处理点击
        if (lockDevice.status != BluetoothLockStatus.CLOSE) {
            return
        }
        // 处理开门操作
        bluetoothLockManager.openDoor(lockDevice)
    }

    override fun onStart() {
        super.onStart()
        // Restarts the rings when the screen comes back during a scan, since onStop cancelled
        // them.
        if (bluetoothLockManager.isScanning) {
            startScanAnimations()
        }
    }

    override fun onStartScan() {
        startScanAnimations()
        tvMessage.text = "正在检测附近的门禁，请保持蓝牙开启..."
    }

    override fun onStartUnlock(bluetoothLockDevice: BluetoothLockDevice) {
        // 开始解锁了
        val macAddress = bluetoothLockDevice.smartKey.mac
        val data = bluetoothLockInnerRvAdapter.data
        val device = data.find {
            TextUtils.equals(it.smartKey.mac, macAddress)
        }
        if (null != device) {
            device.status = BluetoothLockStatus.OPENING
            // The index is looked up now because the list may have been re-sorted since the item
            // was added.
            bluetoothLockInnerRvAdapter.notifyItemChanged(bluetoothLockInnerRvAdapter.data.indexOf(device))
        }
    }

    override fun onStop() {
        stopScanAnimations()
        super.onStop()
    }

    override fun onSuccessCallBack(response: Any?, isRefresh: Boolean, tag: String?) {
        // Only the banner request is handled; its response is cast straight to BannerModel.
        when (tag) {
            URLs.BANNER -> {
                setupBottomBanner(response as BannerModel)
            }
            else -> {

            }
        }
    }

    override fun onUnlockFailure(message: String, failureDevice: BluetoothLockDevice?) {
        // Without a device the error is only shown as a toast and no list item changes.
        if (null == failureDevice) {
            BaseApplication.showToast(message)
            return
        }
        val macAddress = failureDevice.smartKey.mac
        val device = bluetoothLockInnerRvAdapter.data.find {
            TextUtils.equals(it.smartKey.mac, macAddress)
        }
        if (null != device) {
            device.status = BluetoothLockStatus.FAILURE
            bluetoothLockInnerRvAdapter.notifyItemChanged(
                bluetoothLockInnerRvAdapter.data.indexOf(device)
            )
            // After three seconds the item returns to CLOSE so it can be tapped again; the index
            // is looked up again then because scans may reorder the list in the meantime.
            Handler(Looper.getMainLooper()).postDelayed({
                device.status = BluetoothLockStatus.CLOSE
                bluetoothLockInnerRvAdapter.notifyItemChanged(
                    bluetoothLockInnerRvAdapter.data.indexOf(device)
                )
            }, 3000L)
        }
    }

    override fun onUnlockSuccess(bluetoothLockDevice: BluetoothLockDevice?) {
        // 开门成功，3秒后恢复状态
        bluetoothLockDevice ?: return
        val macAddress = bluetoothLockDevice.smartKey.mac
        val device = bluetoothLockInnerRvAdapter.data.find {
            TextUtils.equals(it.smartKey.mac, macAddress)
        }
        if (null != device) {
            device.status = BluetoothLockStatus.OPENED
            bluetoothLockInnerRvAdapter.notifyItemChanged(
                bluetoothLockInnerRvAdapter.data.indexOf(device)
            )
            Handler(Looper.getMainLooper()).postDelayed({
                device.status = BluetoothLockStatus.CLOSE
                bluetoothLockInnerRvAdapter.notifyItemChanged(
                    bluetoothLockInnerRvAdapter.data.indexOf(device)
                )
            }, 3000L)
        }
    }


    override fun onViewReady() {
        super.onViewReady()
        // Order matters: initLoading creates the adapter that initRecyclerView attaches, and
        // requestPermissions leads to the Bluetooth prompt whose result starts the manager.
        initLoading()
        initRecyclerView()
        requestPermissions()

        // The banner result returns through onSuccessCallBack with the URLs.BANNER tag.
        CommonApi.getBanner(resultCallback(URLs.BANNER, false))
    }

    // The pager is cast to its generic type so the holder creator and click listener type-check;
    // the list passed to create is the same one the click handler indexes by position.
    @Suppress("UNCHECKED_CAST")
    private fun setupBottomBanner(model: BannerModel) {
        val bannerList = model.smartKeyFootBanner
        (bottomBannerViewPager as BannerViewPager<JumpInfo, BottomIndicatorBannerAdapter>)
            .setHolderCreator { BottomIndicatorBannerAdapter() }
            .setOnPageClickListener(object : BannerViewPager.OnPageClickListener {
                override fun onPageClick(position: Int) {
                    // Each click records an analytics event and reports the banner id before
                    // jumping to the banner's target.
                    BuriedPoint.onEvent(this@OpenDoorActivity, BuriedPoint.BLUETOOTH_DOOR_BANNER)
                    val jumpInfo = bannerList[position]
                    CommonApi.buriedPointBanner(jumpInfo.id)
                    ac.jump(this@OpenDoorActivity, jumpInfo)
                }
            })
            .create(bannerList)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_open_door
    }
}
