package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context

/**
 * 乐普门锁 SDK 初始化。门锁 SDK(com.dranoto.smartlife.sdk.LopeAPI)随开门部分加入构建，
 * 加入后在这里调用 LopeAPI.create(context.applicationContext, AppContext.isDebug)
 */
class LopeInitTask : IColdBootTask {
    override fun initOnMainThread(context: Context) {
    }

    override fun initOnChildThread(context: Context) {
    }
}
