/*
 * Shows the user's own published goods as list rows and handles each row's delete, refresh and
 * more buttons. fillData first looks up the row's views into shared fields. It then tags all three
 * buttons with one map holding the position and the item, so the single onClick can tell which
 * item was tapped. Each action shows a dialog and calls PurchaseApi with a callback from
 * resultCallback that carries the request URL and the item. onSuccessCallBack matches that URL,
 * lowers the cached score after a paid refresh, and posts a PurchaseEvent with the item id.
 * refreshType is set in onRefreshClick and read again when the request succeeds.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.BaseListDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PurchaseApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.event.PurchaseEvent;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.PurchaseGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseEditGoodsActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.RecyLayoutManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的发布adapter
 */
public class PurchaseMyPublishListAdapter extends BaseViewAdapter<PurchaseGoodsInfo> implements View.OnClickListener {

    /**
     * Default EventBus instance; each successful refresh, delete or sold request posts a
     * PurchaseEvent here so that subscribers can update.
     */
    public EventBus eventBus;
    public Context context;
    /**
     * These view fields are overwritten on every fillData call, so they only point at the row
     * being bound at that moment and are meaningful only between bindViews and bindData.
     */
    public TextView descriptionText;
    public TextView priceText;
    public TextView originalPriceText;
    public RecyclerView picList;
    public TextView lookCountText;
    public TextView msgCountText;
    public Button deleteButton;
    public Button refreshButton;
    public TextView statusText;
    public ImageButton moreButton;
    /**
     * Bean cost of a paid refresh. The score must be at least this before the paid dialog is
     * offered, and it is subtracted locally after the refresh succeeds.
     */
    public static final int PAYSCORE = 100;
    public AppContext appContext;

    /**
     * Refresh types sent to PurchaseApi.refreshGoods: 1 is the free refresh and 3 is the refresh
     * paid with PAYSCORE beans.
     */
    public static final int REFRESH_TYPE_1 = 1;
    public static final int REFRESH_TYPE_3 = 3;

    /**
     * One value for the whole adapter. onRefreshClick writes it, and both the confirm callbacks
     * and onSuccessCallBack read the field at the time they run.
     */
    public int refreshType;

