/*
 * Shows a pending property-fee order and lets the user pay for it or cancel it. open() passes the
 * order id, house id, location and amount as extras. onViewReady runs initData, which requests the
 * order detail. onSuccessCallBack stores the result in bean, fills the views and starts a
 * countdown to the order's auto-cancel time. Payment outcomes arrive through the PayCallBack
 * methods or as HousePayResultEventEnum events: success leads to the payment history screen, and
 * failure returns to EstateOutPayConfirmActivity with the house data.
 */
package com.lorvatia.net.linlibang.app.ui.activity.estatepay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.draberex.baseblock.common.UIHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.api.MallApi
import com.lorvatia.net.linlibang.app.api.URLs
import com.lorvatia.net.linlibang.app.common.ShowHelper
import com.lorvatia.net.linlibang.app.constant.HousePayResultEventEnum
import com.lorvatia.net.linlibang.app.event.OrderEvent
import com.lorvatia.net.linlibang.app.model.OrderMallInfo
import com.lorvatia.net.linlibang.app.ui.adapter.HousePayOrderAdapter
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity
import com.lorvatia.net.linlibang.app.ui.base.BaseIosStyleAlertDialog
import com.pay.android.PayType
import com.pay.android.callback.PayCallBack
import com.pay.android.callback.PayCallBackEvent
import com.pay.android.callback.WeiXinPayCallBack
import com.pay.android.callback.WeiXinPayReceiver
import com.evvarel.utilslibrary.ext.toLongSafely
import com.evvarel.utilslibrary.utils.DateUtils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_house_pay_order.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 物业缴费订单界面
 */
class HousePayOrderActivity : AppBaseActivity(), BaseQuickAdapter.OnItemClickListener, PayCallBack, WeiXinPayCallBack {
  override fun onPayCancel(type: PayType?) {

  }

  /**
   * A WXPAY success opens PaymentResultActivity and leaves this screen open. Any other pay type
   * goes to the history screen and finishes.
   */
  override fun onPaySuccess(type: PayType?) {
    if (type == PayType.WXPAY) {
      PaymentResultActivity.open(this, bean.order_sn, "13")
      return
    }
    UIHelper.jumpTo(this, EstatePayHistoryActivity::class.java)
    finish()
  }

  /**
   * Sends the extras received in open() back under the keys house_id, location and need_to_pay.
   * These keys differ from this class's own extra keys.
   */
  override fun onPayFail(type: PayType?) {
    val bundle = Bundle()
    bundle.putString("house_id", pk_housecusid)
    bundle.putString("location", location)
    bundle.putString("need_to_pay", money)
    UIHelper.jumpTo(this, EstateOutPayConfirmActivity::class.java, bundle)
    finish()
  }

  /**
   * Reads bean.order_sn, so bean must already be set. That holds when payment starts from
   * showPayDialog, which returns early without a bean.
   */
  override fun onWXPay(json: String?) {
    PayCallBackEvent(PayType.WXPAY, json, bean.order_sn, "13").payAction(this)
  }

  companion object {
    const val ORDER_ID_KEY = "order_id"
    const val PK_HOUSECUSID_KEY = "pk_housecusid"
    const val LOCATION_KEY = "location"
    const val MONEY_KEY = "money"

    @JvmStatic
    fun open(context: Context, orderId: String, pk_housecusid: String, location: String, money: String) {
      Intent(context, HousePayOrderActivity::class.java).apply {
        putExtra(ORDER_ID_KEY, orderId)
        putExtra(PK_HOUSECUSID_KEY, pk_housecusid)
        putExtra(LOCATION_KEY, location)
        putExtra(MONEY_KEY, money)
      }.also { context.startActivity(it) }
    }
  }

  private lateinit var orderId: String
  private lateinit var pk_housecusid: String
  private lateinit var location: String
  private lateinit var money: String
  private lateinit var adapter: HousePayOrderAdapter
  /**
   * Set only in onSuccessCallBack. Reading it earlier throws UninitializedPropertyAccessException,
   * hence the isInitialized guard in showPayDialog.
   */
  private lateinit var bean: OrderMallInfo

  /**
   * Kept so onDestroy can interrupt the countdown.
   */
  private var countdownThread: Thread? = null
  /**
   * Returned by the pay dialog and unregistered in onDestroy when non-null.
   */
  private var payReceiver: WeiXinPayReceiver? = null

