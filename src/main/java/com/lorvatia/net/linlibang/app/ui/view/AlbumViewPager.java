/*
 * A ViewPager for full-screen photos that can be kept from taking gestures away from its pages. It
 * records whether a child asked it not to intercept. During multi-touch it briefly lifts that
 * request so its own intercept logic still runs. The inner adapter shows one PhotoDraweeView per
 * path, and each page gets the pager's current tap and long-click listeners when the page is
 * created.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.draberex.baseblock.image.photodraweeview.OnViewTapListener;
import cn.draberex.baseblock.image.photodraweeview.PhotoDraweeView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;

import java.util.List;

public class AlbumViewPager extends ViewPager {
    public OnViewTapListener viewTapListener;
    public boolean         interceptDisabled = false;
    public boolean         disallowIntercept = false;
    public OnLongClickListener longClickListener;

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // With two or more pointers and a pending disallow request, the flag is cleared only for
        // this dispatch and restored afterwards. The pager's intercept check is then consulted for
        // this event, while the child's request still holds for later ones.
        if (event.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(event);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While interceptDisabled is set, this method always returns false, so children keep every
        // gesture and the pager does not take over a drag to swipe.
        return !interceptDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Records the latest request before passing it on, so dispatchTouchEvent knows whether a
        // child is blocking interception.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * An inner class, so it must be created from a pager instance and reads that pager's
     * listeners.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        public List<String> paths;

        public ViewPagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so paths set
            // through setPaths are shown.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return paths == null ? 0 : paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(getContext(), R.layout.album_pager_item, null);
            container.addView(view);
            PhotoDraweeView draweeView = (PhotoDraweeView) view.findViewById(R.id.image);
            // Image loading goes to the app-wide imageConfig. The listeners are read now, so
            // changing them later affects only pages built afterwards.
            String item = paths.get(position);
            AppContext context = AppContext.context();
            context.imageConfig.displayPhotoImage(item, draweeView);
            draweeView.setOnViewTapListener(AlbumViewPager.getViewTapListener(AlbumViewPager.this));
            draweeView.setOnLongClickListener(AlbumViewPager.getLongClickListener(AlbumViewPager.this));

            return view;
        }

        /**
         * Does not refresh the pages by itself; notifyDataSetChanged has to be called afterwards.
         */
        public void setPaths(List<String> paths) {
            this.paths = paths;
        }
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public static OnViewTapListener getViewTapListener(AlbumViewPager pager) {
        return pager.viewTapListener;
    }

    public static OnLongClickListener getLongClickListener(AlbumViewPager pager)
    {
        return pager.longClickListener;
    }

    /**
     * Stores the long-click listener that pages receive when they are created.
     */
    public void setOnSingleTapListener(OnLongClickListener onLongClickListener)
    {
        longClickListener = onLongClickListener;
    }

}
