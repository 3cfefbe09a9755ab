/*
 * Supplies the pages of a full-screen image viewer: each page inflates a zoomable PhotoDraweeView
 * that loads the item's low-resolution URI first and then its full URI. The tap and long-click
 * listeners are read when a page is built, so they must be set before pages are made to reach
 * every page. setData only swaps the list; callers must call notifyDataSetChanged for the viewer
 * to rebuild.
 */
package com.lorvatia.net.linlibang.app.ui.view.imagepicker.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.draberex.baseblock.image.photodraweeview.OnViewTapListener;
import cn.draberex.baseblock.image.photodraweeview.PhotoDraweeView;
import cn.draberex.baseblock.imagepicker.model.ImageItem;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;

import java.util.ArrayList;

/**
 * 大图浏览分页适配器
 */
public class AlbumPageAdapter extends PagerAdapter {
    public ArrayList<ImageItem> items = new ArrayList<>();
    public OnViewTapListener viewTapListener;
    public View.OnLongClickListener longClickListener;
    public Activity activity;

    public AlbumPageAdapter(Activity activity, ArrayList<ImageItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because instantiateItem returns the page's root view as its key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added by hand, so the container keeps the page.
        View root = LayoutInflater.from(activity).inflate(R.layout.album_pager_item, null, false);
        container.addView(root);
        PhotoDraweeView itemView = (PhotoDraweeView) root.findViewById(R.id.image);
        ImageItem item = items.get(position);
        AppContext.context().imageConfig.displayPhotoImage(item.lowUri, item.uri, itemView);
        itemView.setOnViewTapListener(viewTapListener);
        itemView.setOnLongClickListener(longClickListener);
        return root;
    }

    public void setData(ArrayList<ImageItem> items) {
        this.items = items;
    }

    /**
     * Stores only the long-click listener, despite the method name.
     */
    public void setOnSingleTapListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged rebuilds all pages after setData.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }
}
