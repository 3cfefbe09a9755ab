/*
 * Shows a swipeable row of goods, each page with an image, name, price and buy button, plus a page
 * indicator. The constructor inflates the pager and the indicator. config replaces the goods list,
 * stores the click listener and builds a fresh GoodsPagerAdapter, so no pages show until config is
 * called. The adapter binds pages from goodsList by position and keeps destroyed page views in a
 * queue for reuse.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.view.banner.CirclePageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;

public class GoodsRotationView extends LinearLayout {
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private ArrayList<MallGoodsInfo> goodsList = new ArrayList<MallGoodsInfo>();
    private Context context;
    private GoodsPagerAdapter adapter;
    private OnBtnClickListener listener;
    private AppContext appContext;

    public interface OnBtnClickListener {
        void OnBtnClick(MallGoodsInfo item);
    }

    public GoodsRotationView(Context context) {
        this(context, null);
    }

    public GoodsRotationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // The cast requires the application object to be an AppContext; its image loader and
        // default image are used when binding pages.
        appContext = (AppContext) context.getApplicationContext();
        // The layout is inflated without a parent, so its root params are not applied and addView
        // gives it this LinearLayout's default params.
        View v = View.inflate(context, R.layout.linlitravel_raiders_bottom, null);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);

        this.addView(v);
    }

    public void clearCache() {
        // Only the current adapter's queue is emptied; before the first config call this does
        // nothing.
        if (adapter != null) adapter.clearRecycledViews();
    }

    private class GoodsPagerAdapter extends PagerAdapter {
        private LinkedList<View> recycledViews = new LinkedList<View>();

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = null;
            ViewHolder vh;
            // Reuses the oldest destroyed page, reached through the ViewHolder stored in its tag,
            // and inflates a new page only when the queue is empty.
            if (recycledViews != null && recycledViews.size() > 0) {
                view = recycledViews.pop();
                vh = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(context, R.layout.linlitravel_raiders_bottom_item, null);
                vh = new ViewHolder();
                vh.image = (SimpleDraweeView) view
                        .findViewById(R.id.image);
                vh.title = (TextView) view.findViewById(R.id.tv_title);
                vh.price = (TextView) view.findViewById(R.id.tv_goods_price);
                vh.buyButton = (Button) view.findViewById(R.id.btn_buynow);
                view.setTag(vh);
            }
            // The listener is reset on every bind because a reused view may have served another
            // position; it reads goodsList and listener at click time.
            vh.buyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBtnClick(goodsList.get(position));
                    }
                }
            });
            vh.title.setText(goodsList.get(position).getGoods_name());
            vh.price.setText(goodsList.get(position).getMin_price());
            // The corner radius is read from resources on every bind and passed with the default
            // image to the app's image loader.
            float radius = context.getResources().getDimension(R.dimen.px8dp);
            appContext.imageConfig.displaySmallImage(goodsList.get(position).getIcon(), vh
                    .image, appContext.defaultImageBig, radius);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // Destroyed pages go to the back of the queue, so instantiateItem reuses them oldest
            // first.
            if (object != null) {
                recycledViews.addLast(view);
            }
        }

        class ViewHolder {
            private SimpleDraweeView image;
            private TextView title;
            private TextView price;
            private Button buyButton;
        }

        private void clearRecycledViews() {
            recycledViews.clear();
        }
    }

    private void setupPager() {
        adapter = new GoodsPagerAdapter();
        viewPager.setAdapter(adapter);
        // The indicator is attached from page 0 only when there is more than one item; a
        // single-item or empty list hides it.
        if (goodsList.size() > 1) {
            indicator.setVisibility(VISIBLE);
            indicator.setViewPager(viewPager, 0);
        } else {
            indicator.setVisibility(GONE);
        }
    }

    public void config(ArrayList<MallGoodsInfo> items, OnBtnClickListener listener) {
        // The items are copied into the existing goodsList, so later changes to items do not reach
        // the pager, and each call creates a new adapter with an empty reuse queue.
        goodsList.clear();
        this.listener = listener;
        goodsList.addAll(items);
        setupPager();
    }
}
