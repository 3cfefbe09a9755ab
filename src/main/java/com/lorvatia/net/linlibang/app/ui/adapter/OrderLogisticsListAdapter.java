/*
 * Shows a list of logistics steps, each with a message and a time. The first row uses its own
 * layout, and the rest share another. The connecting line is hidden on the last row. getView
 * inflates a fresh view on each call and ignores the recycled one, so the two layouts are never
 * mixed. getItem returns null, so entries are read through getList.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.LogisticsInfo;

import java.util.ArrayList;

/**
 * 物流详情列表
 */
public class OrderLogisticsListAdapter extends BaseAdapter {

    /**
     * Starts empty. setList ignores null and keeps the current list.
     */
    public ArrayList<LogisticsInfo> mList = new ArrayList<>();
    public Context mContext;

    public OrderLogisticsListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public ArrayList<LogisticsInfo> getList() {
        return mList;
    }

    @Override
    public String getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View v;
        if (position == 0) {
            v = View.inflate(mContext, R.layout.logistics_item_first, null);
        } else {
            v = View.inflate(mContext, R.layout.logistics_item_other, null);
        }

        TextView line = (TextView) v.findViewById(R.id.logistics_line);
        TextView msg = (TextView) v.findViewById(R.id.logistics_msg);
        TextView date = (TextView) v.findViewById(R.id.logistics_date);

        // The line is set to INVISIBLE rather than GONE, so the last row keeps the line's space.
        // With three entries, only position 2 hides it. A single entry uses the first-row layout
        // with its line hidden.
        if (position == mList.size() - 1) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        msg.setText(mList.get(position).message);
        date.setText(mList.get(position).time);

        return v;
    }

    /**
     * The given list is kept by reference, not copied. This method does not call
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<LogisticsInfo> list) {
        if (list != null) {
            mList = list;
        }
    }

}
