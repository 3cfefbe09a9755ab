package com.lorvatia.net.linlibang.app.coldboot

import android.content.Context
import android.support.v4.content.ContextCompat
import cn.draberex.baseblock.common.FileUtils
import cn.draberex.baseblock.image.ConfigConstants
import cn.draberex.baseblock.image.ImageConfig
import com.lorvatia.net.linlibang.app.AppContext
import com.lorvatia.net.linlibang.app.R

/**
 * 图片加载(Fresco)初始化：缓存目录、管道配置与默认图
 */
class FrescoInitTask : IColdBootTask {
    override fun initOnMainThread(context: Context) {
        val ac = context as AppContext
        val cacheDir = FileUtils.getCachePath(ac, "linlibang")
        ac.imageConfig = ImageConfig.getInstance(ac)
        ac.imageConfig.init(ConfigConstants.getImagePipelineConfig(ac, java.io.File(cacheDir), "smallImage", "image"))
        ac.defaultImage = ContextCompat.getDrawable(ac, R.drawable.default_image)
        ac.defaultImageBig = ContextCompat.getDrawable(ac, R.drawable.default_img_pic_big)
        ac.defaultAvatar = ContextCompat.getDrawable(ac, R.drawable.default_avatar)
        ac.imageConfig.setDefaultImage(ac.defaultImage, ac.defaultImage, ac.defaultAvatar)
    }

    override fun initOnChildThread(context: Context) {
    }
}
