/*
 * RecyclerView adapter over a ResidueDiveryList. Each row shows a product block and a gift block,
 * and each block has a quantity stepper. Every bind creates a WaterOrderPost for the row's id with
 * both counts set to "0", and passes it to product and gift listeners attached to the steppers.
 * The constructor needs a Context that implements OnNumChangeListener and whose application is an
 * AppContext; that AppContext's image loader fills the pictures.
 */
package com.lorvatia.net.linlibang.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.ResidueDiveryList;
import com.lorvatia.net.linlibang.app.bean.WaterOrderPost;
import com.lorvatia.net.linlibang.app.ui.view.AddAndSubView;

public class GetWaterAdp extends RecyclerView.Adapter<GetWaterAdp.ViewHolder> {

    private Context context;
    private ResidueDiveryList data;
    OnNumChangeListener numChangeListener;
    private AppContext appContext;

    public static class ViewHolder extends RecyclerView.ViewHolder{

        LinearLayout productContainer;
        ImageView productImage;
        TextView productName;
        TextView productQuantity;
        AddAndSubView productNumEditor;

        LinearLayout giftContainer;
        ImageView giftImage;
        TextView giftName;
        TextView giftQuantity;
        AddAndSubView giftNumEditor;

        public ViewHolder(View view){
            super(view);
            productContainer=(LinearLayout)view.findViewById(R.id.product_container);
            giftContainer=(LinearLayout)view.findViewById(R.id.gift_container);

            productImage=(ImageView)view.findViewById(R.id.get_water_item_product_image);
            productName=(TextView)view.findViewById(R.id.get_water_item_title);
            productQuantity=(TextView)view.findViewById(R.id.get_water_item_product_quantity);
            productNumEditor=(AddAndSubView)view.findViewById(R.id.get_water_item_product_num);

            giftImage=(ImageView)view.findViewById(R.id.get_water_gift_image);
            giftName=(TextView)view.findViewById(R.id.get_water_gift_name);
            giftQuantity=(TextView)view.findViewById(R.id.get_water_gift_quantity);
            giftNumEditor=(AddAndSubView)view.findViewById(R.id.get_water_item_gift_num);
        }
    }

    public GetWaterAdp(Context context,ResidueDiveryList data){
        this.context=context;
        this.data=data;
        // Throws ClassCastException unless the context implements OnNumChangeListener, so only
        // such a host can build this adapter.
        numChangeListener=(OnNumChangeListener)context;
        appContext=(AppContext)(context.getApplicationContext());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false resolves the item's layout params
        // for the RecyclerView. The RecyclerView adds the view itself.
        View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.get_water_item,viewGroup,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // A fresh order object is made on each bind, and both steppers are reset to 0 below. A
        // recycled row therefore never carries the previous row's counts.
        final WaterOrderPost waterOrderPost=new WaterOrderPost(data.getItem(i).getId(),"0","0");
        // Both quantities are strings and must be non-null for the equals tests below.
        String productQuantity=data.getItem(i).getRemain_product_quantity();
        String giftQuantity=data.getItem(i).getRemain_gift_quantity();
/******************处理商品数量*****************/
        if(productQuantity.equals("0"))
            viewHolder.productContainer.setVisibility(View.GONE);
        else {
            // Reached for any product quantity other than the exact string "0", so values such as
            // "00" or "" still show the block.
            viewHolder.productContainer.setVisibility(View.VISIBLE);
            appContext.imageLoader.displayImage(data.getItem(i).getImage(),viewHolder.productImage);
            viewHolder.productName.setText(data.getItem(i).getProduct_name());
            viewHolder.productQuantity.setText(productQuantity);
        }
        /*****************处理商品赠品*********************/
        if(giftQuantity.equals("0"))
            viewHolder.giftContainer.setVisibility(View.GONE);
        else{
            viewHolder.giftContainer.setVisibility(View.VISIBLE);
            // The gift block uses the item's main image, the same one as the product.
            appContext.imageLoader.displayImage(data.getItem(i).getImage(), viewHolder.giftImage);
            viewHolder.giftName.setText(data.getItem(i).getGift_name());
            viewHolder.giftQuantity.setText(giftQuantity);
        }
/******************商品数量监听事件*****************/
        viewHolder.productNumEditor.setMinNum(0);
        // The remaining quantity is the stepper's upper limit. Min and max are set before the
        // value is reset to 0.
        viewHolder.productNumEditor.setMaxNum(productQuantity);
        viewHolder.productNumEditor.setNum(0);
        // The listener is attached after setNum(0), so the reset cannot reach this row's listener.
        // The product and gift listeners share one WaterOrderPost, which holds both counts for the
        // row.
        viewHolder.productNumEditor.setOnNumChangeListener(new GetWaterProductNumListener(this,waterOrderPost));
/******************赠品数量监听事件*****************/
        viewHolder.giftNumEditor.setMinNum(0);
        viewHolder.giftNumEditor.setMaxNum(giftQuantity);
        viewHolder.giftNumEditor.setNum(0);
        viewHolder.giftNumEditor.setOnNumChangeListener(new GetWaterGiftNumListener(this,waterOrderPost));
    }

    @Override
    public int getItemViewType(int position) {
        // The base value is used for every position, so all rows share the single layout from
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Requires data to be non-null.
        return data.getSize();
    }

    /**
     * Implemented by the Context passed to the constructor, which receives a row's WaterOrderPost.
     */
    public interface OnNumChangeListener{
        public void onNumChangeAction(WaterOrderPost waterOrderPost);
    }
}
