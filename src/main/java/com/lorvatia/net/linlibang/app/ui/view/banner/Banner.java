package com.lorvatia.net.linlibang.app.ui.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.draberex.baseblock.image.ImageConfig;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.model.JumpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turning picture pages with dots below: each item is a picture address or a JumpInfo (its img);
 * a tap goes to the listener, or opens a JumpInfo's screen.
 */
public class Banner extends FrameLayout {

    private static final long INTERVAL = 4000;
    private final ViewPager viewPager;
    private final CirclePageIndicator indicator;
    private final List<Object> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new CirclePageIndicator(context);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public Banner config(List<?> list) {
        items.clear();
        if (list != null)
            items.addAll(list);
        viewPager.setAdapter(new Pages());
        indicator.setViewPager(viewPager);
        indicator.setVisibility(items.size() > 1 ? VISIBLE : GONE);
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
        return this;
    }

    public Banner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private void onPageClick(int position) {
        Object item = items.get(position);
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(position);
        else if (item instanceof JumpInfo)
            AppContext.context().jump(getContext(), (JumpInfo) item);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Object item = items.get(position);
            String url = item instanceof JumpInfo ? ((JumpInfo) item).getImg() : String.valueOf(item);
            View image;
            if (Fresco.hasBeenInitialized()) {
                SimpleDraweeView picture = new SimpleDraweeView(container.getContext());
                ImageConfig.getInstance(getContext()).displayBannerImage(url, picture, ScalingUtils.ScaleType.CENTER_CROP, 0);
                image = picture;
            } else {
                image = new ImageView(container.getContext());
            }
            image.setBackgroundColor(0xFFEEEEEE);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPageClick(position);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
