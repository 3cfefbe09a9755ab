/*
 * Shows one neighbourhood-circle post with its comment thread and a reply bar. The post detail is
 * fetched through the base list machinery (loadData, then onSuccessCallBack keyed by request URL).
 * It is bound into a header view inflated separately from the activity layout, and its comments go
 * into the list adapter. Favour, follow and comment actions send requests whose results come back
 * through the same URL-keyed callbacks; follow results reach the follow icon through
 * DetailHandler. A global layout listener measures the keyboard from how far the reply bar rises,
 * sizes the emoji panel to match, and shifts the list relative to a scroll position saved on
 * touch-down. The static postsDetailInfo is shared with the handler and copy listeners and is
 * restored per instance in onResume.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AnimationUtils;
import cn.draberex.baseblock.common.ArithUtil;
import cn.draberex.baseblock.common.BitmapCacheUtil;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.common.ClipboardUtil;
import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.common.DiscolorTextViewUtil;
import cn.draberex.baseblock.common.ImageUtils;
import cn.draberex.baseblock.common.InputWindowUtils;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.LinliquanApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.Favour;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsDetailComment;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsDetailFavourInfo;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsDetailInfo;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.ContentAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.HorizontalImageViewAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanPostsDetailCommentAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.AutoMeasureListView;
import com.lorvatia.net.linlibang.app.ui.view.EmojiRelativeLayout;
import com.lorvatia.net.linlibang.app.ui.view.FixedEmojiconTextView;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.lorvatia.net.linlibang.app.util.TextViewLinkUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List screen whose list view carries the post as header row 0, so comment positions reported by
 * the list are one higher than their index in comments.
 */
public class LinliquanPostsDetailActivity extends BaseListActivity implements EmojiRelativeLayout.OnCorpusSelectedListener, AdapterView.OnItemLongClickListener {

    public Button btnRevert;
    public EmojiconEditText edtRevert;
    public SimpleDraweeView imgAvatar;
    public ImageView imgGender;
    public ImageView imgGrade;
    public ImageView imgRelationShip;
    public EmojiconTextView userName;
    public LinearLayout root, llRevert, llayoutTranslate;
    public TextView txtGradeName;
    public LinearLayout llAppraiseRoot, listviewNoData, llAppraiseRoot1, twentyPx;
    public RelativeLayout rlParise;
    public ImageView imgParise, imgComment, imgTime;
    public TextView txtPariseNumber, txtCommentNumber, txtTieziTime, txtBottomTime, txtDelete;
    public ImageButton imgBtnEmoji;
    public RelativeLayout linliquanPostsEstateName;
    public RelativeLayout linlibaTieziTime;
    public ImageView imgEstateName;
    public TextView txtEstateName;
    public RecyclerView horizontalRecyelerview;
    public RecyclerView horizontalRecyelerviewFollow;
    public EmojiRelativeLayout emojiRl;
    public FixedEmojiconTextView txtContent;
    public AutoMeasureListView list;
    public ContentAdapter contentAdapter;
    public BitmapCacheUtil bitmapCacheUtil;
    /**
     * Created in onViewReady before any follow request can complete, and used only by
     * notifyFollowAdded and notifyFollowDeleted.
     */
    public DetailHandler handler;

    /**
     * Scroll position saved by saveScrollPosition while neither the keyboard nor the emoji panel
     * is open; scrollToPosition offsets from it.
     */
    public int firstVisiblePos;
    /**
     * Top of the first visible child's local visible rect, i.e. how many pixels of that row are
     * hidden above the list's top edge.
     */
    public int firstVisibleTop;
    /**
     * Read from the launch bundle in initReplyHint and sent as the post id with every request on
     * this screen.
     */
    public String tid;
    /**
     * The reply target; when these are empty, sendComment addresses the post author and uses
     * parent id "0".
     */
    public String reply_comment_id;
    public String reply_user_id;
    public String reply_full_name;
    public View hederView;
    /**
     * Index 0 is shown when is_favour is "1" and index 1 otherwise.
     */
    public int[] pariseIcons = new int[]{R.mipmap.tb_icon_hearths_full, R.mipmap.tb_icon_hearths, R.mipmap.tb_btn01_xhgz};
    /**
     * Index 0 is used for gender "1" and index 1 for gender "2"; any other value hides the gender
     * icon.
     */
    public int[] genderIcons = new int[]{R.mipmap.grzx_icon_male01, R.mipmap.grzx_icon_female01};
    /**
     * Static so DetailHandler can reach it; relationship "1" or "3" uses index 0, "2" uses index 1
     * and "4" uses index 2.
     */
    public static int[] relationIcons = new int[]{R.mipmap.tb_btn02_gz, R.mipmap.tb_btn02_qxgz, R.mipmap.tb_btn02_xhgz};
    /**
     * Handed to ContentAdapter together with the URLs found in the post text.
     */
    public ArrayList<HashMap<String, String>> urlTitleMaps = new ArrayList<>();
    /**
     * Text of the last comment that was sent; a new comment whose spaces are stripped is rejected
     * if it equals this. Example: after "hi" was sent, typing "h i" strips to "hi" and is refused.
     */
    public String revertContent = "";
    /**
     * Bottom of the reply bar on the first layout pass, taken as its position with the keyboard
     * closed; 0 until then.
     */
    public int revertBottom = 0;
    public Rect visibleFrame;
    public Rect lastFrame;
    /**
     * Largest rise of the reply bar seen so far; it becomes both the emoji panel's height and the
     * extra scroll offset while an input panel is open.
     */
    public int keyboardHeight = 0;
    /**
     * Set just before this screen scrolls the list itself, so that the layout pass caused by that
     * scroll is ignored once instead of scrolling again.
     */
    public boolean skipLayout = false;
    public Message pendingMessage;
    /**
     * True until the first detail response arrives; passed as the show-dialog flag when the thread
     * is reloaded after a comment.
     */
    public boolean initialLoad = true;
    public List<LinliquanPostsDetailComment> comments = new ArrayList<>();
    /**
     * One instance shared by every screen of this class; whichever instance loaded last overwrites
     * it, which is why onResume puts back ownDetailInfo.
     */
    public static LinliquanPostsDetailInfo postsDetailInfo = new LinliquanPostsDetailInfo();
    /**
     * The detail this instance received; null before its first successful load, in which case
     * onResume leaves the shared detail alone.
     */
    private LinliquanPostsDetailInfo ownDetailInfo;
    /**
     * Null until the favour list request succeeds; passed as-is to the favour list screen.
     */
    public LinliquanPostsDetailFavourInfo favourInfo;

