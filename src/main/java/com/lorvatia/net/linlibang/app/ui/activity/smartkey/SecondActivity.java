/*
 * A test screen for smart locks and an elevator-light call through the LopeAPI SDK. onCreate
 * registers the activity as the SDK state listener, loads this user's stored smart keys, wires the
 * buttons and asks for location permission. A scan runs for scanTimeout and keeps the first lock
 * found in scannedLock, which both open buttons need before they call openLock. The light button
 * checks a MAC and a positive control-block number, stores them in mac and ioIndex, turns off its
 * own clicks and calls lightLift. Both lightLift callbacks turn clicks back on and restore the
 * button label.
 */
package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.logger.Logger;

import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.SmartKey;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.ILightLiftListener;
import com.dranoto.smartlife.sdk.ILopeStateListener;
import com.dranoto.smartlife.sdk.LopeAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecondActivity extends AppBaseActivity implements ILopeStateListener, ILightLiftListener {
    public EditText ioIndexEditText;
    public EditText keyEditText;
    public EditText secondKeyEditText;
    public EditText macEditText;
    /**
     * Replaced in onCreate by the stored property. The open button treats null or an empty list as
     * nothing to open.
     */
    public List<SmartKey> smartKeys = new ArrayList<>();



    // 扫描弹窗
    public ProgressDialog scanDialog;
    /**
     * The lock picked by the last scan. onScanning clears it and onScanDetectedTogether sets it to
     * the first detected lock. Both open buttons return early while it is null.
     */
    public Lock scannedLock;
    /**
     * The scan length passed to startScan. The detection toast also shows it as milliseconds.
     */
    public int scanTimeout = 1000;

    public Button initButton;
    public Button scanButton;
    public Button openButton;
    public Button openSecondButton;
    public TextView macTextView;
    public Button testLightButton;

    public static final String LOG_TAG = "DEBUG";


    @Override
    public int getLayoutId() {
        return R.layout.activity_second;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        // Registered before init and before any scan, so the state callbacks below reach this
        // activity.
        LopeAPI.get().setListener(this);


        // Keys are stored per user: the property name is the fixed prefix plus the user id.
        smartKeys = (List<SmartKey>)ac.getProperty("smart_key"+ac.getUserId_2());

        keyEditText = (EditText) findViewById(R.id.et_key);
        secondKeyEditText = (EditText) findViewById(R.id.et_key1);
        macTextView = (TextView) findViewById(R.id.tv_mac);
        macEditText = (EditText) findViewById(R.id.et_mac);
        ioIndexEditText = (EditText) findViewById(R.id.et_io_index);
        testLightButton = (Button) findViewById(R.id.btn_test_light);
        // The user cannot cancel the spinner. Only onScanDetectedTogether or onScanFail closes it.
        scanDialog = new ProgressDialog(this);
        scanDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        scanDialog.setCancelable(false);
        scanDialog.setTitle("扫描中");

        LopeAPI.get().init("YOUR_LOPE_APP_KEY");

        initButton = (Button) findViewById(R.id.btn_init);
        initButton.setVisibility(View.GONE);
        initButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LopeAPI.get().init("YOUR_LOPE_APP_KEY");
            }
        });

        scanButton = (Button) findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown before the scan starts so it covers the whole scan. The
                // scan callbacks close it.
                scanDialog.show();
                LopeAPI.get().startScan(scanTimeout, false);
            }
        });

        openButton = (Button) findViewById(R.id.btn_open);
        openSecondButton = (Button) findViewById(R.id.btn_open1);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scannedLock == null) {
                    return;
                }

                keyEditText.setText("YOUR_LOCK_KEY_1");


                String key = keyEditText.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    return;
                }

                String json = new Gson().toJson(scannedLock);
                if (null != scannedLock){
                    BaseApplication.showToastWithDuration("设备信息："+new Gson().toJson(scannedLock),1);
                }

                // Each stored key whose MAC equals the scanned lock's MAC triggers one openLock
                // call with that key and the lock's firmware version. With no match nothing is
                // sent, and two entries for the same MAC send two requests.
                if ((smartKeys !=null && smartKeys.size()>0)){
                    for (SmartKey smartKey :smartKeys){
                        Logger.e("循环开门smartKeys："+smartKey.getMac());
                        if (null != scannedLock && scannedLock.getMac().equals(smartKey.getMac())) {
                            LopeAPI.get().openLock(scannedLock.getMac(),smartKey.getKey(), scannedLock.getFwVersion());
                        }
                    }
                }


            }
        });
        openSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scannedLock == null) {
                    return;
                }

                secondKeyEditText.setText("YOUR_LOCK_KEY_2");
                String key = secondKeyEditText.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    return;
                }

                String json = new Gson().toJson(scannedLock);
                // This button uses the key from the second field directly and does not look in the
                // stored key list.
                LopeAPI.get().openLock(scannedLock.getMac(), key, scannedLock.getFwVersion());
            }
        });

        testLightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before any format check runs.
                if (macEditText.getText() == null || macEditText.getText().length() == 0 ||
                        ioIndexEditText.getText() == null || ioIndexEditText.getText().length() == 0) {
                    showToastMessage(SecondActivity.this, "数据不完整");
                    return;
                }

                mac = macEditText.getText().toString();
                // The check needs six colon-separated hex pairs in any case: AA:bb:01:02:03:04
                // passes, while AABB01020304 and AA-BB-01-02-03-04 fail.
                if (!checkMacFormat(SecondActivity.this, mac)) {
                    showToastMessage(SecondActivity.this, "MAC格式错误");
                    return;
                }
                if (!checkIoIndexValid(SecondActivity.this, ioIndexEditText.getText().toString())) {
                    showToastMessage(SecondActivity.this, "控制块编号为正整数");
                    return;
                }
                // The regex check means parseInt sees only digits with no sign or leading zero. A
                // digit string beyond int range still makes parseInt throw.
                ioIndex = Integer.parseInt(ioIndexEditText.getText().toString());
                // Clicks stay off until onLightLiftSuccess or onLightLiftFail turns them back on,
                // so the button cannot send a second request while one is pending.
                setLightButtonEnabled(SecondActivity.this, false);
                testLightButton.setText("正在通信");
                showToastMessage(SecondActivity.this, "正在通信, 请稍等...");
                triggerLightLift(SecondActivity.this);
            }
        });

        requestLocationPermission();
    }

    /**
     * These static helpers forward to instance methods of the given activity. The light button's
     * listener calls them with SecondActivity.this.
     */
    private static void triggerLightLift(SecondActivity secondActivity) {
        secondActivity.initLoading();
    }

    private static void showToastMessage(SecondActivity secondActivity, String message) {
        secondActivity.showToast(message);
    }

    private static boolean checkIoIndexValid(SecondActivity secondActivity, String text) {
        return secondActivity.isPositiveInteger(text);
    }

    private static boolean checkMacFormat(SecondActivity secondActivity, String text) {
        return secondActivity.isValidMacAddress(text);
    }

    private static void setLightButtonEnabled(SecondActivity secondActivity, boolean enabled) {
        secondActivity.setTestLightClickable(enabled);
    }

    // Asks the SDK to light the elevator for the entered MAC and control block
    private void initLoading() {
        // Reads the mac and ioIndex fields, so the click handler must assign them first. The
        // result comes back through the ILightLiftListener callbacks on this activity.
        LopeAPI.get().lightLift(mac, ioIndex, this);
    }

    private boolean isValidMacAddress(String text) {
        Pattern p = Pattern.compile("^([a-f0-9]{2}\\:){5}[a-f0-9]{2}$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        return m.matches();
    }


    private boolean isPositiveInteger(String text) {
        // Matches digits that start with 1-9: "12" passes, while "0", "012", "-3" and "" fail.
        Pattern p = Pattern.compile("^[1-9]\\d*$");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    private void showToast(String text) {
        BaseApplication.showToast(text);
    }

    private void setTestLightClickable(boolean clickable) {
        testLightButton.setClickable(clickable);
    }

    /**
     * Set by the light button's handler just before lightLift is called.
     */
    public String mac;
    public int ioIndex;

    @Override
    public void onInitFail() {
        BaseApplication.showToast("init fail");
    }

    @Override
    public void onInitSuccess() {
        BaseApplication.showToast("init success");
    }

    @Override
    public void onConnected() {
        Log.i(LOG_TAG, "lock connected");
    }

    @Override
    public void onDisconnected() {
        Log.i(LOG_TAG, "lock disconnected");
    }

    @Override
    public void onOpenSuccess() {
        Log.i(LOG_TAG, "lock open success");
    }

    @Override
    public void onOpenFailed(int reason) {
        Log.i(LOG_TAG, "lock open fail. " + reason);
    }

    /**
     * The start of a scan clears the previous lock and its shown MAC. The open buttons then do
     * nothing until new results arrive.
     */
    @Override
    public void onScanning() {
        macTextView.setText("");
        scannedLock = null;
    }

    @Override
    public void onScanDetectedImmediately(Lock lock) {
    }

    @Override
    public void onScanDetectedTogether(List<Lock> locks) {
        // Closes the spinner, then reports the count. With the default timeout, two locks give
        // "detected 2 device in 1000 ms". Only the first lock in the list is kept.
        scanDialog.cancel();
        BaseApplication.showToast(String.format(Locale.ENGLISH, "detected %d device in %d ms", locks.size(), scanTimeout));
        if (!locks.isEmpty()) {
            scannedLock = locks.get(0);
            macTextView.setText(scannedLock.getMac());
            Logger.e("扫描到的设备信息："+new Gson().toJson(scannedLock));
        }
    }

    @Override
    public void onScanFail(int reason) {
        // Only closes the spinner; no lock is chosen.
        Log.i(LOG_TAG, "lock scan failed. " + reason);
        scanDialog.cancel();
    }

    @Override
    public void onTagAccessNotify(List<Access> list) {

    }

    @Override
    public void onSetLockSetSuccess() {

    }

    @Override
    public void onSetLockSetFail() {

    }


    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6 and later need location permission at runtime for Bluetooth scans, so it
            // is requested here. On older versions nothing is asked.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 456);
        }
    }

    /**
     * A plain message dialog with one button that only dismisses it. The light failure callback
     * uses it.
     */
    private void showAlertDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    @Override
    public void onLightLiftSuccess() {
        // Success and failure both turn clicks back on and restore the label that the click
        // handler replaced.
        showToast("已发送请求，请查看电梯是否点亮！");
        setTestLightClickable(true);
        testLightButton.setText("点击测试点亮电梯");
    }

    @Override
    public void onLightLiftFail(int resultCode) {
        setTestLightClickable(true);
        testLightButton.setText("点击测试点亮电梯");
        String message = "请求失败，错误码 " + resultCode;
        // The failure result code is shown in a dialog rather than a toast, so the user must
        // dismiss it.
        showAlertDialog(message);
    }

}
