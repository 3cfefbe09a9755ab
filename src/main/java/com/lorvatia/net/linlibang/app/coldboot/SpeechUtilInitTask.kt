package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context

/**
 * 语音助手(云知声)初始化。语音引擎由语音助手页自己创建，启动时没有需要预先初始化的语音组件
 */
class SpeechUtilInitTask : IColdBootTask {
    override fun initOnMainThread(context: Context) {
    }

    override fun initOnChildThread(context: Context) {
    }
}