    @Override public void onResume() {
        super.onResume();
        // Another detail screen may have replaced the shared detail; this screen's own is restored.
        if (ownDetailInfo != null) {
            postsDetailInfo = ownDetailInfo;
        }
    }
    /**
     * Panel visibility captured on touch-down and back press; a true value tells the layout
     * listener that the panel has just closed, so the saved scroll position is restored.
     */
    public boolean emojiWasShown = false;

    @Override public int getLayoutId() {
        return R.layout.act_linliquan_posts_detail;
    }

    @Override public BaseViewAdapter getBaseListAdapter() {
        return new LinliquanPostsDetailCommentAdapter(activity);
    }

    /**
     * Tests the shared postsDetailInfo for original images rather than the arguments; when there
     * are any, the thumbnails and originals fill a horizontal strip, otherwise the strip is
     * removed from layout.
     */
    public void configImageview(ArrayList<String> imgs_thumbs, ArrayList<String> imgs_original) {
        if (postsDetailInfo.getImgs_original() != null && postsDetailInfo.getImgs_original().size() > 0) {
            horizontalRecyelerview.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontalRecyelerview.setLayoutManager(layoutManager);
            HorizontalImageViewAdapter horizontalImageViewAdapter = new HorizontalImageViewAdapter(activity, imgs_thumbs, imgs_original, R.layout.simple_imageview_260px, false, true);
            horizontalRecyelerview.setAdapter(horizontalImageViewAdapter);
        } else {
            horizontalRecyelerview.setVisibility(View.GONE);
        }
    }

