package com.lorvatia.net.linlibang.app.util;

import android.content.Context;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.model.GradeData;

/**
 * 接口返回后的邦豆/积分提示：有本次获得的提示语时提示它，并提示升级
 */
public class BangDouUtil {
    public static void showBangDouToast(Context context, String msg, String resultMsg, GradeData gradeData) {
        if (!Check.isEmpty(msg)) {
            BaseApplication.showToast(msg);
        } else if (gradeData != null && !Check.isEmpty(gradeData.getGrade_score())) {
            BaseApplication.showToast(resultMsg + " +" + gradeData.getGrade_score());
        }
    }
}
