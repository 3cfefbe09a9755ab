/*
 * Builds user-facing text through one shared instance. The order-cancel text starts from a default
 * string resource, is replaced by the shop's own tip when the init data has one, and gets the
 * source text appended on a new line.
 */
package com.lorvatia.net.linlibang.app.common;

import android.support.annotation.StringRes;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.AppInitData;

import java.util.HashMap;

public class TextHelper {
    /**
     * Holder idiom: the JVM creates instance once, when SingletonHolder is first initialized.
     */
    public static class SingletonHolder {
        public static final TextHelper instance = new TextHelper();

        public static TextHelper getInstance() {
            return instance;
        }
    }

    public static TextHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getOrderCancelContent(AppContext context, String source, String shopId) {
        //默认提示语
        String tip = context.getString(R.string.default_order_cancel_tip);

        /*
         * 商家抵邦劵退券提示
         */
        AppInitData property = (AppInitData) context.getProperty("appInitData");
        // The appInitData property is dereferenced without a check, so it must already be set.
        HashMap map = property.getBangdouCouponReturnTips();
        if (map != null && map.containsKey(shopId)) {
            tip = (String) map.get(shopId);
        }

        return tip + "\n" + source;
    }

    public String getOrderCancelContent(AppContext context, @StringRes int sourceStr, String shopId) {
        return getOrderCancelContent(context, context.getString(sourceStr), shopId);
    }

}