  /** The time left, as hours, minutes and seconds (90000 ms reads as 00:01:30). */
  private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }

  /**
   * Counts down on a background thread, posting each label update to the UI thread, then finishes
   * the activity. For millis 2500, it shows 00:00:02, 00:00:01 and 00:00:00, temp reaches -500,
   * and the activity finishes. A negative start skips the loop and finishes at once. An interrupt
   * during sleep is caught, so finish is not called.
   */
  private fun startCountdown(millis: Long) {
    countdownThread = thread {
      try {
        var temp = millis
        while (temp >= 0) {
          runOnUiThread {
            tvCountDown.text = getString(R.string.count_down_pay_time, timeFormat.format(temp))
          }
          Thread.sleep(1000)
          temp -=1000
        }
        finish()
      }catch (e:Exception){
        e.printStackTrace()
      }
    }
  }

  private fun showPayDialog() {
    if (!::bean.isInitialized) return
    payReceiver = ShowHelper.showEstatePayDialog(this, this, bean.order_sn, "13", this, this, null)
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_house_pay_order
  }

  /**绑定订单数据*/
  private fun bindOrderView() {
    // Appending "000" turns the seconds value into milliseconds as text before formatting.
    tvDate.text = DateUtils.formatDateCustom("${bean.add_time}000", "yyyy-MM-dd hh:mm")
    adapter.setNewData(bean.jiaofei_list)
    tvUseCoupon.text = "-${getString(R.string.rmb_amount, bean.coupon_deduction_price)}"
    tvUseBangdou.text = "-${getString(R.string.rmb_amount, bean.score_deduction_price)}"
    tvNeedToPay.text = getString(R.string.rmb_amount, bean.real_total_price)
    // auto_cancel_time is turned from seconds into milliseconds in the same way. Subtracting the
    // current time gives the remaining time, which is negative if the deadline has passed.
    startCountdown("${bean.auto_cancel_time}000".toLongSafely()-System.currentTimeMillis())
  }

  private fun initData() {
    eventBus.register(this)
    // Missing extras become empty strings, so each lateinit field is always set.
    orderId = intent.getStringExtra(ORDER_ID_KEY) ?: ""
    pk_housecusid = intent.getStringExtra(PK_HOUSECUSID_KEY) ?: ""
    location = intent.getStringExtra(LOCATION_KEY) ?: ""
    money = intent.getStringExtra(MONEY_KEY) ?: ""
    val arrayList = arrayListOf<OrderMallInfo.JiaofeiListBean>()
    // Starts empty and is filled by bindOrderView once the detail request succeeds.
    adapter = HousePayOrderAdapter(arrayList).also { it.setOnItemClickListener(this) }
    requestOrderDetail()
  }

  private fun requestOrderDetail() {
    // The tag passed here is the one onSuccessCallBack matches to bind the result.
    MallApi.orderDetail("13", orderId, resultCallback(URLs.LINLIMALL_ORDER_DETAIL, true))
  }

  override fun onViewReady() {
    // Must run first so the adapter exists before it is assigned to recyclerView below.
    initData()
    top_bar_view.config(getString(R.string.order_pay))
    top_bar_view.hideViewLine()
    recyclerView.adapter = adapter
    tvCancelOrder.setOnClickListener(this)
    tvContinueToPay.setOnClickListener(this)
  }

  override fun onClick(v: View?) {
    super.onClick(v)
    when (v?.id) {
      R.id.tvCancelOrder -> showCancelDialog()
      R.id.tvContinueToPay -> showPayDialog()
    }
  }

  override fun onDestroy() {
    try {
      // Stops the countdown so it neither calls finish nor touches views after destruction.
      countdownThread?.interrupt()
    }catch (e:Exception){
      e.printStackTrace()
    }
    payReceiver?.let { unregisterReceiver(it) }
    super.onDestroy()
  }

  private fun showCancelDialog() {
    BaseIosStyleAlertDialog(this).apply {
      setCanceledOnTouchOutside(false)
      setMessage(getString(R.string.confirm_to_cancel_order))
      setCancelButton("再想想").setConfirmButton("确认")
      setOnConfirmCallback(object : BaseIosStyleAlertDialog.OnConfirmCallback {
        override fun onConfirm(isCheck: Boolean) {
          // The screen closes when an OrderEvent tagged MALL_CANCEL_ORDER reaches onOrderEvent.
          MallApi.orderAction("13", this@HousePayOrderActivity, URLs.LINLIMALL_ORDER_CANCEL, orderId)
        }
      })
    }.show()
  }

  /**
   * Mirrors the outcomes of onPaySuccess and onPayFail for results delivered via EventBus. A null
   * event or any other value is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onHousePayResultEvent(event: HousePayResultEventEnum?) {
    when (event) {
      HousePayResultEventEnum.SUCCESS -> {
        UIHelper.jumpTo(this, EstatePayHistoryActivity::class.java)
        finish()
      }
      HousePayResultEventEnum.FAILURE -> {
        val bundle = Bundle()
        bundle.putString("house_id", pk_housecusid)
        bundle.putString("location", location)
        bundle.putString("need_to_pay", money)
        UIHelper.jumpTo(this, EstateOutPayConfirmActivity::class.java, bundle)
        finish()
      }
      else -> {}
    }
  }

  /**
   * Opens the detail for the tapped month. A null item at that position is ignored.
   */
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    if (adapter is HousePayOrderAdapter) {
      adapter.getItem(position)?.let {
        HousePayOrderDetailActivity.open(this, it.month, it.price, it.detail)
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onOrderEvent(orderEvent: OrderEvent) {
    if (TextUtils.equals(orderEvent.tag, "MALL_CANCEL_ORDER")) {
      finish()
    }
  }

  /**
   * Responses with other tags are ignored. The cast expects the detail request to return an
   * OrderMallInfo.
   */
  override fun onSuccessCallBack(t: Any?, isReuse: Boolean, tag: String?) {
    when (tag) {
      URLs.LINLIMALL_ORDER_DETAIL -> {
        bean = t as OrderMallInfo
        bindOrderView()
      }
    }
  }
}
