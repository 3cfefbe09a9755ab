/*
 * Shows the stages of a payment in one frame, starting with a countdown and then swapping in the
 * paying, failure or success screen as each fragment calls back through its InteractionListener.
 * orderSn and module come from the launch bundle and are passed only to the countdown fragment.
 * The closing callbacks post a HousePayResultEventEnum value on eventBus and finish, so a
 * subscriber learns the outcome. The detail path instead opens EstatePayHistoryActivity without
 * posting.
 */
package com.lorvatia.net.linlibang.app.ui.activity.estatepay

import android.content.Context
import android.os.Bundle

import cn.draberex.baseblock.common.UIHelper

import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.constant.HousePayResultEventEnum
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity
import com.lorvatia.net.linlibang.app.ui.fragment.PaymentCountdownFragment
import com.lorvatia.net.linlibang.app.ui.fragment.PaymentFailureFragment
import com.lorvatia.net.linlibang.app.ui.fragment.PaymentPayingFragment
import com.lorvatia.net.linlibang.app.ui.fragment.PaymentSuccessFragment
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_payment_result.*

class PaymentResultActivity : AppBaseActivity(),
        PaymentCountdownFragment.InteractionListener,
        PaymentSuccessFragment.InteractionListener,
        PaymentFailureFragment.InteractionListener,
        PaymentPayingFragment.InteractionListener {

    companion object {

        private const val ORDER_SN_KEY = "order_sn"

        private const val MODULE_KEY = "module"

        @JvmStatic
        fun open(context: Context, orderSn: String, module: String) {
            val bundle = Bundle()
            bundle.putString(ORDER_SN_KEY, orderSn)
            bundle.putString(MODULE_KEY, module)
            UIHelper.jumpTo(context, PaymentResultActivity::class.java, bundle)
        }

    }

    private var orderSn: String = ""

    private var module: String = ""

    override fun onViewReady() {
        super.onViewReady()
        // Must run before showCountdownFragment, which builds its fragment from orderSn and
        // module. With no extras, both stay empty.
        initLoading()
        initTopBar()
        showCountdownFragment()
    }

    override fun getLayoutId(): Int = R.layout.activity_payment_result

    private fun initLoading() {
        intent.apply {
            val extras = this.extras
            if (extras != null) {
                orderSn = extras.getString(ORDER_SN_KEY, "")
                module = extras.getString(MODULE_KEY, "")
            }
        }
    }

    private fun showCountdownFragment() {
        // commitAllowingStateLoss lets the swap go through even after the activity state is saved,
        // though the transaction may then be lost if the activity is restored.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.frameLayout, PaymentCountdownFragment.newInstance(orderSn, module))
                .commitAllowingStateLoss()
    }

    private fun initTopBar() {
        this.top_bar_view.config("缴费")
        this.top_bar_view.hideViewLine()
    }

    // Each stage uses replace without adding to the back stack, so frameLayout holds one stage at
    // a time and Back does not return to an earlier stage.
    override fun onCountdownFinish() {
        //显示支付中...
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.frameLayout, PaymentPayingFragment.newInstance())
                .commitAllowingStateLoss()
    }

    override fun onPayFailure() {
        //显示支付失败
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.frameLayout, PaymentFailureFragment.newInstance())
                .commitAllowingStateLoss()
    }

    override fun onPaySuccess() {
        //显示支付成功
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.frameLayout, PaymentSuccessFragment.newInstance())
                .commitAllowingStateLoss()
    }

    // Leaving from the paying screen reports PAYING, because no final result is known yet.
    override fun onPayingDone() {
        eventBus.post(HousePayResultEventEnum.PAYING)
        finish()
    }

    // Leaving from the failure screen reports FAILURE before closing, so the listener can return
    // to the payment flow.
    override fun onRepay() {
        eventBus.post(HousePayResultEventEnum.FAILURE)
        finish()
    }

    override fun onSuccessCheckDetail() {
        // Logs the same event key both as an app page view and as an analytics event before
        // opening the history.
        ac.addBeginAppPV("an_wyjf_history")
        MobclickAgent.onEvent(this, "an_wyjf_history")
        UIHelper.jumpTo(this, EstatePayHistoryActivity::class.java)
        finish()
    }

    override fun onSuccessDone() {
        eventBus.post(HousePayResultEventEnum.SUCCESS)
        finish()
    }

}
