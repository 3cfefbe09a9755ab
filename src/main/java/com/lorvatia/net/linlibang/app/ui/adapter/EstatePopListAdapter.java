package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.EstateInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * The estates of the drop-down menu, the chosen one marked (rows as in ListPopAdapter).
 */
public class EstatePopListAdapter extends BaseViewAdapter<EstateInfo> {

    public int selectedPosition = -1;

    public EstatePopListAdapter(Context context) {
        super(context, R.layout.pop_list_item);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, EstateInfo estate) {
        ImageView iv_check = helper.getView(R.id.iv_check);
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(estate.getName());
        boolean selected = selectedPosition == position;
        tv_title.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.color_primary : R.color.c_555555));
        iv_check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
