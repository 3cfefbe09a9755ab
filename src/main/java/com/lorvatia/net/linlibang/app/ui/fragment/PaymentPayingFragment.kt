package com.lorvatia.net.linlibang.app.ui.fragment

import android.content.Context
import android.view.View
import android.widget.Button

import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment

/**
 * 支付中(倒计时结束仍未查到结果)
 * */
class PaymentPayingFragment : AppBaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance() = PaymentPayingFragment()

    }

    private var listener: InteractionListener? = null

    interface InteractionListener {

        fun onPayingDone()

    }

    override fun getLayoutId() = R.layout.fragment_payment_paying

    override fun onViewReady() {
        super.onViewReady()
        root.findViewById<Button>(R.id.btnDone).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btnDone -> {
                listener?.onPayingDone()
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is InteractionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }
}
