/*
 * Shows a house's bill history, filtered either by a chosen year or by a recent range, with a
 * drop-down year picker over a touch-blocking mask. open() passes the house id as an extra.
 * onViewReady fills the state in initLoading, starts the first request and sets up the filter
 * chips and picker. The result comes back in onSuccessCallBack, matched by request code. Each
 * filter click sets one of selectedYear and recentRange, clears the other, restyles the three
 * chips and reloads, so the two fields always travel to the API together.
 */
package com.lorvatia.net.linlibang.app.ui.activity.estatepay

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.api.EstatePayApi
import com.lorvatia.net.linlibang.app.model.HousePayHistoryBean
import com.lorvatia.net.linlibang.app.ui.adapter.HousePayHistoryAdapter
import com.lorvatia.net.linlibang.app.ui.adapter.HousePayHistoryYearSelectAdapter
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity
import com.lorvatia.net.linlibang.app.ui.view.TopBarView
import com.evvarel.divider.GridLayoutManagerDivider
import com.evvarel.utilslibrary.utils.DateUtils
import com.evvarel.utilslibrary.utils.ScreenUtils
import kotlinx.android.synthetic.main.activity_house_pay_history.*
import java.util.ArrayList
import kotlin.jvm.JvmStatic

class HousePayHistoryActivity : AppBaseActivity(), BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Comes from the intent extra in initLoading, or "" when the extra is missing.
     */
    private lateinit var houseId: String
    private lateinit var historyAdapter: HousePayHistoryAdapter
    private lateinit var yearSelectAdapter: HousePayHistoryYearSelectAdapter

    /**
     * Year string sent to the API. initLoading sets it to the current year, and it is empty while
     * a recent range is active, which is also what toggleYearSelect checks to choose its arrow
     * icons.
     */
    private var selectedYear = ""
    // 最近半年 1,最近一年 2,''
    private var recentRange = ""

    override fun getLayoutId(): Int = R.layout.activity_house_pay_history

    /**
     * initLoading must run first: loadPayHistory reads houseId and selectedYear, and
     * historyAdapter is attached at the end, so either would throw as an uninitialized lateinit
     * otherwise.
     */
    override fun onViewReady() {
        initLoading()
        loadPayHistory()
        top_bar_view.config("房屋账单")
        top_bar_view.hideViewLine()
        // 年份布局
        var params = llYear.layoutParams
        // Each of the three filter chips gets a quarter of the screen width, e.g. 270px each on a
        // 1080px-wide screen.
        params.width = ScreenUtils.getScreenWidth(this) / 4
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        llYear.layoutParams = params
        // 半年
        params = llRecentHalfYear.layoutParams
        params.width = ScreenUtils.getScreenWidth(this) / 4
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        llRecentHalfYear.layoutParams = params
        // 一年
        params = llRecentOneYear.layoutParams
        params.width = ScreenUtils.getScreenWidth(this) / 4
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        llRecentOneYear.layoutParams = params
        // 设置当前年份
        tvYear.text = selectedYear
        // listener
        llYear.setOnClickListener(this)
        // All three chips go to this activity's onClick, which dispatches on view id.
        llRecentHalfYear.setOnClickListener(this)
        llRecentOneYear.setOnClickListener(this)

        // 可选年份
        rvYearSelect.minimumHeight = resources.getDimensionPixelSize(R.dimen.px180dp)
        // Builds the year options newest first, from the current year down to 2018 inclusive, with
        // only the current year flagged true; in 2020 the list is (2020,true), (2019,false),
        // (2018,false).
        val list = ArrayList<Pair<Int, Boolean>>()
        var i = DateUtils.getCurrentYear()
        while (i >= 2018) {
            list.add(Pair(i, i == DateUtils.getCurrentYear()))
            i--
        }
        yearSelectAdapter = HousePayHistoryYearSelectAdapter(list)
        yearSelectAdapter.onItemClickListener = this
        rvYearSelect.adapter = yearSelectAdapter
        rvYearSelect.addItemDecoration(GridLayoutManagerDivider(
                resources.getColor(android.R.color.transparent),
                resources.getDimensionPixelOffset(R.dimen.px20dp), true))

        // history recyclerView
        recyclerView.adapter = historyAdapter
    }

    /**
     * 初始化数据
     */
    private fun initLoading() {
        // The empty-string fallback keeps the non-null lateinit property assignable even when no
        // id was passed.
        houseId = intent.getStringExtra(houseIdExtra) ?: ""
        selectedYear = DateUtils.getCurrentYear().toString()
        historyAdapter = HousePayHistoryAdapter()
        historyAdapter.onItemChildClickListener = this
    }

    /**
     * 获取数据
     */
    private fun loadPayHistory() {
        // The code string here must equal the branch in onSuccessCallBack, or the result is
        // dropped; only one of selectedYear and recentRange is non-empty at a time.
        EstatePayApi.getHousePayHistory(houseId, selectedYear, recentRange,
                resultCallback("LinliPropertyPay/PropertyPay/getPropertyPayList", true))
    }

    /**
     * Codes with no matching branch are ignored.
     */
    override fun onSuccessCallBack(response: Any?, isRefresh: Boolean, code: String?) {
        when (code) {
            "LinliPropertyPay/PropertyPay/getPropertyPayList" -> {
                val bean = response as List<HousePayHistoryBean>
                // setNewData replaces the whole list, and the scroll back to the top happens only
                // when there is a row to show, so each new filter starts at its first bill.
                historyAdapter.setNewData(bean)
                if (bean.isNotEmpty()) {
                    recyclerView.scrollToPosition(0)
                }
            }

        }
    }

    override fun onClick(v: View?) {
        // The base handler runs first, then the view id picks the filter action; other ids do
        // nothing here.
        super.onClick(v)
        when (v?.id) {
            // 选择年份
            R.id.llYear -> {
                toggleYearSelect()
            }
            // 最近半年
            R.id.llRecentHalfYear -> {
                selectRecentHalfYear()
            }
            // 最近一年
            R.id.llRecentOneYear -> {
                selectRecentOneYear()
            }
        }
    }

    /**
     * 选择年份
     */
    private fun selectYear(pair: Pair<Int, Boolean>) {
        // Highlights the year chip and resets the two range chips. toggleYearSelect then closes
        // the open picker and, since selectedYear is now set, keeps the selected collapsed arrow
        // before reloading.
        this.selectedYear = pair.first.toString()
        recentRange = ""
        yearSelectAdapter.changeSelectStatus(pair.first)
        yearSelectAdapter.notifyDataSetChanged()
        tvYear.text = pair.first.toString()
        tvYear.setTextColor(resources.getColor(R.color.color_primary))
        ivYearArrow.setImageResource(R.mipmap.record_btn_zk_selected)
        llYear.setBackgroundResource(R.drawable.shape_pink_ffeded_r60px)
        tvRecentHalfYear.setTextColor(resources.getColor(R.color.black_171718))
        llRecentHalfYear.setBackgroundResource(R.drawable.shape_white_bg_grey_e0e0e0_border_r60px)
        tvRecentOneYear.setTextColor(resources.getColor(R.color.black_171718))
        llRecentOneYear.setBackgroundResource(R.drawable.shape_white_bg_grey_e0e0e0_border_r60px)
        toggleYearSelect()
        loadPayHistory()
    }

    /**
     * 选择最近半年
     */
    private fun selectRecentHalfYear() {
        // The picker and mask are hidden directly rather than through toggleYearSelect, because
        // toggling would open the picker if it was already closed.
        this.selectedYear = ""
        recentRange = "1"
        // 年份文字
        tvYear.setTextColor(resources.getColor(R.color.black_171718))
        // 年份箭头
        ivYearArrow.setImageResource(R.mipmap.record_btn_zk_unselected)
        // 年份布局
        llYear.setBackgroundResource(R.drawable.shape_white_bg_grey_e0e0e0_border_r60px)
        // 年份选择
        rvYearSelect.visibility = View.GONE
        ivMaskLayer.visibility = View.GONE
        ivMaskLayer.setOnTouchListener(null)
        // 半年文字
        tvRecentHalfYear.setTextColor(resources.getColor(R.color.color_primary))
        // 半年布局
        llRecentHalfYear.setBackgroundResource(R.drawable.shape_pink_ffeded_r60px)
        // 一年布局
        tvRecentOneYear.setTextColor(resources.getColor(R.color.black_171718))
        llRecentOneYear.setBackgroundResource(R.drawable.shape_white_bg_grey_e0e0e0_border_r60px)
        loadPayHistory()
    }

    /**
     * 选择最近一年
     */
    private fun selectRecentOneYear() {
        // Same as selectRecentHalfYear, but range "2" and the one-year chip is highlighted.
        this.selectedYear = ""
        recentRange = "2"
        // 年份文字
        tvYear.setTextColor(resources.getColor(R.color.black_171718))
        // 年份箭头
        ivYearArrow.setImageResource(R.mipmap.record_btn_zk_unselected)
        // 年份布局btn
        llYear.setBackgroundResource(R.drawable.shape_white_bg_grey_e0e0e0_border_r60px)
        // 年份选择
        rvYearSelect.visibility = View.GONE
        ivMaskLayer.visibility = View.GONE
        ivMaskLayer.setOnTouchListener(null)
        // 半年文字
        tvRecentHalfYear.setTextColor(resources.getColor(R.color.black_171718))
        // 半年布局
        llRecentHalfYear.setBackgroundResource(R.drawable.shape_white_bg_grey_e0e0e0_border_r60px)
        // 一年布局
        tvRecentOneYear.setTextColor(resources.getColor(R.color.color_primary))
        llRecentOneYear.setBackgroundResource(R.drawable.shape_pink_ffeded_r60px)
        loadPayHistory()
    }

    /**
     * 切换年份选择
     */
    private fun toggleYearSelect() {
        // Opens or closes the picker depending on its current visibility. The arrow's expanded or
        // collapsed icon is picked by direction, and its selected or unselected variant by whether
        // a year filter is active.
        val visible = rvYearSelect.visibility
        if (visible == View.GONE) {
            ivMaskLayer.visibility = View.VISIBLE
            // While the picker is open, the mask swallows every touch so the content beneath it
            // can't be used.
            ivMaskLayer.setOnTouchListener(MaskTouchListener.instance)
            rvYearSelect.visibility = View.VISIBLE
            if (selectedYear.isNotEmpty()) {
                ivYearArrow.setImageResource(R.mipmap.record_btn_sq_selected)
            }else {
                ivYearArrow.setImageResource(R.mipmap.record_btn_sq_unselected)
            }
        } else {
            ivMaskLayer.visibility = View.GONE
            ivMaskLayer.setOnTouchListener(null)
            rvYearSelect.visibility = View.GONE
            if (selectedYear.isNotEmpty()) {
                ivYearArrow.setImageResource(R.mipmap.record_btn_zk_selected)
            }else {
                ivYearArrow.setImageResource(R.mipmap.record_btn_zk_unselected)
            }
        }
    }

    // pay bill detail
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter is HousePayHistoryAdapter) {
            val data = adapter.data
            // The detail screen receives the tapped position together with the whole current list
            // as an array.
            HousePayHistoryDetailActivity.open(this, position, data.toTypedArray())
        }
    }

    // year select
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter is HousePayHistoryYearSelectAdapter) {
            // getItem can give null for a position outside the data; the let skips selection in
            // that case.
            val pair = adapter.getItem(position) as Pair<Int, Boolean>?
            pair?.let {
                selectYear(pair)
            }
        }
    }

    /**
     * 遮罩事件
     */
    class MaskTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Returning true consumes the event, which is what makes the mask block touches.
            return true
        }

        companion object {
            /**
             * One shared listener, reused each time the picker opens.
             */
            val instance = MaskTouchListener()
        }
    }

    companion object {
        /**
         * The same key is written by open and read by initLoading.
         */
        const val houseIdExtra = "house_id"

        @JvmStatic
        fun open(context: Context, houseId: String) {
            val intent = Intent(context, HousePayHistoryActivity::class.java)
            intent.putExtra(houseIdExtra, houseId)
            context.startActivity(intent)
        }
    }
}
