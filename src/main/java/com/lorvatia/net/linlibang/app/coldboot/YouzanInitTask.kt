package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context
import com.youzan.androidsdk.YouzanSDK

/**
 * 有赞商城 SDK 初始化
 */
class YouzanInitTask : IColdBootTask {
    override fun initOnMainThread(context: Context) {
        YouzanSDK.init(context.applicationContext)
    }

    override fun initOnChildThread(context: Context) {
    }
}
