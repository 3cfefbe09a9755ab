/*
 * Shows one neighbourhood post with its images, poster, favour count and a paged list of comments,
 * and lets the user favour the post, reply to the poster or to a comment, and copy comments. The
 * base list activity drives loading: onGetRequestParms and onGetDataUrl build the Tie/Info
 * request, and onSuccessCallBack parses each response into mTieziDetailData and merges its
 * comments into mLinliquanTieziDetail, the object the list adapter draws from. The header view is
 * inflated and wired in onViewReady and headerViewReady, then refilled on every response. Intent
 * extras, comment clicks and poster-name clicks set the reply target in reply_user_id and
 * reply_comment_id, which revertTiezi sends with the text of the bottom input. A receiver
 * registered in onListReady and removed in onDestroy keeps the relationship icon in step with
 * broadcasts, and the emoji panel and soft keyboard are swapped against each other.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.NoCommentAdapter;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.LinliquanListActivity;
import com.lorvatia.net.linlibang.app.base.ListFragment.NetWorkListener;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieziDetail;
import com.lorvatia.net.linlibang.app.bean.TieziFavourList;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver;
import cn.draberex.baseblock.common.ClickUtils;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.GetHtmlTitle;
import com.lorvatia.net.linlibang.app.utils.ListViewHeightTools;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliquanTieDetailView;
import com.lorvatia.net.linlibang.app.widget.CircleImageView;
import com.lorvatia.net.linlibang.app.ui.view.EmojiRelativeLayout;
import com.lorvatia.net.linlibang.app.ui.view.EmojiRelativeLayout.OnCorpusSelectedListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.rockerhieu.emojicon.EmojiconTextView.LocalLinkMovementMethod;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Besides being the list screen, the activity is its own click, long-click, network-state,
 * broadcast and emoji-picker listener, so every callback below reads and writes the same fields.
 */
