/*
 * Renders one of the user's own second-hand listings as a list row and runs its delete and refresh
 * actions against the server. setBean stores the listing in myPublish, fills the text fields,
 * builds a horizontal picture strip and attaches click listeners that carry the row position.
 * Those listeners open ConfirmNewDialog prompts. Confirming a prompt calls deleteGoods or
 * refreshGoods, which POST to the server with a response callback. On success the callbacks send a
 * broadcast with the position so the hosting list can react. The nested classes are static and
 * reach the row only through their v field, reading myPublish when they run.
 */
package com.lorvatia.net.linlibang.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.bean.PurchaseMyPublishList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.ConfirmNewDialog;
import com.lidroid.xutils.ViewUtils;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PurchaseMyPublishView extends BaseView {
    /**
     * Listing from the last setBean; the adapter, the confirm listeners and refreshGoods read it
     * when they run, not at bind time, so it has to be set before any of them is used.
     */
    PurchaseMyPublishList.MyPublish myPublish;
    Context context;
    @ViewInject(R.id.tv_description)
    private TextView descriptionView;
    @ViewInject(R.id.tv_price)
    private TextView priceView;
    @ViewInject(R.id.tv_original_price)
    private TextView originalPriceView;
    @ViewInject(R.id.rv_picture_list)
    private RecyclerView pictureList;
    @ViewInject(R.id.tv_pv)
    private TextView pvView;
    @ViewInject(R.id.bt_delete)
    private Button deleteButton;
    @ViewInject(R.id.ib_refresh)
    private ImageButton refreshButton;

    /**
     * Refresh type sent as "type" for a free refresh; any other value takes the paid path, which
     * adds a bangdou amount to the request and deducts it from the local score on success.
     */
    final private int freeRefreshType = 1;
    /**
     * Upper bound on how many pictures the strip shows.
     */
    final private int maxDisplayCount = 3;
    /**
     * Bangdou a paid refresh needs: the stored score must be at least this to get the paid prompt,
     * it is sent as the bangdou parameter, and it is subtracted from the score after a successful
     * paid refresh.
     */
    final private int refreshCost = 100;

    public PurchaseMyPublishView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public PurchaseMyPublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_purchase_publish_item_new;
    }

    @Override
    public void setBean(Result bean, int position, int scrollY) {
        ViewUtils.inject(this, PurchaseMyPublishView.this);
        if (bean instanceof PurchaseMyPublishList.MyPublish) {

            myPublish = (PurchaseMyPublishList.MyPublish) bean;

            descriptionView.setText(myPublish.getDescription());
            priceView.setText(myPublish.getPrice());
            originalPriceView.setText(myPublish.getOriginal_price());
            pvView.setText(myPublish.getPv());

            // Strikes through the original price so it reads as the old price beside priceView.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // A new horizontal layout manager and adapter are made on each bind; the adapter takes
            // its picture list from myPublish in its constructor, so it must be created after
            // myPublish is assigned above.
            LinearLayoutManager manager = new LinearLayoutManager(ac);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            pictureList.setLayoutManager(manager);
            pictureList.setAdapter(new PurchaseMyPublishAdapter(this));

            // Both listeners capture the position passed to this bind, and that position later
            // travels in the broadcast after a delete or refresh.
            deleteButton.setOnClickListener(new DeleteClickListener(this, position));
            refreshButton.setOnClickListener(new RefreshClickListener(this, position));
        }
    }


    /**
     * Asks before deleting; only the positive button gets a listener, and it calls deleteGoods for
     * the captured position.
     */
    final void showDeleteDialog(final int position) {
        ConfirmNewDialog dialog = new ConfirmNewDialog(getContext());
        dialog.configCancel2("小邦提示", "是否删除已发布的商品？",
                "我再想想",
                "残忍删除",
                new DeleteConfirmListener(this, position)).show();
    }

    /**
     * POSTs the delete to SecondHand/delGoods with the user id and goods id; the same params go to
     * Func.getApiUrl and to send, and DeleteResponseCallback handles the answer.
     */
    private void deleteGoods(String goodsId, int position) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("goods_id", goodsId);
        ac.httpUtils.send(HttpRequest.HttpMethod.POST, Func.getApiUrl("SecondHand/delGoods", params),
                params, new DeleteResponseCallback(this, position, goodsId));
    }

    /**
     * 显示刷新弹窗
     *
     * @param position 列表位置
     */
    private void showRefreshDialog(final int cost, final int position) {
        //可以免费刷新
        if (cost == freeRefreshType) {
            // Free refresh: confirming calls refreshGoods with type 1, so no bangdou is sent.
            new ConfirmNewDialog(getContext()).configCancel2("小邦提示",
                    "本次刷新免费供应\n刷新提升宝贝排名吧~",
                    "我再想想",
                    "刷新走起",
                    new RefreshConfirmListener(this, cost, position)).show();


        } else {
            // Paid path: the prompt depends on the stored score. A score of "150" is at least 100
            // and gets the pay-100 prompt; "80" or an empty score gets the earn-bangdou prompt
            // instead.
            if (!Func.isEmpty(ac.user.getData().getScore())) {
                if (Integer.parseInt(ac.user.getData().getScore()) >= refreshCost) {
                    // Confirming here runs the same refreshGoods call as the free prompt, with the
                    // paid type passed through.
                    new ConfirmNewDialog(getContext()).configCancel2("小邦提示",
                            "你的刷新额度已经用完，可用100邦豆继续刷新哦~",
                            "我再想想",
                            "刷新走起",
                            new RefreshLimitConfirmListener(this, cost, position)).show();
                } else {
                    // Too few bangdou: the positive button opens the page about earning bangdou,
                    // and no refresh is sent.
                    new ConfirmNewDialog(getContext()).configCancel2("小邦提示",
                            "邦豆小金库余额不足啦，快去赚邦豆吧",
                            "桑心退出",
                            "赚邦豆走起",
                            new EarnBeansFirstListener(this)).show();
                }

            } else {
                new ConfirmNewDialog(getContext()).configCancel2("小邦提示",
                        "邦豆小金库余额不足啦，快去赚邦豆吧",
                        "桑心退出",
                        "赚邦豆走起",
                        new EarnBeansSecondListener(this)).show();

            }

        }
    }

    /**
     * 刷新商品
     *
     * @param cost         刷新类型
     * @param refreshPosition 刷新的商品位置
     */
    final void refreshGoods(final int cost, final int refreshPosition) {
        // The request is built from myPublish at call time plus the passed type; cost doubles as
        // the "type" parameter.
        RequestParams params = new RequestParams();
        params.addBodyParameter("goods_id", myPublish.getId());
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("type", cost + "");//刷新类型
        // Only non-free types carry the amount: type 3 sends bangdou=100, and type 1 sends none.
        if (cost != freeRefreshType) {
            params.addBodyParameter("bangdou", refreshCost + "");//支付邦豆
        }

        // RefreshResponseCallback gets the same type so it knows whether to deduct bangdou
        // locally.
        ac.httpUtils.send(HttpRequest.HttpMethod.POST, Func.getApiUrl("SecondHand/refreshGoods", params),
                params, new RefreshResponseCallback(this, cost, refreshPosition));
    }

    /** The goods' pictures in a row. */
    static class PurchaseMyPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row that owns this adapter; its ac field supplies the image loader and display options.
         */
        final PurchaseMyPublishView v;
        final java.util.List<String> pics;

        PurchaseMyPublishAdapter(PurchaseMyPublishView v) {
            this.v = v;
            // The list is taken once here, so the strip shows the pictures of the listing that was
            // bound when the adapter was made.
            this.pics = v.myPublish.getPic();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a square ImageView sized from px160dp, with a px10dp right gap and
            // cropped to fill. An anonymous subclass is needed because RecyclerView.ViewHolder is
            // abstract.
            int size = (int) parent.getResources().getDimension(R.dimen.px160dp);
            ImageView image = new ImageView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.rightMargin = (int) parent.getResources().getDimension(R.dimen.px10dp);
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        /**
         * Positions stay below getItemCount, so at most the first three URLs in the list are ever
         * loaded.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            v.ac.imageLoader.displayImage(pics.get(position), (ImageView) holder.itemView, v.ac.optionsBig);
        }

        @Override
        public int getItemCount() {
            // A null list shows nothing; otherwise the count is capped, so 5 pictures give 3 cells
            // and 2 pictures give 2.
            return pics == null ? 0 : Math.min(pics.size(), v.maxDisplayCount);
        }
    }

    /**
     * Opens the delete confirmation for the position captured at bind time.
     */
    static class DeleteClickListener implements OnClickListener {
        final PurchaseMyPublishView v;
        final int position;

        DeleteClickListener(PurchaseMyPublishView v, int position) {
            this.v = v;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            v.showDeleteDialog(position);
        }
    }

    /** "残忍删除": the goods is deleted on the server. */
    static class DeleteConfirmListener implements OnClickListener {
        final PurchaseMyPublishView v;
        final int position;

        DeleteConfirmListener(PurchaseMyPublishView v, int position) {
            this.v = v;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The goods id is read from myPublish when the button is pressed.
            v.deleteGoods(v.myPublish.getId(), position);
        }
    }

    /** Deleted: the list of my goods is told which one; else the server's message. */
    static class DeleteResponseCallback extends AnswerCallBack {
        final PurchaseMyPublishView v;
        final int position;
        final String goodsId;

        DeleteResponseCallback(PurchaseMyPublishView v, int position, String goodsId) {
            super(v.getContext(), false);
            this.v = v;
            this.position = position;
            this.goodsId = goodsId;
        }

        @Override
        protected void onAnswer(String json) throws AppException {
            Result result = Result.parse(json);
            // The server's message is toasted whether or not the delete succeeded.
            AppContext.showToast(result.msg);
            // On success the broadcast carries both the row position and the goods id, so a
            // receiver can drop the matching entry.
            if (result.isOK()) {
                v.getContext().sendBroadcast(new Intent("PURCHASE_PUBLISH_DELETE_ACTION")
                        .putExtra("position", position).putExtra("goods_id", goodsId));
            }
        }
    }

    /** The refresh is free until the goods' free refresh is used ("1"), then it costs bangdou. */
    static class RefreshClickListener implements OnClickListener {
        final PurchaseMyPublishView v;
        final int position;

        RefreshClickListener(PurchaseMyPublishView v, int position) {
            this.v = v;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // An is_refresh of "1" sends type 3 down the paid path; any other value, null
            // included, gives the free type 1.
            v.showRefreshDialog("1".equals(v.myPublish.getIs_refresh()) ? 3 : v.freeRefreshType, position);
        }
    }

    /**
     * Positive button of the refresh prompts; it passes the type and the position through to
     * refreshGoods.
     */
    static class RefreshConfirmListener implements OnClickListener {
        final PurchaseMyPublishView v;
        final int cost;
        final int position;

        RefreshConfirmListener(PurchaseMyPublishView v, int cost, int position) {
            this.v = v;
            this.cost = cost;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            v.refreshGoods(cost, position);
        }
    }

    /**
     * Adds nothing to RefreshConfirmListener; the paid prompt uses it and it behaves the same.
     */
    static class RefreshLimitConfirmListener extends RefreshConfirmListener {
        RefreshLimitConfirmListener(PurchaseMyPublishView v, int cost, int position) {
            super(v, cost, position);
        }
    }

    /** "赚邦豆走起": the page that tells how bangdou are earned. */
    static class EarnBeansFirstListener implements OnClickListener {
        final PurchaseMyPublishView v;

        EarnBeansFirstListener(PurchaseMyPublishView v) {
            this.v = v;
        }

        @Override
        public void onClick(View view) {
            // WebViewActivity gets a title, a URL made of URLs.ARTICLE_URL plus an article id, and
            // isShowBanner false.
            Bundle bundle = new Bundle();
            bundle.putString("title", "邦豆简介");
            bundle.putString("url", URLs.ARTICLE_URL + "274");
            bundle.putBoolean("isShowBanner", false);
            // The cast needs this view to sit in an Activity context.
            UIHelper.jumpTo((Activity) v.getContext(), WebViewActivity.class, bundle);
        }
    }

    /**
     * Behaves exactly like EarnBeansFirstListener; the empty-score prompt uses it.
     */
    static class EarnBeansSecondListener extends EarnBeansFirstListener {
        EarnBeansSecondListener(PurchaseMyPublishView v) {
            super(v);
        }
    }

    /** Refreshed: a paid refresh takes its bangdou off the score kept here; the list is told to load again. */
    static class RefreshResponseCallback extends AnswerCallBack {
        final PurchaseMyPublishView v;
        final int cost;
        final int position;

        RefreshResponseCallback(PurchaseMyPublishView v, int cost, int position) {
            super(v.getContext(), false);
            this.v = v;
            this.cost = cost;
            this.position = position;
        }

        @Override
        protected void onAnswer(String json) throws AppException {
            Result result = Result.parse(json);
            AppContext.showToast(result.msg);
            if (result.isOK()) {
                // Paid refreshes lower the stored score by refreshCost, so "150" becomes "50";
                // free refreshes leave the score as it is.
                if (cost != v.freeRefreshType) {
                    v.ac.user.getData().setScore("" + (Integer.parseInt(v.ac.user.getData().getScore()) - v.refreshCost));
                }
                // The position goes out with the broadcast so the list can load its data again.
                v.getContext().sendBroadcast(new Intent("PURCHASE_PUBLISH_DATA_REFRESH_ACTION").putExtra("position", position));
            }
        }
    }
}
