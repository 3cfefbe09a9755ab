package com.lorvatia.net.linlibang.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.HomePageModule;
import com.lorvatia.net.linlibang.app.util.GlideUtil;

import java.util.List;

/**
 * 首页特色服务网格：每格显示图标和名字，点击交给 OnPageGridItemClickListener
 */
public class HomepageFeatureRvAdapter extends RecyclerView.Adapter<HomepageFeatureRvAdapter.Holder> {

    public List<HomePageModule.Data> data;
    private final OnPageGridItemClickListener listener;

    public HomepageFeatureRvAdapter(List<HomePageModule.Data> data, OnPageGridItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_service_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HomePageModule.Data item = data.get(position);
        if (item.img != null) {
            GlideUtil.INSTANCE.loadImage(item.img, holder.icon);
        } else {
            holder.icon.setImageResource(R.mipmap.icon_menu_more);
        }
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(v -> listener.onPageGridItemClick(item));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface OnPageGridItemClickListener {
        void onPageGridItemClick(HomePageModule.Data data);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_service_icon);
            name = itemView.findViewById(R.id.tv_service_name);
        }
    }
}
