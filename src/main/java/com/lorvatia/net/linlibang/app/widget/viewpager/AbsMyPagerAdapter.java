package com.lorvatia.net.linlibang.app.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The pages of a paged grid, AbsMyGridViewAdapter.PAGE_SIZE items each; getView makes the page
 * showing the items from a start position.
 */
public abstract class AbsMyPagerAdapter extends PagerAdapter {

    public Context mContext;
    public ArrayList<?> items;
    public IOnItemClickListener listener;

    public AbsMyPagerAdapter(Context context, ArrayList<?> items, IOnItemClickListener listener) {
        mContext = context;
        this.items = items == null ? new ArrayList<>() : items;
        this.listener = listener;
    }

    public abstract View getView(ArrayList<?> items, int startPos);

    @Override
    public int getCount() {
        return (items.size() + AbsMyGridViewAdapter.PAGE_SIZE - 1) / AbsMyGridViewAdapter.PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(items, position * AbsMyGridViewAdapter.PAGE_SIZE);
        // A page inflated inside its own layout is shown with that layout.
        View page = view.getParent() instanceof View ? (View) view.getParent() : view;
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
