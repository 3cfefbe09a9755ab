package com.lorvatia.net.linlibang.app.widget.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The cells of one page of a paged grid: the PAGE_SIZE items from startPos on.
 */
public abstract class AbsMyGridViewAdapter extends BaseAdapter {

    public static final int PAGE_SIZE = 6;
    public Context mContext;
    private ArrayList<?> items = new ArrayList<>();
    private int startPos;

    public AbsMyGridViewAdapter(Context context) {
        mContext = context;
    }

    public void initFirstStep(ArrayList<?> items, int startPos) {
        this.items = items == null ? new ArrayList<>() : items;
        this.startPos = startPos;
        notifyDataSetChanged();
    }

    public abstract View getItemView(int position, Object object, View convertView);

    @Override
    public int getCount() {
        return Math.max(0, Math.min(PAGE_SIZE, items.size() - startPos));
    }

    @Override
    public Object getItem(int position) {
        return items.get(startPos + position);
    }

    @Override
    public long getItemId(int position) {
        return startPos + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, getItem(position), convertView);
    }
}
