package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context
import com.lorvatia.net.linlibang.app.common.ChannelUtil
import com.umeng.commonsdk.UMConfigure

/**
 * 统计(友盟)初始化，按安装渠道上报
 */
class UMengInitTask : IColdBootTask {
    override fun initOnMainThread(context: Context) {
        UMConfigure.init(context, ChannelUtil.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE)
    }

    override fun initOnChildThread(context: Context) {
    }
}