public class LinliBaTieziDetailActivity extends LinliquanListActivity
        implements View.OnClickListener, AdapterView.OnItemLongClickListener, NetWorkListener,
        TieziListChangeReceiver.OnReceiveListener
        , OnCorpusSelectedListener {

    private LinearLayout llChatLoading;

    private LinearLayout llBaitiao;
    // 帖子图片等,头部内容
    private LinearLayout imagview_gridview;
    private HorizontalScrollView hsvImageview;
    LinearLayout quanErerateMing;
    private RelativeLayout zanRelationshipGuanzhu;
    private String reply_full_name;
    String reply_user_id;
    String reply_comment_id;
    private String user_id;
    String tid;
    private ImageView headImageviwFriendMessage;
    // emoji,以及输入框部分
    EmojiRelativeLayout emojiRelativeLayout;
    ImageButton showEmojiPanelDialog;
    private TextView tiziBiaosiQuanzi;
    TextView zanPeoplesNum;
    private TextView tieziMarkText;

    private TextView tiziAddTimePeoplesName;
    private TextView friendsContentTV;
    private TextView tieziQuanziName;
    private TextView zanTVNum;
    ImageView zanIs;
    private ImageView tieziMarkIcon;
    ImageView peoplesImageIcon;
    EditText bottomInputContentEt;
    private Button bottomSend;
    /**
     * Holds the latest parsed Tie/Info response only; it stays null until the first successful
     * response, and the click handlers that read it assume one has arrived.
     */
    LinliquanTieziDetail mTieziDetailData;
    /**
     * Accumulated post data bound to the list adapter in getBaseListAdapter; comments from each
     * page are appended here, and its image lists are replaced when loadMore is true.
     */
    private LinliquanTieziDetail mLinliquanTieziDetail = new LinliquanTieziDetail();
    /**
     * When true at the end of onSuccessCallBack, the saved list state is restored or the last
     * comment is selected; it is reset to false after every successful response.
     */
    boolean refresh = false;
    Intent mIntent = new Intent();
    // 评论是否正在发送
    boolean isSending = false;
    // 关系图标
    int[] relationIcons = {R.drawable.aichengs_shognzhuang, R.drawable.jiazhi_gaunzhu, R.drawable.zhao_hu_guanzhu};
    /**
     * Used here to run the delayed close when the post no longer exists.
     */
    Handler mHandler = new TieziDetailHandler(this);
    /**
     * Filled outside the shown methods; the favour-avatar click opens the favour list only once
     * this is set and non-empty.
     */
    TieziFavourList mTieziFavourList;
    Bundle bundle1;
    String[] contentParts;
    private View headerView;

    private ListView mReplyListView;
    private TieziListChangeReceiver mTieziListChangeReceiver;

    /**
     * Measured header height; recomputed after each response because the header content changes
     * its size.
     */
    private int headerViewHeih;
    private View lastDianzanLayout;
    private LinearLayout lastFrients_avate;
    private int imageViewHeigh;
    /**
     * List scroll state saved before the keyboard or emoji panel opens, restored in
     * onSuccessCallBack when refresh is true.
     */
    Parcelable mListViewstate;
    // 是否显示了无评论的adapter
    private boolean is_first_load = false;
    // 点击对相应评论回复时候的位置
    int currentPositionWithListView = 0;
    // 是否点击了评论条目
    boolean isCommentClicked = false;
    int inputMethodHeigh = 0;


    /**
     * Removes every character that is not an ASCII letter, digit, CJK ideograph in U+4E00 to
     * U+9FA5, backspace or dollar sign, then trims. For example "Hi, 你好!" becomes "Hi你好"; an empty
     * input gives an empty string.
     */
    public static String stringFilter(String str) {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\b$]"; // 清除掉所有特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_detail;
    }

    @Override
    protected void onListReady() {
        // mBundle holds the starting extras; when it is null no reply target is preset and tid
        // stays null, so the Tie/Info request carries no post id.
        Bundle b = mBundle;
        if (b != null) {
            tid = b.getString("tid");//帖子id
            user_id = b.getString("user_id");
            reply_comment_id = b.getString("reply_comment_id", "");
            reply_user_id = b.getString("reply_user_id", "");
            reply_full_name = b.getString("reply_full_name", "");
            // A reply target is preset only when both the name and the user id extras are
            // non-empty; reply_comment_id may still be empty, in which case revertTiezi sends 0.
            if (!Func.isEmpty(reply_full_name) && !Func.isEmpty(reply_user_id)) {
                String showNames;
                // Names longer than 12 characters are shortened to a head and part of the tail
                // joined by an ellipsis, keeping the hint short; the same rule is used for comment
                // authors in onItemClick.
                if (reply_full_name.length() > 12) {
                    showNames = "回复" + reply_full_name.substring(0, 5) + "..." + reply_full_name.substring
                            (6, 10) + ":";
                } else {
                    showNames = "回复" + reply_full_name + ":";
                }
                bottomInputContentEt.setHint(showNames);
                Editable ea = bottomInputContentEt.getText();
                bottomInputContentEt.setSelection(ea.length());
            }
        }
        setNetWorkListener(this);
        // The list stays hidden until a response with data arrives; onSuccessCallBack makes it
        // visible.
        listview.setVisibility(View.INVISIBLE);
        listview.isEnabledPullDownRefresh(true);
        listview.isEnabledLoadingMore(true);
        listview.setOnRefreshListener(this);
        listview.setOnItemClickListener(this);
        listview.setOnItemLongClickListener(this);
        //注册帖子列表修改广播
        IntentFilter intentFilterTieziList = new IntentFilter("com.llb.app.TIEZILIST_CHANGE");
        // The receiver must be unregistered in onDestroy; its broadcasts update the relationship
        // icon through onReceive.
        mTieziListChangeReceiver = new TieziListChangeReceiver();
        mTieziListChangeReceiver.setOnReceiveListener(this);
        registerReceiver(mTieziListChangeReceiver, intentFilterTieziList);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // 图片,评论,点赞等信息
        headerView = View.inflate(this, R.layout.chat_detail_head, null);
        //初始化params
        params = new RequestParams();
        // Order matters here: headerViewReady must run before the header is added to the list and
        // before peoplesImageIcon gets its listener, since it is what finds that view.
        configTopBar();
        bottomInputContentEt = (EditText) findViewById(R.id.bottomInputContentEt);
        bottomInputContentEt.setOnFocusChangeListener(new InputFocusChangeListener(this));
        bottomSend = (Button) findViewById(R.id.bottomSend);
        showEmojiPanelDialog = (ImageButton) findViewById(R.id.showEmojiPanelDialog);
        llChatLoading = (LinearLayout) findViewById(R.id.llChatLoading);
        llBaitiao = (LinearLayout) findViewById(R.id.llBaitiao);
        llBaitiao.addOnLayoutChangeListener(new LayoutChangeListener(this));
        emojiRelativeLayout = (EmojiRelativeLayout) findViewById(R.id.emojiPickerView);
        emojiRelativeLayout.setOnCorpusSelectedListener(this);
        // 加载
        llChatLoading.setOnClickListener(this);
        showEmojiPanelDialog.setOnClickListener(this);
        bottomInputContentEt.setOnTouchListener(new EditTouchListener(this));
        bottomSend.setOnClickListener(this);
        // Finds all header views; onSuccessCallBack writes into the fields set here.
        headerViewReady();
        listview.addCustomHeaderView(headerView);
        // The header has not been laid out yet, so this value is a first guess; onSuccessCallBack
        // measures again after filling the header.
        headerViewHeih = headerView.getMeasuredHeight();
        peoplesImageIcon.setOnClickListener(new RelationClickListener(this));
    }

    private void configTopBar() {
        linlitopbar.config("内容详情");
        linlitopbar.showSecondRightButton(true);
        linlitopbar.setButtonClickListener(this);
        linlitopbar.hideRightButton();
        linlitopbar.hideSecondRightButton();
    }

    /**
     * Looks up each header view once and attaches the activity as click listener to the avatar,
     * mark icon, relation area, poster name, estate label and favour avatars row, so onClick
     * dispatches them by view id.
     */
    public void headerViewReady() {
        mReplyListView = (ListView) headerView.findViewById(android.R.id.list);
        headImageviwFriendMessage = (ImageView) headerView.findViewById(R.id.head);
        headImageviwFriendMessage.setOnClickListener(this);
        lastDianzanLayout = (LinearLayout) headerView.findViewById(R.id.avate_last_dianzan_linearLayout);
        imagview_gridview = (LinearLayout) headerView.findViewById(R.id.item_grid_image);
        hsvImageview = (HorizontalScrollView) headerView.findViewById(R.id.hsvimageview);
        // Measured with unspecified size so the image strip height can later be subtracted from
        // the header height when the post has no images.
        hsvImageview.measure(0, 0);
        tieziMarkIcon = (ImageView) headerView.findViewById(R.id.tiezi_mark_icon);
        tieziMarkText = (TextView) headerView.findViewById(R.id.tiezi_mark_text);
        tieziMarkText.setVisibility(View.GONE);
        tieziMarkIcon.setOnClickListener(this);
        zanIs = (ImageView) headerView.findViewById(R.id.iszandimageview);
        zanRelationshipGuanzhu = (RelativeLayout) headerView.findViewById(R.id.quanzi_relation);
        zanRelationshipGuanzhu.setOnClickListener(this);
        //点赞人数
        zanPeoplesNum = (TextView) headerView.findViewById(R.id.iszandimageview_textdown);
        //发帖人的名字
        tieziQuanziName = (TextView) headerView.findViewById(R.id.message_titleTV);
        tieziQuanziName.setOnClickListener(this);
        tiziBiaosiQuanzi = (TextView) headerView.findViewById(R.id.dianwo_and_mark);
        tiziBiaosiQuanzi.setOnClickListener(this);
        tiziAddTimePeoplesName = (TextView) headerView.findViewById(R.id.toujingname);
        friendsContentTV = (TextView) headerView.findViewById(R.id.Contentsmessage);
        zanTVNum = (TextView) headerView.findViewById(R.id.dianzanz_lastmsg);
        peoplesImageIcon = (ImageView) headerView.findViewById(R.id.peoplesIcon);
        lastFrients_avate = (LinearLayout) headerView.findViewById(R.id.last_frients_avate);
        quanErerateMing = (LinearLayout) headerView.findViewById(R.id.quanzi_name);
        lastFrients_avate.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each case is chosen by the id of the clicked view; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.llChatLoading:
                llChatLoading.setVisibility(View.INVISIBLE);
                loadData(true);
                break;
            case R.id.head:
                //进入个人信息
                if (mTieziDetailData.getData().getUser_id().equals(ac.userId)) {
                    // Tapping the poster's avatar opens the user's own group page when the poster
                    // is the current user, otherwise the poster's page keyed by t_user_id.
                    UIHelper.jumpTo(this, LinliBaMyGroupActivity.class);
                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("t_user_id", mTieziDetailData.getData().getUser_id());
                    UIHelper.jumpTo(this, LinliBaHisTieActivity.class, mBundle);
                }
                break;
            case R.id.bottomSend:
                // The emoji panel and keyboard are closed before any check, so they close even
                // when the send is refused.
                hideEmojiAndEdt();
                // 不要去连续点击，搞得服务器难受.
                if (isSending) {
                    // While a comment is already being sent, a new send is refused with a toast
                    // unless ClickUtils reports a slow enough click.
                    if (!ClickUtils.isslowClick()) {
                        AppContext.showToast("网路很挤，亲稍等一下下吧");
                        return;
                    }
                }
                // Empty input only shows a toast; otherwise the comment is sent unless ClickUtils
                // reports a fast double click.
                if (Func.isEmpty(bottomInputContentEt.getText().toString())) {
                    AppContext.showToast("请输入内容");
                } else if (!ClickUtils.isFastDoubleClick()) {
                    revertTiezi();
                }
                break;
            case R.id.bottomInputContentEt:
                emojiRelativeLayout.setVisibility(View.GONE);
                bottomInputContentEt.setCursorVisible(true);// 显示光标
                break;
            case R.id.quanzi_relation:
                // The favour flag picks the endpoint: "0" adds a favour and "1" removes it; any
                // other value sends nothing. Both requests replace the shared params field.
                if (mTieziDetailData.getData().getIs_favour().equals("0")) {
                    params = new RequestParams();
                    params.addBodyParameter("user_id", ac.userId);
                    params.addBodyParameter("tid", mTieziDetailData.getData().getId());
                    params.addBodyParameter("estate_id", ac.estateId + "");
                    // FavourUpdateCallback receives the favour icon id so the result can update
                    // that view.
                    ac.httpUtils.send(HttpMethod.POST,
                            Func.getApiUrl("TieFavour/Add", params), params,
                            new FavourUpdateCallback(this, R.id.iszandimageview));
                } else if (mTieziDetailData.getData().getIs_favour().equals("1")) {
                    params = new RequestParams();
                    params.addBodyParameter("user_id", ac.userId);
                    params.addBodyParameter("tid", mTieziDetailData.getData().getId());
                    params.addBodyParameter("estate_id", ac.estateId + "");
                    ac.httpUtils.send(HttpMethod.POST,
                            Func.getApiUrl("TieFavour/Delete", params), params,
                            new FavourUpdateCallback(this, R.id.iszandimageview));
                }
                break;

            case R.id.showEmojiPanelDialog:
                // The visible range, the top offset of the first child, the bottom of the last
                // child and the full list state are saved before the keyboard or panel changes the
                // layout.
                currentPositionWithListView = listview.getLastVisiblePosition();
                headerIsHiddenFirstVisibleItem = listview.getFirstVisiblePosition();
                mPostion = listview.getChildAt(0).getTop();
                lastBottom = listview.getChildAt(listview.getChildCount() - 1).getBottom();
                mListViewstate = listview.onSaveInstanceState();
                isSoftInList = true;
                //如果当前选择框没有显示
                if (emojiRelativeLayout.getVisibility() == View.GONE) {
                    /** 解决 输入法已经显示  再次点击表情    输入法关闭  表情跟着显示出来 */
                    showEmojiPanelDialog.postDelayed(new Runnable() {
                        // Shows the panel 200 ms later, after the keyboard hidden below has had
                        // time to close.
                        @Override
                        public void run() {
                            emojiRelativeLayout.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                    //光标不可见
                    bottomInputContentEt.setCursorVisible(false);
                    showEmojiPanelDialog.setImageResource(R.drawable.biaoqingjianpan);
                    InputMethodManager mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mImm.hideSoftInputFromWindow(bottomInputContentEt.getWindowToken(), 0);
                } else {
                    // Panel was visible: it is hidden, the keyboard icon switches back to emoji,
                    // and the keyboard is brought up with focus on the input.
                    isCameraBtnClick = true;
                    emojiRelativeLayout.setVisibility(View.GONE);
                    bottomInputContentEt.setCursorVisible(true);// 显示编辑光标
                    showEmojiPanelDialog.setImageResource(R.drawable.emojibiaoqing);
                    bottomInputContentEt.requestFocus();
                    InputMethodManager mImm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mImm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.dianwo_and_mark:
                Bundle bd = new Bundle();
                bd.putString("estate_id", mTieziDetailData.getData().getEstate_id());
                UIHelper.jumpTo(this, LinlibaEstateSeesActivity.class, bd);
                break;
            case R.id.message_titleTV:
                // Tapping the poster's name opens the keyboard and makes the poster the reply
                // target.
                InputMethodManager mImm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mImm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Only the hint changes; text already typed is kept and the cursor is moved to its
                // end.
                bottomInputContentEt.setHint("回复" + mTieziDetailData.getData().getUser_fullname() + ":");
                bottomInputContentEt.setSelection(bottomInputContentEt.getText().toString().length());
                bottomInputContentEt.requestFocus();
                bottomInputContentEt.requestFocusFromTouch();
                // Replying to the poster clears reply_comment_id, so no earlier target comment id
                // is sent with the next comment.
                reply_user_id = mTieziDetailData.getData().getUser_id();
                reply_comment_id = "";
                break;
            // 跳转到赞名单列表.
            case R.id.last_frients_avate:
                // Nothing happens until the favour list has loaded and has at least one entry; the
                // list is passed whole to the next screen.
                if (mTieziFavourList != null && mTieziFavourList.getData().getFavourlist().size() != 0) {
                    bundle1 = new Bundle();
                    bundle1.putSerializable("favourlist", mTieziFavourList);
                    UIHelper.jumpTo(this, LinlibaTieziFavourActivity.class, bundle1);
                }
                break;
        }
    }

    /**
     * Posts the text of the bottom input as a comment on this post through TieComment/Add, with
     * CommentAddCallback handling the result.
     */
    public void revertTiezi() {
        // getData being null means the detail response is unusable, so no request is sent; the
        // user is asked to reload.
        if (mTieziDetailData.getData() == null) {
            AppContext.showToast("帖子信息有误，请重新加载");
            return;
        }
        params = new RequestParams();
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("estate_id", ac.estateId);
        params.addBodyParameter("tid", mTieziDetailData.getData().getId());
        params.addBodyParameter("from", "2");
        // With no reply target chosen, the comment is addressed to the poster.
        params.addBodyParameter("reply_user_id", Func.isEmpty(reply_user_id) ? mTieziDetailData.getData()
                .getUser_id() : reply_user_id);
        // An empty comment id is sent as "0", meaning a reply to the post rather than to one
        // comment.
        params.addBodyParameter("reply_comment_id", Func.isEmpty(reply_comment_id) ? "0" : reply_comment_id);
        params.addBodyParameter("content", bottomInputContentEt.getText().toString() + "");
        // The request reuses the shared params field, which onGetDataUrl also reads when the next
        // page is requested.
        ac.httpUtils.send(POST, Func.getApiUrl("TieComment/Add", params), params, new
                CommentAddCallback(this));
    }

    @Override
    public void networkIsAvailable(String type_from) {
        // The retry area is hidden when the network is back and shown when it is lost; tapping it
        // reloads.
        llChatLoading.setVisibility(View.INVISIBLE);
        this.type_from = type_from;
    }

    @Override
    public void networkNotAvailable(String type_from) {
        llChatLoading.setVisibility(View.VISIBLE);
        this.type_from = type_from;
    }

    @Override
    protected void onGetRequestParms(RequestParams requestParams) {
        // Adds the current user, the post id from the extras and the page number kept by the base
        // list activity to each detail request.
        requestParams.addBodyParameter("user_id", ac.userId);
        requestParams.addBodyParameter("tid", tid);
        requestParams.addBodyParameter("page", currentPage + "");
    }


    @Override
    protected BaseListAdapter getBaseListAdapter() {
        // The adapter is bound to mLinliquanTieziDetail, so changes to its comment list appear
        // after notifyDataSetChanged; each row is drawn by LinliquanTieDetailView.
        return new BaseListAdapter(
                listview, this, mLinliquanTieziDetail,
                LinliquanTieDetailView.class);
    }

    @Override
    protected String onGetDataUrl() {
        // Builds the URL from the shared params field, which the favour and comment requests
        // replace with their own parameters.
        return Func.getApiUrl("Tie/Info", params);
    }

    @Override
    protected void onSuccessCallBack(String result, boolean loadMore) throws AppException {
        // Loading more is re-enabled first; it is switched off again below when there are no
        // comments.
        listview.isEnabledLoadingMore(true);
        // AppException from parsing propagates to the caller; an empty response falls through to
        // the delayed close at the end.
        mTieziDetailData = LinliquanTieziDetail.parse(result);
        if (mTieziDetailData.hasData()) {
            listview.setVisibility(View.VISIBLE);
            // When loadMore is true the favour list is requested again and the accumulated images
            // and comments are cleared, so the comments below replace the old list instead of
            // extending it.
            if (loadMore) {
                //获取赞列表
                loadFavourList();
                //清掉
                mLinliquanTieziDetail.getData().getImgs_original().clear();
                mLinliquanTieziDetail.getData().getImgs_thumbnail().clear();
                mLinliquanTieziDetail.getData().getCommentlist().clear();
            }
            // A page without a comment list leaves the accumulated comments unchanged.
            if (mTieziDetailData.getData().getCommentlist() != null) {
                // 分页加载
                mLinliquanTieziDetail
                        .getData()
                        .getCommentlist()
                        .addAll(
                                mTieziDetailData.getData()
                                        .getCommentlist());
            }
            // Images are replaced only when loadMore is true; a false value keeps the images from
            // the earlier load.
            if (loadMore) {
                if (mTieziDetailData.getData().getImgs_original() != null) {
                    mLinliquanTieziDetail.getData().getImgs_original().clear();
                    mLinliquanTieziDetail.getData().getImgs_original().addAll(
                            mTieziDetailData.getData().getImgs_original());
                }
            }
            if (loadMore) {
                if (mTieziDetailData.getData().getImgs_thumbnail() != null) {
                    mLinliquanTieziDetail.getData().getImgs_thumbnail().clear();
                    mLinliquanTieziDetail.getData().getImgs_thumbnail().addAll(
                            mTieziDetailData.getData().getImgs_thumbnail());
                }
            }

            // With no comments the list shows NoCommentAdapter and stops loading more;
            // is_first_load records that, so the real adapter is put back once comments exist.
            if (mLinliquanTieziDetail.getData().getCommentlist().size() == 0) {
                listview.isEnabledLoadingMore(false);
                listview.setAdapter(new NoCommentAdapter(this));
                is_first_load = true;
            } else if (is_first_load) {
                listview.setAdapter(adapter);//重新显示已有数据
                listview.isEnabledLoadingMore(true);
                is_first_load = false;
            }
            // An empty avatar URL shows the default large avatar instead of loading an image.
            if (Func.isEmpty(mTieziDetailData.getData().getTouxiang())) {
                headImageviwFriendMessage
                        .setImageResource(R.drawable.def_avatar_big);
            } else {
                ac.imageLoader.displayImage(mTieziDetailData
                        .getData().getTouxiang(), headImageviwFriendMessage,
                        ac.optionsAvatar);
            }
            tieziQuanziName.setText(mTieziDetailData.getData().getUser_fullname() + "");
            if (Func.isEmpty(mTieziDetailData.getData().getContent())) {
                friendsContentTV.setVisibility(View.GONE);
            } else {
                friendsContentTV.setVisibility(View.VISIBLE);
            }
            String string = mTieziDetailData.getData().getContent().replace("http://", "").replace("https://",
                    "");
            friendsContentTV.setText(string + "");
            // Web addresses in the text are turned into link spans that respond to taps through
            // LocalLinkMovementMethod.
            friendsContentTV.setAutoLinkMask(Linkify.WEB_URLS);
            friendsContentTV.setMovementMethod(LocalLinkMovementMethod.getInstance());
            CharSequence textCharSequence = friendsContentTV.getText();
            // Starts empty so a non-spannable text skips the URL branch below.
            URLSpan[] urls = new URLSpan[0];
            if (textCharSequence instanceof Spannable) {
                Spannable buffer = (Spannable) textCharSequence;
                urls = buffer.getSpans(0, string.length(), URLSpan.class);
            }
            if (urls != null && urls.length != 0) {
                for (URLSpan url : urls) {
                    URLSpan span = url;
                    // Each link is cut at the index that GetHtmlTitle.isChinese returns, then its
                    // scheme-less form in the text is wrapped as [url]{url}link[url].
                    String url1 = span.getURL();
                    int index = GetHtmlTitle.isChinese(url1);
                    url1 = url1.substring(0, index);
                    // A link that is empty once its scheme is removed is skipped, so no empty
                    // string is wrapped.
                    if (!Func.isEmpty(url1.replace("http://", "").replace("https://", ""))) {
                        string = string.replace(url1.replace("http://", "").replace("https://", ""), "[url]{url}" +
                                url1 + "[url]");
                    }
                }
                //然后把有url地址的拆分出来,单独用一个adapter显示
                String[] sp = string.split("\\[url\\]");
                mReplyListView.setAdapter(new UrlSegmentAdapter(this, sp));
                friendsContentTV.setVisibility(View.GONE);
                mReplyListView.setVisibility(View.VISIBLE);
                ListViewHeightTools.setListViewHeightBasedOnChildren(mReplyListView);
            } else {
                friendsContentTV.setText(mTieziDetailData.getData().getContent());
                mReplyListView.setVisibility(View.GONE);
                friendsContentTV.setVisibility(View.VISIBLE);
            }
            // Measured again after the content changes; the height and image strip height are used
            // below to size the header when there are no images.
            headerView.measure(0, 0);// 测量头部
            headerViewHeih = headerView.getMeasuredHeight();
            imageViewHeigh = hsvImageview.getMeasuredHeight();
            zanPeoplesNum.setText(mTieziDetailData.getData().getFavour_count() + "");
            // parseInt throws NumberFormatException if the count is not a decimal integer, and
            // onSuccessCallBack does not catch it.
            int fav_count = Integer.parseInt(mTieziDetailData.getData().getFavour_count());
            if (fav_count >= 100) {
                long favourLike = fav_count / 100;
                String favourLikeAndCom = favourLike + "k" + fav_count % 100;
                zanPeoplesNum.setText(favourLikeAndCom);
            } else {
                zanPeoplesNum.setText(mTieziDetailData.getData().getFavour_count() + "");
            }
            // The same threshold is applied to the comment count, which below it is shown as is.
            if (Integer.parseInt(mTieziDetailData.getData().getComment_count() + "") >= 100) {
                int com_count = Integer.parseInt(mTieziDetailData.getData().getComment_count() + "");
                long comLike = com_count / 100;
                String favourLikeAndCom2 = comLike + "k" + com_count % 100;
                zanTVNum.setText(favourLikeAndCom2);
            } else {
                zanTVNum.setText(mTieziDetailData.getData().getComment_count() + "");
            }
            //显示时间
            if (!Func.isEmpty(mTieziDetailData.getData().getAddtime())) {
                // Func.getHourTime formats the time; an empty add time leaves the previous text in
                // place.
                String timeThatShow = Func.getHourTime(mTieziDetailData.getData().getAddtime());
                tiziAddTimePeoplesName.setText(timeThatShow);
            }
            // The image strip is hidden when there are no thumbnails; it is never shown again
            // here, so a later response with images keeps it hidden.
            if (
                    mTieziDetailData.getData().getImgs_thumbnail() == null ||
                    mTieziDetailData.getData().getImgs_thumbnail().size() == 0) {
                hsvImageview.setVisibility(View.GONE);
            }
            // Images are rebuilt only when loadMore is true, from the accumulated lists just
            // replaced above.
            if (loadMore) {
                configImageview(mLinliquanTieziDetail.getData().getImgs_thumbnail(), mLinliquanTieziDetail
                        .getData()
                        .getImgs_original());
            }
            // Screen width is read so the header spans the full width.
            DisplayMetrics dm = new DisplayMetrics();
            // 宽，高
            getWindowManager().getDefaultDisplay().getMetrics
                    (dm);
            int heghShow = 0;
            LinearLayout.LayoutParams gbp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            // Without images the header is set to its measured height minus the strip height plus
            // 15 dp; with images the height is left as it was.
            if (hsvImageview.getVisibility() == View.GONE) {
                // 没有图片时减去图片区域的高度
                heghShow = headerViewHeih - imageViewHeigh + Func.Dp2Px(this, 15);
                gbp.height = heghShow;
            }
            gbp.width = dm.widthPixels;
            headerView.setLayoutParams(gbp);
            // Only "1" shows the favoured icon; any other value shows the not-favoured icon.
            if (mTieziDetailData.getData().getIs_favour().equals("1")) {
                //如果有赞的状态
                zanIs.setImageResource(R.drawable.iszan);
            } else {
                //没赞
                zanIs.setImageResource(R.drawable.nidianzan);
            }
            tiziBiaosiQuanzi.setText(mTieziDetailData.getData().getEstate_name() + "");
            // The relationship icon is hidden on the user's own post; "1" and "3" share one icon,
            // "2" and "4" have their own, and other values keep the current icon.
            if (mTieziDetailData.getData().getUser_id().equals(ac.userId)) {
                peoplesImageIcon.setVisibility(View.INVISIBLE);
            } else if (mTieziDetailData.getData().getRelationship().equals("1") ||
                    mTieziDetailData.getData().getRelationship().equals("3")) {
                peoplesImageIcon.setImageResource(R.drawable.aichengs_shognzhuang);
            } else if (mTieziDetailData.getData().getRelationship().equals("2")) {
                peoplesImageIcon.setImageResource(R.drawable.jiazhi_gaunzhu);
            } else if (mTieziDetailData.getData().getRelationship().equals("4")) {
                peoplesImageIcon.setImageResource(R.drawable.zhao_hu_guanzhu);
            }
            // Comment rows are redrawn only when this page brought comments.
            if (mTieziDetailData.getData().getCommentlist() != null &&
                    mTieziDetailData.getData().getCommentlist().size() != 0) {
                adapter.notifyDataSetChanged();
            }
            // With a saved list state the scroll position is restored; without one the last
            // accumulated comment is selected.
            if (refresh && mListViewstate != null) {
                listview.onRestoreInstanceState(mListViewstate);
            } else if (refresh && mListViewstate == null && mLinliquanTieziDetail.getData().getCommentlist() != null) {
                // An empty comment list gives selection -1 here.
                listview.setSelection(mLinliquanTieziDetail.getData().getCommentlist().size() - 1);
            }
            refresh = false;
        } else {
            // The toast is shown and the screen closes two seconds later, without blocking the
            // calling thread.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppContext.showToast("帖子不存在或已删除");
                    finish();
                }
            }, 2000);

        }
    }

    // 解析网站的编码格式

    public static String getCharSet(String meta) {
        // Returns the charset named in the first meta tag, or null when none is found. For <meta
        // charset="utf-8"> the optional non-word character matches the quote and group 1 is utf-8.
        Pattern p = Pattern.compile("<meta.+?charset=[^\\w]?([-\\w]+)");
        Matcher m = p.matcher(meta);
        return m.find() ? m.group(1) : null;
    }

    // 获取赞的list
    final void loadFavourList() {
        // Uses a local params object, so the shared params field stays as it was;
        // FavourListCallback handles the reply.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("estate_id", ac.estateId);
        params.addBodyParameter("tid", tid);
        ac.httpUtils.send(POST, Func.getApiUrl("Tie/FavourList", params), params,
                new FavourListCallback(this));
    }

    // 显示点赞人员头像
    final void showFavourAvatars(TieziFavourList favors) {
        // Avatars are rebuilt from scratch on each call, each 28 dp square with an 8 dp gap.
        int favNum = 5;
        lastFrients_avate.removeAllViews();
        LinearLayout.LayoutParams imagviewParams = new LinearLayout.LayoutParams(
                Func.Dp2Px(this, 28), Func.Dp2Px(this, 28));
        imagviewParams.rightMargin = Func.Dp2Px(this, 8);
        // More than 8 favours shows only the first 5; up to 8 shows all of them, so 7 favours give
        // 7 avatars and 9 give 5.
        if (favors.getData().getFavourlist().size() > 8) {
            favNum = 5;
        } else {
            favNum = favors.getData().getFavourlist().size();
        }
        for (int a = 0; a < favNum; a++) {
            CircleImageView dynamicImageView = (CircleImageView) View.inflate(this,
                    R.layout.just_head, null);
            ac.imageLoader.displayImage(favors.getData().getFavourlist().get(a).getTouxiang(),
                    dynamicImageView, ac.optionsAvatar);
            lastFrients_avate.addView(dynamicImageView, imagviewParams);
        }
    }


    public void configImageview(ArrayList<String> imargs_thumbnail, ArrayList<String> imgs_original) {
        //每次都要清掉
        imagview_gridview.removeAllViews();
        // One params object is shared by every image, 130 dp square with an 8 dp right gap.
        LinearLayout.LayoutParams imagviewParams = new LinearLayout.LayoutParams
                (Func.Dp2Px(this, 130), Func.Dp2Px(this, 130));
        // The strip is cleared first so repeated loads do not add duplicate images.
        for (int a = 0; a < imargs_thumbnail.size(); a++) {
            final ImageView uploadImageview = new ImageView(this);
            // Thumbnail a opens the preview at index a of the original list, so the two lists must
            // be in the same order.
            ImagePreviewClickListener listener = new ImagePreviewClickListener(this, imgs_original, a);
            uploadImageview.setOnClickListener(listener);
            //设置透明背景
            uploadImageview.setBackgroundResource(android.R.color.transparent);
            uploadImageview.setPadding(1, 1, 1, 1);
            uploadImageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ac.imageLoader.displayImage(imargs_thumbnail.get(a),
                    uploadImageview, ac.optionsBig);
            imagviewParams.rightMargin = Func.Dp2Px(this, 8);// 每张图片的间隔
            imagview_gridview.addView(uploadImageview, imagviewParams);
        }
    }


    /**
     * Scroll measurements saved by onItemClick and the emoji button before the layout changes;
     * isCameraBtnClick is set when the panel is closed by the emoji button, isSoftInList when that
     * button is used.
     */
    int lastBottom = 0;
    boolean isCameraBtnClick = false;
    boolean isSoftInList = false;
    int mPostion = 0;
    // 记录的第一个可见条目位置
    int headerIsHiddenFirstVisibleItem = 0;

    /**
     * Position 0 is the header, so position i maps to comment i - 1.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 第0条是头部
        if (i != 0) {
            // The emoji panel is hidden and the keyboard opened so the user can type a reply to
            // the clicked comment.
            emojiRelativeLayout.setVisibility(View.GONE);
            // 点击了评论
            isCommentClicked = true;
            currentPositionWithListView = i;
            // The same scroll measurements as for the emoji button are saved before the keyboard
            // opens.
            mPostion = listview.getChildAt(0).getTop();
            lastBottom = listview.getChildAt(listview.getChildCount() - 1).getBottom();
            headerIsHiddenFirstVisibleItem = listview.getFirstVisiblePosition();
            mListViewstate = listview.onSaveInstanceState();
            ((InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            Editable ea = bottomInputContentEt.getText();
            bottomInputContentEt.setSelection(ea.length());
            bottomInputContentEt.requestFocus();
            bottomInputContentEt.requestFocusFromTouch();
            // With no comments, the clicked row is the no-comment placeholder, so the hint names
            // the poster and the reply ids are left unchanged.
            if (mLinliquanTieziDetail.getData().getCommentlist().size() == 0 && mTieziDetailData != null) {
                //没评论算对楼主的.
                if (mTieziDetailData.getData().getUser_fullname().length() > 12) {
                    String showNames = "回复" + mTieziDetailData.getData().getUser_fullname().substring(0, 5) +
                                       "..." + mTieziDetailData.getData().getUser_fullname().substring(6, 10) +
                                       ":";
                    bottomInputContentEt.setHint(showNames);
                } else {
                    String showNames = "回复" + mTieziDetailData.getData().getUser_fullname() + ":";
                    bottomInputContentEt.setHint(showNames);
                }
            } else {
                // The hint names the comment author, shortened by the same over-12-character rule.
                if (mLinliquanTieziDetail.getData().getCommentlist().get(i - 1).getUser_fullname()
                        .length() > 12) {
                    String showNames = "回复"
                            + mLinliquanTieziDetail.getData().getCommentlist()
                            .get(i - 1).getUser_fullname()
                            .substring(0, 5)
                            + "..."
                            + mLinliquanTieziDetail.getData()
                            .getCommentlist()
                            .get(i - 1).getUser_fullname()
                            .substring(6, 10) + ":";
                    bottomInputContentEt.setHint(showNames);
                } else {
                    String showNames = "回复"
                            + mLinliquanTieziDetail.getData().getCommentlist()
                            .get(i - 1)
                            .getUser_fullname() + ":";
                    bottomInputContentEt.setHint(showNames);
                }
                // Clicking a comment makes it the reply target; revertTiezi sends these ids with
                // the next comment.
                reply_comment_id = mLinliquanTieziDetail.getData().getCommentlist().get(i - 1).getId();
                reply_user_id = mLinliquanTieziDetail.getData().getCommentlist().get(i - 1)
                        .getUser_id();
                if (emojiRelativeLayout.getVisibility() == View.VISIBLE) {
                    emojiRelativeLayout.setVisibility(View.GONE);
                    bottomInputContentEt.setCursorVisible(true);// 显示光标
                    showEmojiPanelDialog.setImageResource(R.drawable.emojibiaoqing);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 长按复制评论内容
        if (i == 0 || mLinliquanTieziDetail.getData().getCommentlist().size() == 0) {
            // The header and the no-comment placeholder copy nothing; returning true still
            // consumes the long press so no click follows.
            return true;
        }
        // The comment at position i - 1 is copied as plain text and a toast confirms it.
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clip.setText(mLinliquanTieziDetail.getData().getCommentlist().get(i - 1).getContent());
            AppContext.showToast("复制评论内容成功！");
        } else if (Build.VERSION.SDK_INT <= 11) {
            ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clip.setText(mLinliquanTieziDetail.getData().getCommentlist().get(i - 1).getContent());
            AppContext.showToast("复制评论内容成功！");
        }
        return true;
    }

    // listview的滑动事件，刷新，加载更多
    @Override
    public void onPullDownRefresh() {
        // Pull-down reload passes true and loading more passes false; onSuccessCallBack clears and
        // rebuilds images and the favour list only for true.
        loadData(true);
    }

    @Override
    public void onLoadingMore() {
        loadData(false);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before onListReady registered the receiver.
        super.onDestroy();
        if (refresh) {

        }
        if (mTieziListChangeReceiver != null) {
            unregisterReceiver(mTieziListChangeReceiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast type maps to a stored relationship: "2" and "4" become "1", "1" becomes
        // "2", "3" becomes "4", each with its icon. Other types and a missing type change nothing.
        String mark_status = intent.getStringExtra("type");
        if (mark_status != null) {
            // These branches write into mTieziDetailData, so a broadcast arriving before the first
            // response is loaded would find it null.
            if (mark_status.equals("2")) {
                mTieziDetailData.getData().setRelationship("1");
                peoplesImageIcon.setImageResource(R.drawable.aichengs_shognzhuang);
            } else if (mark_status.equals("4")) {
                mTieziDetailData.getData().setRelationship("1");
                peoplesImageIcon.setImageResource(R.drawable.aichengs_shognzhuang);
            } else if (mark_status.equals("1")) {
                mTieziDetailData.getData().setRelationship("2");
                peoplesImageIcon.setImageResource(R.drawable.jiazhi_gaunzhu);
            } else if (mark_status.equals("3")) {
                mTieziDetailData.getData().setRelationship("4");
                peoplesImageIcon.setImageResource(R.drawable.zhao_hu_guanzhu);
            }
        }
    }


    @Override
    public void onCorpusSelected(Emojicon emoji, int position) {
        // The emoji is inserted at the cursor, then the cursor moves past it: cursor 3 and a
        // two-character emoji leave the cursor at 5.
        int index = bottomInputContentEt.getSelectionStart();
        Editable editable = bottomInputContentEt.getText();
        bottomInputContentEt.setText(editable.insert(index, emoji.getEmoji()));
        bottomInputContentEt.setSelection(index + emoji.getEmoji().length());
    }

    @Override
    public void onCorpusDeleted() {
        // A key-down delete event is sent to the input, so deleting from the panel behaves like
        // the keyboard's delete key.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        bottomInputContentEt.dispatchKeyEvent(event);
    }

    /**
     * Closes the emoji panel and keyboard and restores the emoji icon and the cursor; used before
     * sending and when the screen stops.
     */
    protected void hideEmojiAndEdt() {
        emojiRelativeLayout.setVisibility(View.GONE);
        bottomInputContentEt.setCursorVisible(true);// 显示光标
        showEmojiPanelDialog.setImageResource(R.drawable.emojibiaoqing);
        InputMethodManager mImm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        mImm.hideSoftInputFromWindow(bottomInputContentEt.getWindowToken(), 0);
    }

    @Override
    public void onStop() {
        // Closing the panel and keyboard here keeps them from showing when the user returns to the
        // screen.
        super.onStop();
        hideEmojiAndEdt();
    }
}
