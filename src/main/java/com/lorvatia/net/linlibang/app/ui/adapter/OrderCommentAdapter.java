/*
 * Binds one OrderComment per row of an order review screen. Each row shows the goods icon, the
 * name and a line of SKU attributes, plus either a read-only past review or an editable rating and
 * text draft. While a row is editable, its listeners write the rating and the text straight back
 * into that row's model, so the models hold the drafts across scrolling. Tapping the goods block
 * opens goods detail with the adapter's module and the goods id. The public view fields are
 * reassigned on every bind, so they refer to the most recently bound row.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.OrderComment;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class OrderCommentAdapter extends BaseViewAdapter<OrderComment> {

    public Context context;

    public LinearLayout goodsLayout;
    public TextView goodsNameView;
    public TextView skuView;
    public RatingBar ratingBar;
    public TextView commentContentView;
    public FrameLayout commentEditLayout;
    public EditText contentEdit;

    public SimpleDraweeView goodsIcon;
    public AppContext appContext;
    public String module;

    public OrderCommentAdapter(Context context, String module) {
        super(context, R.layout.order_comment_view);
        this.context = context;
        this.module = module;
        appContext = AppContext.context();
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final OrderComment model) {

        if (model == null)
            return;

        goodsLayout = helper.getView(R.id.ll_goods_view);
        goodsNameView = helper.getView(R.id.tv_goods_name);
        skuView = helper.getView(R.id.txt_goods_sku);
        ratingBar = helper.getView(R.id.rb_grade);
        commentContentView = helper.getView(R.id.tv_comment_content);
        commentEditLayout = helper.getView(R.id.fl_comment_content);
        contentEdit = helper.getView(R.id.et_content);
        final TextView numText = helper.getView(R.id.tv_num);
        goodsIcon = helper.getView(R.id.iv_sku_goods_icon);

        // Old listeners must be detached before this row's rating and text are set. Otherwise
        // setRating and setText on a reused view would fire the previous row's listeners and
        // overwrite that row's model with this row's values. The old watcher is found through the
        // tag stored under R.id.et_content when it was added.
        ratingBar.setOnRatingBarChangeListener(null);
        TextWatcher oldWatcher = (TextWatcher) contentEdit.getTag(R.id.et_content);
        if (oldWatcher != null) {
            contentEdit.removeTextChangedListener(oldWatcher);
        }

        appContext.imageConfig.displaySmallImage(model.icon, goodsIcon, appContext.defaultImageBig, context.getResources().getDimension(R.dimen.px4dp));

        goodsNameView.setText(model.name);

        // Builds the SKU line from the attributes. For example, attributes (color, red) and (size,
        // L) give "color:red  size:L", with two spaces between pairs. A null attribute list gives
        // empty text.
        StringBuilder stringBuilder = new StringBuilder();

        if(model.sku_attr_values != null){

            int m = 0;

            for (OrderComment.Attr attr : model.sku_attr_values){
                if(m != 0){
                    stringBuilder.append("  ");
                }
                stringBuilder.append(attr.attr_name).append(":").append(attr.attr_value);
                m++;
            }
        }

        skuView.setText(stringBuilder.toString());

        goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoodsDetail(model.goods_id);
            }
        });

        // When is_comment equals "1", the row is read-only. The rating bar becomes an indicator,
        // and the content text replaces the edit area. Empty content shows the fixed fallback
        // text.
        if (Check.compareString(model.is_comment, "1")) {

            commentContentView.setVisibility(View.VISIBLE);
            commentEditLayout.setVisibility(View.GONE);

            ratingBar.setIsIndicator(true);
            if (!Check.isEmpty(model.grade)) {
                float net_balance_grade = Float.parseFloat(model.grade);
                ratingBar.setRating(net_balance_grade);
            }

            if (!Check.isEmpty(model.content)) {
                commentContentView.setText(model.content);
            } else {
                commentContentView.setText("未作出评价");
            }
        } else {

            commentContentView.setVisibility(View.GONE);
            commentEditLayout.setVisibility(View.VISIBLE);

            ratingBar.setIsIndicator(false);

            // A bind fills a missing draft with empty text and a 5.0 rating; earlier input held
            // in the model is kept.
            if (model.content == null) {
                model.content = "";
            }
            if (Check.isEmpty(model.grade)) {
                model.grade = "5.0";
            }

            if (!Check.isEmpty(model.grade)) {
                float net_balance_grade = Float.parseFloat(model.grade);
                ratingBar.setRating(net_balance_grade);
            }

            // A new watcher is added on every bind after the previous one is removed; it writes
            // into its own captured model.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The counter shows the characters left, so 120 typed characters display
                    // "180字". Text longer than 300 shows the toast and "0字", but the full text,
                    // including the part past 300, is still copied into model.content.
                    String content = s.toString();

                    // 限制字符不大于300
                    if (content.length() > 300) {
                        BaseApplication.showToast("最多能输入300字");
                        numText.setText("0字");
                    } else {
                        int num = 300 - s.length();
                        numText.setText(num + "字");
                    }

                    model.content = content;
                }
            };
            contentEdit.addTextChangedListener(watcher);
            contentEdit.setTag(R.id.et_content, watcher);
            // setText runs after the watcher is attached, so it triggers afterTextChanged once and
            // the counter matches the restored draft; an empty draft shows "300字".
            contentEdit.setText(model.content);

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    // Stores the rating as float text, so 3.5 becomes "3.5" and 4 becomes "4.0",
                    // the same form that Float.parseFloat reads back on the next bind.
                    model.grade = v + "";
                }
            });
        }
    }

    /**
     * Opens MallGoodsDetailActivity with the bundle keys "module" and "goods_id".
     */
    private void openGoodsDetail(String goods_id){
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        bundle.putString("goods_id", goods_id);
        UIHelper.jumpTo(context, MallGoodsDetailActivity.class, bundle);
    }

}
