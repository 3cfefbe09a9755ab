/*
 * Shows past house payments as a swipeable gallery of cards, with the itemised detail of the
 * selected card listed below. open() packs the entries and a start index into the intent.
 * onViewReady() unpacks them, attaches the card adapter to the pager and the detail adapter to the
 * RecyclerView, then moves the pager to the start index. Each page selection replaces the detail
 * list, which keeps the two views in step.
 */
package com.lorvatia.net.linlibang.app.ui.activity.estatepay

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.HousePayHistoryBean
import com.lorvatia.net.linlibang.app.transfomer.GalleryPagerTransformer
import com.lorvatia.net.linlibang.app.ui.adapter.HousePayHistoryDetailAdapter
import com.lorvatia.net.linlibang.app.ui.adapter.HousePayHistoryDetailCardAdapter
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity
import com.lorvatia.net.linlibang.app.ui.view.TopBarView
import java.io.Serializable
import kotlin.jvm.JvmStatic

class HousePayHistoryDetailActivity : AppBaseActivity(), ViewPager.OnPageChangeListener {

    private lateinit var detailAdapter: HousePayHistoryDetailAdapter
    private lateinit var cardAdapter: HousePayHistoryDetailCardAdapter
    /**
     * Holds the same entries the card adapter shows, so a pager position indexes both.
     */
    private lateinit var list: List<HousePayHistoryBean>
    private var focusPosition = 0

    private fun initLoading() {
        // The cast expects the array form that open() stores.
        list = (intent.getSerializableExtra(EXTRA_LIST) as Array<HousePayHistoryBean>).toList()
        // Defaults to the first card when no position was passed.
        focusPosition = intent.getIntExtra(EXTRA_FOCUS_POSITION, 0)
        cardAdapter = HousePayHistoryDetailCardAdapter(list)
        detailAdapter = HousePayHistoryDetailAdapter()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Replaces the whole detail list with the rows of the newly shown card.
        detailAdapter.setNewData(list[position].detail)
        // Returns to the top only when the new card has rows.
        if (list[position].detail.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        }
    }

    override fun onViewReady() {
        initLoading()

        findViewById<TopBarView>(R.id.top_bar_view).config(getString(R.string.house_pay_history))

        findViewById<ViewPager>(R.id.viewPager).setPageTransformer(true, GalleryPagerTransformer())
        // Keeps every card page alive instead of recreating pages as they leave the screen.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = Int.MAX_VALUE
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(this)
        // A negative margin pulls neighbouring cards closer so their edges overlap the current
        // card.
        findViewById<ViewPager>(R.id.viewPager).pageMargin =
                -resources.getDimensionPixelSize(R.dimen.px30dp)
        findViewById<ViewPager>(R.id.viewPager).adapter = cardAdapter
        // Moving to a card other than 0 fires onPageSelected(), which loads that card's detail.
        findViewById<ViewPager>(R.id.viewPager).postDelayed({
            findViewById<ViewPager>(R.id.viewPager).currentItem = focusPosition
        }, 100)

        // 初始化 RecyclerView;
        findViewById<RecyclerView>(R.id.recyclerView).adapter = detailAdapter
        // The pager fires no selection event for page 0, so fill the details here
        if (focusPosition == 0) {
            onPageSelected(0)
        }
    }

    override fun getLayoutId() = R.layout.activity_house_pay_history_detail

    companion object {
        const val EXTRA_FOCUS_POSITION = "focus_position"
        const val EXTRA_LIST = "list"

        @JvmStatic
        fun open(context: Context, focusPosition: Int, array: Array<HousePayHistoryBean>) {
            val intent = Intent(context, HousePayHistoryDetailActivity::class.java)
            intent.putExtra(EXTRA_FOCUS_POSITION, focusPosition)
            intent.putExtra(EXTRA_LIST, array as Serializable)
            context.startActivity(intent)
        }
    }

}
