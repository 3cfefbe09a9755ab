package com.lorvatia.net.linlibang.app.util;

import android.app.Activity;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.model.User;

/**
 * 当前用户是否已有认证的房屋(住户)，没有时提示先认证
 */
public class HouseCusUtils {
    public static boolean isHouseCusIds(Activity activity) {
        User user = AppContext.context().getUserInfo();
        if (!Check.isEmpty(user.getCurrent_house_customers())) {
            return true;
        }
        BaseApplication.showToast(Check.isEmpty(user.getHouse_customers_info()) ? "请先认证您的房屋" : user.getHouse_customers_info());
        return false;
    }
}
