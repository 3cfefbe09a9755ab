/*
 * Wraps one non-connectable BLE advertisement that carries a lift payload. The payload goes into
 * the local Bluetooth adapter's name as hex, and the advertisement carries that name with the lift
 * service UUID. start builds the data and settings and begins advertising. stop ends it with the
 * same callback object, so that object must stay the same between the two calls. When starting
 * fails, the callback reports the error to MsgDispatcher for type 1 advertisements and then stops.
 */
package com.dranoto.smartlife.sdk.lift;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;

import com.dranoto.smartlife.codec.CodecUtil;

public class LiftAdvertisement {

    public static final String TAG = "b";

    /**
     * Passed to both startAdvertising and stopAdvertising, since the platform finds the
     * advertisement to stop by this object; null below API 21.
     */
    public AdvertiseCallback callback;

    public byte[] data;

    /**
     * Given to AdvertiseSettings as the advertising timeout in milliseconds.
     */
    public int duration;

    public MsgDispatcher dispatcher;

    /**
     * Only type 1 reports a start failure to the dispatcher.
     */
    public int type;

    public LiftAdvertisement(byte[] payload, int dur, int type, MsgDispatcher dispatcher) {
        this.data = payload;
        this.duration = dur;
        this.type = type;
        this.dispatcher = dispatcher;
        this.callback = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? new AdvertiseCallback() {
            @Override
            public final void onStartFailure(int errorCode) {
                String str = LiftAdvertisement.getTag();
                new StringBuilder("onStartFailure errorCode=").append(errorCode);
                LiftAdvertisement.onFailure(LiftAdvertisement.this, errorCode);
            }

            @Override
            public final void onStartSuccess(AdvertiseSettings settingsInEffect) {
                if (settingsInEffect != null) {
                    String str = LiftAdvertisement.getTag();
                    StringBuilder sb = new StringBuilder("onStartSuccess TxPowerLv=");
                    sb.append(settingsInEffect.getTxPowerLevel()).append(" mode=").append(settingsInEffect.getMode()).append(" timeout=").append(settingsInEffect.getTimeout());
                    return;
                }
                String str2 = LiftAdvertisement.getTag();
            }
        } : null;
    }

    public static String getTag() {
        return TAG;
    }

    public final boolean start() {
        // buildData renames the adapter as a side effect whenever the payload is non-null, so the
        // name changes even if no advertiser is available afterwards.
        AdvertiseData data = buildData(this.data);
        AdvertiseSettings settings = buildSettings(this.duration);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.data != null) {
            BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
            if (advertiser != null) {
                advertiser.startAdvertising(settings, data, this.callback);
            }
        }
        // Returns true whether or not advertising was requested; failures show up only through the
        // callback.
        return true;
    }

    public final void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i(TAG, "stop adv!");
            BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
            if (advertiser != null) {
                advertiser.stopAdvertising(this.callback);
            }
        }
    }

    @Override
    public String toString() {
        return "LiftAdvertisement{data=" + this.data.toString() + ", duration=" + this.duration + ", type=" + this.type + '}';
    }

    /**
     * setTimeout accepts 0 to 180000 ms, where 0 means no limit; other values make the builder
     * throw.
     */
    public static AdvertiseSettings buildSettings(int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
            builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
            builder.setConnectable(false);
            builder.setTimeout(duration);
            builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
            return builder.build();
        }
        return null;
    }

    public static AdvertiseData buildData(byte[] payload) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AdvertiseData.Builder builder = new AdvertiseData.Builder();
            // The device name is included because the renamed adapter name is what carries the
            // payload.
            builder.setIncludeDeviceName(true);
            if (payload == null) {
                return null;
            }
            builder.addServiceUuid(new ParcelUuid(Const.LIFT_PROTOCOL_SERVICE_UUID));

            // the payload is carried in the device name as hex, prefixed with "LO"
            byte[] raw = new byte[payload.length + 2];
            raw[0] = 'L';
            raw[1] = 'O';
            System.arraycopy(payload, 0, raw, 2, payload.length);
            String name = CodecUtil.toHex(raw, "").toUpperCase();

            // Renaming the adapter changes the name for everything on the device.
            BluetoothAdapter.getDefaultAdapter().setName(name);
            return builder.build();
        }
        return null;
    }

    /**
     * Stopping after a failed start releases the callback registration along with reporting the
     * error.
     */
    public static void onFailure(LiftAdvertisement obj, int errorCode) {
        Log.i(TAG, "fail, " + obj.toString());
        if (obj.type == 1) {
            obj.dispatcher.notifyResult(errorCode);
        }
        obj.stop();
    }
}
