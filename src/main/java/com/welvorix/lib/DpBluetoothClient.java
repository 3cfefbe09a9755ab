/*
 * Wraps a BluetoothClient with two scan filters as a shared instance that connects to a lock,
 * sends an unlock and passes scan, connection and unlock results to one OnDpBluetoothListener.
 * DpLEConnect stores an SD or XY connection that DpUnlock and DpLEDisconnect then use. Connection
 * and unlock results are posted to the handler before reaching the listener. DpClose tears
 * everything down and clears the instance.
 */
package com.welvorix.lib;

import android.content.Context;
import android.os.Handler;

import com.welvorix.lib.bluetooth.BluetoothClient;
import com.welvorix.lib.bluetooth.BtDevice;
import com.welvorix.lib.bluetooth.Constant;
import com.welvorix.lib.bluetooth.OnBluetoothListener;
import com.welvorix.lib.bluetooth.connection.BluetoothConnectionImpl;
import com.welvorix.lib.bluetooth.connection.dpxy.OnDpBluetoothListener;
import com.welvorix.lib.bluetooth.filter.DpScanFilter;
import com.welvorix.lib.bluetooth.preferences.BtPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DpBluetoothClient implements OnBluetoothListener {
    public static DpBluetoothClient instance;
    /**
     * LE锁的类型
     * SD
     */
    public static final int TYPE_SD = 1;
    /**
     * LE锁的类型
     * XY
     */
    public static final int TYPE_XY = 2;
    /**
     * Bound to the Looper of the thread that constructs this client, so listener calls from
     * onConnectState and onDeviceState run on that thread.
     */
    public final Handler handler = new Handler();
    public BluetoothClient client = null;

    public OnDpBluetoothListener listener = null;

    /**
     * Replaced by each DpLEConnect and cleared when onConnectState reports status 0.
     */
    public BluetoothConnectionImpl connection;
    public static final int DHBLE_RESULT_OK = 0;
    public static final int DHBLE_ER_NG = 1;
    public static final int DHBLE_RESULT_SYSTEM_ERROR = 2;
    public static final int DHBLE_RESULT_LOCK_ID_ERROR = 3;
    public static final int DHBLE_RESULT_PASSWORD_ERROR = 4;
    public static final int DHBLE_RESULT_TIMEOUT = 5;

    /**
     * Returns null if no instance exists and context is null; otherwise the first caller's context
     * sets up the client for everyone.
     */
    public static DpBluetoothClient getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new DpBluetoothClient(context);
        }
        return instance;
    }

    public DpBluetoothClient(Context context) {
        // The preferences builder gets the application context rather than the caller's own
        // context.
        context = context.getApplicationContext();
        List filters = new ArrayList();
        filters.add(new DpScanFilter(Constant.FIRST_DEVICE_FILTER));
        filters.add(new DpScanFilter(Constant.SECOND_DEVICE_FILTER));
        BtPreferences.Builder builder = new BtPreferences.Builder(context).setAutoMode().setFilters(filters).enable();
        client = BluetoothClient.create(builder.build());
        // Registering this object routes scan, connection and device events into the overridden
        // callbacks below.
        client.setOnBluetoothListener(this);
    }

    /**
     * 关闭本sdk
     */
    public void DpClose() {
        // Disconnect runs while client is still set; afterwards this object cannot be reused, and
        // getInstance builds a new one.
        DpLEDisconnect();
        client.close();
        client = null;
        instance = null;
    }

    /**
     * 和LE锁连接的方法
     *
     * @param type 锁的类型 TYPE_SD 或 TYPE_XY
     * @param bleBluetoothdevice 设备
     * @param password 设备密码
     * @return connect
     */
    public boolean DpLEConnect(int type, String bleBluetoothdevice, String password) {
        // For any other type no connection is created, and connect runs on the stored connection
        // with a null map.
        Map<String, String> device_password = null;
        switch (type) {
            case TYPE_SD:
                client.stopScan();
                connection = client.createSdConnection(bleBluetoothdevice);
                device_password = new HashMap<String, String>();
                device_password.put("password", password);
                break;

            case TYPE_XY:
                client.stopScan();
                connection = client.createXyConnection(bleBluetoothdevice);
                device_password = new HashMap<String, String>();
                device_password.put("password", password);
            // TYPE_XY falls through into default, which only breaks, so it ends like TYPE_SD.
            default:
                break;
        }
        return connection.connect(device_password);
    }

    /**
     * 断开和LE锁的连接
     */
    public void DpLEDisconnect() {
        // A local copy keeps the null check and disconnect on one reference even if a callback
        // clears the field meanwhile.
        final BluetoothConnectionImpl connection = this.connection;
        if (connection != null)
            connection.disconnect();
    }

    /**
     * 从LE锁扫描中返回的结果。
     */
    @Override
    public void onScanResult(int type, BtDevice info) {
        // Scan results reach the listener on the calling thread, not through the handler.
        if (listener != null) {
            listener.onScanCallback(type, info.rssi, info.device, info.data);
        }
    }

    /**
     * 给LE锁的类设置回调
     */
    public void DpSetOnDpBluetoothListener(OnDpBluetoothListener listener) {
        this.listener = listener;
    }

    /**
     * 获得蓝牙连接状态。
     */
    @Override
    public void onConnectState(BluetoothConnectionImpl connection, int status) {
        if (listener != null) {
            // Statuses 1 to 3 map to the error codes of equal value; 0, 4 and any other status
            // leave result at DHBLE_RESULT_OK.
            int result = 0;
            switch (status) {
                case 1:
                    result = DHBLE_ER_NG;
                    break;
                case 2:
                    result = DHBLE_RESULT_SYSTEM_ERROR;
                    break;
                case 3:
                    result = DHBLE_RESULT_LOCK_ID_ERROR;
                    break;
                case 0:
                    // With the connection dropped, DpUnlock returns false until the next
                    // DpLEConnect.
                    this.connection = null;
                    result = 0;
                    break;
            }
            final int r = result;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Status 4 is the ready link, on which the door can be opened.
                    if (status == 4) {
                        listener.onConnectReady();
                    } else {
                        listener.onBluetoothConnectState(r);
                    }
                }
            });
        }
    }

    /**
     * 获得LE锁的状态。
     *
     * @param result 状态
     */
    @Override
    public void onDeviceState(BluetoothConnectionImpl connection, int code, int result) {

        // Only code 0 is acted on: the result is posted to the listener, and the link is
        // disconnected at once on the callback thread.
        if (code == 0) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUnlockResult(result);
                    }
                });
            }
            DpLEDisconnect();
        }
    }


    /**
     * 开锁。
     */
    public boolean DpUnlock() {
        // False when no connection is stored, such as before DpLEConnect or after status 0;
        // otherwise unlock's own boolean.
        final BluetoothConnectionImpl connection = this.connection;
        if (connection == null) return false;
        return connection.unlock();
    }
}
