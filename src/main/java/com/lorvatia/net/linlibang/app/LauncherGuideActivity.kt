/*
 * Shows a pager with the three guide images before moving on. Tapping the last page, or calling
 * skip, marks the version guide as seen and then opens the class passed in the bundle under
 * "className". skipClassName must be read from the bundle before either of those runs.
 */
package com.lorvatia.net.linlibang.app

import android.view.View
import cn.draberex.baseblock.common.UIHelper
import com.lorvatia.net.linlibang.app.ui.adapter.LauncherGuideAdapter
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity
import com.lorvatia.net.linlibang.app.util.SPUtils
import com.zhpan.bannerview.BannerViewPager
import kotlinx.android.synthetic.main.activity_launcher_guide.*

class LauncherGuideActivity : AppBaseActivity() {
    private var skipClassName: Class<*>? = null
    private lateinit var guide: BannerViewPager<Int, LauncherGuideAdapter>
    override fun getLayoutId(): Int = R.layout.activity_launcher_guide

    private fun initLoading() {
        SPUtils.setAlreadyVersionGuide(this, true)
        UIHelper.jumpToAndFinish(this, skipClassName, mBundle)
    }

    private fun initBanner() {
        // bannerViewPager comes from the synthetic layout binding. The unchecked cast only fixes
        // the generic types, so the holder creator and page list can be typed.
        guide = bannerViewPager as BannerViewPager<Int, LauncherGuideAdapter>
        guide.setHolderCreator { LauncherGuideAdapter() }
            .setOnPageClickListener(object : BannerViewPager.OnPageClickListener {
                override fun onPageClick(i: Int) {
                    // Taps on earlier pages do nothing. With three images, only index 2 moves on.
                    if (i == IMAGE_LIST.size - 1) {
                        initLoading()
                    }
                }
            }).create(IMAGE_LIST)
    }

    private fun readSkipClassName() {
        mBundle?.let {
            skipClassName = it.getSerializable("className") as Class<*>?
            mBundle.remove("className")
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        readSkipClassName()
        initBanner()
    }

    fun skip(v: View) {
        initLoading()
    }

    override fun onBackPressed() {
        // Back is disabled on the guide screen.
    }

    companion object {
        @JvmStatic
        val IMAGE_LIST = arrayListOf(R.mipmap.launcher_guide_0, R.mipmap.launcher_guide_1, R.mipmap.launcher_guide_2)
    }
}
