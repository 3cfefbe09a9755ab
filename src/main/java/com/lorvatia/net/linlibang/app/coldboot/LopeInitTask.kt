package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context
import com.dranoto.smartlife.sdk.LopeAPI
import com.lorvatia.net.linlibang.app.AppContext

/**
 * 乐普门锁 SDK 初始化。The SDK's message dispatcher must be made on the main thread.
 */
class LopeInitTask : IColdBootTask {
    override fun initOnMainThread(context: Context) {
        LopeAPI.create(context.applicationContext, AppContext.isDebug)
    }

    override fun initOnChildThread(context: Context) {
    }
}
