package com.lorvatia.net.linlibang.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.model.MyFamilyBean

/**
 * 我的家庭-成员列表：有解绑功能时每行显示解绑按钮(clUnBind)
 */
class MyFamilyAdapter(private val unbindFeature: Boolean) :
        BaseQuickAdapter<MyFamilyBean.MembersBean, BaseViewHolder>(R.layout.item_my_family) {

    override fun convert(helper: BaseViewHolder, item: MyFamilyBean.MembersBean) {
        helper.setText(R.id.tvName, item.family_name)
                .setText(R.id.tvPhone, item.family_mobile)
                .setText(R.id.tvRemark, item.remark)
                .setGone(R.id.clUnBind, unbindFeature)
                .addOnClickListener(R.id.clUnBind)
    }
}
