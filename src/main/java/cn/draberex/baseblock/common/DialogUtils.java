package cn.draberex.baseblock.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * 安全地显示对话框：所在的Activity已关闭时不显示
 */
public class DialogUtils {

    public static void showDialog(Context context, Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        if (context instanceof Activity && IntentUtil.activityNotRunning((Activity) context)) {
            return;
        }
        dialog.show();
    }
}
