/*
 * Shows the user's family members in a tabbed pager filled by two separate list requests.
 * onViewReady builds an empty adapter, sets up the top bar and pager, switches the multi-state
 * view to loading, then sends both requests. Results come back through the base class's success,
 * empty and error callbacks, routed by the TAG constants. Each success adds one MyFamilyFragment
 * tab, or asks an existing one to reload. updateViewState combines two per-request flags so
 * content shows as soon as either request succeeds, while error or empty waits for both.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView

import cn.draberex.baseblock.view.MultiStateView

import com.blankj.utilcode.util.ConvertUtils
import com.lorvatia.net.linlibang.app.AppContext
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.api.CommonApi
import com.lorvatia.net.linlibang.app.model.MyFamilyBean
import com.lorvatia.net.linlibang.app.network.BaseResult
import com.lorvatia.net.linlibang.app.ui.adapter.SimpleVPAdapter
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity
import com.lorvatia.net.linlibang.app.ui.fragment.MyFamilyFragment
import com.umeng.analytics.MobclickAgent

import android.support.v4.view.ViewPager

class MyFamilyActivity : AppBaseActivity() {

    private lateinit var simpleVPAdapter: SimpleVPAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_my_family
    }

    /**
     * The adapter must exist before initViews attaches it to the pager, and the loading state is
     * set before the requests so that every callback moves away from it.
     */
    override fun onViewReady() {

        initAdapter()

        initViews()

        multiStateView.viewState = MultiStateView.VIEW_STATE_LOADING

        loadMyFamily()

        loadBindFamily()
    }

    private fun initViews() {

        topBarView.config("我的家人")
        topBarView.hideViewLine()

        val userInfo = (application as AppContext).userInfo
        // Only a main owner gets the add-family action; otherwise the view is hidden and its
        // listener cleared, so onClick cannot reach initLoading.
        if (userInfo.isMainOwner) {

            findViewById<TextView>(R.id.right_tv).text = "+添加家人"
            // The dimension is read in pixels and converted to sp, because the textSize setter
            // takes sp.
            findViewById<TextView>(R.id.right_tv).textSize = ConvertUtils.px2sp(resources.getDimension(
                    R.dimen.px26dp)).toFloat()
            findViewById<TextView>(R.id.right_tv).setOnClickListener(this)
            findViewById<TextView>(R.id.right_tv).visibility = View.VISIBLE
        } else {

            findViewById<TextView>(R.id.right_tv).setOnClickListener(null)
            findViewById<TextView>(R.id.right_tv).visibility = View.GONE
        }

        findViewById<ViewPager>(R.id.viewPager).adapter = simpleVPAdapter
        // setupWithViewPager builds tabs from the adapter's titles, so tabs added later show up
        // after notifyDataSetChanged.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
    }

    private fun initAdapter() {

        val fm = supportFragmentManager
        // Both lists start empty. The setup methods append to them in step, so index i in tabList
        // always names the fragment at index i in fragmentList.
        val fList = ArrayList<Fragment>()
        val tList = ArrayList<String>()
        simpleVPAdapter = SimpleVPAdapter(fm, fList, tList)
    }

    /**
     * Each flag is set once its request finishes, whether it succeeds, fails or comes back empty;
     * updateViewState needs both set before it shows error or empty.
     */
    private var bindFamilyLoaded = false
    private var familyLoaded = false

    private fun loadMyFamily() {

        CommonApi.getMyFamilyList(this.resultCallback(TAG_MY_FAMILY, false))
    }

    private fun loadBindFamily() {

        CommonApi.getMyBindFamilyList(this.resultCallback(TAG_MY_BIND_FAMILY, false))
    }

    /**
     * For example, if the bind request fails first, only bindFamilyLoaded is true and the view
     * stays loading; if the family request then succeeds, content is shown instead of the error.
     */
    override fun onErrorCallBack(isNeedState: Boolean, tag: String?, e: Exception?) {
        super.onErrorCallBack(isNeedState, tag, e)
        when (tag) {
            TAG_MY_BIND_FAMILY -> {
                bindFamilyLoaded = true
                updateViewState(MultiStateView.VIEW_STATE_ERROR)
            }
            TAG_MY_FAMILY -> {
                familyLoaded = true
                updateViewState(MultiStateView.VIEW_STATE_ERROR)
            }
        }
    }

    override fun onEmptyCallBack(info: BaseResult<*>?, isNeedState: Boolean, isRefresh: Boolean, tag: String?) {
        when (tag) {
            TAG_MY_BIND_FAMILY -> {
                bindFamilyLoaded = true
                updateViewState(MultiStateView.VIEW_STATE_EMPTY)
            }
            TAG_MY_FAMILY -> {
                familyLoaded = true
                updateViewState(MultiStateView.VIEW_STATE_EMPTY)
            }
        }
    }

    override fun onSuccessCallBack(response: Any?, isRefresh: Boolean, tag: String?) {

        when (tag) {
            TAG_MY_BIND_FAMILY -> {
                // The bind-family result fills the owner tab (newInstance(true, ...)), and the
                // plain family result fills the family tab (newInstance(false, ...)).
                val bean = response as MyFamilyBean
                setupOwnerTab(bean.members)
                bindFamilyLoaded = true
                updateViewState(MultiStateView.VIEW_STATE_CONTENT)
            }
            TAG_MY_FAMILY -> {
                val bean = response as MyFamilyBean
                setupFamilyTab(bean.members)
                familyLoaded = true
                updateViewState(MultiStateView.VIEW_STATE_CONTENT)
            }
        }
    }

    /**
     * 更新多状态视图状态
     */
    private fun updateViewState(viewState: Int) {

        // Once content is showing it stays, so a later empty or error from the other request
        // cannot hide a tab that was already added.
        if (multiStateView.viewState == MultiStateView.VIEW_STATE_CONTENT) {
            return
        }

        if (viewState == MultiStateView.VIEW_STATE_CONTENT) {
            multiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
            return
        }

        // error/empty is only shown once both requests have finished
        if (bindFamilyLoaded && familyLoaded) {
            multiStateView.viewState = viewState
        }
    }

    /**
     * 设置我是家人tab
     */
    private fun setupFamilyTab(familyList: List<MyFamilyBean.MembersBean>) {

        if (simpleVPAdapter!!.tabList.contains(TAB_FAMILY_TITLE)) {

            // On a repeat load, such as after binding a member, the existing fragment fetches its
            // own data and familyList goes unused in this branch.
            val index = simpleVPAdapter!!.tabList.indexOf(TAB_FAMILY_TITLE)
            val fragment = simpleVPAdapter!!.fragmentList[index] as MyFamilyFragment
            fragment.getData()
        } else {

            simpleVPAdapter!!.tabList.add(TAB_FAMILY_TITLE)
            simpleVPAdapter!!.fragmentList.add(MyFamilyFragment.newInstance(false, ArrayList(familyList)))
            simpleVPAdapter!!.notifyDataSetChanged()
            // The tab strip appears only with two tabs: if only the family request succeeds, size
            // is 1 and it stays gone; when the owner tab is added, size becomes 2 and it shows.
            if (simpleVPAdapter!!.fragmentList.size > 1) {

                findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
            } else {

                findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
            }
        }
    }

    /**
     * 设置我是业主tab
     */
    private fun setupOwnerTab(familyList: List<MyFamilyBean.MembersBean>) {

        // Mirrors setupFamilyTab, keyed by TAB_OWNER_TITLE.
        if (simpleVPAdapter!!.tabList.contains(TAB_OWNER_TITLE)) {

            val index = simpleVPAdapter!!.tabList.indexOf(TAB_OWNER_TITLE)
            val fragment = simpleVPAdapter!!.fragmentList[index] as MyFamilyFragment
            fragment.getData()
        } else {

            simpleVPAdapter!!.tabList.add(TAB_OWNER_TITLE)
            simpleVPAdapter!!.fragmentList.add(MyFamilyFragment.newInstance(true, ArrayList(familyList)))
            simpleVPAdapter!!.notifyDataSetChanged()
            if (simpleVPAdapter!!.fragmentList.size > 1) {

                findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
            } else {

                findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs an analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "ym_geren_family_wdjr")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.right_tv -> initLoading()
        }
    }

    private fun initLoading() {
        MobclickAgent.onEvent(context, "myfamily_add")
        startActivityForResult(Intent(context, BindFamilyActivity::class.java), REQUEST_BIND_FAMILY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode){
            // Only the bind-family list is requested again. Its success path finds the existing
            // owner tab and asks it to reload.
            REQUEST_BIND_FAMILY -> if (resultCode == Activity.RESULT_OK){
               loadBindFamily()
            }
        }
    }

    companion object {
        /**
         * The tab titles also serve as lookup keys in the adapter's tabList, and the tags route
         * callbacks to the right request.
         */
        const val REQUEST_BIND_FAMILY=1024
        const val TAG_MY_FAMILY = "get_my_family"
        const val TAG_MY_BIND_FAMILY = "get_my_bind_family"
        const val TAB_FAMILY_TITLE = "我是家人"
        const val TAB_OWNER_TITLE = "我是业主"
    }


}
