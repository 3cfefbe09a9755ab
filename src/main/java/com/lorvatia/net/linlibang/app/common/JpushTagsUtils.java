/*
 * Turns user profile fields into push tag strings by joining a fixed prefix or label with the
 * value, returning null when the input is missing. getProvidersName reads the SIM subscriber ID
 * and maps its prefix to one of three provider names, asking for the phone-state permission first
 * on API 23 and later. The other methods are pure string mappings with no shared state.
 */
package com.lorvatia.net.linlibang.app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @desc 极光推送标签转换工具类
 */

public class JpushTagsUtils {
    /**
     * Request code sent with the permission request; the Activity's permission-result callback
     * receives the same value.
     */
    public static final int REQUEST_READ_PHONE_STATE = 256;

    //手机号码的运营商
    public static String getProvidersName(Context context) {
        String ProvidersName = "";
        String IMSI;
        // On API 23 and later the permission is checked at run time; without it the method only
        // requests it and returns an empty string, so a name comes back only from a call made
        // after the grant. The context must be an Activity for the request cast.
        if (Build.VERSION.SDK_INT >= 23) {
            /**
             * 判断是否有权限
             */
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                /**
                 * 1.申请权 android.Manifest.permission.READ_PHONE_STATE 获取手机信息
                 * 2.用常量描述未 int REQUEST_READ_PHONE_STATE
                 */
                ActivityCompat.requestPermissions(
                        ((Activity) context),
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_READ_PHONE_STATE);
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                IMSI = telephonyManager.getSubscriberId();
                // An empty subscriber ID and an unlisted prefix both give an empty string; two
                // prefixes map to the same first provider name.
                if (Check.isEmpty(IMSI)) {
                    ProvidersName = "";
                }
                //中国移动
                else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                    ProvidersName = "中国移动";
                }
                //中国联通
                else if (IMSI.startsWith("46001")) {
                    ProvidersName = "中国联通";
                }
                //中国电信
                else if (IMSI.startsWith("46003")) {
                    ProvidersName = "中国电信";
                } else {
                    ProvidersName = "";
                }
            }
        } else {
            // Below API 23 the permission is granted at install, so the ID is read directly; the
            // prefix mapping repeats the branch above.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = telephonyManager.getSubscriberId();
            if (Check.isEmpty(IMSI)) {
                ProvidersName = "";
            }
            //中国移动
            else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                ProvidersName = "中国移动";
            }
            //中国联通
            else if (IMSI.startsWith("46001")) {
                ProvidersName = "中国联通";
            }
            //中国电信
            else if (IMSI.startsWith("46003")) {
                ProvidersName = "中国电信";
            } else {
                ProvidersName = "";
            }
        }


        return ProvidersName;
    }

    /**
     * Each entry needs non-empty text after its first '|', otherwise split[1] throws
     * ArrayIndexOutOfBoundsException; that second '|'-separated part becomes the tag, and
     * duplicates collapse in the set. Example: "3|reading" yields "reading".
     */
    public static Set<String> getHobbys(List<String> hobbys) {
        Set<String> hobbySet = new HashSet<>();
        if (hobbys == null || hobbys.size() == 0) {
            return hobbySet;
        }
        for (String obby :
                hobbys) {
            String[] split = obby.split("\\|");
            String hobby = split[1];
            hobbySet.add(hobby);
        }
        return hobbySet;
    }

    /**
     * Only null gives null; an empty ID still yields "ESTATE_".
     */
    public static String getEstateId(String estateId) {
        if (estateId == null) {
            return null;
        }
        return "ESTATE_" + estateId;
    }

    /**
     * Only "1" has a label; an empty, null or any other code returns null.
     */
    public static String getInviteType(String inviteType) {
        if (Check.isEmpty(inviteType)) {
            return null;
        }
        if (inviteType == null) {
            return null;
        }
        switch (inviteType) {
            case "1":
                return "被邀请注册";
            default:
                return null;
        }
    }

    public static String getRegisteredTime(String createTimeStr) {
        if (createTimeStr == null) {
            return null;
        }
        // TimeUtils formats the creation time to year-month-day, and the dashes become
        // underscores, giving "注册_" followed by year_month_day.
        return "注册_" + TimeUtils.formatDate(createTimeStr, "yyyy-MM-dd")
                .replace("-", "_");
    }

    public static String getBirthday(String birthday) {
        if (Check.isEmpty(birthday)) {
            return null;
        }
        // Dashes become underscores; the rest of the birthday string is kept as given.
        birthday = birthday.replace("-", "_");
        return "生日_" + birthday;
    }

    public static String getIdentity(String type) {
        if (Check.isEmpty(type)) {
            return null;
        }

        String ret;
        // Codes "2" and "3" share one label and "4" to "7" share another; "8" and any unlisted
        // code fall through to the same final label.
        switch (type) {
            case "0":
                ret = "游客";
                break;
            case "1":
                ret = "家人";
                break;
            case "2":
            case "3":
                ret = "租客";
                break;
            case "4":
            case "5":
            case "6":
            case "7":
                ret = "业主";
                break;
            case "8":
            default:
                ret = "内部员工";
                break;
        }

        return ret;
    }

    public static String getVersionName(String version) {
        if (Check.isEmpty(version)) {
            return null;
        }
        // Every dot is removed, so "a.b.c" becomes "V_abc".
        version = version.replace(".", "");
        return "V_" + version;
    }

    public static String getGender(String gender) {
        if (Check.isEmpty(gender)) {
            return null;
        }

        // Only "1" and "2" map to a gender; any other non-empty code gets the unknown label.
        if ("1".equals(gender)) {
            return "男";
        } else if ("2".equals(gender)) {
            return "女";
        }

        return "性别未知";
    }

    public static String getGrade(String gradeId) {
        // Only null gives null; an empty ID yields "LV_".
        if (gradeId == null) {
            return null;
        }
        return "LV_" + gradeId;
    }
}
