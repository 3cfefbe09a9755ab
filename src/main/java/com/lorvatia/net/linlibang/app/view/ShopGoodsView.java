/*
 * Binds a ShopGoodsInfo into a goods row: icon, name, three optional tags, sale price,
 * struck-through market price, positive-comment rate and comment count. Each tag is shown only
 * when its flag is exactly "1". Other Result types leave the row unchanged.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.ShopGoodsInfo;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopGoodsView extends BaseView {
    @ViewInject(R.id.iv_goods_icon)
    private ImageView iconView;

    @ViewInject(R.id.tv_goods_name)
    private TextView nameView;

    @ViewInject(R.id.tv_limit_tag)//限购标签
    private TextView limitTag;

    @ViewInject(R.id.tv_hot_tag)//热销标签
    private TextView hotTag;

    @ViewInject(R.id.tv_promotion_tag)//促销标签
    private TextView promotionTag;

    @ViewInject(R.id.priceView)//售价
    private TextView priceView;

    @ViewInject(R.id.originalPriceView)//市场价
    private TextView originalPriceView;

    @ViewInject(R.id.tv_comment_percent)//好评率
    private TextView commentPercentView;

    @ViewInject(R.id.tv_comment_count)//评论数
    private TextView commentCountView;

    /**
     * Last bound goods, kept after setBean returns.
     */
    private ShopGoodsInfo goodsInfo;

    public ShopGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopGoodsView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_shop_goods_item;
    }

    @Override
    public void setBean(Result result, int scrollY, int position) {
        // Injects the annotated views on every bind before they are written.
        ViewUtils.inject(this, ShopGoodsView.this);
        if (result instanceof ShopGoodsInfo) {
            goodsInfo = (ShopGoodsInfo) result;

            //图片
            ac.imageLoader.displayImage(goodsInfo.icon, iconView, ac.optionsBig);

            //商品名字
            nameView.setText(goodsInfo.name);

            //限购
            if (Func.isEmpty(goodsInfo.is_limit) || !goodsInfo.is_limit.equals("1")) {
                // A flag that is empty, or anything but "1", hides the tag. Both branches set the
                // visibility, so a reused row never keeps a tag from the goods it showed before.
                limitTag.setVisibility(View.GONE);
            } else {
                limitTag.setVisibility(View.VISIBLE);
            }

            //热销
            if (Func.isEmpty(goodsInfo.is_hot) || !goodsInfo.is_hot.equals("1")) {
                hotTag.setVisibility(View.GONE);
            } else {
                hotTag.setVisibility(View.VISIBLE);
            }

            //促销
            if (Func.isEmpty(goodsInfo.is_promotion) || !goodsInfo.is_promotion.equals("1")) {
                promotionTag.setVisibility(View.GONE);
            } else {
                promotionTag.setVisibility(View.VISIBLE);
            }

            // Appending "" turns each value into a String before it reaches setText.
            priceView.setText(goodsInfo.price + "");
            originalPriceView.setText(goodsInfo.original_price + "");
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

            //好评率
            if (Func.isEmpty(goodsInfo.getGoods_comment_percent())) {
                // An empty rate shows "100%"; otherwise the value is shown as given, with no "%"
                // added here. Emptiness is checked through the getter, while the text comes from
                // the field.
                commentPercentView.setText("100%");
            } else {
                commentPercentView.setText(goodsInfo.goods_comment_percent + "");
            }

            // The count is wrapped as "(N人)", so 12 gives "(12人)".
            commentCountView.setText("(" + goodsInfo.comment_count + "人)");
        }
    }

}
