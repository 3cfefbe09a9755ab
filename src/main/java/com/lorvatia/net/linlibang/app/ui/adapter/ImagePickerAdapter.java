package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.draberex.baseblock.imagepicker.model.ImageItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a post or a request, each with a delete button, and after them an add
 * cell (position -1) while fewer than the most are picked and the add cell is shown.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.PickerHolder> {
    public Context context;
    public int layoutId;
    public List<ImageItem> images = new ArrayList<>();
    public int maxImageCount;
    public boolean showAdded = true;
    public boolean showDel = true;
    public OnRecyclerViewItemClickListener itemClickListener;
    public OnRecyclerViewDelClickListener delClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewDelClickListener {
        void onDelClick(View view, int position);
    }

    public ImagePickerAdapter(Context context, List<ImageItem> images, int maxImageCount) {
        this(R.layout.linliquan_add_image_item, context, images, maxImageCount);
    }

    public ImagePickerAdapter(int layoutId, Context context, List<ImageItem> images, int maxImageCount) {
        this(layoutId, context, images, maxImageCount, true);
    }

    public ImagePickerAdapter(int layoutId, Context context, List<ImageItem> images, int maxImageCount, boolean showAdded) {
        this.layoutId = layoutId;
        this.context = context;
        this.maxImageCount = maxImageCount;
        this.showAdded = showAdded;
        setImages(images);
    }

    public void setImages(List<ImageItem> images) {
        this.images = images == null ? new ArrayList<ImageItem>() : images;
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public void setShowAdded(boolean showAdded) {
        this.showAdded = showAdded;
        notifyDataSetChanged();
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDelClickListener(OnRecyclerViewDelClickListener listener) {
        delClickListener = listener;
    }

    public boolean hasAddCell() {
        return showAdded && images.size() < maxImageCount;
    }

    @Override
    public int getItemCount() {
        return images.size() + (hasAddCell() ? 1 : 0);
    }

    @Override
    public PickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PickerHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(PickerHolder holder, int position) {
        final int index = position < images.size() ? position : -1;
        if (index == -1) {
            holder.image.setImageResource(R.mipmap.zbsj_xxcw_picture_icon);
            holder.del.setVisibility(View.GONE);
        } else {
            AppContext.context().imageConfig.displayImage(new File(images.get(index).path), holder.image);
            holder.del.setVisibility(showDel ? View.VISIBLE : View.GONE);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(v, index);
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delClickListener != null) delClickListener.onDelClick(v, index);
            }
        });
    }

    public static class PickerHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public View del;

        public PickerHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            del = itemView.findViewById(R.id.iv_del);
        }
    }
}
