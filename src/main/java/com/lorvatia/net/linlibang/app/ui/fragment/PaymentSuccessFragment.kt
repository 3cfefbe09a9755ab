package com.lorvatia.net.linlibang.app.ui.fragment

import android.content.Context
import android.view.View
import android.widget.Button

import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment

/**
 * 支付成功
 * */
class PaymentSuccessFragment : AppBaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance() = PaymentSuccessFragment()

    }

    private var listener: InteractionListener? = null

    interface InteractionListener {

        fun onSuccessCheckDetail()

        fun onSuccessDone()

    }

    override fun getLayoutId() = R.layout.fragment_payment_success

    override fun onViewReady() {
        super.onViewReady()
        root.findViewById<Button>(R.id.btnCheckDetail).setOnClickListener(this)
        root.findViewById<Button>(R.id.btnDone).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btnCheckDetail -> listener?.onSuccessCheckDetail()
            R.id.btnDone -> listener?.onSuccessDone()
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
