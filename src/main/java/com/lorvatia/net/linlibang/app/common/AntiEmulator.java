package com.lorvatia.net.linlibang.app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.draberex.baseblock.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Scores a device on eight independent emulator probes and treats it as an emulator only when most
 * of them hit.
 */
public class AntiEmulator {
    /**
     * A match on any one of these paths existing is enough for checkQemuPipes to report true.
     */
    public static String[] qemuPipes = new String[]{
            "/dev/socket/qemud",  //
            "/dev/qemu_pipe"
    };
    /**
     * Each entry is searched as a substring within the first 1024 bytes of /proc/tty/drivers.
     */
    public static String[] qemuDrivers = new String[]{
            "goldfish",
    };

    public static String[] qemuFiles = new String[]{
            "/system/lib/libc_malloc_debug_qemu.so", //
            "/sys/qemu_trace", //
            "/system/bin/qemu-props"
    };

    /**
     * checkPhoneNumber compares these against the line-1 number, ignoring case, and needs an exact
     * whole-string match.
     */
    public static String[] emulatorPhoneNumbers = new String[]{
            "15555215554",
            "15555215556",
            "15555215558",
            "15555215560",
            "15555215562",
            "15555215564",
            "15555215566",
            "15555215568",
            "15555215570",
            "15555215572",
            "15555215574",
            "15555215576",
            "15555215578",
            "15555215580",
            "15555215582",
            "15555215584",
    };

    /**
     * checkDeviceId compares these against the value from getDeviceId, ignoring case.
     */
    public static String[] emulatorDeviceIds = new String[]{
            "000000000000000",
    };

    /**
     * checkImsi compares these against the value from getSubscriberId, ignoring case.
     */
    public static String[] emulatorImsis = new String[]{
            "310260000000000",
    };

    /**
     * 获取 IMEI imsi  虚假电话号码  查看串口是否是qemud
     *
     * @param context
     * @return true 为模拟器
     */
    public static boolean check(Context context) {
        // This counts how many of the eight probes returned true.
        int i = 0;
        if (checkQemuPipes()) {
            i += 1;
        }

        if (checkQemuDrivers()) {
            i += 1;
        }
        if (checkDeviceId(context)) {
            i += 1;
        }
        if (checkBuildProps(context)) {
            i += 1;
        }
        if (checkQemuFiles()) {
            i += 1;
        }
        if (checkImsi(context)) {
            i += 1;
        }
        if (checkOperatorName(context)) {
            i += 1;
        }
        if (checkPhoneNumber(context)) {
            i += 1;
        }
        // The threshold is strictly greater than 5, so at least 6 of the 8 probes must hit. For
        // example, 5 hits gives false and 6 hits gives true.
        Logger.e("i=" + i + "   isEmulator=" + (i > 5 ? true : false));
        return i > 5 ? true : false;
    }

