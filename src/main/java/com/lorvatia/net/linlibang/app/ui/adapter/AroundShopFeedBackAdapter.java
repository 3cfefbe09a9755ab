/*
 * Shows a fixed list of six icons for reporting wrong shop details, each with a selected marker.
 * The constructor copies the icon resource ids into mDatas in iconResIds order. It also records
 * false in map for each position from 0 to 5. fillData sets the icon from mDatas and shows the
 * marker only when map holds true for that position, so selection state lives only in map, keyed
 * by position.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：周边商家纠错适配器
 */

public class AroundShopFeedBackAdapter extends BaseViewAdapter {
    public ImageView iconView;
    public ImageView selectedView;
    /**
     * Array order fixes the position of each icon, and that position is also its key in map.
     */
    public int[] iconResIds = new int[]{R.mipmap.zbsj_xxcw_name_icon, R.mipmap.zbsj_xxcw_picture_icon, R.mipmap.zbsj_xxcw_address_icon,
            R.mipmap.zbsj_xxcw_phone_icon, R.mipmap.zbsj_xxcw_hours_icon, R.mipmap.zbsj_xxcw_services_icon};
    public Map<Integer, Boolean> map;

    public AroundShopFeedBackAdapter(Context context) {
        super(context, R.layout.aroundshop_feedback_item);

        // Replaces the base class's data list, so this adapter needs no data from outside.
        mDatas = new ArrayList<>();
        map = new HashMap<>();

        int i = 0;
        for (int item : iconResIds) {
            mDatas.add(item);
            map.put(i, false);
            i++;
        }
    }

    @Override
    public void fillData(ViewHolderHelper holder, int position, Object item) {
        iconView = holder.getView(R.id.img_icon);
        selectedView = holder.getView(R.id.img_selected);
        // mDatas is raw, so the boxed id comes back as Object; String.valueOf then parseInt
        // recovers the int resource id.
        iconView.setImageResource(Integer.parseInt(String.valueOf(mDatas.get(position))));
        // map.get is unboxed, which works because the constructor put an entry for every position
        // it added to mDatas.
        selectedView.setVisibility(map.get(position) ? View.VISIBLE : View.GONE);
    }
}
