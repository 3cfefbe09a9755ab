/*
 * Shows the line items of one bill. A caller passes a date, a total price and a list of detail
 * beans to open, which packs them into Intent extras. When the view is ready, the activity reads
 * those extras back and binds them to the top bar, the list and two text views. initLoading must
 * run before initView, because initView reads the lateinit date, price and adapter that
 * initLoading sets.
 */
package com.lorvatia.net.linlibang.app.ui.activity.estatepay

import android.content.Context
import android.content.Intent

import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.OrderMallInfo
import com.lorvatia.net.linlibang.app.ui.adapter.HousePayOrderDetailAdapter
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_house_pay_order_detail.*

class HousePayOrderDetailActivity : AppBaseActivity() {

    companion object {

        private const val DATE_KEY = "date"

        private const val PRICE_KEY = "price"

        private const val LIST_KEY = "list"

        @JvmStatic
        fun open(context: Context,
                 date: String,
                 price: String,
                 list: List<OrderMallInfo.JiaofeiListBean.DetailBean>
        ) {

            val intent = Intent(context, HousePayOrderDetailActivity::class.java)
            intent.putExtra(DATE_KEY, date)
            intent.putExtra(PRICE_KEY, price)
            // The list goes into a single extra as a typed array cast to Serializable, and
            // initLoading casts it back to that same array type.
            intent.putExtra(LIST_KEY, list.toTypedArray() as Serializable)
            context.startActivity(intent)
        }

    }

    private lateinit var date: String

    private lateinit var price: String

    private lateinit var details: List<OrderMallInfo.JiaofeiListBean.DetailBean>

    private lateinit var adapter: HousePayOrderDetailAdapter

    override fun onViewReady() {
        initLoading()
        initView()
    }

    override fun getLayoutId(): Int = R.layout.activity_house_pay_order_detail

    private fun initLoading() {

        val intent = intent

        // A missing date becomes empty and is shown blank. Otherwise every hyphen becomes the year
        // character and the month character is appended, so "ab-cd" is shown as "ab年cd月".
        date = intent.getStringExtra(DATE_KEY) ?: ""

        if (date.isNotEmpty()) {
            date = date.replace("-", "年") + "月"
        }

        // A missing price is shown as "0.00".
        price = intent.getStringExtra(PRICE_KEY) ?: "0.00"

        details = (intent.getSerializableExtra(LIST_KEY)
                as Array<OrderMallInfo.JiaofeiListBean.DetailBean>)
                .toList()

        adapter = HousePayOrderDetailAdapter(details)

    }

    private fun initView() {

        this.top_bar_view.config(getString(R.string.bills_detail))
        this.top_bar_view.hideViewLine()

        recyclerView.adapter = adapter

        tvDate.text = date

        tvWaitForPayTotal.text = price
    }

}