    /**
     * On every touch-down, records whether the emoji panel is open and, only when both panel and
     * keyboard are closed, saves the scroll position; saving while one is open would capture a
     * list already shifted by keyboardHeight.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            emojiWasShown = emojiRl.isShown();
            if ((emojiRl.isShown() == false) && isKeyboardClosed() == true) {
                saveScrollPosition();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back first closes an open emoji panel and restores the cursor; only a second back with the
     * panel closed leaves the screen.
     */
    @Override public void onBackPressed() {
        emojiWasShown = emojiRl.isShown();
        if (emojiRl.getVisibility() == View.VISIBLE) {
            emojiRl.setVisibility(View.GONE);
            edtRevert.setCursorVisible(true);
            imgBtnEmoji.setSelected(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * An empty result for the read-mark request is dropped without base handling; an empty favour
     * list hides the favour row.
     */
    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh, boolean fromCache, String url) {
        if (Check.compareString(url, URLs.POSTS_ADD_READ)) {
            return;
        } else {
            super.onEmptyCallBack(result, isRefresh, fromCache, url);
            if (Check.compareString(url, URLs.POSTS_DETAIL_FAVOURLIST)) {
                bindFavourList(null, false);
            }
        }
    }

    /**
     * Errors from the read-mark request are dropped without reaching the base error handling.
     */
    @Override
    public void onErrorCallBack(boolean isAdd, String tag, Exception e) {
        if (Check.compareString(tag, URLs.POSTS_ADD_READ)) {
            return;
        } else {
            super.onErrorCallBack(isAdd, tag, e);
        }
    }

    /**
     * Order matters: initViews and initHeaderView must run before initListeners, which wires views
     * from both layouts; the header is added before the list is used; initEmptyView needs the
     * header's placeholder; initReplyHint must set tid before the read-mark call uses it.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        handler = new DetailHandler(LinliquanPostsDetailActivity.this);
        eventBus.register(this);
        initViews();
        initHeaderView();
        initListeners();
        listView.addHeaderView(hederView);
        initEmptyView();
        initReplyHint();
        topBarView.config("内容详情");
        topBarView.configRight(R.mipmap.icon_share, this);
        // Pull-down refresh is off; the thread is reloaded only from onCommentAdded.
        mRefreshLayout.setPullDownRefreshEnable(false);
        LinliquanApi.setPostsReaded(tid, resultCallback(URLs.POSTS_ADD_READ, false));
    }

    /**
     * Routes each response by its URL; any URL not matched by the first five branches, which
     * includes the favour add and cancel requests, reaches the last branch.
     */
    @Override
    public void onSuccessCallBack(Object data, boolean isAdd, String url) {
        if (Check.compareString(url, URLs.POSTS_DETAIL_INFO)) {
            initialLoad = false;
            postsDetailInfo = (LinliquanPostsDetailInfo) data;
            ownDetailInfo = postsDetailInfo;
            // When the callback's isAdd flag is true, the image strip is rebuilt and accumulated
            // comments are cleared, so the incoming page replaces the list instead of extending
            // it.
            if (isAdd) {
                configImageview(postsDetailInfo.getImgs_thumbnail(), postsDetailInfo.getImgs_original());
                comments.clear();
            }
            // Each page's comments are appended to the same list that is handed to the adapter, so
            // earlier pages stay visible.
            comments.addAll(postsDetailInfo.getCommentlist());
            bindDetail();
            // 绑定adapter
            adapter.setDatas(comments);
            userName.performClick();
            // The favour list is refetched after every detail load so the favour row matches the
            // fresh detail.
            loadFavourList();
            listView.requestFocusFromTouch();
        } else if (Check.compareString(url, URLs.POSTS_DETAIL_FAVOURLIST)) {
            bindFavourList(data, true);
        } else if (Check.compareString(url, URLs.POSTS_ADD_FOLLOW)) {
            notifyFollowAdded();
        } else if (Check.compareString(url, URLs.POSTS_DELETE_FOLLOW)) {
            notifyFollowDeleted();
        } else if (Check.compareString(url, URLs.POSTS_ADD_COMMOENT)) {
            onCommentAdded(data);
        } else {
            // Decides by the state held before the request: "0" means the favour was just added.
            // Counts are strings combined by ArithUtil, e.g. "12" becomes "13" on add and "11" on
            // cancel.
            if (Check.compareString(postsDetailInfo.getIs_favour(), "0")) {
                Favour favour = (Favour) data;
                imgParise.setImageResource(pariseIcons[0]);
                postsDetailInfo.setIs_favour("1");
                postsDetailInfo.setFavour_count(ArithUtil.add(postsDetailInfo.getFavour_count(), "1"));
                txtPariseNumber.setText(postsDetailInfo.getFavour_count() + "");
            } else {
                imgParise.setImageResource(pariseIcons[1]);
                postsDetailInfo.setIs_favour("0");
                postsDetailInfo.setFavour_count(ArithUtil.sub(postsDetailInfo.getFavour_count(), "1"));
                txtPariseNumber.setText(postsDetailInfo.getFavour_count() + "");
            }
            AnimationUtils.addSmalLToBigScaleAnimation(imgParise, 1000);
            // Tells other screens this post changed, then refreshes the favour row to include or
            // drop the current user.
            eventBus.post(new PostsEvent(true, PostsEvent.PARISE_POST, tid));
            loadFavourList();
        }
    }

    /**
     * Applies follow-state changes posted by other screens; the tag-to-icon mapping matches
     * bindDetail, but only the icon changes, not the stored relationship.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        if (event.isAction() && Check.compareString("follow", event.action)) {
            switch (event.tag) {
                case "1":
                    imgRelationShip.setImageResource(relationIcons[0]);
                    break;
                case "2":
                    imgRelationShip.setImageResource(relationIcons[1]);
                    break;
                case "3":
                    imgRelationShip.setImageResource(relationIcons[0]);
                    break;
                case "4":
                    imgRelationShip.setImageResource(relationIcons[2]);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_ll_btn_right:
                ShowHelper.showShareDialog(LinliquanPostsDetailActivity.this, "8", tid);
                break;
            case R.id.btn_revert:
                // Empty input only focuses the field; a second tap within 1500 ms is refused with
                // a hint before the duplicate check runs.
                if (Check.isEmpty(edtRevert.getText().toString())) {
                    edtRevert.requestFocusFromTouch();
                    BaseApplication.showToast("请输入内容");
                } else {
                    if (ClickUtils.isFastDoubleClick(v, 1500, getResources().getString(R.string.post_comment_limit_hint))) {
                        return;
                    }
                    if (Check.compareString(edtRevert.getText().toString().replace(" ", ""), revertContent)) {
                        BaseApplication.showToast("评论内容不能重复");
                    } else {
                        // The panel and keyboard are closed before sending; onCommentAdded clears
                        // the text once the server accepts it.
                        hideEmojiAndEdt();
                        sendComment();
                    }
                }
                break;
            case R.id.imgBtn_emoji:
                if (ClickUtils.isFastDoubleClick(v, 1000)) {
                    return;
                }
                ac.addBeginAppPV("an_llq_tie_content_bqing");
                // Switching from panel to keyboard: resizing is suspended while the keyboard rises
                // and the panel is still laid out, then after 300 ms the panel is hidden and
                // resizing restored, so the reply bar does not jump twice.
                if (emojiRl.isShown()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    emojiRl.postDelayed(new Runnable() {
                        @Override public void run() {
                            emojiRl.setVisibility(View.GONE);
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        }
                    }, 300);
                    edtRevert.setCursorVisible(true);
                    imgBtnEmoji.setImageResource(R.mipmap.tb_icon_keyboard_emoticon);
                    edtRevert.requestFocus();
                    InputWindowUtils.showInputWindow(activity);
                } else {
                    // With the keyboard closed the panel simply appears; with it open, resizing is
                    // suspended while the panel takes the keyboard's place and is restored 300 ms
                    // later.
                    if (isKeyboardClosed()) {
                        imgBtnEmoji.setImageResource(R.mipmap.tb_icon_keyboard_kb);
                        emojiRl.setVisibility(View.VISIBLE);
                        edtRevert.clearFocus();
                    } else {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                        emojiRl.setVisibility(View.VISIBLE);
                        edtRevert.clearFocus();
                        emojiRl.postDelayed(new Runnable() {
                            @Override public void run() {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            }
                        }, 300);
                        imgBtnEmoji.setImageResource(R.mipmap.tb_icon_keyboard_kb);
                        InputWindowUtils.hideInputWindow(activity, edtRevert);
                    }
                }
                break;
            // Position 1 is the first row after the header; with no comments loaded,
            // replyToComment takes its branch that addresses the post author.
            case R.id.listview_no_data:
                replyToComment(1);
                break;
            case R.id.img_avatar:
                // Opens the current user's own post list for their own post, otherwise the
                // author's post list keyed by t_user_id.
                if (postsDetailInfo.getUser_id().equals(ac.getUserId_2())) {
                    UIHelper.jumpTo(this, LinliquanMyPostActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("t_user_id", postsDetailInfo.getUser_id());
                    UIHelper.jumpTo(this, LinliquanTaPostActivity.class, bundle);
                }
                break;
            case R.id.img_relation_ship:
                ac.addBeginAppPV("an_llq_tie_eye");
                MobclickAgent.onEvent(activity, "an_llq_tie_eye");
                toggleFollow();
                break;
            // Opens the favour list with whatever favourInfo holds, null if the favour list has
            // not loaded.
            case R.id.llayout_translate:
                Bundle bundle = new Bundle();
                bundle.putSerializable("favourinfo", favourInfo);
                UIHelper.jumpTo(activity, LinliquanPostsFavourActivity.class, bundle);
                break;
            case R.id.rl_parise:
                ac.addBeginAppPV("an_llq_tie_favor");
                MobclickAgent.onEvent(activity, "an_llq_tie_favor");
                // The current is_favour picks add or cancel; the result is applied in the last
                // branch of onSuccessCallBack.
                if (Check.compareString(postsDetailInfo.getIs_favour(), "0")) {
                    LinliquanApi.addParise(tid, resultCallback(URLs.POSTS_ADD_PARISE, false));
                } else {
                    LinliquanApi.cancelParise(tid, resultCallback(URLs.POSTS_CANCEL_PARISE, false));
                }
                break;
            case R.id.txt_estate_name:
                Bundle bundle2 = new Bundle();
                bundle2.putString("estate_id", postsDetailInfo.getEstate_id());
                bundle2.putString("estate_name", postsDetailInfo.getEstate_name());
                UIHelper.jumpTo(activity, LinliquanPostsSeesActivity.class, bundle2);
                break;
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<LinliquanPostsDetailInfo>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.POSTS_DETAIL_INFO;
    }

    /**
     * Page numbering is 1-based; loadData sets currentPage before building these parameters.
     */
    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("user_id", ac.getUserId_2());
        params.put("tid", tid);
        params.put("page", currentPage + "");
        return params;
    }

    /**
     * A refresh restarts at page 1 and clears last_id; otherwise the next page is requested.
     * Example: with currentPage 2, loadData(false, ...) requests page 3.
     */
    @Override
    public void loadData(boolean isRefresh, boolean isShowDialog) {
        currentPage = isRefresh ? 1 : (currentPage + 1);
        last_id = isRefresh ? "" : last_id;
        params = BaseParams.getDefaultParams();
        params = onGetRequestParams(params);
        AppRequest.buildRequest(onGetDataUrl(), params, onGetDataType(), resultCallback(isRefresh, onGetDataUrl(), isShowDialog));
    }

    /**
     * Inserts the emoji at the cursor and moves the cursor just past it; the length is in UTF-16
     * units, so an emoji stored as a surrogate pair advances it by 2.
     */
    @Override
    public void onCorpusSelected(Emojicon emoji, int type) {
        int start = edtRevert.getSelectionStart();
        edtRevert.setText(edtRevert.getText().insert(start, emoji.getEmoji()));
        edtRevert.setSelection(start + emoji.getEmoji().length());
    }

    /**
     * Deletes through a synthetic delete key press so the edit text removes the character or emoji
     * before the cursor with its normal key handling.
     */
    @Override
    public void onCorpusDeleted() {
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
        edtRevert.dispatchKeyEvent(event);
    }

    /**
     * Long-click handling is attached only after the base class has finished setting up the list.
     */
    @Override
    public void onListReady() {
        super.onListReady();
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Position 0 is the post header, which replyToComment treats as replying to the post itself.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        replyToComment(position);
    }

    /**
     * The header at position 0 is not copied; others map to comments[position - 1], e.g. position
     * 3 copies comments.get(2). Returning true consumes the press so no click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            ClipboardUtil.copyString(activity, comments.get(position - 1).getContent());
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据关注状态更新关注图标
     */
    public static class DetailHandler extends Handler {
        /**
         * Holds the activity weakly so a queued message does not keep a finished screen alive;
         * messages arriving after it is collected are ignored.
         */
        public WeakReference<LinliquanPostsDetailActivity> activityRef;

        public DetailHandler(LinliquanPostsDetailActivity activity) {
            activityRef = new WeakReference<LinliquanPostsDetailActivity>(activity);
        }

        /**
         * msg.what is the relationship held before the follow request, and the handler flips it: 1
         * becomes "2" and 2 becomes "1", 3 becomes "4" and 4 becomes "3", with the matching icon.
         * It writes the shared static detail.
         */
        @Override public void handleMessage(Message msg) {
            LinliquanPostsDetailActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.imgRelationShip.setImageResource(relationIcons[1]);
                        LinliquanPostsDetailActivity.getPostsDetailInfo().setRelationship("2");
                        break;
                    case 2:
                        activity.imgRelationShip.setImageResource(relationIcons[0]);
                        LinliquanPostsDetailActivity.getPostsDetailInfo().setRelationship("1");
                        break;
                    case 3:
                        activity.imgRelationShip.setImageResource(relationIcons[2]);
                        LinliquanPostsDetailActivity.getPostsDetailInfo().setRelationship("4");
                        break;
                    case 4:
                        activity.imgRelationShip.setImageResource(relationIcons[0]);
                        LinliquanPostsDetailActivity.getPostsDetailInfo().setRelationship("3");
                        break;
                }
            }
        }
    }

    private void initListeners() {
        emojiRl.setOnCorpusSelectedListener(this);
        // Tapping the reply field while the emoji panel is open swaps the panel for the keyboard
        // the same way the emoji button does; returning false lets the field handle the touch
        // normally.
        edtRevert.setOnTouchListener(new View.OnTouchListener() {

            @Override public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        ac.addBeginAppPV("sr_llq_tie_content_txt");
                        MobclickAgent.onEvent(activity, "sr_llq_tie_content_txt");
                        if (emojiRl.isShown()) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                            emojiRl.postDelayed(new Runnable() {
                                @Override public void run() {
                                    emojiRl.setVisibility(View.GONE);
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                }
                            }, 300);
                            edtRevert.setCursorVisible(true);
                            imgBtnEmoji.setImageResource(R.mipmap.tb_icon_keyboard_emoticon);
                            edtRevert.requestFocus();
                            InputWindowUtils.showInputWindow(activity);
                        }
                        break;
                }
                return false;
            }
        });

        // A vertical drag of more than 50 px over the list closes the keyboard and the emoji
        // panel. Down records the start; move falls through to the comparison; every other action
        // returns at once.
        listView.setOnTouchListener(new View.OnTouchListener() {
            int downY = 0;
            int moveY = 0;

            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        return false;
                }
                moveY = (int) event.getY();
                if (Math.abs(moveY - downY) > 50) {
                    if (isKeyboardClosed() == false) {
                        InputWindowUtils.hideInputWindow(activity, edtRevert);
                    }
                    if (emojiRl.isShown()) {
                        emojiRl.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        // A long press copies the whole post text, not just a selection.
        txtContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.copyString(activity, LinliquanPostsDetailActivity.getPostsDetailInfo().getContent());
                return false;
            }
        });

        visibleFrame = new Rect();
        lastFrame = new Rect();
        skipLayout = false;
        // Runs after every layout of the window and detects the keyboard from how far the reply
        // bar has moved up from its first recorded bottom.
        llRevert.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (skipLayout) {
                    skipLayout = false;
                    return;
                }
                getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                // The first pass fixes the closed-keyboard baseline, so this only holds if the
                // keyboard is closed when the screen first lays out.
                if (revertBottom == 0) {
                    revertBottom = llRevert.getBottom();
                }
                if (keyboardHeight == 0) {
                    keyboardHeight = revertBottom - llRevert.getBottom();
                }
                // Keeps the largest rise seen. Example: baseline 1800 and current bottom 1000 give
                // keyboardHeight 800.
                if (keyboardHeight < revertBottom - llRevert.getBottom()) { // Keyboard is shown up
                    keyboardHeight = revertBottom - llRevert.getBottom();
                }
                // The emoji panel is given the keyboard's height so swapping between them leaves
                // the reply bar where it is.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emojiRl.getLayoutParams();
                if (layoutParams.height != keyboardHeight && keyboardHeight > 0) {
                    layoutParams.height = keyboardHeight;
                    emojiRl.setLayoutParams(layoutParams);
                }
                // While either input panel is open, the list is shifted up by keyboardHeight from
                // the saved position; skipLayout stops the resulting layout pass from repeating
                // it.
                if (emojiRl.isShown() || isKeyboardClosed() == false) {
                    skipLayout = true;
                    scrollToPosition(keyboardHeight);
                } else if (emojiRl.isShown() == false && isKeyboardClosed() == true) {
                    if (emojiRl.isShown() == false && isKeyboardClosed() == true) {
                        if (emojiWasShown || (lastFrame.bottom < visibleFrame.bottom)) { // Keyboard or emoji panel was just hidden, restore the saved scroll position
                            skipLayout = true;
                            scrollToPosition(0);
                        }
                    }
                }
                // Stored at the end of each handled pass so the next pass can tell whether the
                // visible frame grew, meaning the keyboard went away.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(lastFrame);
            }
        });

        imgBtnEmoji.setOnClickListener(this);
        btnRevert.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);
        imgRelationShip.setOnClickListener(this);
        llayoutTranslate.setOnClickListener(this);
        txtEstateName.setOnClickListener(this);
        rlParise.setOnClickListener(this);
        linliquanPostsEstateName.setOnClickListener(this);
        listviewNoData.setOnClickListener(this);
    }

    /**
     * With no reply target the comment goes to the post author with parent id "0"; otherwise to
     * the chosen comment's author, threaded under that comment.
     */
    private void sendComment() {
        ac.addBeginAppPV("an_llq_tie_content_fasong");
        MobclickAgent.onEvent(activity, "an_llq_tie_content_fasong");
        String touser_id = Check.isEmpty(reply_user_id) ? postsDetailInfo.getUser_id() : reply_user_id;
        String parent_id = Check.isEmpty(reply_comment_id) ? "0" : reply_comment_id;
        String comment = "" + edtRevert.getText().toString();
        LinliquanApi.addComment(tid, touser_id, parent_id, comment, resultCallback(URLs.POSTS_ADD_COMMOENT, false));
    }

    /**
     * Does nothing when the field is empty; onClick calls it only after checking the text is not
     * empty.
     */
    public void hideEmojiAndEdt() {
        if (Check.isEmpty(edtRevert.getText().toString())) {
            return;
        }
        emojiRl.setVisibility(View.GONE);
        edtRevert.setCursorVisible(true);
        imgBtnEmoji.setImageResource(R.mipmap.tb_icon_keyboard_emoticon);
        InputWindowUtils.hideInputWindow(activity, edtRevert);
    }

    /**
     * Fills the header from the shared detail; comments must already hold the new page, because
     * the empty-state choice at the end reads it.
     */
    private void bindDetail() {
        if (Check.isEmpty(postsDetailInfo.getContent())) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setVisibility(View.VISIBLE);
            bindContent();
        }
        ac.imageConfig.displayCircleImage(postsDetailInfo.getTouxiang(), imgAvatar, null);
        userName.setText("" + postsDetailInfo.getUser_fullname());
        DiscolorTextViewUtil.changeColor(userName, postsDetailInfo.getGrade());
        imgGender.setVisibility(View.VISIBLE);
        // Gender "1" and "2" pick an icon; any other value hides it.
        if (Check.compareString(postsDetailInfo.getGender(), "1")) {
            imgGender.setImageResource(genderIcons[0]);
        } else if (Check.compareString(postsDetailInfo.getGender(), "2")) {
            imgGender.setImageResource(genderIcons[1]);
        } else {
            imgGender.setVisibility(View.GONE);
        }
        txtGradeName.setText(postsDetailInfo.getGrade_name());
        imgGrade.setImageResource(ImageUtils.getResourceId(Constant.GRADE_ICON2, postsDetailInfo.getGrade()));
        txtPariseNumber.setText(postsDetailInfo.getFavour_count());
        txtCommentNumber.setText(postsDetailInfo.getComment_count());
        String tieziTime = TimeUtils.getHourTime(postsDetailInfo.getAddtime());
        txtTieziTime.setText(tieziTime);

        if ("1".equals(postsDetailInfo.getIs_favour())) {
            imgParise.setImageResource(pariseIcons[0]);
        } else {
            imgParise.setImageResource(pariseIcons[1]);
        }
        txtEstateName.setText("" + postsDetailInfo.getEstate_name());
        txtBottomTime.setVisibility(View.GONE);
        // 自己的贴子隐藏关注图标
        if (postsDetailInfo.getUser_id().equals(ac.getUserId_2())) {
            imgRelationShip.setVisibility(View.GONE);
        } else {
            // Relationship values outside "1" to "4" leave the icon as it was.
            if ("1".equals(postsDetailInfo.getRelationship()) || "3".equals(postsDetailInfo.getRelationship())) {
                imgRelationShip.setImageResource(relationIcons[0]);
            } else if ("2".equals(postsDetailInfo.getRelationship())) {
                imgRelationShip.setImageResource(relationIcons[1]);
            } else if ("4".equals(postsDetailInfo.getRelationship())) {
                imgRelationShip.setImageResource(relationIcons[2]);
            }
        }

        // With no comments the placeholder takes the empty layout, the spacer is removed and
        // load-more is off; otherwise the reverse.
        if (this.comments == null || this.comments.size() == 0) {
            DeviceUtility.configHeaderViewPosition(activity, listviewNoData, true);
            twentyPx.setVisibility(View.GONE);
            mRefreshLayout.setIsLoadingMoreEnabled(false);
        } else {
            DeviceUtility.configHeaderViewPosition(activity, listviewNoData, false);
            twentyPx.setVisibility(View.VISIBLE);
            mRefreshLayout.setIsLoadingMoreEnabled(true);
        }
    }

    /**
     * These views live in the header layout, so they must be found through hederView; the
     * activity's findViewById would not reach them before the header is attached.
     */
    private void initHeaderView() {
        hederView = View.inflate(this, R.layout.header_linliquan_posts_detail, null);
        imgAvatar = (SimpleDraweeView) hederView.findViewById(R.id.img_avatar);
        userName = (EmojiconTextView) hederView.findViewById(R.id.user_name);
        imgRelationShip = (ImageView) hederView.findViewById(R.id.img_relation_ship);
        imgGender = (ImageView) hederView.findViewById(R.id.img_gender);
        imgTime = (ImageView) hederView.findViewById(R.id.img_time);
        linliquanPostsEstateName = (RelativeLayout) hederView.findViewById(R.id.linliquan_posts_estate_name);
        imgEstateName = (ImageView) hederView.findViewById(R.id.img_estate_name);
        txtEstateName = (TextView) hederView.findViewById(R.id.txt_estate_name);
        txtDelete = (TextView) hederView.findViewById(R.id.txt_delete);
        imgGrade = (ImageView) hederView.findViewById(R.id.img_grade);
        txtGradeName = (TextView) hederView.findViewById(R.id.txt_grade_name);
        txtTieziTime = (TextView) hederView.findViewById(R.id.txt_tiezi_time);
        horizontalRecyelerview = (RecyclerView) hederView.findViewById(R.id.horizontal_recyelerview);
        horizontalRecyelerviewFollow = (RecyclerView) hederView.findViewById(R.id.horizontal_follow_recyelerview);
        txtBottomTime = (TextView) hederView.findViewById(R.id.txt_bottom_time);
        twentyPx = (LinearLayout) hederView.findViewById(R.id.twenty_px);
        listviewNoData = (LinearLayout) hederView.findViewById(R.id.listview_no_data);
        llAppraiseRoot = (LinearLayout) hederView.findViewById(R.id.ll_appraise_root);
        llayoutTranslate = (LinearLayout) hederView.findViewById(R.id.llayout_translate);
        llAppraiseRoot1 = (LinearLayout) hederView.findViewById(R.id.ll_appraise_root1);
        linlibaTieziTime = (RelativeLayout) hederView.findViewById(R.id.linliba_tiezi_time);
        rlParise = (RelativeLayout) hederView.findViewById(R.id.rl_parise);
        imgParise = (ImageView) hederView.findViewById(R.id.img_parise);
        txtPariseNumber = (TextView) hederView.findViewById(R.id.txt_parise_number);
        imgComment = (ImageView) hederView.findViewById(R.id.img_comment);
        txtCommentNumber = (TextView) hederView.findViewById(R.id.txt_comment_number);
        txtContent = (FixedEmojiconTextView) hederView.findViewById(R.id.txt_content);
        list = (AutoMeasureListView) hederView.findViewById(R.id.list);
    }

    /**
     * Must run while the relationship still holds its pre-request value, because that value
     * becomes msg.what and the handler flips it.
     */
    private void notifyFollowAdded() {
        eventBus.post(new PostsEvent(true, PostsEvent.PARISE_POST, tid));
        pendingMessage = handler.obtainMessage();
        pendingMessage.what = Integer.parseInt(postsDetailInfo.getRelationship());
        handler.sendMessage(pendingMessage);
    }

    private void notifyFollowDeleted() {
        eventBus.post(new PostsEvent(true, PostsEvent.PARISE_POST, tid));
        pendingMessage = handler.obtainMessage();
        pendingMessage.what = Integer.parseInt(postsDetailInfo.getRelationship());
        handler.sendMessage(pendingMessage);
    }

    /**
     * Relationship "1" or "3" sends a follow request, "2" or "4" an unfollow; any other value
     * sends nothing.
     */
    private void toggleFollow() {
        String relationship = postsDetailInfo.getRelationship();
        if (Check.compareString(relationship, "1") || Check.compareString(relationship, "3")) {
            LinliquanApi.addFollow(ac.getUserId_2(), postsDetailInfo.getUser_id(), resultCallback(URLs.POSTS_ADD_FOLLOW, false));
        } else if (Check.compareString(relationship, "2") || Check.compareString(relationship, "4")) {
            LinliquanApi.deleteFollow(ac.getUserId_2(), postsDetailInfo.getUser_id(), resultCallback(URLs.POSTS_DELETE_FOLLOW, false));
        }
    }

    /**
     * When the processed text contains URLs, the post is shown through ContentAdapter in the
     * header's list and the text view is hidden; otherwise the raw content goes into the text
     * view. The bitmap cache is created once and reused across binds.
     */
    private void bindContent() {
        String content = TextViewLinkUtil.urlContentDeal(postsDetailInfo.getContent());
        txtContent.setText("" + content);
        txtContent.setAutoLinkMask(Linkify.WEB_URLS);
        txtContent.setLinkTextColor(ContextCompat.getColor(this, R.color.c_576b95));
        txtContent.setMovementMethod(EmojiconTextView.LocalLinkMovementMethod.getInstance());
        String[] urlList = TextViewLinkUtil.getUrlList(txtContent, content);
        if (urlList.length > 0) {
            if (bitmapCacheUtil == null) {
                bitmapCacheUtil = new BitmapCacheUtil(activity, 512);
            }
            contentAdapter = new ContentAdapter(urlList, activity, bitmapCacheUtil, urlTitleMaps);
            list.setAdapter(contentAdapter);
            txtContent.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    ClipboardUtil.copyString(activity, LinliquanPostsDetailActivity.getPostsDetailInfo().getContent());
                    return false;
                }
            });
        } else {
            txtContent.setText(postsDetailInfo.getContent());
            list.setVisibility(View.GONE);
            txtContent.setVisibility(View.VISIBLE);
        }
    }

    private void loadFavourList() {
        LinliquanApi.getPostsFavourList(tid, resultCallback(URLs.POSTS_DETAIL_FAVOURLIST, false));
    }

    /**
     * Depends on the placeholder layout: its first child must be a ViewGroup whose second child is
     * the empty-state image.
     */
    private void initEmptyView() {
        ViewGroup v = (ViewGroup) listviewNoData.getChildAt(0);
        emptyIv = (ImageView) v.getChildAt(1);
        emptyIv.setImageResource(R.mipmap.scene_jw);
    }

    /**
     * Reads the launch extras, then, when a reply name and user are given, shows a reply hint.
     * Names over 12 characters are shortened to characters 0-4, "..." and characters 6-9, e.g.
     * "ABCDEFGHIJKLMNO" becomes "ABCDE...GHIJ".
     */
    private void initReplyHint() {
        if (mBundle != null) {
            tid = mBundle.getString("tid");
            reply_comment_id = mBundle.getString("reply_comment_id");
            reply_user_id = mBundle.getString("reply_user_id");
            reply_full_name = mBundle.getString("reply_full_name");
        }
        if (Check.isEmpty(reply_full_name) == false && Check.isEmpty(reply_user_id) == false) {
            String replyHint = "";
            if (Check.notEmpty(reply_full_name)) {
                if (reply_full_name.length() > 12) {
                    replyHint = "回复" + reply_full_name.substring(0, 5) + "..." + reply_full_name.substring(6, 10) + ":";
                } else {
                    replyHint = "回复" + reply_full_name + ":";
                }
            }
            edtRevert.setHint(replyHint);
            Editable etext = edtRevert.getText();
            edtRevert.setSelection(etext.length());
        }
    }

    /**
     * True while the reply bar sits at its recorded baseline; before the first layout pass both
     * are 0.
     */
    private boolean isKeyboardClosed() {
        return (llRevert.getBottom() == revertBottom);
    }

    private void initViews() {
        root = (LinearLayout) this.findViewById(R.id.root);
        topBarView = (TopBarView) this.findViewById(R.id.top_bar_view);
        multiStateView = (MultiStateView) this.findViewById(R.id.multiStateView);
        listView = (ListView) this.findViewById(R.id.list_view);
        llRevert = (LinearLayout) this.findViewById(R.id.ll_revert);
        imgBtnEmoji = (ImageButton) this.findViewById(R.id.imgBtn_emoji);
        edtRevert = (EmojiconEditText) this.findViewById(R.id.edt_revert);
        btnRevert = (Button) this.findViewById(R.id.btn_revert);
        emojiRl = (EmojiRelativeLayout) this.findViewById(R.id.emoji_rl);
    }

    /**
     * Keeps the previous values when the list has no children. Example: a first row scrolled 30 px
     * off the top saves firstVisibleTop 30, later restored with setSelectionFromTop(pos, -30 -
     * offset).
     */
    private void saveScrollPosition() {
        if (listView.getChildCount() == 0) {
            return;
        }
        firstVisiblePos = listView.getFirstVisiblePosition();
        View firstVisibleChild = listView.getChildAt(0);
        Rect r = new Rect();
        firstVisibleChild.getLocalVisibleRect(r);
        firstVisibleTop = r.top;
    }

    /**
     * Static so code holding no instance can use the same icon table.
     */
    public static int[] getRelationIcons() {
        return relationIcons;
    }

    /**
     * Returns the shared detail, which may belong to whichever instance loaded last.
     */
    public static LinliquanPostsDetailInfo getPostsDetailInfo() {
        return postsDetailInfo;
    }

    /**
     * Saves the sent text for the duplicate check and clears the reply target. The count shown is
     * raised only in the text view. On page 1 the thread is refreshed; on later pages the last
     * page's comments are removed and currentPage lowered so loadData refetches that same page,
     * e.g. page 3 drops to 2 and loadData requests 3 again.
     */
    private void onCommentAdded(Object data) {
        revertContent = edtRevert.getText().toString();
        reply_comment_id = "";
        reply_user_id = "";
        reply_full_name = "";
        edtRevert.setHint("");
        edtRevert.setText("");
        txtCommentNumber.setText(ArithUtil.add(postsDetailInfo.getComment_count(), "1"));
        InputWindowUtils.hideInputWindow(activity, edtRevert);
        if (currentPage <= 1) {
            loadData(true, initialLoad);
        } else if (currentPage >= 2) {
            // getCommentlist still holds the page loaded last, and those same objects were
            // appended by addAll, so each remove finds them.
            for (int i = 0; i < postsDetailInfo.getCommentlist().size(); i++) {
                comments.remove(postsDetailInfo.getCommentlist().get(i));
            }
            currentPage--;
            loadData(false, initialLoad);
        }
        eventBus.post(new PostsEvent(true, PostsEvent.REVERT_COMMENT, tid));
    }

    /**
     * Opens a reply: hides the panel, shows the keyboard and, 300 ms later, scrolls the tapped row
     * into view with skipLayout set so the layout listener does not undo it. Position 0 or an
     * empty thread targets the post author; any other position uses comments[position - 1] and
     * shortens long names as initReplyHint does.
     */
    private void replyToComment(final int position) {
        emojiRl.setVisibility(View.GONE);
        listView.postDelayed(new Runnable() {
            @Override public void run() {
                skipLayout = true;
                listView.setSelection(position);
            }
        }, 300);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        Editable etext = edtRevert.getText();
        edtRevert.setSelection(etext.length());
        edtRevert.requestFocus();
        edtRevert.requestFocusFromTouch();
        if (this.comments.size() == 0 || position == 0) {
            reply_comment_id = "";
            reply_user_id = "";
            if (postsDetailInfo != null) {
                if (postsDetailInfo.getUser_fullname().length() > 12) {
                    String str = "回复" + postsDetailInfo.getUser_fullname().substring(0, 5) + "..." + postsDetailInfo.getUser_fullname().substring(6, 10) + ":";
                    edtRevert.setHint(str);
                } else {
                    String str = "回复" + postsDetailInfo.getUser_fullname() + ":";
                    edtRevert.setHint(str);
                }
                return;
            }
        }
        String fullName = this.comments.get(position - 1).getUser_fullname();
        if (Check.notEmpty(fullName)) {
            if (fullName.length() > 12) {
                String str = "回复" + fullName.substring(0, 5) + "..." + fullName.substring(6, 10) + ":";
                edtRevert.setHint(str);
            } else {
                String str = "回复" + fullName + ":";
                edtRevert.setHint(str);
            }
        } else {
            edtRevert.setHint("");
        }
        reply_comment_id = this.comments.get(position - 1).getId();
        reply_user_id = this.comments.get(position - 1).getUser_id();

        if (emojiRl.getVisibility() == View.VISIBLE) {
            emojiRl.setVisibility(View.GONE);
            edtRevert.setCursorVisible(true);
            imgBtnEmoji.setImageResource(R.mipmap.tb_icon_keyboard_emoticon);
        }
    }

    /**
     * Without data, or with an empty favour list, the favour row is hidden.
     */
    private void bindFavourList(Object data, boolean hasData) {
        if (hasData) {
            favourInfo = (LinliquanPostsDetailFavourInfo) data;
            if (favourInfo.getFavourlist().size() == 0) {
                llAppraiseRoot.setVisibility(View.GONE);
            } else {
                bindFavourAvatars(favourInfo);
                llAppraiseRoot.setVisibility(View.VISIBLE);
            }
        } else {
            llAppraiseRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most five avatars: 8 favours yield the first 5 and 3 favours yield all 3.
     */
    private void bindFavourAvatars(LinliquanPostsDetailFavourInfo info) {
        int size = 5;
        if (info.getFavourlist().size() <= 5) {
            size = info.getFavourlist().size();
        }
        ArrayList<String> imageUrl = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            imageUrl.add(info.getFavourlist().get(i).getTouxiang());
        }
        // 确定线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecyelerviewFollow.setLayoutManager(layoutManager);
        HorizontalImageViewAdapter horizontalImageViewAdapter = new HorizontalImageViewAdapter(activity, imageUrl, R.layout.simple_imageview_50px, true, false);
        horizontalRecyelerviewFollow.setAdapter(horizontalImageViewAdapter);
    }

    /**
     * A non-zero offset scrolls at once, e.g. saved row 4 with top 30 and offset 800 gives
     * setSelectionFromTop(4, -830). Zero restores the saved position after 200 ms so it applies
     * once the closing panel has been laid out.
     */
    private void scrollToPosition(final int position) {
        if (position != 0) {
            listView.setSelectionFromTop(firstVisiblePos, -firstVisibleTop - position);
        } else {
            emojiRl.postDelayed(new Runnable() {
                @Override public void run() {
                    listView.setSelectionFromTop(firstVisiblePos, -firstVisibleTop - position);
                }
            }, 200);
        }
    }

}
