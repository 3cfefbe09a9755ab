/*
 * Runs a ten-second circular countdown while checking an order's payment status. It reports the
 * outcome to a hosting Activity that implements InteractionListener. startCountdown starts the
 * progress animation and two timers together; the timers fire after four and eight seconds, and
 * each sends one status query for the order number and module read from the arguments. A reply of
 * "1" or "4" reports success or failure, while the animation's end separately reports the
 * countdown as finished. onDetach drops the listener and cancels both timers, so no query is sent
 * after detaching.
 */
package com.lorvatia.net.linlibang.app.ui.fragment

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer

import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.api.CommonApi
import com.lorvatia.net.linlibang.app.api.URLs
import com.lorvatia.net.linlibang.app.model.PaymentStatus
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment
import com.lorvatia.net.linlibang.app.ui.view.CircleProgressView

/**
 * 支付倒计时
 * */
class PaymentCountdownFragment : AppBaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance(orderSn: String, module: String): PaymentCountdownFragment {
            val fragment = PaymentCountdownFragment()
            val bundle = Bundle()
            bundle.putString(ORDER_SN_KEY, orderSn)
            bundle.putString(MODULE_KEY, module)
            fragment.arguments = bundle
            return fragment
        }

        const val ORDER_SN_KEY = "order_sn"
        const val MODULE_KEY = "module"
    }

    /**
     * 订单号
     * */
    private var orderSn = ""

    /**
     * 支付模块名
     * */
    private var module = ""

    /**
     * 4秒后查询支付状态
     * */
    private var firstTimer: CountDownTimer? = null

    /**
     * 8秒后查询支付状态
     * */
    private var secondTimer: CountDownTimer? = null

    /**
     * 交互
     * */
    private var listener: InteractionListener? = null

    interface InteractionListener {

        /**
         * 支付成功-后台返回1
         * */
        fun onPaySuccess()

        /**
         * 支付失败-后台返回4
         * */
        fun onPayFailure()

        /**
         * 倒计时完成
         * */
        fun onCountdownFinish()
    }

    override fun getLayoutId() = R.layout.fragment_payment_countdown

    override fun onViewReady() {
        super.onViewReady()
        readArguments()
        startCountdown()
    }

    private fun readArguments() {
        val bundle = arguments
        // A missing bundle or key yields an empty string, and the query is still sent with that
        // value.
        orderSn = bundle?.getString(ORDER_SN_KEY, "") ?: ""
        module = bundle?.getString(MODULE_KEY, "") ?: ""
    }

    private fun startCountdown() {
        root.findViewById<CircleProgressView>(R.id.cpv).setTextCreator(object : CircleProgressView.TextCreator {
            override fun createText(currentProgress: Float): String {
                // Maps progress to remaining whole seconds, truncated: 0 shows 10, 0.25 gives 7.5
                // and shows 7, and 1 shows 0.
                return (10 - 10 * currentProgress).toInt().toString()
            }
        })
        // Animates progress from 0 to 1 over 10000 ms; only the end event is acted on.
        root.findViewById<CircleProgressView>(R.id.cpv).startProgress(0f, 1f, 1000 * 10L, object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                listener?.onCountdownFinish()
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }


        })

        // The tick interval goes unused; only onFinish at four seconds matters.
        firstTimer = object : CountDownTimer(1000 * 4L, 1000L) {
            override fun onFinish() {
                queryPaymentStatus()
            }

            override fun onTick(millisUntilFinished: Long) {
                //spacer
            }

        }.also {
            it.start()
        }

        // Started at the same moment as the first timer, so it fires four seconds later and
        // queries again whatever the first reply was.
        secondTimer = object : CountDownTimer(1000 * 8L, 1000L) {
            override fun onFinish() {
                queryPaymentStatus()
            }

            override fun onTick(millisUntilFinished: Long) {
                //spacer
            }

        }.also {
            it.start()
        }
    }

    private fun queryPaymentStatus() {
        CommonApi.checkPaymentStatus(orderSn, module, resultCallback(URLs.CHECK_PAYMENT_STATUS, false))
    }

    override fun onSuccessCallBack(response: Any?, isRefresh: Boolean, tag: String?) {
        when (tag) {
            URLs.CHECK_PAYMENT_STATUS -> {
                val status = (response as PaymentStatus).isPay
                handlePaymentStatus(status)
            }
        }
    }

    private fun handlePaymentStatus(status: String) {
        // Any other status is ignored, which leaves the animation end as the only report.
        when (status) {
            "1" -> {
                listener?.onPaySuccess()
            }
            "4" -> {
                listener?.onPayFailure()
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The listener is set only when the host implements the interface; otherwise every report
        // is dropped.
        if (context is InteractionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        listener = null
        firstTimer?.cancel()
        secondTimer?.cancel()
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
