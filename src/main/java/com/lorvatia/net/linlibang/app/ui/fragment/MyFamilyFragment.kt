/*
 * Lists family members in a pull-to-refresh RecyclerView and lets the user unbind a member. The
 * first list comes from the Parcelable members passed through newInstance. Later pulls reload it
 * through CommonApi, choosing the bound-family list or the plain family list by the unbind flag.
 * Unbinding goes through a confirm dialog, a remove request and then a reload. Every network reply
 * arrives through the base class callbacks keyed by a URLs tag. The same MY_FAMILY_LIST tag covers
 * both list requests, and the remove tag triggers a reload whether its reply carries data or not.
 */
package com.lorvatia.net.linlibang.app.ui.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.api.CommonApi
import com.lorvatia.net.linlibang.app.api.PropertyIdentifyApi
import com.lorvatia.net.linlibang.app.api.URLs
import com.lorvatia.net.linlibang.app.model.MyFamilyBean
import com.lorvatia.net.linlibang.app.network.BaseResult
import com.lorvatia.net.linlibang.app.ui.adapter.MyFamilyAdapter
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment
import com.lorvatia.net.linlibang.app.ui.base.BaseIosStyleAlertDialog
import com.lorvatia.net.linlibang.app.util.DialogUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import com.evvarel.divider.LinearLayoutManagerDivider

import java.util.ArrayList

/**
 * 我的家庭-详情列表
 * */
class MyFamilyFragment : AppBaseFragment(), BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener {

    companion object {

        /**
         * Packs the unbind flag and member list into the arguments, which initAdapter reads back.
         */
        @JvmStatic
        fun newInstance(unbind: Boolean, list: ArrayList<MyFamilyBean.MembersBean>): MyFamilyFragment {
            val fragment = MyFamilyFragment()
            val bundle = Bundle()
            bundle.putBoolean(UNBIND_KEY, unbind)
            bundle.putParcelableArrayList(LIST_KEY, list)
            fragment.arguments = bundle
            return fragment
        }

        const val UNBIND_KEY = "unbind"
        const val LIST_KEY = "list"
    }

    /**
     * 用户是否能解绑家庭
     * */
    var unbindFeature = false
    /**
     * 家庭成员
     * */
    private var members: List<MyFamilyBean.MembersBean>? = null

    private lateinit var adapter: MyFamilyAdapter

    override fun getLayoutId() = R.layout.fragment_my_family

    override fun onViewReady() {
        super.onViewReady()
        // initAdapter must run first: initViews attaches the adapter and refreshList fills it.
        initAdapter()
        initViews()
        refreshList()
    }

    private fun initAdapter() {
        val bundle = arguments
        if (bundle != null) {
            // Missing arguments leave unbindFeature false and members null, which refreshList
            // treats as empty.
            unbindFeature = bundle.getBoolean(UNBIND_KEY)
            members = bundle.getParcelableArrayList(LIST_KEY)
        }
        adapter = MyFamilyAdapter(unbindFeature)
        adapter.onItemChildClickListener = this
    }

    private fun initViews() {
        root.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        root.findViewById<RecyclerView>(R.id.recyclerView).also {
            // Separates rows with a transparent divider sized by the px30dp dimension.
            val divider = LinearLayoutManagerDivider(resources.getColor(android.R.color.transparent),
                    resources.getDimensionPixelSize(R.dimen.px30dp),
                    true)
            it.addItemDecoration(divider)
            it.adapter = adapter
        }
    }

    private fun refreshList() {
        // isNullOrEmpty covers both absent arguments and an empty list; in either case the adapter
        // gets no data here and onEmpty is called instead.
        if (members.isNullOrEmpty()) {
            onEmpty()
            return
        }
        adapter.setNewData(members)
        onSuccess()
    }

    /**
     * Both branches use the MY_FAMILY_LIST tag, so the callbacks treat the reply the same way
     * whichever list was requested.
     */
    fun getData() {
        if (unbindFeature)
            CommonApi.getMyBindFamilyList(resultCallback(URLs.MY_FAMILY_LIST, false))
        else
            CommonApi.getMyFamilyList(resultCallback(URLs.MY_FAMILY_LIST, false))
    }

    override fun onEmptyCallBack(info: BaseResult<*>?, isNeedState: Boolean, isRefresh: Boolean, tag: String?) {
        super.onEmptyCallBack(info, isNeedState, isRefresh, tag)
        // A remove request with an empty reply is still followed by a reload, as on the success
        // path.
        if (tag == URLs.PROPERTYIDENTIFY_REMOVE_FAMILYMEMBER) {
            closeLoadingDialog()
            getData()
        }
        if (tag == URLs.MY_FAMILY_LIST) {
            // Ends the pull animation and clears the list, so members from an earlier load are not
            // left on screen after an empty reply.
            root.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            adapter.setNewData(ArrayList())
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter is MyFamilyAdapter && view != null) {
            when (view.id) {
                R.id.clUnBind -> {
                    val member = adapter.getItem(position)
                    // A null item for this position is skipped.
                    if (member != null)
                        showUnbindConfirm(member)
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        getData()
    }

    override fun onSuccessCallBack(response: Any?, isRefresh: Boolean, tag: String?) {
        when (tag) {
            URLs.MY_FAMILY_LIST -> {
                root.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                val family = response as MyFamilyBean
                // Replaces the whole list with the members from the server.
                adapter.setNewData(family.members)
            }
            URLs.PROPERTYIDENTIFY_REMOVE_FAMILYMEMBER -> {
                closeLoadingDialog()
                getData()
            }
        }
    }

    private fun showUnbindConfirm(member: MyFamilyBean.MembersBean) {
        // Nothing is sent until the user confirms; the isCheck value is not used.
        DialogUtil.showUnbindFamilyConfigmDialog(context, object : BaseIosStyleAlertDialog.OnConfirmCallback {
            override fun onConfirm(isCheck: Boolean) {
                MobclickAgent.onEvent(context, "myfamily_untying")
                showLoadDialog()
                // Sends the current user's id and the member's id. The reply lands under the
                // remove tag, which closes the loading dialog and reloads the list.
                PropertyIdentifyApi.removerPropertyFamilyMember(ac.userId, member.member_id, resultCallback(URLs.PROPERTYIDENTIFY_REMOVE_FAMILYMEMBER, false))
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
