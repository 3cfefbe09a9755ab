package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context
import cn.draberex.baseblock.logger.Logger
import com.tencent.smtt.sdk.QbSdk

/**
 * 腾讯 X5 内核(TBS)初始化，X5 不可用时网页用系统 WebView
 */
class TbsInitTask : IColdBootTask {
    override fun initOnMainThread(context: Context) {
    }

    override fun initOnChildThread(context: Context) {
        QbSdk.initX5Environment(context.applicationContext, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
            }

            override fun onViewInitFinished(isX5: Boolean) {
                Logger.e("X5 内核加载" + if (isX5) "成功" else "失败，使用系统内核")
            }
        })
    }
}
