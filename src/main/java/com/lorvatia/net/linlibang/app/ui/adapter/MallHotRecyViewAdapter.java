/*
 * Feeds a RecyclerView with a strip of hot goods, followed by one trailing "more" cell when enough
 * goods exist. getItemCount caps and extends the list, and getItemViewType marks the cell right
 * after the shown goods as the more type. onCreateViewHolder then turns the two types into goods
 * holders or more holders. A goods cell shows its image, new badge and prices and opens a detail
 * screen on tap, while the more cell opens a mall list screen. Recycled goods cells detach their
 * image loading. The list passed to the constructor is held by reference, not copied.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallListActivity;
import com.lorvatia.net.linlibang.app.ui.activity.travel.TravelDetailActivity;

import java.util.ArrayList;

public class MallHotRecyViewAdapter extends RecyclerView.Adapter {

    /**
     * ITEM1 marks a goods cell and ITEM2 the more cell. Their ordinals serve as the view type ids.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }

    /**
     * The constructor replaces this initial empty list with its argument. getItemCount treats a
     * null list as zero items.
     */
    public ArrayList<MallGoodsInfo> goodsList = new ArrayList<>();
    public AppContext appContext;
    public Activity activity;
    /**
     * Passed unchanged in every Bundle this adapter starts an activity with.
     */
    public String module;

    public MallHotRecyViewAdapter(Activity activity, String module, ArrayList<MallGoodsInfo> goodsList) {
        this.goodsList = goodsList;
        this.activity = activity;
        this.module = module;
        appContext = AppContext.context();
    }

    @Override
    public int getItemCount() {
        if (goodsList == null) {
            return 0;
        }
        //至少4个商品时末尾追加“更多”项，商品最多显示20个
        if (goodsList.size() > 20) {
            return 21;
        } else if (4 <= goodsList.size() && goodsList.size() <= 20) {
            return goodsList.size() + 1;
        } else {
            return goodsList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The "more" cell is the one at index size, capped at 20 so it follows the at most 20
        // goods rows shown.
        if (position == Math.min(goodsList.size(), 20)) {
            return ITEM_TYPE.ITEM2.ordinal();
        }
        return ITEM_TYPE.ITEM1.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            bindItem(goodsViewHolder, goodsList.get(position));
            // The listener captures this bind's position and reads goods_id and business_url from
            // the list only when tapped.
            goodsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (goodsList != null && goodsList.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("module", module);
                        bundle.putString("goods_id", goodsList.get(position).goods_id);
                        //不为空跳到对应的模块
                        if (Check.isEmpty(goodsList.get(position).business_url)) {
                            UIHelper.jumpTo(activity, MallGoodsDetailActivity.class, bundle);
                        } else {
                            UIHelper.jumpTo(activity, TravelDetailActivity.class, bundle);
                        }
                    }
                }
            });
        } else {
            ((MoreViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goodsList != null && goodsList.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("module", module);
                        // Starts the mall list with an empty category_id and a sort_id of "2". The
                        // size check skips the jump when the list is empty.
                        bundle.putString("category_id", "");
                        bundle.putString("sort_id", "2");
                        UIHelper.jumpTo(activity, MallListActivity.class, bundle);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_hot_image_item, parent, false);
            return new GoodsViewHolder(view1);
        } else {
            View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_hot_more_view, parent, false);
            return new MoreViewHolder(view2);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only goods holders carry an image view, so more holders need no cleanup here.
        if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder iHolder = (GoodsViewHolder) holder;
            // 回收时解除图片控制器和Drawable回调
            if (iHolder.goodsPic.getController() != null) {
                iHolder.goodsPic.getController().onDetach();
            }
            if (iHolder.goodsPic.getTopLevelDrawable() != null) {
                iHolder.goodsPic.getTopLevelDrawable().setCallback(null);
            }
        }
    }

    /**
     * 商品Item
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView goodsPic;
        public TextView newTag;
        //现价
        public TextView priceText;
        //原价
        public TextView originalPriceText;
        //带划线的原价
        public TextView strikeOriginalPriceText;

        /**
         * The views are looked up once when the holder is created and reused on every bind.
         */
        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsPic = (SimpleDraweeView) itemView.findViewById(R.id.goods_pic);
            newTag = (TextView) itemView.findViewById(R.id.tv_new);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            originalPriceText = (TextView) itemView.findViewById(R.id.tv_original_price);
            strikeOriginalPriceText = (TextView) itemView.findViewById(R.id.txt_original_price);
        }
    }

    /**
     * 更多Item
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout moreLayout;

        /**
         * The more cell binds no data. onBindViewHolder only sets a click listener on its whole
         * item view.
         */
        public MoreViewHolder(View itemView) {
            super(itemView);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_hot_more_view);
        }
    }

    /**
     * Called only for goods cells. It shows the new badge for an is_new of "1", loads the icon
     * with the big default image, and puts min_price and original_price into the text views as
     * given.
     */
    private void bindItem(GoodsViewHolder holder, MallGoodsInfo item) {
        if (Check.compareString(item.is_new, "1")) {
            holder.newTag.setVisibility(View.VISIBLE);
        } else {
            holder.newTag.setVisibility(View.GONE);
        }
        appContext.imageConfig.displaySmallImage(item.icon, holder.goodsPic, appContext.defaultImageBig);
        holder.priceText.setText(item.min_price);
        holder.originalPriceText.setText(item.original_price);
        //原始价格添加删除线
        holder.originalPriceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);
        // Both original price views get the same strike-through paint flag.
        holder.strikeOriginalPriceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);
    }
}
