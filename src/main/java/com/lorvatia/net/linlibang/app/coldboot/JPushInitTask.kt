package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.lorvatia.net.linlibang.app.AppContext

/**
 * 极光推送初始化
 */
class JPushInitTask : IColdBootTask {
    override fun initOnMainThread(context: Context) {
        JPushInterface.setDebugMode(AppContext.isDebug)
        JPushInterface.init(context)
    }

    override fun initOnChildThread(context: Context) {
    }
}
