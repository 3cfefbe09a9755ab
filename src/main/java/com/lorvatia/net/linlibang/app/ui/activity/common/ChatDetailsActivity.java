/*
 * Runs a one-to-one chat screen with the peer in fromId, optionally tied to a goods item and a
 * business code. Messages come from the server list request and from the local database through
 * DBManager. The user can send text or compressed images, copy or delete messages, and add or
 * remove the peer on a blacklist. Every request passes its URL as a tag to resultCallback, and the
 * result comes back to onSuccessCallBack or onEmptyCallBack, which branch on that tag;
 * pull-to-refresh reuses onSuccessCallBack with pullRefreshTag. onViewReady reads the bundle,
 * picks the goods panel from business, starts a 30-second polling loop on handler and registers
 * for AlbumEvent. blackListState is shared by the popup label, checkBlackList and the blacklist
 * result branches.
 */
package com.lorvatia.net.linlibang.app.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.common.ClipboardUtil;
import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.BaseListDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;
import cn.draberex.baseblock.view.refreshlayout.BGARefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.LinliquanApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.PurchaseApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.common.EmotionKeyboard;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.db.DBManager;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.ChatDetail;
import com.lorvatia.net.linlibang.app.model.IsBlacklist;
import com.lorvatia.net.linlibang.app.model.MallGoodsDetail;
import com.lorvatia.net.linlibang.app.model.PurchaseGoodsInfo;
import com.lorvatia.net.linlibang.app.model.SkuInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.ChatDetailsAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.EmojiRelativeLayout;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.CompressUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天详情
 */