    /**
     * This returns true only when the network operator name, lowercased, is exactly "android".
     */
    public static boolean checkOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String szOperatorName = telephonyManager.getNetworkOperatorName();
        String opratorName = "android";
        if (opratorName.equals(szOperatorName.toLowerCase())) {
            return true;
        }
        // This string is built but never logged or returned.
        String temp = "Not Find Emulator by OperatorName!" + "=======szOperatorName=" + szOperatorName;
        return false;
    }

    /**
     * This requests permissions and returns false when none of the three phone permissions has
     * been granted yet.
     */
    public static Boolean checkPhoneNumber(Context context) {
        Boolean ret = false;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The permission request is made only when all three permissions are missing. If any one
        // of them is granted, the lookup goes ahead.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 没有获得权限
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE}, 291);
            return ret;
        } else {
            String phonenumber = telephonyManager.getLine1Number();
            for (String number : emulatorPhoneNumbers) {
                if (number.equalsIgnoreCase(phonenumber)) {
                    ret = true;
                    break;
                }
            }
            if (ret) {
                return ret;
            }
            String temp = "Not Find PhoneNumber!" + "======phonenumber=" + phonenumber;
        }
        return ret;
    }

    /**
     * 获取build props
     *
     * @param context
     * @return
     */
    public static Boolean checkBuildProps(Context context) {
        // This compares each Build field against a typical emulator value and returns true if any
        // single field matches.
        Boolean ret = false;
        String board = android.os.Build.BOARD;
        String bootloader = android.os.Build.BOOTLOADER;
        String brand = android.os.Build.BRAND;
        String device = android.os.Build.DEVICE;
        String hardware = android.os.Build.HARDWARE;
        String model = android.os.Build.MODEL;
        String product = android.os.Build.PRODUCT;
        String board2 = "unknown";
        String bootloader2 = "unknown";
        String brand2 = "generic";
        String device2 = "generic";
        String hardware2 = "goldfish";
        String model2 = "sdk";
        String product2 = "sdk";
        if (board == board2 //
                || bootloader == bootloader2
                || brand == brand2 //
                || device == device2 //
                || model == model2 //
                || product == product2 //
                || hardware == hardware2
        ) {
            ret = true;
        }

        return ret;
    }

    public static Boolean checkDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Boolean ret = false;
        // This needs READ_PHONE_STATE. Without it, the permission is requested with code 292 and
        // the method returns false for this run.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 292);
            return ret;
        } else {
            String deviceid = telephonyManager.getDeviceId();
            for (String deviceId : emulatorDeviceIds) {
                if (deviceId.equalsIgnoreCase(deviceid)) {
                    ret = true;
                    break;
                }
            }
            if (ret) {
                return ret;
            }
            String temp = "Not Find ids: 000000000000000!" + "=======device_ids=" + deviceid;
        }
        return ret;
    }

    public static Boolean checkImsi(Context context) {
        Boolean ret = false;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This needs READ_PHONE_STATE. Without it, the permission is requested with code 293 and
        // the method returns false for this run.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 293);
            return ret;
        } else {
            String imsi_ids = telephonyManager.getSubscriberId();
            for (String imsiid : emulatorImsis) {
                if (imsiid.equalsIgnoreCase(imsi_ids)) {
                    ret = true;
                    break;
                }
            }
            if (ret) {
                return ret;
            }
            String temp = "Not Find imsi ids: 310260000000000!" + "==========imsi_ids=" + imsi_ids;
        }

        return ret;
    }

    /**
     * 检测qemu管道文件
     */
    public static boolean checkQemuPipes() {
        // This returns on the first path that exists. The "not found" line is logged only after
        // every path has been checked.
        for (String pipes_ : qemuPipes) {
            File qemu_socket = new File(pipes_);
            if (qemu_socket.exists()) {
                return true;
            }
        }
        Log.i("Result:", "Not Find pipes!");
        return false;
    }

    public static Boolean checkQemuDrivers() {
        File drivers_file = new File("/proc/tty/drivers");
        // If the file is missing or unreadable, the method skips straight to returning false.
        if (drivers_file.exists() && drivers_file.canRead()) {
            // 只读取前 1024 字节
            byte[] data = new byte[1024];
            try {
                InputStream inStream = new FileInputStream(drivers_file);
                // If the stream fails to open or read, the exception is caught and the buffer
                // keeps whatever it held, which may be all zeros.
                inStream.read(data);
                inStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String driver_data = new String(data);
            for (String known_qemu_driver : qemuDrivers) {
                if (driver_data.indexOf(known_qemu_driver) != -1) {
                    Log.i("Result:", "Find know_qemu_drivers!");
                    return true;
                }
            }
        }
        Log.i("Result:", "Not Find known_qemu_drivers!");
        return false;
    }

    /**
     * This returns true as soon as any one of the qemuFiles paths exists.
     */
    public static Boolean checkQemuFiles() {
        Boolean ret = false;

        for (String known_qemu_files : qemuFiles) {
            File qemu_file = new File(known_qemu_files);
            if (qemu_file.exists()) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
