/*
 * Binds one bulletin row with its title, description overview, formatted creation time and a
 * preview picture that has a default background placeholder.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import cn.draberex.baseblock.common.TimeUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.Bulletin
import com.lorvatia.net.linlibang.app.util.GlideUtil

class BulletinListAdapter : BaseQuickAdapter<Bulletin, BaseViewHolder>(R.layout.item_bulletin_list, mutableListOf<Bulletin>()) {

    override fun convert(helper: BaseViewHolder, item: Bulletin) {
        //标题
        helper.setText(R.id.tvTitle, item.title)
        //公告内容概述
        helper.setText(R.id.tvOverview, item.seo_description)
        //公告时间
        helper.setText(R.id.tvDate, TimeUtils.formatDate(item.create_time, "yyyy-MM-dd HH:mm:ss"))
        //公告预览图片
        GlideUtil.loadImageWithDefaultBgHolder(item.pic, helper.getView(R.id.ivOverview))
    }
}
