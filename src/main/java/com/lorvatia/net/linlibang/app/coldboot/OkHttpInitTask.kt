package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context
import cn.draberex.baseblock.okhttputils.OkHttpUtils
import com.lorvatia.net.linlibang.app.AppContext

/**
 * 网络库初始化：恢复上次启动从服务器拿到的超时时间与全局 https 开关，再建好共享的 OkHttp 客户端
 */
class OkHttpInitTask : IColdBootTask {
    override fun initOnMainThread(context: Context) {
        val ac = context as AppContext
        OkHttpUtils.DEFAULT_MILLISECONDS = ac.getProperty("app_api_timeout", OkHttpUtils.DEFAULT_MILLISECONDS)
        ac.setGlobalHttps(ac.getProperty("isGlobalHttps", false))
        OkHttpUtils.getInstance()
    }

    override fun initOnChildThread(context: Context) {
    }
}
