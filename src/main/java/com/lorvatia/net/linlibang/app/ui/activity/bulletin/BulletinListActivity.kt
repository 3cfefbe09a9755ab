/*
 * Shows a paged, pull-to-refresh list of bulletins for one category and opens a tapped bulletin in
 * a web page. open() passes the category id and title as extras, and onViewReady reads them, wires
 * the refresh listener and adapter, then requests page 1. Refresh resets the shared page counter
 * to 1 and load-more increments it. The callbacks read that counter to decide whether results
 * replace or extend the list, and whether an error or empty result takes over the screen. Each
 * callback acts only on responses tagged with the bulletin-list URL.
 */
package com.lorvatia.net.linlibang.app.ui.activity.bulletin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.draberex.baseblock.common.UIHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.api.BulletinApi
import com.lorvatia.net.linlibang.app.api.URLs
import com.lorvatia.net.linlibang.app.model.Bulletin
import com.lorvatia.net.linlibang.app.network.BaseResult
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity
import com.lorvatia.net.linlibang.app.ui.adapter.BulletinListAdapter
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity
import com.lorvatia.net.linlibang.app.util.SPUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.evvarel.utilslibrary.ext.toLongSafely
import kotlinx.android.synthetic.main.activity_bulletin_list.*

class BulletinListActivity : AppBaseActivity(), OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    // Category id sent with every list request; it is an empty string when the extra is missing.
    private lateinit var id: String

    private lateinit var titleName: String

    private lateinit var adapter: BulletinListAdapter

    override fun getLayoutId() = R.layout.activity_bulletin_list

    // Callbacks read the current value, not the page the finished request asked for.
    private var page = 1

    // Ensures onLoading runs only for the very first request, not for later refreshes or page
    // loads.
    private var isFirstLoad = true

    override fun onViewReady() {
        // Must run before the lines below, which read the lateinit title and adapter and would
        // otherwise throw.
        initLoading()
        topBarView.config(titleName)
        topBarView.hideViewLine()
        refreshLayout.setOnRefreshLoadMoreListener(this)
        recyclerView.adapter = adapter

        requestBulletinList(page)
    }


    private fun initLoading() {
        id = intent.getStringExtra("id") ?: ""
        titleName = intent.getStringExtra("title") ?: ""
        adapter = BulletinListAdapter()
        adapter.setOnItemClickListener(this)

    }


    companion object {


        @JvmStatic
        fun open(context: Context, id: String, title: String) {
            val intent = Intent(context, BulletinListActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }


    public override fun onSuccessCallBack(response: Any?, isRefresh: Boolean, tag: String?) {
        if (tag == URLs.ARTICLE_SHOWLIST) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            // The safe cast gives null for a non-list response, and showBulletins then leaves the
            // list unchanged.
            val bulletinList = response as? List<Bulletin>
            showBulletins(bulletinList)
            onSuccess()
        }
    }

    public override fun onErrorCallBack(isNeedState: Boolean, tag: String?, e: Exception?) {
        if (tag == URLs.ARTICLE_SHOWLIST) {
            refreshLayout.finishRefresh()
            // Marking no more data stops further load-more requests until onRefresh clears the
            // flag.
            refreshLayout.finishLoadMoreWithNoMoreData()
            // Only a failure on page 1 replaces the screen with the error state; later pages keep
            // the items already shown.
            if (page == 1)   onNetError()
        }
    }

    public override fun onEmptyCallBack(info: BaseResult<*>?, isNeedState: Boolean, isRefresh: Boolean, tag: String?) {
        if (tag == URLs.ARTICLE_SHOWLIST) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMoreWithNoMoreData()
            if (page == 1)   onEmpty()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Re-enables load-more after an earlier error or empty page disabled it.
        refreshLayout.setNoMoreData(false)
        requestBulletinList(page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before requesting, so the success callback sees page > 1 and appends.
        page++
        requestBulletinList(page)
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter is BulletinListAdapter) {
            // The null check below skips positions that have no item.
            val bulletin = adapter.getItem(position)
            if (bulletin != null) {
                try {
                    // create_time is in seconds; append "000" to store milliseconds
                    SPUtils.saveLastReadArticleDateOfId(this@BulletinListActivity, bulletin.cate_id, (bulletin.create_time + "000").toLongSafely(-1))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val bundle = Bundle()
                bundle.putString("title", bulletin.title)
                bundle.putString("url", bulletin.url)
                UIHelper.jumpTo(this@BulletinListActivity, WebViewActivity::class.java, bundle)
            }
        }
    }

    private fun requestBulletinList(p: Int) {
        if (isFirstLoad) {
            onLoading()
            isFirstLoad = false
        }
        // This tag is what the three callbacks compare against to pick out this response.
        val callback = resultCallback(URLs.ARTICLE_SHOWLIST, false)
        BulletinApi.getBulletinList(p, id, callback)
    }


    private fun showBulletins(bulletins: List<Bulletin>?) {
        if (bulletins == null) return
        // For example, page 1 replaces all items after a refresh, while page 3 appends below pages
        // 1 and 2.
        if (page == 1) {
            adapter.replaceData(bulletins)
        } else {
            adapter.addData(bulletins)
        }

    }

}
