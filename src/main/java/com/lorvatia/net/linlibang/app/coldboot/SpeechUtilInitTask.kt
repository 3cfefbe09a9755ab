package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context

/**
 * 语音助手(云知声)初始化。语音引擎随语音部分加入构建，本构建中没有需要预先初始化的语音组件
 */
class SpeechUtilInitTask : IColdBootTask {
    override fun initOnMainThread(context: Context) {
    }

    override fun initOnChildThread(context: Context) {
    }
}