public class ChatDetailsActivity extends BaseListActivity implements
        EmojiRelativeLayout.OnCorpusSelectedListener, AdapterView.OnItemLongClickListener {
    /**
     * Upper limit passed to ShowHelper.showPicMenu when the picture menu opens.
     */
    public final int maxPicCount = 4;
    public ImageButton picButton, emojiButton;
    public ChatDetailsAdapter chatDetailsAdapter;
    public EmojiconEditText messageEditText;
    public Button sendButton;
    public EmojiRelativeLayout emojiLayout;
    public EmotionKeyboard emotionKeyboard;
    public RelativeLayout purchaseGoodsInfoLayout; // 商品信息布局
    public SimpleDraweeView purchaseGoodsPic; // 商品图片
    public TextView priceText, originalPriceText, cateNameText, oldLevelText, receivingTypeText;
    public CompressUtil compressUtil;
    public PopupWindow morePopupWindow;
    public RelativeLayout mallGoodsInfoLayout; // 商品信息布局(商城)
    public SimpleDraweeView mallGoodsPic; // 商品图片(商城)
    public TextView goodsNameText, mallPriceText, buyText;
    /**
     * fromId is sent as with_user_id, and fromId, goodsId and business together scope every
     * database query for this conversation; imageUrl is filled from the goods panel data and
     * passed to DBManager when the chat list entry is written or updated.
     */
    public String fromId, imageUrl, goodsId, business, title;
    public MallGoodsDetail mallGoodsDetail;
    public PurchaseGoodsInfo purchaseGoodsInfo;
    /**
     * Tag that marks local pull-to-refresh results in onSuccessCallBack; it works only while it
     * differs from every URL constant used as a request tag.
     */
    public String pullRefreshTag = "PULL_REFRESH_DATA";
    /**
     * handleMessage is empty, so this Handler only schedules refreshRunnable; it is created with
     * the activity, so it runs posted work on the main thread's looper.
     */
    public Handler handler = new Handler() {
        //  主线程
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * "0" makes checkBlackList call the add URL and labels the popup entry for adding; any other
     * value calls the delete URL; it is set from the blacklist check result and from the add and
     * delete responses.
     */
    public String blackListState = "0";

    /**
     * These static accessors return the given instance's fields and add no logic of their own.
     */
    public static EmojiRelativeLayout getEmojiLayout(ChatDetailsActivity chatDetailsActivity) {
        return chatDetailsActivity.emojiLayout;
    }

    public static EmojiconEditText getMessageEditText(ChatDetailsActivity chatDetailsActivity) {
        return chatDetailsActivity.messageEditText;
    }

    public static ImageButton getEmojiButton(ChatDetailsActivity chatDetailsActivity) {
        return chatDetailsActivity.emojiButton;
    }

    public static ChatDetailsAdapter getChatAdapter(ChatDetailsActivity chatDetailsActivity) {
        return chatDetailsActivity.chatDetailsAdapter;
    }

    public static Context getChatContext(ChatDetailsActivity context) {
        return context.context;
    }

    public static String getFromId(ChatDetailsActivity chatDetailsActivity) {
        return chatDetailsActivity.fromId;
    }

    public static String getGoodsId(ChatDetailsActivity chatDetailsActivity) {
        return chatDetailsActivity.goodsId;
    }

    public static String getBusiness(ChatDetailsActivity chatDetailsActivity) {
        return chatDetailsActivity.business;
    }

    /**
     * Delegates to the inherited loadData; refreshRunnable calls it with both flags false for
     * silent polling.
     */
    public static void reloadData(ChatDetailsActivity chatDetailsActivity, boolean isRefresh, boolean isShowDialog) {
        chatDetailsActivity.loadData(isRefresh, isShowDialog);
    }

    @Override
    public void assignViews() {
        // listView, used below, is inherited from BaseListActivity.
        super.assignViews();
        picButton = (ImageButton) findViewById(R.id.imgBtn_pic);
        emojiButton = (ImageButton) findViewById(R.id.imgBtn_emoji);
        messageEditText = (EmojiconEditText) findViewById(R.id.edt_msg);
        sendButton = (Button) findViewById(R.id.btn_send);
        emojiLayout = (EmojiRelativeLayout) findViewById(R.id.emoji_rl);
        purchaseGoodsInfoLayout = (RelativeLayout) findViewById(R.id.rlayout_goods_info);
        purchaseGoodsPic = (SimpleDraweeView) findViewById(R.id.img_goods_pic);
        priceText = (TextView) findViewById(R.id.txt_price);
        originalPriceText = (TextView) findViewById(R.id.txt_original_price);
        cateNameText = (TextView) findViewById(R.id.purchase_good_tv_cate_name);
        oldLevelText = (TextView) findViewById(R.id.purchase_good_tv_old_level);
        receivingTypeText = (TextView) findViewById(R.id.purchase_good_tv_receiving_type);

        mallGoodsInfoLayout = (RelativeLayout) findViewById(R.id.rlayout_mall_goods_info);
        mallGoodsPic = (SimpleDraweeView) findViewById(R.id.img_mall_goods_pic);
        goodsNameText = (TextView) findViewById(R.id.txt_goods_name);
        mallPriceText = (TextView) findViewById(R.id.txt_mall_price);
        buyText = (TextView) findViewById(R.id.txt_buy);

        picButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        purchaseGoodsInfoLayout.setOnClickListener(this);
        listView.setOnItemLongClickListener(this);
        emojiLayout.setOnCorpusSelectedListener(this);
        mallGoodsInfoLayout.setOnClickListener(this);
        // Touching the input closes the emoji panel and deselects the emoji button; returning
        // false leaves the touch to the EditText, so it still gets focus and shows the keyboard.
        messageEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    emojiLayout.setVisibility(View.GONE);
                    messageEditText.setCursorVisible(true);
                    emojiButton.setSelected(false);
                }
                return false;
            }
        });
    }

    /**
     * The same URL is both the endpoint and the callback tag, so onEmptyCallBack can tell the add
     * and delete responses apart; blackListState changes only when a response arrives.
     */
    public void checkBlackList() {
        LinliquanApi.tiePmBlackList(fromId, "0".equals(blackListState) ? URLs.POSTS_MESSAGE_ADDBLACKLIST : URLs.POSTS_MESSAGE_DELBLACKLIST,
                resultCallback("0".equals(blackListState) ? URLs.POSTS_MESSAGE_ADDBLACKLIST : URLs.POSTS_MESSAGE_DELBLACKLIST, false));
    }

    /**
     * Keeps a typed reference to the new adapter so this class can call ChatDetailsAdapter methods
     * such as getItem and removeItem.
     */
    @Override
    public BaseViewAdapter getBaseListAdapter() {
        chatDetailsAdapter = new ChatDetailsAdapter(this);
        return chatDetailsAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_details;
    }

    /**
     * Closes the emoji panel and the soft keyboard; called before each text send and in onStop.
     */
    public void hideEmojiAndEdt() {
        emojiLayout.setVisibility(View.GONE);
        messageEditText.setCursorVisible(true);
        emojiButton.setSelected(false);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
    }

    @Override
    public void init() {
        super.init();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // compressUtil is set only when the picture button is tapped, so this branch relies on
        // that tap having happened first.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            compressUtil.takePicture(this);
        }
    }

    /**
     * Pull-to-refresh reads older history from the database only, with no network call. With an
     * empty list it loads the stored conversation; otherwise it asks for messages older than the
     * id of the first item shown. Results are prepended through the pullRefreshTag branch, and
     * endRefreshing runs even when nothing is found.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        List<ChatDetail> chatDetails;
        // 从数据库加载小于第一条消息id的消息
        if (chatDetailsAdapter.getCount() == 0) {
            chatDetails = DBManager.initChatDetails(this, null, fromId, ac.getUserId_2(), goodsId, business);
        } else {
            chatDetails = DBManager.queryChatDetails(this, ac.getUserId_2(), fromId, goodsId, chatDetailsAdapter.getItem(0).getId(), business);
        }

        if (!Check.isEmpty(chatDetails)) {
            onSuccessCallBack(chatDetails, false, pullRefreshTag);
        }
        refreshLayout.endRefreshing();
    }

    /**
     * Returning false turns off load-more at the bottom of the list.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // A back press while the emoji panel is open only closes the panel; the next back press
        // leaves the screen.
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            // 如果表情布局在可见，将表情布局隐藏
            emojiLayout.setVisibility(View.GONE);
            messageEditText.setCursorVisible(true);
            emojiButton.setSelected(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick still runs first; a second tap on the same view within 500 ms stops here.
        if (ClickUtils.isFastDoubleClick(v, 500L, null)) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBtn_emoji:
                // The button's selected state is set from the panel's visibility before the
                // keyboard helper toggles the panel, so it matches the state the panel is about to
                // take.
                if (emojiLayout.getVisibility() == View.GONE) {
                    emojiButton.setSelected(true);
                } else {
                    emojiButton.setSelected(false);
                }
                // The EmotionKeyboard is built on the first emoji tap and then reused.
                if (emotionKeyboard == null) {
                    emotionKeyboard = EmotionKeyboard.with(this)
                            .setEmotionView(emojiLayout)
                            .bindToEditText(messageEditText)
                            .bindToContent(findViewById(R.id.ll_content))
                            .build();
                }
                emotionKeyboard.onEmotionButtonClick();
                break;
            case R.id.imgBtn_pic:
                // The shared CompressUtil is cleared before the menu opens, so an earlier
                // selection is not sent again; onActivityResult and the AlbumEvent handler use
                // this instance.
                compressUtil = CompressUtil.getInstance();
                compressUtil.clear();
                ShowHelper.showPicMenu(this, maxPicCount);
                break;
            case R.id.btn_send:
                hideEmojiAndEdt();
                sendTextMessage();
                break;
            case R.id.right_ll_btn_right:
                showMorePopup();
                break;
            case R.id.txt_delete:
                // Removes every stored message of this conversation scope and then empties the
                // on-screen list.
                DBManager.deleteChatDetails(this, ac.getUserId_2(), fromId, goodsId, business);
                adapter.clear();
                dismissMorePopup();
                break;
            case R.id.txt_blacklist:
                dismissMorePopup();
                // A non-"0" state removes the peer from the blacklist at once; the "0" state asks
                // for confirmation before calling checkBlackList.
                if (!"0".equals(blackListState)) {
                    checkBlackList();
                } else {
                    DialogHelper.showDialog2(this, "加入黑名单", "真的要把我加入黑名单吗？" +
                                    "加入黑名单后会自动解除相互关注的关系哦~",
                            "容我想想", "残忍拉黑", null, new BaseDialog
                                    .OnBaseDialogClickListener() {
                                @Override
                                public void onClick(BaseDialog dialog) {
                                    checkBlackList();
                                    dialog.dismissWithAnimation();
                                }
                            });
                }
                break;
            case R.id.rlayout_goods_info:
                // Both goods panels open the matching detail screen for the same goodsId; the mall
                // screen also gets business as "module".
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", goodsId);
                UIHelper.jumpTo(this, PurchaseGoodsDetailActivity.class, bundle);
                break;
            case R.id.rlayout_mall_goods_info:
                Bundle bundles = new Bundle();
                bundles.putString("goods_id", goodsId);
                bundles.putString("module", business);
                UIHelper.jumpTo(this, MallGoodsDetailActivity.class, bundles);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCorpusDeleted() {
        // Sends a DEL key event to the input, so the emoji panel's delete key removes the
        // character before the cursor just as the keyboard would.
        KeyEvent delKeyEvent = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.KEYCODE_ENDCALL);
        messageEditText.dispatchKeyEvent(delKeyEvent);
    }

    // 插入到光标所在的位置
    @Override
    public void onCorpusSelected(Emojicon emojicon, int pos) {
        // Inserts at the cursor and moves the cursor past the emoji; for example, with the cursor
        // at 3 and a two-char emoji, the cursor ends at 5.
        int index = messageEditText.getSelectionStart();
        Editable editable = messageEditText.getText();
        messageEditText.setText(editable.insert(index, emojicon.getEmoji()));
        messageEditText.setSelection(index + emojicon.getEmoji().length());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending refreshRunnable so polling stops once the screen is destroyed.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean request, boolean first, String onReturnCode) {
        super.onEmptyCallBack(baseResult, request, first, onReturnCode);
        if (onReturnCode.equals(onGetDataUrl()) && first) {
            List<ChatDetail> chatDetailslist = DBManager.initChatDetails(this, null, fromId, ac.getUserId_2(), goodsId, business);
            if (!Check.isEmpty(chatDetailslist)) {
                adapter.addNewDatas(chatDetailslist);
                listView.setSelection(adapter.getCount() - 1);
            }
            eventBus.post(new PostsEvent(true, PostsEvent.READS_SIXIN, ""));
        } else if (onReturnCode.equals(URLs.POSTS_MESSAGE_ADDBLACKLIST)) {
            if (baseResult.isOk()) {
                BaseApplication.showToast("加入黑名单成功");
                blackListState = "1";
            } else {
                if ("3001".equals(baseResult.code)) {
                    blackListState = "1";
                }
                BaseApplication.showToast(baseResult.msg);
            }
        } else if (onReturnCode.equals(URLs.POSTS_MESSAGE_DELBLACKLIST)) {
            if (baseResult.isOk()) {
                BaseApplication.showToast("解除黑名单成功");
                blackListState = "0";
            } else {
                if ("3001".equals(baseResult.code)) {
                    blackListState = "0";
                }
                BaseApplication.showToast(baseResult.msg);
            }
        } else if (onReturnCode.equals(URLs.MESSAGE_ADD_MESSAGE)) {
            sendButton.setClickable(true);
        } else if (onReturnCode.equals(URLs.PURCHASE_GOOD_INFO)) {
            purchaseGoodsInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only events whose className matches this activity are handled. ALBUM_CHOOSE_OK starts
     * compressing the chosen images, and each ALBUM_COMPRESS_IMAGE event with a path sends that
     * compressed file as an image message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEvent event) {
        if (Check.compareString(event.className, AppManager.getClassName(context))) {
            if (Check.compareString(event.tag, "ALBUM_CHOOSE_OK")) {
                ArrayList<ImageItem> images = event.images;
                compressUtil.compressImage(images, true);
            } else if (Check.compareString(event.tag, "ALBUM_COMPRESS_IMAGE")) {
                if (!Check.isEmpty(event.path)) { // 发送压缩过的图片
                    sendImageMessage(event.path);
                }
            }
        }
    }

    /**
     * Gson type used to parse the message list response.
     */
    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<List<ChatDetail>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.MESSAGE_MESSAGE_LIST;
    }

    /**
     * goods_id is sent only when present; with_user_id and business are always sent.
     */
    @Override
    public HttpParams onGetRequestParams(HttpParams httpParams) {
        if (!Check.isEmpty(goodsId)) {
            httpParams.put("goods_id", goodsId);
        }
        httpParams.put("with_user_id", fromId);
        httpParams.put("business", business);
        return httpParams;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (position == chatDetailsAdapter.getCount())
            return false;
        String[] strItems;
        // Type "2" is what sendImageMessage sends, so image messages get only the delete entry.
        if ("2".equals(chatDetailsAdapter.getItem(position).getType())) {
            strItems = new String[]{"删除"};
        } else {
            strItems = new String[]{"复制", "删除"};
        }
        BaseListDialog dialog = new BaseListDialog(this);
        dialog.config(Arrays.asList(strItems)).setTitleText("小邦提示");
        dialog.setListItemClickListener(new BaseListDialog.OnDialogListItemClickListener() {
            @Override
            public void onDialogItemClick(BaseListDialog dialog, int which) {
                dialog.dismissWithAnimation();
                // Copying happens only for the first entry on a type "1" message; every other
                // choice deletes the message from the database and then from the adapter.
                if (which == 0 && "1".equals(chatDetailsAdapter.getItem(position).getType())) {
                    ClipboardUtil.copyString(ChatDetailsActivity.this,
                            chatDetailsAdapter.getItem(position).getContent());
                } else {
                    DBManager.deleteChatDetail(getChatContext(ChatDetailsActivity.this), chatDetailsAdapter
                                    .getItem(position).getId(), chatDetailsAdapter.getCount(),
                            fromId, goodsId, business);
                    chatDetailsAdapter.removeItem(position);
                    chatDetailsAdapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
        // Returns false, so the long press is not reported as consumed.
        return false;
    }

    @Override
    public void onStop() {
        // When the screen stops, the keyboard is hidden and the last message, together with
        // imageUrl, is passed to DBManager.updateUnreadCount.
        super.onStop();
        hideEmojiAndEdt();
        if (chatDetailsAdapter != null && chatDetailsAdapter.getCount() > 0) { // 修改数据库中最后一条消息的未读消息
            DBManager.updateUnreadCount(imageUrl, chatDetailsAdapter.getItem(chatDetailsAdapter
                    .getCount() - 1));
        }
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean request, String url) {
        if (url.equals(onGetDataUrl())) {
            if (request) {
                List<ChatDetail> chatDetails = (List<ChatDetail>) obj;
                List<ChatDetail> chatDetailList = DBManager.initChatDetails(this, chatDetails, fromId, ac.getUserId_2(), goodsId, business);
                if (adapter.getCount() == 0) {
                    eventBus.post(new PostsEvent(true, PostsEvent.READS_SIXIN, ""));
                    // 更新聊天列表
                    DBManager.addChatList(chatDetails, imageUrl);
                }
                adapter.addNewDatas(chatDetailList);
                listView.setSelection(chatDetailsAdapter.getCount());
            } else {
                List<ChatDetail> chatDetails = (List<ChatDetail>) obj;
                adapter.addMoreDatas(chatDetails);
                listView.setSelection(chatDetailsAdapter.getCount());
                // 添加入库
                DBManager.addChatDetails(this, chatDetails, goodsId, business);
            }
        } else if (url.equals(pullRefreshTag)) {
            // Older messages from pull-to-refresh go to the top of the list.
            List<ChatDetail> chatDetails = (List<ChatDetail>) obj;
            adapter.addFirstDatas(chatDetails);
            listView.setSelection(chatDetailsAdapter.getCount());
        } else if (url.equals(URLs.MESSAGE_ADD_MESSAGE)) {
            // A successful send re-enables the button. The first message of an empty conversation
            // is stored with addFirstChatDetail and imageUrl; later ones use addChatDetail. The
            // input is cleared only for text messages, so sending an image keeps any typed draft.
            sendButton.setClickable(true);
            ChatDetail sendMessage = (ChatDetail) obj;
            if (chatDetailsAdapter.getCount() == 0) {
                DBManager.addFirstChatDetail(context, sendMessage, ac.getUserInfo().getTouxiang(), imageUrl);
            } else {
                DBManager.addChatDetail(context, sendMessage, ac.getUserInfo().getTouxiang(), goodsId, business);
            }
            sendMessage.setTouxiang(ac.getUserInfo().getTouxiang());
            chatDetailsAdapter.addMoreData(sendMessage);
            listView.setSelection(chatDetailsAdapter.getCount());
            if ("1".equals(sendMessage.getType())) {
                messageEditText.setText("");
            }
            listView.requestFocusFromTouch();
        } else if (url.equals(URLs.PURCHASE_GOOD_INFO)) {
            // request is true when onViewReady passes goods data from the bundle, which is already
            // in the field; false means a network result that is stored here. The first picture
            // becomes imageUrl.
            if (!request) {
                purchaseGoodsInfo = (PurchaseGoodsInfo) obj;
            }
            imageUrl = purchaseGoodsInfo.getPic().get(0);
            ac.imageConfig.displaySmallImage(purchaseGoodsInfo.getPic().get(0), purchaseGoodsPic,
                    null, 6f);
            priceText.setText(purchaseGoodsInfo.price);
            originalPriceText.setText(purchaseGoodsInfo.original_price);
            // Strikes through the original price.
            originalPriceText.getPaint().setFlags(Constant.TEXTVIEW_STIKE);
            cateNameText.setText(purchaseGoodsInfo.cate_name);
            oldLevelText.setText(purchaseGoodsInfo.old_level);
            receivingTypeText.setText(purchaseGoodsInfo.receiving_type);
            purchaseGoodsInfoLayout.setVisibility(View.VISIBLE);
        } else if (url.equals(URLs.POSTS_MESSAGE_CHECK_IS_BLACKLIST)) {
            IsBlacklist blacklist = (IsBlacklist) obj;
            blackListState = blacklist.getIs_blacklist();
        } else if (url.equals(URLs.LINLIMALL_GOODS_DETAIL)) {
            if (!request) {
                mallGoodsDetail = (MallGoodsDetail) obj;
            }
            goodsNameText.setText(mallGoodsDetail.detail.goods_name);

            // With SKU attributes, the first SKU with stock above zero is shown; if none has
            // stock, the last loop pass falls back to the first SKU. For example, stocks "0", ""
            // and "5" pick the third, and "0", "0" pick the first. Without attributes the first
            // SKU is used, and the null check covers the case where the loop never assigns.
            SkuInfo skuInfo = null;
            if (mallGoodsDetail.detail.sku_attrs != null
                    && mallGoodsDetail.detail.sku_attrs.size() > 0) {
                for (int i = 0; i < mallGoodsDetail.detail.sku.size(); i++) {
                    skuInfo = mallGoodsDetail.detail.sku.get(i);
                    if (!Check.isEmpty(skuInfo.stock) && Integer.parseInt(skuInfo.stock) > 0) {
                        break;
                    }

                    if (i == mallGoodsDetail.detail.sku.size() - 1) {
                        skuInfo = mallGoodsDetail.detail.sku.get(0);
                    }
                }
            } else {
                skuInfo = mallGoodsDetail.detail.sku.get(0);
            }
            if (skuInfo == null) {
                skuInfo = mallGoodsDetail.detail.sku.get(0);
            }
            mallPriceText.setText(skuInfo.price);
            ac.imageConfig.displaySmallImage(mallGoodsDetail.detail.icon, mallGoodsPic, null,
                    6f);
            imageUrl = mallGoodsDetail.detail.icon;
            mallGoodsInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // business defaults to "8" when the bundle lacks it; serialized goods data lets the panels
        // skip their network request.
        if (mBundle != null) {
            fromId = mBundle.getString("fromid");
            goodsId = mBundle.getString("goods_id");
            title = mBundle.getString("title");
            business = mBundle.getString("business", "8");
            mallGoodsDetail = (MallGoodsDetail) mBundle.getSerializable("goodsDetail");
            purchaseGoodsInfo = (PurchaseGoodsInfo) mBundle.getSerializable("goodInfo");
        }

        topBarView.config(Check.isEmpty(title) ? "聊天信息" : title);
        // The first poll runs after 30 seconds; refreshRunnable then reschedules itself.
        handler.postDelayed(refreshRunnable, 30000);
        // "8" hides both goods panels, adds the more button and checks the blacklist state. "7"
        // shows the purchase panel, reusing bundle data or fetching it. "1", "15", "18" and "11"
        // show the mall panel only for a goodsId that is neither empty nor "0". Other codes leave
        // the panels as the layout sets them.
        if (business.equals("8")) {
            purchaseGoodsInfoLayout.setVisibility(View.GONE);
            mallGoodsInfoLayout.setVisibility(View.GONE);
            topBarView.configRight(R.mipmap.tb_icon_more, this);
            initLoading();
        } else if (business.equals("7")) {
            purchaseGoodsInfoLayout.setVisibility(View.VISIBLE);
            mallGoodsInfoLayout.setVisibility(View.GONE);
            if (Check.isNull(purchaseGoodsInfo)) {
                PurchaseApi.getGoodInfo(goodsId, resultCallback(URLs.PURCHASE_GOOD_INFO, false));
            } else {
                onSuccessCallBack(purchaseGoodsInfo, true, URLs.PURCHASE_GOOD_INFO);
            }
        } else if (business.equals("1") || business.equals("15")
                || business.equals("18") || business.equals("11")) {
            purchaseGoodsInfoLayout.setVisibility(View.GONE);
            if (Check.isEmpty(goodsId) || "0".equals(goodsId)) {
                mallGoodsInfoLayout.setVisibility(View.GONE);
            } else {
                mallGoodsInfoLayout.setVisibility(View.VISIBLE);
                if (Check.isNull(mallGoodsDetail)) {
                    MallApi.goodsDetail(business, goodsId,
                            resultCallback(URLs.LINLIMALL_GOODS_DETAIL, false));
                } else {
                    onSuccessCallBack(mallGoodsDetail, true, URLs.LINLIMALL_GOODS_DETAIL);
                }
            }
        }
        // Registration is needed for the AlbumEvent handler to receive image-picker results.
        eventBus.register(this);
        // Adds an empty fixed-height footer below the messages; because of it, the position equal
        // to the count in onItemLongClick is not a message.
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(0, getResources().getDimensionPixelOffset(R.dimen.px50dp)));
        listView.addFooterView(headerView);
    }


    /**
     * Polls silently every 30 seconds by reposting itself until onDestroy removes it.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            reloadData(ChatDetailsActivity.this, false, false);
            handler.postDelayed(this, 30000); // 每30秒刷新一次
        }
    };

    /**
     * 关闭更多弹窗
     */
    private void dismissMorePopup() {
        // The reference is cleared so the next showMorePopup builds a new window.
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
            morePopupWindow = null;
        }
    }

    /**
     * 发送文字消息
     */
    private void sendTextMessage() {
        // An empty input sends nothing. Otherwise the button stays disabled until the send
        // response re-enables it in either callback, which blocks duplicate sends.
        if (Check.isEtNull(messageEditText)) {
            return;
        }
        sendButton.setClickable(false);
        CommonApi.addMessage(fromId, "1", messageEditText.getText().toString().trim(), goodsId, business, resultCallback(URLs.MESSAGE_ADD_MESSAGE, false));
    }

    private void showMorePopup() {
        View popupView = View.inflate(this, R.layout.ppw_chat_more, null);
        morePopupWindow = new PopupWindow(popupView, getResources().getDimensionPixelOffset(R.dimen.px208dp), getResources().getDimensionPixelSize(R.dimen.px180dp));
        // The x offset is the screen width minus the popup width; when topBarView starts at the
        // screen's left edge, this puts the popup's right edge at the screen's right edge.
        int popupWidth = DeviceUtility.getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.px208dp); // 屏宽-弹出框宽
        // 设置弹窗可获取焦点
        morePopupWindow.setFocusable(true);
        // 设置背景，点击外部区域才能关闭弹窗
        morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 点击弹窗外部区域时关闭弹窗
        morePopupWindow.setOutsideTouchable(true);


        TextView addBlacklist = (TextView) popupView.findViewById(R.id.txt_blacklist);
        View delete = popupView.findViewById(R.id.txt_delete);
        delete.setOnClickListener(this);
        addBlacklist.setOnClickListener(this);
        // The label reflects blackListState when the popup opens, matching the action
        // checkBlackList will take.
        addBlacklist.setText("0".equals(blackListState) ? "加入黑名单" : "解除黑名单");
        morePopupWindow.showAsDropDown(topBarView, popupWidth, 0);
    }

    /**
     * 检测是否已加入黑名单
     */
    private void initLoading() {
        // The response sets blackListState in onSuccessCallBack.
        LinliquanApi.checkIsBlackList(fromId, resultCallback(URLs.POSTS_MESSAGE_CHECK_IS_BLACKLIST, false));
    }

    /**
     * 发送图片消息
     *
     * @param imageUrl 压缩后的图片路径
     */
    private void sendImageMessage(String imageUrl) {
        // Sends the local compressed path as content with type "2"; the response takes the same
        // MESSAGE_ADD_MESSAGE branch as text.
        CommonApi.addMessage(fromId, "2", imageUrl, goodsId, business,
                resultCallback(URLs.MESSAGE_ADD_MESSAGE, false));
    }
}
