/*
 * Shows one second-hand goods listing with its message thread, a contact bar for reaching the
 * seller, and a reply bar that can take its place. init starts two requests, the base class's
 * paged comment list and the goods detail, and the success, empty and error callbacks tell them
 * apart by URL. The goods detail fills a non-selectable header view, and the comments fill the
 * adapter from the shared messages list. The touch, item-click and layout-change listeners share
 * listBottom, firstVisiblePosition, scrollOffset, scrollPending and revertPanelVisible, so the
 * rows in view stay in place when the soft keyboard resizes the screen. Collection events
 * delivered on the main thread swap the star icon and the flag that decides whether the next star
 * tap adds or deletes.
 */
package com.lorvatia.net.linlibang.app.ui.activity.purchase;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.common.DiscolorTextViewUtil;
import cn.draberex.baseblock.common.ImageUtils;
import cn.draberex.baseblock.common.InputWindowUtils;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.PurchaseApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.event.PurchaseEvent;
import com.lorvatia.net.linlibang.app.model.PurchaseDetailMsg;
import com.lorvatia.net.linlibang.app.model.PurchaseGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.ChatDetailsActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.PurchaseDetailMsgListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.banner.Banner;
import com.lorvatia.net.linlibang.app.ui.view.banner.OnItemClickListener;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A list screen whose header holds the goods detail and whose rows are comments; header position 0
 * offsets every row index by one.
 */
public class PurchaseGoodsDetailActivity extends BaseListActivity {

    /**
     * Preset SMS body that the message button passes, together with sellerMobile, to
     * ShowHelper.sendMSG.
     */
    private final String s_message = "【街坊汇二手宝贝】亲，我在街坊汇看中了你家宝贝，好喜欢！价格可以稍微再低点不？";
    private View headerView;
    private String goodsId;

    private TextView priceText;
    private TextView originalPriceText;
    private TextView previewText;
    private TextView cateNameText;
    private TextView oldLevelText;
    private TextView receivingTypeText;

    private SimpleDraweeView photoView;
    private TextView nameText;
    private ImageView genderImage;
    private ImageView gradeImage;
    private TextView gradeNameText;
    private TextView bottomTimeText;
    private TextView descriptionText;
    private TextView estateText;
    private TextView distanceText;
    private Banner banner;
    private PurchaseGoodsInfo goodsInfo;
    private LinearLayout commentLayout;

    private LinearLayout contactBottomLayout;
    private LinearLayout revertLayout;
    private LinearLayout msgLayout;
    private LinearLayout chatLayout;
    private LinearLayout phoneLayout;
    private View lineView;
    private RelativeLayout bottomView;
    private LinearLayout revertBottomLayout;
    private EmojiconEditText revertEdit;
    private Button revertButton;
    private ImageButton backButton;

    /**
     * Default texts, kept until bindGoodsInfo overwrites goodsDescription with the listing's
     * description.
     */
    private String tipText = "邻里二手交易尽在街坊汇，小区见面交易更安全更放心";
    private String goodsDescription = "邻里二手交易尽在街坊汇，小区见面交易更安全更放心";
    private String firstPicUrl = "";

    private String sellerMobile = "";
    private String sellerName = "";
    /**
     * Despite its name, this holds the favourite state: set from is_favorite and from collection
     * events, and when true the star tap sends COLLECTION_DEL instead of COLLECTION_ADD.
     */
    private boolean commentsEnabled = false;

    /**
     * Backing list handed to the adapter; a refresh clears it, while paging and locally sent
     * comments append to it.
     */
    private ArrayList<PurchaseDetailMsg> messages = new ArrayList<PurchaseDetailMsg>();

    private String revertContent = "";
    /**
     * Id sent as the reply target: the seller's user id by default, or a comment's id after a row
     * is tapped.
     */
    private String replyTargetId = "";
    /**
     * Text placed before the typed reply, empty when replying to the seller or to one's own
     * comment.
     */
    private String replyPrefix = "";

