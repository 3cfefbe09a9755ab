/*
 * Binds shop impressions into aroundshop_impression_item rows: a circular avatar with a default
 * drawable, the name, a star rating from grade, the time as "yyyy.MM.dd HH:mm", the mood, an
 * optional label and the estate name. A mood from 1 to 6 is shown as an entry of
 * Constant.EMOJI_MOOD. An empty mood or "-" is printed as it is. Entries whose full_name is "匿名"
 * first get the normal avatar load, which is then overridden by a fixed resource URI.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.TimeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.model.AroundShopImpressionList;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class AroundShopImpressionAdapter extends BaseViewAdapter<AroundShopImpressionList.ListEntity> {
    public AppContext appContext;
    public SimpleDraweeView avatarView;
    public TextView nameView;
    public RatingBar ratingBar;
    public TextView dateView;
    public TextView moodView;
    public TextView labelView;
    public TextView estateNameView;

    public AroundShopImpressionAdapter(Context context) {
        super(context, R.layout.aroundshop_impression_item);
        // The cast needs the application object to be an AppContext.
        appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public void fillData(ViewHolderHelper holder, int position, AroundShopImpressionList.ListEntity listEntity) {
        avatarView = holder.getView(R.id.img_avatar);
        nameView = holder.getView(R.id.txt_name);
        ratingBar = holder.getView(R.id.rb_grade);
        dateView = holder.getView(R.id.txt_date);
        moodView = holder.getView(R.id.txt_mood);
        labelView = holder.getView(R.id.txt_label);
        estateNameView = holder.getView(R.id.txt_estate_name);

        appContext.imageConfig.displayCircleImage(listEntity.touxiang, avatarView, ContextCompat.getDrawable(mContext, R.mipmap.default_avatar));
        nameView.setText(listEntity.full_name);
        // grade may be an integer or decimal string. A missing grade shows no stars.
        ratingBar.setRating(FormatUtil.parseFloat(listEntity.grade));
        dateView.setText(TimeUtils.formatDate(listEntity.add_time, "yyyy.MM.dd HH:mm"));

        // This branch prints the raw value after "心情：" with a full-width colon; the emoji branch
        // below uses "心情: ".
        if (Check.isEmpty(listEntity.mood) || "-".equals(listEntity.mood)) {
            moodView.setText("心情：" + listEntity.mood);
        } else {
            // A mood of "3" gives index 3, which shows EMOJI_MOOD[2]. A non-numeric mood other
            // than "-" makes parseInt throw. Numbers outside 1 to 6 leave moodView's text
            // unchanged.
            int index = Integer.parseInt(listEntity.mood);
            if (index >= 1 && index <= 6) {
                moodView.setText("心情: " + Constant.EMOJI_MOOD[index - 1]);
            }
        }

        // A label of "-" counts as no label, the same as an empty one.
        if ("-".equals(listEntity.label) || Check.isEmpty(listEntity.label)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(listEntity.label);
        }

        // This runs after displayCircleImage, so for anonymous entries it replaces the avatar that
        // call set.
        if ("匿名".equals(listEntity.full_name)) {
            avatarView.setImageURI(Uri.parse("res:///2131624032"));
        }

        // Here name holds the estate name; the person's name comes from full_name.
        estateNameView.setText(listEntity.name);

    }
}
