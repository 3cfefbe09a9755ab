/*
 * Application subclass whose onCreate installs MultiDex, stores the application context in the
 * static _context, and builds Hawk key-value storage over shared preferences with MEDIUM
 * encryption. The static toast helpers all lead into showToast(String, int, int, int), which
 * inflates a custom layout and drops a repeat of the same text within two seconds. The instance
 * methods wrap Hawk for properties and SystemTool for package data. Both groups depend on onCreate
 * having run, since _context and Hawk are set only there.
 */
package cn.draberex.baseblock;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.SystemTool;
import cn.draberex.baseblock.hawk.Hawk;
import cn.draberex.baseblock.hawk.HawkBuilder;

import com.google.gson.JsonParseException;

public class BaseApplication extends Application {

    /**
     * Written once in onCreate. context() casts it to BaseApplication, so it relies on
     * getApplicationContext() returning this Application.
     */
    public static Context _context;

    /**
     * 记住上次提示
     */
    public static String lastToast = "";

    /**
     * Time in milliseconds of the last toast actually shown; together with lastToast it drives the
     * two-second repeat check.
     */
    public static long lastToastTime;

    public static String DEFAULTKEY = "YOUR_DEFAULT_KEY";


    /**
     * All property methods below go through the static Hawk configured here.
     */
    private void initHawk() {
        Hawk.init(this).setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM)
                .setStorage(HawkBuilder.newSharedPrefStorage(this))
                .build();
    }

    /**
     * Returns null before onCreate has run, and the toast helpers then throw once they use the
     * result.
     */
    public static synchronized BaseApplication context() {
        return (BaseApplication) _context;
    }


    // 错误提示
    public static void errorToast(Context context, Exception exception) {
        // In both branches a non-empty exception message wins. Only the fallback differs:
        // R.string.api_error when Check.isNetworkConnected is false.
        if (!Check.isNetworkConnected(context)) {
            String error = context.getString(R.string.api_error);
            if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                showToast(exception.getMessage());
            } else {
                showToast(error);
            }
        } else {
            String error = context.getString(R.string.network_error);
            // A code suffix is used only with the fallback text. For example, a JsonParseException
            // with a null message shows network_error followed by code=1.
            StringBuilder exceptionName = new StringBuilder();
            exceptionName.append("code=");
            if (exception instanceof IndexOutOfBoundsException) {
                exceptionName.append("1");
            } else if (exception instanceof JsonParseException) {
                exceptionName.append("1");
            } else if (exception != null && exception.getMessage() != null && exception.getMessage().contains("ExtCertPathValidatorException")) {
                exceptionName.append("2");
            } else {
                // Clearing the builder also removes its code= prefix, so a null exception shows
                // the bare network_error text.
                exceptionName.delete(0, exceptionName.length());
            }
            if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                showToast(exception.getMessage());
            } else {
                showToast(error + exceptionName.toString());
            }
        }
    }

    /**
     * Any lookup failure is printed and turned into an empty string rather than thrown.
     */
    public static String getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 显示Toast  show a short toast message
     *
     * @param toastString 显示的字符串
     */
    public static void showToast(String toastString) {
        // Same path as showToastShort(String): duration 0 equals Toast.LENGTH_SHORT, with no icon
        // and bottom gravity.
        showToast(toastString, 0, 0, Gravity.BOTTOM);
    }

    /**
     * 显示Toast  show a short toast message
     *
     * @param toastString 显示的字符串
     */
    public static void showToastShort(String toastString) {
        showToast(toastString, 0, 0, Gravity.BOTTOM);
    }

    /**
     * 显示Toast  show a short toast message
     *
     * @param resId 要显示的字符串资源ID
     */
    public static void showToastShort(int resId) {
        showToast(resId, Toast.LENGTH_SHORT, 0);
    }

    /**
     * 显示Toast  show a short toast message
     *
     * @param resId      要显示的字符串资源ID
     * @param formatArgs 格式化参数
     */
    public static void showToastShort(int resId, Object... formatArgs) {
        showToast(resId, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM, formatArgs);
    }

    /**
     * 显示Toast  show a Long toast message
     *
     * @param resId 要显示的字符串资源ID
     * @param icon  Toast前面加图标资源ID
     */
    public static void showToast(int resId, int icon) {
        // Unlike showToastShort(int), this resource overload shows for LENGTH_LONG with the icon
        // before the text.
        showToast(resId, Toast.LENGTH_LONG, icon);
    }

    /**
     * 自定义时间显示Toast
     *
     * @param toastString 显示的警告内容
     * @param toastTime   The time the view is visible.
     */

    public static void showToastWhitTime(String toastString, int toastTime) {
        // toastTime goes unchanged to Toast.setDuration, which takes the LENGTH_SHORT or
        // LENGTH_LONG constants.
        showToast(toastString, toastTime, 0, Gravity.BOTTOM);
    }

    /**
     * 自定义显示Toast
     *
     * @param resId    要显示的字符串资源ID
     * @param duration 显示时长
     * @param icon     Toast前面加图标资源ID
     */
    public static void showToast(int resId, int duration, int icon) {
        showToast(resId, duration, icon, Gravity.BOTTOM);
    }

    /**
     * @param text     要显示的字符串
     * @param duration 显示时长
     */
    public static void showToastWithDuration(String text, int duration) {
        showToast(text, duration, 0, Gravity.BOTTOM);
    }

    /**
     * 自定义显示Toast
     *
     * @param text 要显示的字符串
     * @param icon Toast前面加图标资源ID
     */
    public static void showToastWithIcon(String text, int icon) {
        showToast(text, Toast.LENGTH_LONG, icon, Gravity.BOTTOM);
    }

    /**
     * 自定义显示Toast
     *
     * @param resId    要显示的字符串资源ID
     * @param duration 显示时长
     * @param icon     Toast前面加图标资源ID
     * @param gravity  水平垂直居中显示Toast
     */
    public static void showToast(int resId, int duration, int icon, int gravity) {
        // Resolves the text through context(), then shares the string overload's empty check and
        // repeat suppression.
        showToast(context().getString(resId), duration, icon, gravity);
    }

    /**
     * 自定义显示Toast
     *
     * @param resId      要显示的字符串资源ID
     * @param duration   显示时长
     * @param icon       Toast前面加图标资源ID
     * @param gravity    水平垂直居中显示Toast
     * @param formatArgs 格式化参数
     */
    public static void showToast(int resId, int duration, int icon, int gravity, Object... formatArgs) {
        // formatArgs fill the resource's format placeholders through getString(resId, formatArgs).
        showToast(context().getString(resId, formatArgs), duration, icon, gravity);
    }

    /**
     * 自定义显示Toast
     *
     * @param toastString 要显示的String字符串
     * @param duration    显示时长
     * @param icon        Toast前面加图标资源ID
     * @param gravity     水平垂直居中显示Toast
     */
    public static void showToast(String toastString, int duration, int icon, int gravity) {
        // Null or empty text shows nothing and leaves lastToast and lastToastTime unchanged.
        if (Check.isEmpty(toastString)) {
            return;
        }
        // Example: "Saved" shown at t=1000 ms is dropped at t=2500 ms but shown again at t=3100
        // ms. The text match ignores case, and any different text shows at once.
        long time = System.currentTimeMillis();
        // The same text is not shown again within two seconds
        if (!toastString.equalsIgnoreCase(lastToast) || Math.abs(time - lastToastTime) > 2000) {
            // A fresh view is inflated for every toast that gets shown.
            View view = LayoutInflater.from(context()).inflate(R.layout.view_base_toast, null);
            TextView title = (TextView) view.findViewById(R.id.title_tv);
            title.setText(toastString);
            // An icon id of 0 means no icon, so icon_iv keeps the visibility set in the layout.
            if (icon != 0) {
                ((ImageView) view.findViewById(R.id.icon_iv)).setImageResource(icon);
                view.findViewById(R.id.icon_iv).setVisibility(View.VISIBLE);
            }
            Toast toast = new Toast(context());
            toast.setView(view);

            // CENTER places the toast exactly centered. Any other gravity gets the px70dp
            // dimension as its y offset, which for BOTTOM lifts the toast that far above the edge.
            if (gravity == Gravity.CENTER) {
                toast.setGravity(gravity, 0, 0);
            } else {
                toast.setGravity(gravity, 0, context().getResources().getDimensionPixelOffset(R.dimen.px70dp));
            }
            toast.setDuration(duration);
            toast.show();
            // Updated only after show(), so suppressed repeats do not extend the two-second
            // window.
            lastToast = toastString;
            lastToastTime = System.currentTimeMillis();
        }

    }

    public boolean containsProperty(String key) {
        return Hawk.contains(key);
    }

    public void removeProperty(String key) {
        Hawk.remove(key);
    }

    public void removeProperty(String... keys) {
        Hawk.remove(keys);
    }

    public void clearProperty() {
        Hawk.clear();
    }

    public <T> void setProperty(String key, T value) {
        Hawk.put(key, value);
    }

    /**
     * The stored value is cast to T without a check, so a wrong T fails where the result is used.
     */
    public <T> T getProperty(String key) {
        return Hawk.get(key);
    }

    /**
     * A stored null and a missing key both yield defaultValue.
     */
    public <T> T getProperty(String key, T defaultValue) {
        T t = getProperty(key);
        if (null == t) {
            return defaultValue;
        } else {
            return t;
        }
    }


    /**
     * 获取Manifest中的属性值
     */
    public PackageInfo getPackageInfo() {
        return SystemTool.getPackageInfo(this);
    }

    /**
     * 获取Manifest中的version name属性值
     */
    public String getVersionName() {
        // Reads through SystemTool, so failures follow SystemTool's handling rather than the
        // empty-string fallback of getVersion(Context).
        return SystemTool.getAppVersionName(this);
    }

    /**
     * 获取Manifest中的version code属性值
     */
    public int getVersionCode() {
        return SystemTool.getAppVersionCode(this);
    }

    @Override
    public void onCreate() {
        // The static toast helpers and the property methods work only after the next three lines
        // have run.
        super.onCreate();
        MultiDex.install(this);
        _context = getApplicationContext();
        initHawk();
    }


    /**
     * 显示Toast 统一入口
     * By first param toastResID.
     */
    public static void showToast(int toastResID) {
        // Resource version shown for LENGTH_LONG, unlike showToastShort(int).
        showToast(toastResID, Toast.LENGTH_LONG, 0);
    }

    /**
     * 显示Toast 统一入口
     * Shows the hint of the given view.
     */
    public static void showToast(View view) {
        // A null view shows nothing. A view without a hint, or one that is not a TextView, leaves
        // hint empty, which the string overload then ignores.
        if (view == null) {
            return;
        }

        String hint = "";
        if (view instanceof EditText) {
            EditText et = (EditText) view;
            if (!Check.isEmpty(et.getHint())) {
                hint = et.getHint().toString();
            }

        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (!Check.isEmpty(tv.getHint())) {
                hint = tv.getHint().toString();
            }
        }
        // Shows the view's hint, not its text, for LENGTH_SHORT at the bottom.
        showToast(hint, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM);
    }

}