    public PurchaseMyPublishListAdapter(Context context) {
        super(context, R.layout.purchase_my_publish_list_item);
        this.context = context;
        eventBus = EventBus.getDefault();
        // The application object must be an AppContext, or this cast throws ClassCastException.
        appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public void fillData(ViewHolderHelper viewHolderHelper, int position, final PurchaseGoodsInfo item) {
        // bindViews must run before bindData, because bindData writes into the view fields that
        // bindViews fills.
        bindViews(viewHolderHelper);
        bindData(position, item);
    }

    @Override
    public void onClick(View v) {
        // The tag is the map stored in bindData. The position comes back as a boxed Integer and is
        // unboxed here.
        HashMap<String, Object> dataMap = (HashMap<String, Object>) v.getTag();
        int position = (int) dataMap.get("position");
        PurchaseGoodsInfo goodsInfo = (PurchaseGoodsInfo) dataMap.get("goodsInfo");
        if (goodsInfo == null) {
            Logger.e("数据源为空");
            return;
        }
        // Only the three row button ids are handled; any other view with this listener is ignored.
        switch (v.getId()) {
            case R.id.btn_delete:
                showDeleteDialog(goodsInfo);
                break;
            case R.id.btn_refresh:
                onRefreshClick(goodsInfo, position);
                break;
            case R.id.btn_more:
                showMoreDialog(goodsInfo);
                break;
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, String url, Base base) {
        // Adds nothing and defers entirely to the base class.
        super.onEmptyCallBack(result, url, base);
    }

    @Override
    public void onSuccessCallBack(Object result, String url, Base base) {
        super.onSuccessCallBack(result, url, base);
        // Assumes the Base passed in is the PurchaseGoodsInfo that was given to resultCallback
        // when the request was made.
        PurchaseGoodsInfo goodsInfo = (PurchaseGoodsInfo) base;
        if (url.equals(URLs.PURCHASE_REFRESH_GOODS)) {
            BaseApplication.showToast("刷新宝贝排名成功");

            // The score is charged only for a paid refresh with a non-empty stored score. For
            // example, a score of "250" becomes 250 - 100 = 150 and is stored back as "150".
            if (refreshType == REFRESH_TYPE_3 && !Check.isEmpty(appContext.getUserInfo().getScore())) {
                int score = Integer.parseInt(appContext.getUserInfo().getScore()) - PAYSCORE;
                appContext.getUserInfo().setScore(score + "");
            }
            // The event carries the action name and the goods id, so listeners know which row
            // changed.
            eventBus.post(new PurchaseEvent("PURCHASE_REFRESH_GOODS", goodsInfo.id));
        } else if (url.equals(URLs.PURCHASE_DEL_GOODS)) {
            eventBus.post(new PurchaseEvent("PURCHASE_DEL_GOODS", goodsInfo.id));
        } else if (url.equals(URLs.PURCHASE_SOLD_GOODS)) {
            eventBus.post(new PurchaseEvent("PURCHASE_SOLD_GOODS", goodsInfo.id));
        }
    }

    /**
     * 更多 dialog 的显示
     */
    private void showMoreDialog(PurchaseGoodsInfo goodsInfo) {
        // The order of the option array must match the positions handled in
        // moreListDialogItemClick: 0 edit, 1 delete, 2 mark as sold.
        List<String> strings = Arrays.asList(context.getResources().getStringArray(R.array.purchase_my_publish_more));
        BaseListDialog baseListDialog = new BaseListDialog(context);
        baseListDialog.config(strings).setTitleText("更多");
        // 更多内部listview的点击事件
        moreListDialogItemClick(goodsInfo, baseListDialog);
        baseListDialog.show();
    }

    // 更多内部listview的点击事件
    private void moreListDialogItemClick(final PurchaseGoodsInfo goodsInfo, BaseListDialog baseListDialog) {
        baseListDialog.setListItemClickListener(new BaseListDialog.OnDialogListItemClickListener() {
            @Override
            public void onDialogItemClick(BaseListDialog baseListDialog, int position) {
                if (goodsInfo == null) {
                    Logger.e("数据源为空");
                    return;
                }
                // Position 0 opens the edit screen in edit mode for this goods id.
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEditData", true);
                    bundle.putString("goods_id", goodsInfo.id);

                    UIHelper.jumpTo(context, PurchaseEditGoodsActivity.class, bundle);
                } else if (1 == position) {
                    //删除
                    showDeleteDialog(goodsInfo);
                } else if (2 == position) {
                    //设置为已售出
                    PurchaseApi.soldGoods(goodsInfo.id, resultCallback(URLs.PURCHASE_SOLD_GOODS, goodsInfo));
                }
                // The list dialog closes after any choice, including positions with no branch
                // above.
                baseListDialog.dismissWithAnimation();
            }
        });
    }

    private void showDeleteDialog(final PurchaseGoodsInfo goodsInfo) {
        // Only the confirm button has a listener; the cancel side gets null, which leaves the
        // decision to DialogHelper.
        DialogHelper.showDialog1(context, "是否删除已发布的宝贝？", "我再想想", "残忍删除", null, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog) {
                // The delete request is sent first and then the dialog is dismissed. The row is
                // not removed here; removal relies on the PURCHASE_DEL_GOODS event.
                PurchaseApi.delGoods(goodsInfo.id, resultCallback(URLs.PURCHASE_DEL_GOODS, goodsInfo));
                baseDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * Also registers this adapter as the click listener of all three buttons, which routes every
     * tap into onClick.
     */
    private void bindViews(ViewHolderHelper viewHolderHelper) {
        descriptionText = viewHolderHelper.getView(R.id.txt_description);
        priceText = viewHolderHelper.getView(R.id.txt_price);
        originalPriceText = viewHolderHelper.getView(R.id.txt_original_price);
        picList = viewHolderHelper.getView(R.id.rv_pic);
        lookCountText = viewHolderHelper.getView(R.id.txt_look_count);
        msgCountText = viewHolderHelper.getView(R.id.txt_msg_count);
        statusText = viewHolderHelper.getView(R.id.txt_status);
        deleteButton = viewHolderHelper.getView(R.id.btn_delete);
        refreshButton = viewHolderHelper.getView(R.id.btn_refresh);
        moreButton = viewHolderHelper.getView(R.id.btn_more);
        //添加点击事件
        deleteButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    private void bindData(int position, PurchaseGoodsInfo goodsInfo) {
        //把数据装进来
        HashMap<String, Object> map = new HashMap<>();
        // One map is shared by the three buttons. It holds the position as it was at bind time,
        // together with the item.
        map.put("position", position);
        map.put("goodsInfo", goodsInfo);
        deleteButton.setTag(map);
        refreshButton.setTag(map);
        moreButton.setTag(map);

        descriptionText.setText(goodsInfo.description);
        priceText.setText(goodsInfo.price);
        originalPriceText.setText(goodsInfo.original_price);
        lookCountText.setText(goodsInfo.pv);
        msgCountText.setText(goodsInfo.comment_num);

        // Status "1" shows the status label and only the delete button. Any other status hides the
        // label and shows more and refresh. INVISIBLE keeps the hidden button's space, while GONE
        // removes the label's space.
        if ("1".equals(goodsInfo.status)) {
            statusText.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            refreshButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
        }
        //设置删除线
        originalPriceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);

        // Builds the horizontal image strip from this item's picture lists.
        setupImages(goodsInfo);
    }

    private void setupImages(PurchaseGoodsInfo goodsInfo) {
        // A new layout manager and a new image adapter are created on every bind, so a recycled
        // row never keeps the previous item's images.
        RecyLayoutManager linearLayoutManager = new RecyLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        PurchaseRecyclerViewAdapter adapter = new PurchaseRecyclerViewAdapter(appContext, goodsInfo.pic, goodsInfo.picBig);
        picList.setLayoutManager(linearLayoutManager);
        picList.setAdapter(adapter);
    }

    private void onRefreshClick(final PurchaseGoodsInfo goodsInfo, final int position) {
        // The type is reset to free on each tap and becomes paid only when is_refresh is "1".
        refreshType = PurchaseMyPublishListAdapter.REFRESH_TYPE_1;
        String is_refresh = goodsInfo.is_refresh;

        if (is_refresh != null && "1".equals(is_refresh)) {
            refreshType = PurchaseMyPublishListAdapter.REFRESH_TYPE_3;
        }
        // A free refresh asks only for confirmation. A paid refresh first checks the bean score.
        if (refreshType == PurchaseMyPublishListAdapter.REFRESH_TYPE_1) {
            DialogHelper.showDialog2(context, "本次刷新免费供应", "刷新提升宝贝排名吧~", "我再想想", "刷新走起", null, new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(BaseDialog baseDialog) {
                    PurchaseApi.refreshGoods(goodsInfo.id, refreshType, resultCallback(URLs.PURCHASE_REFRESH_GOODS, goodsInfo));
                    baseDialog.dismissWithAnimation();
                }
            });
        } else {
            // If no score is stored, the user is sent to the earn-beans dialog rather than being
            // offered a paid refresh.
            if (Check.isEmpty(appContext.getUserInfo().getScore())) {
                showEarnBeanDialog();
            } else {
                // For example, a score of "120" passes 120 >= 100 and shows the paid dialog, while
                // "80" fails and shows the earn-beans dialog.
                if (Integer.parseInt(appContext.getUserInfo().getScore()) >= PAYSCORE) {
                    DialogHelper.showDialog2(context, "你的刷新额度已经用完", "可用" + PAYSCORE + "邦豆继续刷新哦~", "我再想想", "刷新走起", null, new BaseDialog.OnBaseDialogClickListener() {
                        @Override
                        public void onClick(BaseDialog baseDialog) {
                            // refreshType is read from the field when the confirm button is
                            // pressed.
                            PurchaseApi.refreshGoods(goodsInfo.id, refreshType, resultCallback(URLs.PURCHASE_REFRESH_GOODS, goodsInfo));
                            baseDialog.dismissWithAnimation();
                        }
                    });
                } else {
                    showEarnBeanDialog();
                }
            }
        }
    }

    /**
     * The confirm button opens WebViewActivity on an article URL, built from ARTICLE_URL plus an
     * article id, with the banner hidden.
     */
    private void showEarnBeanDialog() {
        DialogHelper.showDialog1(context, "邦豆小金库余额不足啦，快去赚邦豆吧", "桑心退出", "赚邦豆走起", null, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog baseDialog) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "邦豆简介");
                bundle.putString("url", URLs.ARTICLE_URL + "274");
                bundle.putBoolean("isShowBanner", false);
                UIHelper.jumpTo(context, WebViewActivity.class, bundle);
                baseDialog.dismissWithAnimation();
            }
        });
    }
}
