/*
 * Fills the rows of a dropdown list, each with a title and a check mark. A row is highlighted if
 * it matches the stored position or the stored id. The setters only store values, so rows change
 * only when they are next bound. The title prefers category_name and falls back to name.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.model.BaseItem;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 功能: 下拉列表适配器
 */
public class ListPopAdapter extends BaseViewAdapter<BaseItem> {
    /**
     * -1 matches no position, because list positions start at 0.
     */
    public int selectedPosition = -1;// 选中的位置
    /**
     * Kept separately from the position; a row matching either one is highlighted.
     */
    public String selectedPositionId = "";// 选中的id

    public ListPopAdapter(Context context) {
        super(context, R.layout.pop_list_item);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setSelectedPositionById(String id) {
        this.selectedPositionId = id;
    }

    /**
     * 重写此方法获取 view 以及赋值等
     */
    @Override
    public void fillData(ViewHolderHelper helper, int position, BaseItem item) {
        LinearLayout ll_root = helper.getView(R.id.ll_root);
        ImageView iv_check = helper.getView(R.id.iv_check);
        TextView tv_title = helper.getView(R.id.tv_title);
        // If category_name is empty, the title falls back to name.
        if (!Check.isEmpty(item.category_name)) {
            tv_title.setText(item.category_name);
        } else {
            tv_title.setText(item.name);
        }

        // With position 2 and id "7" both set, row 2 and the row whose id is "7" are both
        // highlighted.
        if (selectedPosition == position || Check.compareString(selectedPositionId, item.id)) {
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_primary));
            iv_check.setVisibility(View.VISIBLE);
        } else {
            // Only unselected rows get the light background here; the selected branch sets no
            // background.
            ll_root.setBackgroundResource(R.drawable.item_light_bg);
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.c_555555));
            iv_check.setVisibility(View.INVISIBLE);
        }
    }

}
