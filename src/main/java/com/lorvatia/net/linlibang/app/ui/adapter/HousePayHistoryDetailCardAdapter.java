package com.lorvatia.net.linlibang.app.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.HousePayHistoryBean;

import java.util.List;

/**
 * 房屋账单详情的卡片: 每次缴费一张, 日期和金额
 */
public class HousePayHistoryDetailCardAdapter extends PagerAdapter {

    private final List<HousePayHistoryBean> list;

    public HousePayHistoryDetailCardAdapter(List<HousePayHistoryBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View card = LayoutInflater.from(container.getContext()).inflate(R.layout.item_house_pay_history_card, container, false);
        ((TextView) card.findViewById(R.id.tvDate)).setText(list.get(position).getToll_date());
        ((TextView) card.findViewById(R.id.tvMoney)).setText("¥" + list.get(position).getTotal_money());
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
