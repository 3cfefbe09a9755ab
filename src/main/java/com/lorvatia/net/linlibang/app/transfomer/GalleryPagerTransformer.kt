/*
 * Scales each ViewPager page by its distance from the centre, so the current page stays at full
 * size and its neighbours shrink toward MIN_SCALE.
 */
package com.lorvatia.net.linlibang.app.transfomer

import android.support.v4.view.ViewPager
import android.view.View

import com.evvarel.utilslibrary.utils.ZPHLogger

/**
 * 画廊效果(中间放大，两边缩小)
 */
class GalleryPagerTransformer : ViewPager.PageTransformer, ZPHLogger {

    override fun transformPage(view: View, position: Float) {
        // Position 0 gives a scale of 1.0 and ±1 gives 0.9, while pages further out keep
        // shrinking, for example position 2 gives 0.8.
        view.scaleX = 1 - Math.abs(position) * (1 - MIN_SCALE)
        view.scaleY = 1 - Math.abs(position) * (1 - MIN_SCALE)
    }

    companion object {
        const val MIN_SCALE = 0.9f
    }
}
