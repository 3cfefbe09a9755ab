/*
 * Shows a horizontal strip of thumbnails from a list of small image URLs and opens a pager of the
 * images when one is tapped. The strip can be capped at four items through setLimit.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.ShowHelper;

import java.util.ArrayList;

public class PurchaseRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * When true, getItemCount shows at most four images.
     */
    public boolean limited = false;
    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<String> bigImages = new ArrayList<>();
    public AppContext appContext;

    /**
     * Stores the given lists as they are. getItemCount calls images.size(), so images must not be
     * null.
     */
    public PurchaseRecyclerViewAdapter(AppContext appContext, ArrayList<String> images, ArrayList<String> bigImages) {
        this.images = images;
        this.bigImages = bigImages;
        this.appContext = appContext;
    }

    @Override
    public int getItemCount() {
        // For example, 6 images with the limit on gives 4 items, and with the limit off gives 6.
        if (limited && images != null && images.size() > 4) {
            return 4;
        }
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_horizontal_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        // The click listener is replaced on every bind, so it captures the position of the current
        // bind.
        imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示大图
                ShowHelper.showNormalViewPager(position, bigImages, images);
            }
        });
        // Loads the small image at this position into the holder's drawee view through the app's
        // image config.
        appContext.imageConfig.displaySmallImage(images.get(position), imageHolder.imageView, appContext.defaultImageBig);
    }

    public void setLimit(boolean limit) {
        limited = limit;
    }

    /**
     * Caches the drawee view from the item layout so that binding does not look it up again.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }
    }
}
