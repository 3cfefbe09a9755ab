/*
 * Shows the user's collected mall goods as list rows and lets each one be removed from the
 * collection. For each row, fillData first looks up the row's views into the adapter's shared
 * fields. It then fills them from the item's goods_info, the collect time and a cancel listener.
 * Those fields are overwritten on every bind, so they only refer to the row currently being
 * filled. The cancel button opens a confirmation dialog whose confirm action sends the
 * collection-delete request with the moduleId given to the constructor.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.common.GoodsTagUtil;
import com.lorvatia.net.linlibang.app.model.CollectionMall;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class MallCollectionListAdapter extends BaseViewAdapter<CollectionMall> {

    public AppContext appContext;
    public Context context;

    public SimpleDraweeView goodsImage;
    public TextView goodsTitle, newIcon, xgIcon, rmIcon, cxIcon, couponIcon, seckillIcon, priceText, originalPriceText, numText, commentText, collectDateText;
    public Button cancelButton;
    /**
     * Replaced by the constructor argument; it is the module id sent with the delete request in
     * showCancelDialog.
     */
    public String moduleId = "1";

    public MallCollectionListAdapter(Context context, String moduleId) {
        super(context, R.layout.mall_collection_list_item);
        // The cast needs the application object to be an AppContext, whose image loader and
        // default image bindGoodsInfo uses.
        appContext = (AppContext) context.getApplicationContext();
        this.context = context;
        this.moduleId = moduleId;
    }

    @Override
    public void fillData(ViewHolderHelper helper, final int position, final CollectionMall item) {

        MallGoodsInfo goodsInfo = item.goods_info;

        // Order matters: bindGoodsInfo and the lines below write into the view fields that
        // bindViews has just pointed at this row's views.
        bindViews(helper);
        bindGoodsInfo(goodsInfo);

        collectDateText.setText(TimeUtils.getTime(item.add_time));

        // A new listener is set on every bind, so a recycled row's button acts on the item now
        // shown, which is captured as the final parameter.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog(item);
            }
        });

    }

    /**
     * 数据绑定
     *
     * @param helper
     */
    private void bindViews(ViewHolderHelper helper) {
        goodsImage = helper.getView(R.id.item_shop_goods_img);
        goodsTitle = helper.getView(R.id.item_shop_goods_title);
        newIcon = helper.getView(R.id.tv_icon_new);
        xgIcon = helper.getView(R.id.tv_icon_xg);
        rmIcon = helper.getView(R.id.tv_icon_rm);
        cxIcon = helper.getView(R.id.tv_icon_cx);
        couponIcon = helper.getView(R.id.tv_icon_coupon);
        seckillIcon = helper.getView(R.id.tv_icon_seckill);

        priceText = helper.getView(R.id.item_shop_goods_price);
        originalPriceText = helper.getView(R.id.item_shop_goods_original_price);
        numText = helper.getView(R.id.item_shop_goods_num);
        commentText = helper.getView(R.id.item_shop_goods_comment);
        collectDateText = helper.getView(R.id.txt_collect_date);
        cancelButton = helper.getView(R.id.btn_cancel_collect);
    }

    /**
     * 设置商品信息
     *
     * @param goodsInfo
     */
    private void bindGoodsInfo(MallGoodsInfo goodsInfo) {
        appContext.imageConfig.displaySmallImage(goodsInfo.icon, goodsImage, appContext.defaultImageBig, context.getResources()
                .getDimension(R.dimen.px8dp));
        goodsTitle.setText(goodsInfo.goods_name);

        GoodsTagUtil.init(goodsInfo, null, xgIcon, newIcon, rmIcon, cxIcon, couponIcon, seckillIcon);

        // Appending an empty string makes a String, so the value is shown as text and never passed
        // to setText(int), which expects a resource id.
        priceText.setText(goodsInfo.min_price + "");
        originalPriceText.setText(goodsInfo.original_price + "");

        // 中划线
        originalPriceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);

        // An empty percentage is shown as a 100% positive rating; otherwise the server's value
        // gets the rating suffix appended.
        if (Check.isEmpty(goodsInfo.good_comment_percent)) {
            commentText.setText("100%好评");
        } else {
            commentText.setText(goodsInfo.good_comment_percent + "好评");
        }

        // The sold count is written only when buy_count is non-empty; otherwise numText is left as
        // it is.
        if (!Check.isEmpty(goodsInfo.buy_count)) {
            numText.setText("已售:" + goodsInfo.buy_count);
        }
    }

    /**
     * 删除对话框
     *
     * @param item
     */
    private void showCancelDialog(final CollectionMall item) {
        // Only the confirm action is handled here: it sends the delete request for this item's
        // goods_id and closes the dialog. The adapter's own list is not changed in this method.
        DialogHelper.showDialog1(context, "是否取消收藏？", new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog v) {
                CommonApi.collectionAction(context, URLs.COLLECTION_DEL, moduleId, item.goods_id);
                v.dismissWithAnimation();
            }
        });
    }

}
