/*
 * Shows the service screen as one RecyclerView with three kinds of rows: a top banner, a feature
 * section with a nested list, and a bottom banner. Each row's view type picks both its layout in
 * init and its bind method in convert, which casts the model to the matching subtype. Banner rows
 * set up BannerViewPager with a shared holder creator and a click listener made for that row.
 * Feature rows build a child adapter that passes taps to the listener given to the constructor.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.JumpInfo
import com.lorvatia.net.linlibang.app.model.multitype.ServiceBottomBannerModel
import com.lorvatia.net.linlibang.app.model.multitype.ServiceFeatureModel
import com.lorvatia.net.linlibang.app.model.multitype.ServiceMultiTypeModel
import com.lorvatia.net.linlibang.app.model.multitype.ServiceTopBannerModel
import com.lorvatia.net.linlibang.app.util.GlideUtil
import com.zhpan.bannerview.BannerViewPager

class ServiceRvAdapter(private val childRvItemClickListener: BaseQuickAdapter.OnItemClickListener) :
    BaseMultiItemQuickAdapter<ServiceMultiTypeModel, BaseViewHolder>(arrayListOf()) {

    init {
        // 0: top banner, 1: feature list, 2: bottom banner
        addItemType(0, R.layout.itemtype_service_top_banner)
        addItemType(1, R.layout.itemtype_service_feature)
        addItemType(2, R.layout.itemtype_service_bottom_banner)
    }

    override fun convert(helper: BaseViewHolder, item: ServiceMultiTypeModel) {
        // A model whose class does not match its view type fails the cast, and any view type other
        // than 0, 1 or 2 binds nothing.
        when (helper.itemViewType) {
            0 -> bindTopBanner(
                helper,
                item as ServiceTopBannerModel
            )
            1 -> bindFeature(helper, item as ServiceFeatureModel)
            2 -> bindBottomBanner(helper, item as ServiceBottomBannerModel)
        }
    }

    private fun bindTopBanner(helper: BaseViewHolder, model: ServiceTopBannerModel) {
        val bannerViewPager = helper.getView<BannerViewPager<JumpInfo, BannerAdapter>>(R.id.bannerViewPager)
        // create comes last in the chain, so it runs with the creator and listener set just before
        // it, and the model's list becomes the pages.
        bannerViewPager.setHolderCreator(TopBannerCreator.creator)
            .setOnPageClickListener(TopBannerClickListener(model, helper))
            .create(model.list)
    }

    private fun bindFeature(helper: BaseViewHolder, model: ServiceFeatureModel) {
        val title = model.imgUrl
        GlideUtil.loadImage(title, helper.getView<View>(R.id.ivServiceTitle) as ImageView)
        helper.setText(R.id.tv_service_title, model.title)
        val rv_list = helper.getView<RecyclerView>(R.id.rv_service_list)
        // A new child adapter is built on every bind, so a recycled row never keeps the data of
        // the section it showed before.
        val rvAdapter = HomepageServiceChildRvAdapter()
        rvAdapter.setNewData(model.dataList)
        rvAdapter.setOnItemClickListener(childRvItemClickListener)
        rv_list.adapter = rvAdapter
    }

    private fun bindBottomBanner(helper: BaseViewHolder, model: ServiceBottomBannerModel) {
        val bannerViewPager =
            helper.getView<BannerViewPager<JumpInfo, BottomIndicatorBannerAdapter>>(R.id.bannerViewPager)
        bannerViewPager.setHolderCreator(BottomBannerCreator.creator)
            .setOnPageClickListener(BottomBannerClickListener(model, helper))
            .create(model.list)
    }
}
