package com.lorvatia.net.linlibang.app.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvatia.net.linlibang.app.R;

import java.util.List;

import kotlin.Pair;

/**
 * 房屋账单的年份选择: (年份, 是否选中)
 */
public class HousePayHistoryYearSelectAdapter extends BaseQuickAdapter<Pair<Integer, Boolean>, BaseViewHolder> {

    public HousePayHistoryYearSelectAdapter(List<Pair<Integer, Boolean>> years) {
        super(R.layout.item_house_pay_history_year, years);
    }

    /** 只有这一年选中 */
    public void changeSelectStatus(int year) {
        for (int i = 0; i < mData.size(); i++) {
            mData.set(i, new Pair<>(mData.get(i).getFirst(), mData.get(i).getFirst() == year));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<Integer, Boolean> item) {
        TextView year = helper.getView(R.id.tvYear);
        year.setText(String.valueOf(item.getFirst()));
        year.setSelected(item.getSecond());
        year.setBackgroundResource(item.getSecond() ? R.drawable.shape_pink_ffeded_r60px : R.drawable.shape_white_bg_grey_e0e0e0_border_r60px);
    }
}
