/*
 * RecyclerView adapter over a list of strategy items that the caller supplies. Each row shows a
 * picture, opens a web view of the item's link when tapped, and reveals a spacer view only on the
 * last row. There is a single view type: onCreateViewHolder always builds a StrategyViewHolder,
 * which onBindViewHolder casts back.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.draberex.baseblock.common.UIHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallIndex;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;

import java.util.ArrayList;

public class TravelRaidersListAdapter extends RecyclerView.Adapter {

    /**
     * The list passed in is stored as is, not copied; changes to it appear only after the
     * RecyclerView is notified.
     */
    public ArrayList<MallIndex.Strategy> strategies;
    public AppContext appContext;

    public TravelRaidersListAdapter(AppContext appContext, ArrayList<MallIndex.Strategy> strategies) {
        this.appContext = appContext;
        this.strategies = strategies;
    }

    @Override
    public int getItemCount() {
        return strategies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StrategyViewHolder viewHolder = (StrategyViewHolder) holder;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Bundle carries the item id, a fixed title and the link that WebViewActivity
                // loads.
                Bundle b = new Bundle();
                b.putString("raidersId", strategies.get(position).getId());
                b.putString("title", "攻略详情");
                b.putString("url", strategies.get(position).getLink());
                UIHelper.jumpTo(appContext,  WebViewActivity.class,b);
            }
        });

        appContext.imageConfig.displaySmallImage(strategies.get(position).getPic(), viewHolder.imageView, null, 16);

        // With 4 items only position 3 shows the spacer; the other rows reset it to GONE because
        // holders are recycled and may have shown it before.
        if (position == strategies.size() - 1) {
            viewHolder.placeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.placeView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linlitravel_raiders_item, parent, false);
        return new StrategyViewHolder(view);
    }

    /**
     * The image and spacer are looked up once when the holder is created, so binding does no view
     * search.
     */
    public class StrategyViewHolder extends RecyclerView.ViewHolder {

        public View placeView;
        public SimpleDraweeView imageView;

        public StrategyViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
            placeView = itemView.findViewById(R.id.place_view);
        }
    }
}
