/*
 * Reads and writes app settings in one private SharedPreferences file named after the app's
 * package. Some settings use fixed keys, and others join a prefix with a user id or category id so
 * each user or category gets its own entry. Every write goes through getEditor and commit(), which
 * writes synchronously and reports success. Reads fall back to false, 0, -1 or an empty string
 * when a key was never set.
 */
package com.lorvatia.net.linlibang.app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import kotlin.jvm.JvmStatic

/**
 * Sharedprefrence工具类
 */
object SPUtils {
    /** 记录开门图片的下边距  */
    const val openDoorImageBottomMarginKey = "open_door_image_bottom_margin"

    /** 版本引导是否显示过  */
    var versionGuideKey = "version_guide_117"
    /** 保存/获取 最新 社区公告 时间戳  */
    const val bulletinCategoryPrefix = "bulletin_category_"
    /** 物业优惠券的url配置  */
    const val propertyCouponUrlPrefix = "property_coupon_url_"
    /** 商城优惠券的url配置  */
    const val mallCouponUrlPrefix = "mall_coupon_url_"
    /** 是否展示每日验证的提示界面  */
    const val showDailyVerifyTipsPrefix = "show_daily_verify_tips_"
    /** 上次显示每日校验提示框的时间  */
    const val lastVerifyTipsTimePrefix = "last_verify_tips_time_"

    @JvmStatic
    fun alreadyVersionGuide(context: Context): Boolean {
        // Returns false until setAlreadyVersionGuide stores true; versionGuideKey is a var, so
        // pointing it at another key makes any earlier stored flag unreachable.
        return getPreferences(context).getBoolean(versionGuideKey, false)
    }

    private fun getEditor(context: Context): SharedPreferences.Editor {
        // Each call opens a fresh editor, so callers chain exactly one put and commit on it.
        return getPreferences(context).edit()
    }

    private fun getPreferences(context: Context): SharedPreferences {
        // Reads and writes both resolve this same file, so every method here shares one store.
        return context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getLastReadArticleDateOfId(context: Context, id: String): Long {
        // Gives 0 when nothing was saved, so any positive date counts as newer in
        // saveLastReadArticleDateOfId.
        return getPreferences(context).getLong(bulletinCategoryPrefix + id, 0)
    }

    @JvmStatic
    fun getMallCouponUrl(context: Context, userId: String): String {
        // The elvis keeps the result a non-null String even if a null was stored under the key.
        return getPreferences(context).getString(mallCouponUrlPrefix + userId, "") ?: ""
    }
    @JvmStatic
    fun getNotShowDailyVerifyTips(context: Context, userId: String): Boolean {
        // True means the user chose not to see the tips again; set through
        // saveNotShowVerifyAnymore.
        return getPreferences(context).getBoolean(showDailyVerifyTipsPrefix + userId, false)
    }

    @JvmStatic
    fun getOpenDoorImageBottomMargin(context: Context): Int {
        // -1 means no margin was saved yet, so callers must treat it as unset rather than as a
        // measured value.
        return getPreferences(context).getInt(openDoorImageBottomMarginKey, -1)
    }

    @JvmStatic
    fun getPropertyCouponUrl(context: Context, userId: String): String {
        return getPreferences(context).getString(propertyCouponUrlPrefix + userId, "") ?: ""
    }
    @JvmStatic
    fun isShouldShowVerifyTips(context: Context, userId: String): Boolean {
        // True once at least seven days (7*24*60*60*1000 = 604800000 ms, which fits in an Int)
        // have passed since setLastVerifyTipsTime; with no stored time the default 0 makes the gap
        // huge, so a user who never saw the tips gets true.
        return (System.currentTimeMillis() - getPreferences(context).getLong(
            lastVerifyTipsTimePrefix + userId,
            0
        )) >= 7 * 24 * 60 * 60 *1000
    }

    @JvmStatic
    @SuppressLint("ApplySharedPref")
    fun saveLastReadArticleDateOfId(context: Context, id: String, date: Long): Boolean {
        // The stored date only moves forward: with 1000 stored, date 900 or 1000 returns false
        // without writing, while 1200 writes and returns commit's result.
        return if (date > getLastReadArticleDateOfId(
                context,
                id
            )
        ) getEditor(context).putLong(bulletinCategoryPrefix + id, date).commit() else false
    }

    @JvmStatic
    fun saveMallCouponUrl(context: Context, userId: String, url: String) {
        // The commit result is dropped, so callers cannot tell whether the write succeeded.
        getEditor(context).putString(mallCouponUrlPrefix + userId, url).commit()
    }
    @JvmStatic
    fun saveNotShowVerifyAnymore(context: Context, userId: String, show: Boolean) {
        getEditor(context).putBoolean(showDailyVerifyTipsPrefix + userId, show).commit()
    }

    @JvmStatic
    fun saveOpenDoorImageBottomMargin(context: Context, bottomMargin: Int): Boolean {
        return getEditor(context).putInt(openDoorImageBottomMarginKey, bottomMargin).commit()
    }

    @JvmStatic
    fun savePropertyCouponUrl(context: Context, userId: String, url: String) {
        getEditor(context).putString(propertyCouponUrlPrefix + userId, url).commit()
    }

    @JvmStatic
    fun setAlreadyVersionGuide(context: Context, pass: Boolean): Boolean {
        return getEditor(context).putBoolean(versionGuideKey, pass).commit()
    }

    @JvmStatic
    fun setLastVerifyTipsTime(context: Context, userId: String) {
        // Stamps the current time, which restarts the seven-day window checked in
        // isShouldShowVerifyTips.
        getEditor(context).putLong(
            lastVerifyTipsTimePrefix + userId,
            System.currentTimeMillis()
        )
            .commit()
    }
}
