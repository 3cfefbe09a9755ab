/*
 * Shows a payment failure screen whose retry button asks the host Activity, through
 * InteractionListener, to start the payment again. The host is picked up in onAttach and dropped
 * in onDetach, so taps after detaching do nothing.
 */
package com.lorvatia.net.linlibang.app.ui.fragment

import android.content.Context
import android.view.View
import android.widget.Button

import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment

/**
 * 支付失败
 * */
class PaymentFailureFragment : AppBaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance() = PaymentFailureFragment()

    }

    private var listener: InteractionListener? = null

    interface InteractionListener{

        fun onRepay()

    }

    override fun getLayoutId() = R.layout.fragment_payment_failure

    override fun onViewReady() {
        super.onViewReady()
        initViews()
    }

    private fun initViews() {
        // Passing this relies on the base fragment being a click listener; the onClick override
        // below handles the button.
        root.findViewById<Button>(R.id.btnRePay).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btnRePay -> {
                // If the host does not implement InteractionListener, listener is null and the tap
                // does nothing.
                listener?.onRepay()
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is InteractionListener){
            listener = context
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
