/*
 * Lists recommendation banners, one row per JumpInfo. Each row loads the banner image and has its
 * height configured once per recycled view. It also gets extra padding at the start and end of the
 * list. Tapping a row asks appContext.jump to open the class named by that JumpInfo with its
 * params. The layout can be passed in, but it must contain the llayout_root and img views that the
 * holder looks up.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.draberex.baseblock.image.ImageConfig;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.JumpInfo;

import java.util.ArrayList;

public class RecyRecommendBannerAdapter extends RecyclerView.Adapter<RecyRecommendBannerAdapter.SelectedPicViewHolder> {

    public Context context;
    public ArrayList<JumpInfo> jumpInfos = new ArrayList<>();
    public LayoutInflater inflater;
    public AppContext appContext;

    /**
     * Padding sizes in pixels, read once from dimension resources: large goes at the list's outer
     * ends and small between rows.
     */
    public int paddingLarge;
    public int paddingSmall;

    /**
     * Layout inflated for every row; it must hold a LinearLayout with id llayout_root and a
     * SimpleDraweeView with id img.
     */
    public int layoutResId;

    public RecyRecommendBannerAdapter(int layoutResId, Context context, ArrayList<JumpInfo> jumpInfos) {
        this.layoutResId = layoutResId;
        this.context = context;
        this.jumpInfos = jumpInfos;
        inflater = LayoutInflater.from(context);
        appContext = (AppContext) context.getApplicationContext();
        paddingLarge = context.getResources().getDimensionPixelOffset(R.dimen.px16dp);
        paddingSmall = context.getResources().getDimensionPixelOffset(R.dimen.px8dp);
    }


    /**
     * Uses the default recommend_adv_item layout.
     */
    public RecyRecommendBannerAdapter(Context context, ArrayList<JumpInfo> jumpInfos) {
        this(R.layout.recommend_adv_item, context, jumpInfos);
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(inflater.inflate(layoutResId, parent, false));
    }

    @Override
    public int getItemCount() {
        // jumpInfos must not be null, since its size is read directly.
        return jumpInfos.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;
        public LinearLayout rootLayout;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.llayout_root);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.img);
        }

        public void bind(int position) {
            final JumpInfo jumpInfo = jumpInfos.get(position);
            ImageConfig.getInstance(context).displayImage(jumpInfo.getImg(), imageView, ScalingUtils.ScaleType.FIT_XY);
            // The tag marks a recycled image view whose height is already configured. A tag of
            // true turns into "true", which parses as true, so configHeight runs only once per
            // view.
            if (imageView.getTag() == null || !Boolean.parseBoolean(imageView.getTag().toString())) {
                appContext.configHeight(imageView);
                imageView.setTag(true);
            }

            // With 3 items, row 0 gets large top and small bottom padding, row 2 gets small top
            // and large bottom, and row 1 gets small on both. With a single item, row 0 is also
            // the last row, and the first branch wins.
            if (position == 0 || position == getItemCount() - 1) {
                if (position == 0) {
                    rootLayout.setPadding(0, paddingLarge, 0, paddingSmall);
                } else {
                    rootLayout.setPadding(0, paddingSmall, 0, paddingLarge);
                }
            } else {
                rootLayout.setPadding(0, paddingSmall, 0, paddingSmall);
            }

            // The listener captures this row's JumpInfo, so a recycled row always opens its
            // current entry.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appContext.jump(context, jumpInfo.getClassName(), jumpInfo.getParams());
                }
            });
        }
    }
}
