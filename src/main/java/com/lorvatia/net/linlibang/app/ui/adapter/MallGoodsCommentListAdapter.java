/*
 * Fills one row of a goods comment list with the reviewer's name or an anonymous label, a circular
 * avatar, the comment text, the chosen sku attributes, an estate name, a formatted add time and a
 * star rating. bindViews reassigns the view fields from each row's helper before bindInfo writes
 * to them, so the fields always refer to the row being filled.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallGoodsComment;
import com.lorvatia.net.linlibang.app.model.MallGoodsComment.Attr;
import com.lorvatia.net.linlibang.app.model.MallGoodsComment.CommentInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

/**
 * 商品详情评价列表Adapter
 */
public class MallGoodsCommentListAdapter extends BaseViewAdapter<MallGoodsComment.CommentInfo> {
    public AppContext appContext;
    public Context context;

    public TextView estateNameText;
    public TextView addTimeText;
    public TextView contentText;
    public SimpleDraweeView avatarImage;
    public TextView userNameText;
    public RatingBar gradeBar;
    //规格属性
    public TextView skuText;

    public MallGoodsCommentListAdapter(Context context) {
        super(context, R.layout.mall_goods_comment_list_item);
        // Kept to reach the shared image loader and the default avatar used in bindInfo.
        appContext = (AppContext) context.getApplicationContext();
        this.context = context;
    }

    private void bindViews(ViewHolderHelper helper) {
        avatarImage = helper.getView(R.id.img_icon);
        userNameText = helper.getView(R.id.txt_full_name);
        gradeBar = helper.getView(R.id.rBar_grade);
        contentText = helper.getView(R.id.txt_content);
        skuText = helper.getView(R.id.txt_goods_sku);
        estateNameText = helper.getView(R.id.txt_estate_name);
        addTimeText = helper.getView(R.id.txt_add_time);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, CommentInfo item) {
        this.bindViews(helper);
        this.bindInfo(item);
    }

    private void bindInfo(CommentInfo item) {
        // Only an is_anonymous value of "1" hides the real full_name.
        if (Check.compareString(item.is_anonymous, "1")) {
            //匿名
            userNameText.setText("匿名");
        } else {
            userNameText.setText(item.full_name);
        }
        appContext.imageConfig.displayCircleImage(item.touxiang, avatarImage, appContext.defaultAvatar);
        contentText.setText(item.content);
        StringBuilder stringBuilder = new StringBuilder();
        if (item.sku_attr_values != null) {
            // The counter puts a two-space separator only before entries after the first, so
            // attributes color:red and size:L give "color:red  size:L". A null list leaves the
            // text empty.
            int i = 0;
            for (Attr attr : item.sku_attr_values) {
                if (i != 0) {
                    stringBuilder.append("  ");
                }
                stringBuilder.append(attr.attr_name);
                stringBuilder.append(":");
                stringBuilder.append(attr.attr_value);
                i++;
            }
        }
        skuText.setText(stringBuilder.toString());
        estateNameText.setText(item.estate_name);
        addTimeText.setText(TimeUtils.getTime(item.add_time));
        // An empty grade shows a full five stars. Otherwise the string is parsed, so "3.5" sets a
        // rating of 3.5.
        if (Check.isEmpty(item.grade)) {
            gradeBar.setRating(5);
        } else {
            gradeBar.setRating(Float.parseFloat(item.grade));
        }
    }

}