    //为true时忽略下一次底部回复栏的布局变化
    private boolean revertPanelVisible = false;

    /**
     * Bottom of the list at full height, recorded once, before the keyboard first shrinks the
     * list; 0 means not yet recorded.
     */
    private int listBottom = 0;
    /**
     * How far the first visible row is scrolled above the list top, replayed as a negative top
     * offset by scrollToOffset.
     */
    private int scrollOffset = 0;
    private int firstVisiblePosition = 0;
    /**
     * Set by a row tap so that restoreListPosition waits for a layout in which the list is at full
     * height before it restores the position.
     */
    private boolean scrollPending = false;

    /**
     * Cleared when the goods-detail request comes back empty; later comment pages are then shown
     * as empty instead of being listed.
     */
    private boolean goodsExists = true;

    @Override
    public int getLayoutId() {
        return R.layout.purchase_goods_detail_act;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        msgLayout = (LinearLayout) findViewById(R.id.ll_msg);
        revertLayout = (LinearLayout) findViewById(R.id.ll_revert);
        chatLayout = (LinearLayout) findViewById(R.id.ll_chat);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        lineView = findViewById(R.id.view_line);
        bottomView = (RelativeLayout) findViewById(R.id.rlayout_bottomview);
        revertBottomLayout = (LinearLayout) findViewById(R.id.ll_revert_bottomview);
        // Fires whenever the reply bar is laid out again, which happens when the keyboard opens or
        // closes; one pending skip is consumed, and otherwise the saved scroll position is
        // restored.
        revertBottomLayout.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (revertPanelVisible) {
                            revertPanelVisible = false;
                        } else {
                            restoreListPosition();
                        }
                    }
                }
        );
        contactBottomLayout = (LinearLayout) findViewById(R.id.ll_contact_bottomview);
        backButton = (ImageButton) findViewById(R.id.imgBtn_back);
        revertEdit = (EmojiconEditText) findViewById(R.id.et_revert);
        revertButton = (Button) findViewById(R.id.bt_revert);
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {

        return new PurchaseDetailMsgListAdapter(this);
    }

    @Override
    public void init() {
        // The comment list loads through the base class with onGetDataUrl and onGetRequestParams,
        // and the goods detail is fetched alongside it; both rely on goodsId, which is read from
        // the bundle in onViewReady.
        loadData(true, false);
        PurchaseApi.getGoodInfo(goodsId, resultCallback(true, URLs.PURCHASE_GOODS_LIST, true));
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view in quick succession are dropped, so a double tap cannot
        // send two collection or comment requests.
        if (!ClickUtils.isFastDoubleClick(v)) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.right_ll_btn_left:  //分享
                    ac.addBeginAppPV("an_esb_fx");
                    MobclickAgent.onEvent(activity, "an_esb_fx");
                    ShowHelper.showShareDialog(this, "7", goodsId);
                    break;
                case R.id.right_ll_btn_right:  //收藏
                    ac.addBeginAppPV("an_esb_goods_sc");
                    MobclickAgent.onEvent(activity, "an_esb_goods_sc");
                    // The current favourite state picks the request; the icon and flag change only
                    // later, when the CommonEvent arrives.
                    if (commentsEnabled) {
                        CommonApi.collectionAction(this, URLs.COLLECTION_DEL, "7", goodsId);
                    } else {
                        CommonApi.collectionAction(this, URLs.COLLECTION_ADD, "7", goodsId);
                    }
                    break;
                case R.id.bt_revert:
                    sendRevertMessage();
                    break;
                case R.id.imgBtn_back:
                    // Closing the reply bar resets the reply to the seller and sets the skip flag,
                    // so the layout change from hiding the keyboard does not move the list.
                    replyPrefix = "";
                    replyTargetId = goodsInfo != null ? goodsInfo.s_user_id : "";
                    revertPanelVisible = true;
                    InputWindowUtils.hideInputWindow(this, revertEdit);
                    updateNoMoreData(false);
                    break;
                case R.id.ll_revert:
                    ac.addBeginAppPV("an_esb_goods_ly");
                    MobclickAgent.onEvent(activity, "an_esb_goods_ly");
                    // Shows the reply bar without opening the keyboard; the skip flag keeps the
                    // resulting layout change from scrolling.
                    revertPanelVisible = true;
                    updateNoMoreData(true);
                    break;
                case R.id.ll_chat:
                    ac.addBeginAppPV("an_esb_goods_sl");
                    MobclickAgent.onEvent(activity, "an_esb_goods_sl");
                    // The self-chat check and the bundle below both need goodsInfo.
                    if (goodsInfo != null) {
                        if (Check.compareString(ac.getUserId_2(), goodsInfo.s_user_id)) {
                            BaseApplication.showToast("不能私聊自己");
                            return;
                        }
                    }
                    // Without loaded goods there is no seller id for the chat screen, so the tap
                    // does nothing.
                    if (goodsInfo == null) {
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("fromid", goodsInfo.s_user_id);
                    bundle.putString("goods_id", goodsId);
                    bundle.putSerializable("goodInfo", goodsInfo);
                    bundle.putString("business", "7");
                    bundle.putString("title", goodsInfo.user_name);
                    UIHelper.jumpTo(this, ChatDetailsActivity.class, bundle);
                    break;
                case R.id.ll_msg:
                    ac.addBeginAppPV("an_esb_goods_dx");
                    MobclickAgent.onEvent(activity, "an_esb_goods_dx");
                    // Sends the preset text to sellerMobile, which stays empty until the goods
                    // detail has been bound.
                    ShowHelper.sendMSG(this, sellerMobile, s_message);
                    break;
                case R.id.ll_phone:
                    ac.addBeginAppPV("an_esb_goods_dh");
                    MobclickAgent.onEvent(activity, "an_esb_goods_dh");
                    DialogHelper.showDialog2(PurchaseGoodsDetailActivity.this,
                            "宝贝主人:" + sellerName,
                            "联系电话:" + sellerMobile,
                            "拨打电话",
                            new BaseDialog.OnBaseDialogClickListener() {
                                @Override
                                public void onClick(BaseDialog dialog) {
                                    ac.addBeginAppPV("an_esb_goods_dhb");
                                    MobclickAgent.onEvent(activity, "an_esb_goods_dhb");
                                    ShowHelper.sendPhone(PurchaseGoodsDetailActivity.this, sellerMobile);
                                }
                            });
                    break;
                case R.id.item_iv_photo:
                    // Tapping one's own avatar opens one's own listings; any other user's avatar
                    // opens that user's listings, keyed by user_id.
                    if (Check.compareString(goodsInfo.s_user_id, ac.getUserId_2())) {
                        UIHelper.jumpTo(this, PurchaseMyPublishActivity.class);
                    } else {
                        Bundle b = new Bundle();
                        b.putString("user_id", goodsInfo.s_user_id);
                        UIHelper.jumpTo(this, PurchaseHisPublishActivity.class, b);
                    }
                    break;
            }
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh,
                                boolean fromCache, String url) {
        //留言列表无数据时不处理
        if (Check.compareString(url, URLs.USER_COMMENT_DETAIL)){
           return;
        }
        // An empty goods response marks the listing as gone, so comment results that arrive later
        // are routed to onEmpty.
        if (Check.compareString(url, URLs.PURCHASE_GOODS_LIST)) {
            goodsExists = false;
        }
        super.onEmptyCallBack(result, isRefresh, fromCache, url);
        // Re-enables the send button only when the empty result belongs to the add-comment
        // request.
        onCommentRequestDone(url);
    }

    @Override
    public void onErrorCallBack(boolean isRefresh, String url, Exception e) {
        // A failed comment send must give the button back, or the user could only retry after the
        // six-second timer.
        super.onErrorCallBack(isRefresh, url, e);
        onCommentRequestDone(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent msg) {
        // Only collection events for module "7" apply here, and an event for a different tag
        // leaves both the icon and the flag unchanged.
        if (Check.compareString(msg.getModule(), "7")) {
            if (Check.compareString(msg.getTag(), "COMMON_COLLECTION_DEL")) {
                topBarView.setRightLlBtnRightImg(R.mipmap.icon_star);
                commentsEnabled = false;
            } else if (Check.compareString(msg.getTag(), "COMMON_COLLECTION_ADD")) {
                topBarView.setRightLlBtnRightImg(R.mipmap.icon_star_solidx);
                commentsEnabled = true;
            }
        }
    }

    @Override
    public Type onGetDataType() {
        // Lets the base class parse the comment-list response into a list of PurchaseDetailMsg.
        return new TypeToken<BaseResult<ArrayList<PurchaseDetailMsg>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.USER_COMMENT_DETAIL;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("goods_id", goodsId);
        params.put("business", "7");
        // currentPage is managed by the base list class and sent as a string for paging.
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The position is saved before the keyboard opens; scrollPending makes the restore wait
        // for a full-height layout, and revertPanelVisible is cleared so the next layout change is
        // not skipped.
        scrollPending = true;
        revertPanelVisible = false;
        recordListBottom();
        saveScrollPosition();
        // position counts the header view, so position - 1 indexes messages; for example, a tap on
        // the first comment arrives as position 1 and reads messages[0].
        replyTargetId = messages.get(position - 1).id;
        // Replying to one's own comment adds no prefix; replying to anyone else prefixes the
        // message with that person's name.
        if (Check.compareString(ac.getUserId_2(), messages.get(position - 1).sender_id)) {
            replyPrefix = "";
            revertEdit.setHint("我也说一句吧");
        } else {
            replyPrefix = "回复" + messages.get(position - 1).full_name + ":";
            revertEdit.setHint(replyPrefix);
        }
        // After 50 ms, once the keyboard has started resizing the screen, the tapped row is
        // selected and the reply bar is shown.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(position);
                updateNoMoreData(true);
            }
        }, 50);
        InputWindowUtils.showInputWindow(this);
        Editable text = revertEdit.getText();
        // Moves the cursor to the end of whatever text is already in the box.
        revertEdit.setSelection(text.length());
        revertEdit.requestFocus();
        revertEdit.requestFocusFromTouch();
    }

    @Override
    public void onListReady() {
        super.onListReady();
        backButton.setOnClickListener(this);
        revertButton.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        revertLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        revertEdit.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Records the full-height bottom and the scroll position on first touch,
                        // before the keyboard opens and shrinks the list.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            revertPanelVisible = false;
                            recordListBottom();
                            saveScrollPosition();
                        }
                        return false;
                    }
                }
        );
        listView.setOnTouchListener(
                new View.OnTouchListener() {
                    private int downY = 0;
                    private int currentY = 0;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only down and move events are examined; every other action returns false
                        // at once.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downY = (int) event.getY();
                                currentY = (int) event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                currentY = (int) event.getY();
                                break;
                            default:
                                return false;
                        }
                        // While the keyboard has the list shrunk, a drag of more than 50 px in
                        // either direction closes it and sets the skip flag, so the following
                        // layout change does not jump the list; returning false lets the list
                        // scroll as usual.
                        if (!isListFullHeight()) {
                            if (Math.abs(currentY - downY) > 50) {
                                revertPanelVisible = true;
                                InputWindowUtils.hideInputWindow(activity, revertEdit);
                            }
                        }
                        return false;
                    }
                }
        );
        revertEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Caps input at 50 characters; setText fires this watcher again, but then
                        // the length is exactly 50 and nothing more happens.
                        if (s.length() > 50) {
                            BaseApplication.showToast("最多可输入" + 50 + "个字或字符");
                            revertEdit.setText(s.toString().substring(0, 50));
                            revertEdit.requestFocus();
                            revertEdit.setSelection(50);
                        }
                    }
                }
        );
    }

    @Override
    public void onSuccessCallBack(Object result, boolean isRefresh, String url) {
        if (Check.compareString(url, URLs.USER_COMMENT_DETAIL)) {
            // Comments are listed only while the goods exists; the header divider is shown only
            // when there is at least one comment.
            if (goodsExists) {
                ArrayList<PurchaseDetailMsg> msgs = (ArrayList<PurchaseDetailMsg>) result;
                if (isRefresh) {
                    messages.clear();
                }
                messages.addAll(msgs);
                adapter.setDatas(messages);
                if (messages.size() > 0) {
                    commentLayout.setVisibility(View.VISIBLE);
                } else {
                    commentLayout.setVisibility(View.GONE);
                }
            } else {
                onEmpty();
            }
        }else if (Check.compareString(url, URLs.PURCHASE_GOODS_LIST)) {
            goodsInfo = (PurchaseGoodsInfo) result;
            // Once the goods detail arrives, replies go to the seller until a row is tapped.
            replyTargetId = goodsInfo.s_user_id;
            bindGoodsInfo();
            eventBus.post(new PurchaseEvent("PURCHASE_REFRESH_PV", goodsId));
        } else if (Check.compareString(url, URLs.ADD_COMMENT)) {  //发送留言成功
            final PurchaseDetailMsg detailMsgNew = (PurchaseDetailMsg) result;
            // The sent text, with spaces removed, is kept for sendRevertMessage's duplicate check
            // and has to be read before the box is cleared.
            revertContent = revertEdit.getText().toString().replace(" ", "");
            onCommentRequestDone(url);

            revertEdit.setText("");
            BaseApplication.showToast("发送成功");
            addLocalMessage(detailMsgNew);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        topBarView.config("宝贝详情");
        topBarView.configRight(R.mipmap.icon_share,R.mipmap.icon_star, this, this);
        if (mBundle != null) {
            goodsId = mBundle.getString("goods_id");
        }

        headerView = View.inflate(this, R.layout.purchase_goods_detail_view, null);
        // Header views are bound before the header is added; passing false keeps the header from
        // being selected or clicked as a list item.
        bindHeaderViews();
        listView.addHeaderView(headerView, null, false);
    }

    private void recordListBottom() {
        // Keeps only the first measurement, taken while the list is at full height; later calls
        // with the keyboard up would record a smaller value.
        if (listBottom == 0) {
            listBottom = listView.getBottom();
        }
    }

    private void bindHeaderViews() {
        priceText = (TextView) headerView.findViewById(R.id.purchase_good_tv_price);
        originalPriceText = (TextView) headerView.findViewById(R.id.purchase_good_tv_original_price);
        previewText = (TextView) headerView.findViewById(R.id.purchase_good_tv_preview);
        cateNameText = (TextView) headerView.findViewById(R.id.purchase_good_tv_cate_name);
        oldLevelText = (TextView) headerView.findViewById(R.id.purchase_good_tv_old_level);
        receivingTypeText = (TextView) headerView.findViewById(R.id.purchase_good_tv_receiving_type);

        photoView = (SimpleDraweeView) headerView.findViewById(R.id.item_iv_photo);
        nameText = (TextView) headerView.findViewById(R.id.item_tv_name);
        genderImage = (ImageView) headerView.findViewById(R.id.img_gender);
        gradeImage = (ImageView) headerView.findViewById(R.id.img_grade);
        gradeNameText = (TextView) headerView.findViewById(R.id.txt_grade_name);
        bottomTimeText = (TextView) headerView.findViewById(R.id.txt_bottom_time);
        descriptionText = (TextView) headerView.findViewById(R.id.purchase_good_tv_description);
        estateText = (TextView) headerView.findViewById(R.id.item_tv_estate);
        distanceText = (TextView) headerView.findViewById(R.id.item_tv_distance);
        commentLayout = (LinearLayout) headerView.findViewById(R.id.comment_line);
        banner = (Banner) headerView.findViewById(R.id.convenientbanner);
        ac.configHeight(banner);
        photoView.setOnClickListener(this);
    }

    private void saveScrollPosition() {
        firstVisiblePosition = listView.getFirstVisiblePosition();
        // For a scrolled-in row the first child is measured with unspecified specs so that its
        // measured height is set before it is read below.
        if (firstVisiblePosition != 0) {
            View view = listView.getChildAt(0);
            view.measure(0, 0);
        }
        // Example: a first child 300 px tall whose bottom is at 120 px gives scrollOffset 180,
        // meaning 180 px of it sit above the list top.
        scrollOffset = listView.getChildAt(0).getMeasuredHeight() - listView.getChildAt(0).getBottom();
    }

    private void sendRevertMessage() {
        InputWindowUtils.hideInputWindow(this, revertEdit);
        // Rejects empty input, and input that after removing spaces equals the last successfully
        // sent comment.
        if (Check.isEmpty(revertEdit.getText().toString())) {
            BaseApplication.showToast("留言不能为空");
            return;
        } else if (Check.compareString(revertEdit.getText().toString().replace(" ", ""), revertContent)) {
            BaseApplication.showToast("评论内容不能重复");
            return;
        }
        // The button stays off until the send request ends in success, empty or error, with a 6 s
        // timer as a fallback.
        revertButton.setEnabled(false);
        revertButton.setClickable(false);
        // The reply prefix is sent as part of the comment text, not as a separate field.
        String revert = replyPrefix + revertEdit.getText().toString();
        PurchaseApi.sendGoodMsg(goodsId, replyTargetId, revert, resultCallback(URLs.ADD_COMMENT, false));
        revertButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                revertButton.setEnabled(true);
            }
        }, 6000);
    }

    private void bindGoodsInfo() {
        if (goodsInfo == null) {
            return;
        }
        banner.config(goodsInfo.pic).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ShowHelper.showNormalViewPager(position, goodsInfo.pic);
            }
        });
        // is_favorite "1" shows the solid star and sets the flag; any other value, including null,
        // shows the outline star.
        if (goodsInfo.is_favorite != null && "1".equals(goodsInfo.is_favorite)) {
            topBarView.setRightLlBtnRightImg(R.mipmap.icon_star_solidx);
            commentsEnabled = true;
        } else {
            topBarView.setRightLlBtnRightImg(R.mipmap.icon_star);
            commentsEnabled = false;
        }

        if (goodsInfo.pic != null && goodsInfo.pic.size() > 0) {
            firstPicUrl = goodsInfo.pic.get(0);
        }

        goodsDescription = goodsInfo.description;
        sellerName = goodsInfo.full_name;
        sellerMobile = goodsInfo.mobile;
        genderImage.setVisibility(View.VISIBLE);
        // Gender "1" and "2" choose an icon; any other value hides it.
        if (Check.compareString(goodsInfo.gender, "1")) {
            genderImage.setImageResource(R.mipmap.grzx_icon_male01);
        } else if (Check.compareString(goodsInfo.gender, "2")) {
            genderImage.setImageResource(R.mipmap.grzx_icon_female01);
        } else {
            genderImage.setVisibility(View.GONE);
        }
        gradeNameText.setText(goodsInfo.grade_name);
        gradeImage.setImageResource(ImageUtils.getResourceId(Constant.GRADE_ICON2,goodsInfo.grade));
        priceText.setText(goodsInfo.price);
        originalPriceText.setText(goodsInfo.original_price);
        originalPriceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);
        previewText.setText(goodsInfo.pv + " 人看过");
        if (!Check.isEmpty(goodsInfo.old_level)) {
            oldLevelText.setText(goodsInfo.old_level);
            oldLevelText.setVisibility(View.VISIBLE);
        } else {
            oldLevelText.setVisibility(View.GONE);
        }
        if (!Check.isEmpty(goodsInfo.receiving_type)) {
            receivingTypeText.setText(goodsInfo.receiving_type);
            receivingTypeText.setVisibility(View.VISIBLE);
        } else {
            receivingTypeText.setVisibility(View.GONE);
        }
        if (!Check.isEmpty(goodsInfo.cate_name)) {
            cateNameText.setText(goodsInfo.cate_name);
            cateNameText.setVisibility(View.VISIBLE);
        } else {
            cateNameText.setVisibility(View.GONE);
        }
        ac.imageConfig.displayCircleImage(goodsInfo.touxiang, photoView, ac.defaultAvatar);
        nameText.setText(goodsInfo.user_name);
        DiscolorTextViewUtil.changeColor(nameText, goodsInfo.grade);
        bottomTimeText.setText(TimeUtils.friendly_time(goodsInfo.last_refresh_time));
        descriptionText.setText(goodsInfo.description);
        estateText.setText(goodsInfo.estate_name);
        String distance = "";
        // The distance is a string in metres: "850" becomes "850m", "2500" becomes "2km" because
        // of integer division, and 0 or a negative value leaves the text empty.
        if (goodsInfo.distance != null && !"".equals(goodsInfo.distance)) {
            long dis = Long.parseLong(goodsInfo.distance);
            if (dis > 0 && dis < 1000) {
                distance = goodsInfo.distance + "m";
            } else if (dis >= 1000) {
                distance = dis / 1000 + "km";
            }
        }
        distanceText.setText(distance);
    }

    private void onCommentRequestDone(String url) {
        // Only the add-comment request locks the send button, so other URLs leave it alone.
        if (url.equals(URLs.ADD_COMMENT)) {
            revertButton.setEnabled(true);
            revertButton.setClickable(true);
        }
    }

    private boolean isListFullHeight() {
        // Example: with listBottom 1600, a bottom of 1590 counts as full height (1590 + 20 >=
        // 1600), but 1000 with the keyboard up does not.
        int deviation = 20;
        return (listView.getBottom() + deviation >= listBottom);
    }

    private void addLocalMessage(PurchaseDetailMsg detailMsgNew) {
        // Other screens are told about the new comment, and the returned comment is appended
        // locally rather than reloading the list.
        eventBus.post(new PurchaseEvent("PURCHASE_ADD_COMMENT", goodsId));
        messages.add(detailMsgNew);
        adapter.setDatas(messages);
        if (messages.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

    private void restoreListPosition() {
        // A pending restore after a row tap completes only once the list is back at full height.
        if (isListFullHeight()) {
            if (scrollPending) {
                scrollPending = false;
                scrollToOffset(0);
            }
        }
        // Still shrunk while a tap restore is pending, so nothing scrolls until a later layout
        // change.
        if (scrollPending) {
            return;
        }
        if (isListFullHeight()) {
            scrollToOffset(0);
        } else {
            // Example: listBottom 1600 and current bottom 1000 add 600 to the offset, shifting the
            // rows up by the height the keyboard took.
            scrollToOffset(listBottom - listView.getBottom());
        }
    }

    private void scrollToOffset(int calculateOffset) {
        // Puts the saved first row at a negative top so the part that was hidden stays hidden;
        // with scrollOffset 180 and offset 600 its top lands at -780.
        listView.setSelectionFromTop(firstVisiblePosition, -scrollOffset - calculateOffset);
    }

    private void updateNoMoreData(boolean fillDataFlag) {
        // true swaps the contact bar for the reply bar and false swaps back; INVISIBLE keeps the
        // hidden bar's space in the layout.
        if (fillDataFlag) {
            contactBottomLayout.setVisibility(View.INVISIBLE);
            revertBottomLayout.setVisibility(View.VISIBLE);
        } else {
            revertBottomLayout.setVisibility(View.INVISIBLE);
            contactBottomLayout.setVisibility(View.VISIBLE);
        }
    }
}
