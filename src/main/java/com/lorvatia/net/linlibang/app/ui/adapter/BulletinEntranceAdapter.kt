/*
 * Binds bulletin category cards in a two-column grid. Each card gets an outer margin for its
 * column and its icon. It then shows either a title layout or a hint layout, depending on whether
 * create_time is set. The same field decides the new tag, which is compared with a last-read time
 * stored for the item id in SPUtils.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import android.support.v7.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.BulletinCategory
import com.lorvatia.net.linlibang.app.util.DateUtil
import com.lorvatia.net.linlibang.app.util.GlideUtil
import com.lorvatia.net.linlibang.app.util.SPUtils
import com.evvarel.utilslibrary.utils.ConvertUtils

class BulletinEntranceAdapter : BaseQuickAdapter<BulletinCategory, BaseViewHolder>(R.layout.item_bulletin_entrance, mutableListOf<BulletinCategory>()) {

    override fun convert(helper: BaseViewHolder, item: BulletinCategory) {
        //左右两列的外边距
        if (helper.adapterPosition % 2 == 0) {
            val params = (helper.itemView.layoutParams as GridLayoutManager.LayoutParams).apply {
                marginStart = ConvertUtils.dp2px(8f)
                marginEnd = 0
            }
            helper.itemView.layoutParams = params
        } else {
            val params = (helper.itemView.layoutParams as GridLayoutManager.LayoutParams).apply {
                marginStart = 0
                marginEnd = ConvertUtils.dp2px(8f)
            }
            helper.itemView.layoutParams = params
        }

        //图片
        GlideUtil.loadImageWithDefaultBgHolder(item.icon, helper.getView(R.id.iv))
        //标题
        if (item.create_time.isNullOrEmpty()) {
            helper.setText(R.id.tvTitle, "")
            helper.setText(R.id.tvContent, "")
            helper.setText(R.id.tvHint0, item.article_title ?: "")
            helper.setText(R.id.tvHint1, item.seo_description ?: "")
        } else {
            helper.setText(R.id.tvTitle, item.article_title ?: "")
            helper.setText(R.id.tvContent, item.seo_description ?: "")
            helper.setText(R.id.tvHint0, "")
            helper.setText(R.id.tvHint1, "")
        }
        //新标签
        if (item.create_time.isNullOrEmpty()) {
            helper.setGone(R.id.ivNewTag, false)
        } else {
            // A date that fails to parse becomes -1, so the tag appears only when the stored
            // last-read value is smaller than that.
            val contentModifyTime = DateUtil.string2Date(item.create_time ?: "", "yyyy-MM-dd hh:mm:ss")?.time
                    ?: -1
            val shouldShowTag = contentModifyTime > SPUtils.getLastReadArticleDateOfId(helper.itemView.context, item.id)
            // setGone takes a visible flag: true shows the tag, false removes it from the layout.
            helper.setGone(R.id.ivNewTag, shouldShowTag)
        }
        //公告时间
        helper.setText(R.id.tvDate, item.create_time)

        // Both the icon and the overview area report taps through the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.iv, R.id.clOverview)
    }
}
