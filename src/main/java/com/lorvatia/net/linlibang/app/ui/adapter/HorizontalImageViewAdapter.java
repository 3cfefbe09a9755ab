package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.ShowHelper;

import java.util.ArrayList;

/**
 * A horizontal row of pictures (a post's pictures, likers' avatars): thumbnails shown, round or not;
 * where clickable, a tap opens the pictures at that one, the originals over the thumbnails.
 */
public class HorizontalImageViewAdapter extends RecyclerView.Adapter<HorizontalImageViewAdapter.ImageHolder> {
    public Context context;
    public ArrayList<String> thumbnails;
    public ArrayList<String> originals;
    public int layoutId;
    public boolean isCircle;
    public boolean clickable;

    public HorizontalImageViewAdapter(Context context, ArrayList<String> images, int layoutId, boolean isCircle, boolean clickable) {
        this(context, images, images, layoutId, isCircle, clickable);
    }

    public HorizontalImageViewAdapter(Context context, ArrayList<String> thumbnails, ArrayList<String> originals, int layoutId,
                                      boolean isCircle, boolean clickable) {
        this.context = context;
        this.thumbnails = thumbnails == null ? new ArrayList<String>() : thumbnails;
        this.originals = originals == null ? this.thumbnails : originals;
        this.layoutId = layoutId;
        this.isCircle = isCircle;
        this.clickable = clickable;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        AppContext ac = AppContext.context();
        if (isCircle) {
            ac.imageConfig.displayCircleImage(thumbnails.get(position), holder.image, null);
        } else {
            ac.imageConfig.displayImage(thumbnails.get(position), holder.image);
        }
        if (clickable) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowHelper.showNormalViewPager(position, originals, thumbnails);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.img);
        }
    }
}
