package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context
import com.lorvatia.net.linlibang.app.api.URLs
import com.tencent.bugly.crashreport.CrashReport

/**
 * 崩溃上报(Bugly)初始化：应用 ID、渠道与版本取自清单的 BUGLY_APPID 等 meta-data；设置了接口地址(URLs.API_BASE_SETTING)时上报也发往该地址
 */
class BuglyInitTask : IColdBootTask {
    override fun initOnMainThread(context: Context) {
    }

    override fun initOnChildThread(context: Context) {
        URLs.settingBase()?.let { CrashReport.setServerUrl("$it/bugly") }
        CrashReport.initCrashReport(context)
    }
}
