/*
 * Shows the bulletin entrance page: a list of bulletin categories, with an optional footer banner
 * of jump entries below it. Tapping a category stores its creation time as the last-read time,
 * then opens either a web page or that category's bulletin list. Each onResume rebinds the list.
 * Until the bottom image has been placed, onResume also schedules a delayed measurement. That
 * measurement either shows the fixed bottom image or, when space is short, adds a copy of it as a
 * list footer.
 */
package com.lorvatia.net.linlibang.app.ui.activity.bulletin

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import cn.draberex.baseblock.common.UIHelper

import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.api.CommonApi
import com.lorvatia.net.linlibang.app.model.BulletinCategory
import com.lorvatia.net.linlibang.app.model.JumpInfo
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity
import com.lorvatia.net.linlibang.app.ui.adapter.BulletinEntranceAdapter
import com.lorvatia.net.linlibang.app.ui.adapter.NoticeBottomBannerAdapter
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity
import com.lorvatia.net.linlibang.app.util.DateUtil
import com.lorvatia.net.linlibang.app.util.SPUtils
import com.evvarel.utilslibrary.utils.ConvertUtils
import com.evvarel.utilslibrary.utils.ScreenUtils
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.holder.HolderCreator

/**
 *
 * 公告入口页
 */
class BulletinActivity : AppBaseActivity(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created in setupAdapter from onViewReady; onResume checks isInitialized before it uses this
     * adapter.
     */
    lateinit var adapter: BulletinEntranceAdapter
    private var categories: List<BulletinCategory>? = null
    /**
     * Stays unassigned until adjustBottomImgLayout runs, and onResume uses that state to decide
     * whether to schedule the measurement.
     */
    lateinit var bottomImgLayout: View

    override fun getLayoutId(): Int {
        return R.layout.activity_bulletin_entrance
    }

    override fun onViewReady() {
        setupAdapter()
        topBarView.config("公告")
        topBarView.hideViewLine()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun setupAdapter() {
        // Unchecked cast; this is null when no category list is stored under the key.
        categories = ac.getProperty("bulletin_category") as List<BulletinCategory>?
        adapter = BulletinEntranceAdapter()
                .apply {
                    setNewData(categories)
                    onItemChildClickListener = this@BulletinActivity
                }
        // Adds a footer to the adapter, so it must come after the adapter is created.
        initLoading()
    }

    //footer添加loading图，并在banner点击回调中处理跳转
    private fun initLoading() {
        // When nothing is stored under this key, no banner footer is added.
        val loadingList = ac.getProperty("notice_bottom_banner") as List<JumpInfo>?
        loadingList?.apply loading@{
            val footerBannerView = layoutInflater.inflate(R.layout.layout_notice_bottom_banner, null)
            (footerBannerView.findViewById<View>(R.id.bannerViewPager) as BannerViewPager<JumpInfo, NoticeBottomBannerAdapter>)
                    .apply {
                        setHolderCreator(NoticeBottomBannerCreator)
                        // The position indexes the same list passed to create, so the tracked id
                        // and the jump target match the tapped page.
                        setOnPageClickListener { position ->
                            // 1.埋点统计
                            CommonApi.buriedPointBanner(this@loading[position].id)
                            // 2.跳转
                            ac.jump(this@BulletinActivity, this@loading[position])
                        }
                        create(this@loading)
                    }
            adapter.addFooterView(footerBannerView)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter !is BulletinEntranceAdapter) return
        adapter.getItem(position)?.apply categoryApply@{
            // Items lacking a title or a creation time are ignored: no read time is saved and no
            // page opens.
            if (this.title.isNullOrEmpty() || this.create_time.isNullOrEmpty()) return
            val date = DateUtil.string2Date(this.create_time ?: "", "yyyy-MM-dd hh:mm:ss")
            // When the date cannot be parsed, -1 is stored as the read time.
            val time = date?.time ?: -1L
            // Saved before navigating, so the notifyDataSetChanged in onResume rebinds the items
            // after the user returns.
            SPUtils.saveLastReadArticleDateOfId(this@BulletinActivity, this@categoryApply.id, time)
            when (view?.id) {
                // The overview area opens the bulletin's url in WebViewActivity, with its title.
                R.id.clOverview -> {
                    val bundle = Bundle().apply {
                        putString("title", this@categoryApply.title)
                        putString("url", this@categoryApply.url)
                    }
                    UIHelper.jumpTo(this@BulletinActivity, WebViewActivity::class.java, bundle)
                }
                // The image opens the bulletin list for this category's id.
                R.id.iv -> BulletinListActivity.open(this@BulletinActivity, this@categoryApply.id, this@categoryApply.title)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (this::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
        if (!this::bottomImgLayout.isInitialized) {
            // The delay lets the views lay out first, since adjustBottomImgLayout reads
            // measuredHeight, which stays 0 before a measure pass.
            Handler(Looper.getMainLooper())
                    .postDelayed({ adjustBottomImgLayout() }, 500)
        }
    }

    private fun adjustBottomImgLayout() {
        // Usable height leaves out the status bar only while it is visible.
        val screenHeight = ScreenUtils.getScreenHeight(this) - (if (BarUtils.isStatusBarVisible(this)) BarUtils.getStatusBarHeight() else 0)
        val frameLayout = findViewById<View>(R.id.top_bar_view) as LinearLayout
        val frameLay = screenHeight - frameLayout.measuredHeight
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // Example: a 1920 px screen minus a 60 px status bar gives 1860, minus a 150 px top bar
        // gives 1710, and minus a 1400 px list leaves 310 px free.
        val freeSpace = frameLay - recyclerView.measuredHeight
        // At density 3, 141 dp is 423 px, so the 310 px example takes the else branch.
        if (freeSpace > ConvertUtils.dp2px(141f)) {
            bottomImgLayout = findViewById<View>(R.id.llBottomImg)
            bottomImgLayout.visibility = View.VISIBLE
        } else {
            bottomImgLayout = findViewById<View>(R.id.llBottomImg)
            bottomImgLayout.visibility = View.GONE
            // The fixed image stays hidden, and a newly inflated copy is added as a footer after
            // any banner footer, so it scrolls at the end of the list.
            bottomImgLayout = layoutInflater.inflate(R.layout.layout_notice_bottom_img, null)
            adapter.addFooterView(bottomImgLayout)
        }
    }

    /**
     * Supplies a new NoticeBottomBannerAdapter each time the banner asks for a view holder.
     */
    private object NoticeBottomBannerCreator : HolderCreator<NoticeBottomBannerAdapter> {
        override fun createViewHolder(): NoticeBottomBannerAdapter {
            return NoticeBottomBannerAdapter()
        }
    }
}
