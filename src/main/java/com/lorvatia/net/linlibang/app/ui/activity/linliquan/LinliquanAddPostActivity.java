/*
 * Composes a post from text with emoji and up to four images, with an optional topic, and sends it
 * through LinliquanApi.addPost. onViewReady reads the topic from the bundle, registers for events
 * and clears the CompressUtil instance, then binds views before initTopicView and initLoading,
 * which both use the bound fields. Picked images come back as AlbumEvents, go into selectedImages,
 * are recompressed and redrawn in the picker grid; deleting one recompresses all that remain. On
 * success a PostsEvent is posted, chosen by which activity lies below this one, and the screen
 * closes.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.common.InputWindowUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.imagepicker.model.ImageItem;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.LinliquanApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.EmotionKeyboard;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.ui.adapter.ImagePickerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.EmojiRelativeLayout;
import com.lorvatia.net.linlibang.app.ui.view.FullyGridLayoutManager;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.CompressUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinliquanAddPostActivity extends AppBaseActivity implements EmojiRelativeLayout.OnCorpusSelectedListener,
        ImagePickerAdapter.OnRecyclerViewItemClickListener, ImagePickerAdapter.OnRecyclerViewDelClickListener,
        EmotionKeyboard.EdittextTouchListener {
    public TopBarView topBarView;
    public EmojiconEditText edtContent;
    public EmojiRelativeLayout emojiRl;
    public ImageView igbtnPic;
    public ImageView igbtnEmoji;
    public LinearLayout llayoutRoot;
    /**
     * Checked means a topic is set; the text shows the topic title with every '#' removed.
     */
    public CheckedTextView txtTopic;
    public View recyclerViewContainer;
    public RecyclerView horizontalRecyelerview;

    //表情键盘
    public EmotionKeyboard emotionKeyboard;
    //最大选择图片数
    public final int maxImageCount = 4;
    /**
     * Empty until the bundle or the topic chooser sets it, and sent as is with the post.
     */
    public String topicId = "";
    /**
     * Prefixed to the typed text when posting, so title "#abc#" and text "hi" send "#abc#hi".
     */
    public String topicTitle = "";
    /**
     * Obtained through getInstance and cleared in onViewReady so it starts empty for this post;
     * its compressed images are what gets sent.
     */
    public CompressUtil compressUtil;
    public ImagePickerAdapter imagePickerAdapter;

    /**
     * Source list for the picker grid; compressUtil holds the compressed copies and is rebuilt
     * from this list after each change.
     */
    public ArrayList<ImageItem> selectedImages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_linliquan_posts_add;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // ADJUST_RESIZE makes the window resize around the soft keyboard instead of being covered
        // by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (mBundle != null) {
            // Unlike the title, "topicid" has no default, so a missing key leaves topicId null.
            topicId = mBundle.getString("topicid");
            topicTitle = mBundle.getString("topicname", "");
        }
        eventBus.register(this);
        compressUtil = CompressUtil.getInstance();
        compressUtil.clear();
        bindViews();
        initTopicView();
        initLoading();
    }

    private void initTopicView() {
        // An empty title leaves the topic unchecked with the prompt text; otherwise it is checked
        // and shown without '#', e.g. "#abc#" shows "abc".
        if (Check.isEmpty(topicTitle)) {
            txtTopic.setChecked(false);
            txtTopic.setText("选个话题吧");
        } else {
            txtTopic.setChecked(true);
            txtTopic.setText(topicTitle.replace("#", ""));
        }
        topBarView.configRight("发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = edtContent.getText().toString();
                ac.addBeginAppPV("an_llq_fabu_fabu");
                MobclickAgent.onEvent(activity, "an_llq_fabu_fabu");
                // Posting is blocked only when the text is empty and no compressed image exists;
                // text alone or an image alone is enough.
                if (!Check.notEmpty(content) && compressUtil.getCompressImages().size() <= 0) {
                    BaseApplication.showToast("请输入内容或上传图片");
                    return;
                } else if (ClickUtils.isFastDoubleClick(view, 1500, getResources().getString(R.string.post_send_limit_hint))) {
                } else {
                    // Reached only when the double-click check passes; the branch above is empty,
                    // so a repeat tap within 1500 ms sends nothing.
                    LinliquanApi.addPost(topicId, topicTitle + content, compressUtil.getCompressImages(), resultCallback(URLs.POSTS_ADD_POST, true));
                }
            }
        });
        topBarView.configRightTxtColor(R.color.color_primary);
        topBarView.config("发布见闻", true);
    }

    private void bindViews() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        llayoutRoot = (LinearLayout) findViewById(R.id.llayout_root);
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        edtContent = (EmojiconEditText) findViewById(R.id.edt_content);
        recyclerViewContainer = findViewById(R.id.view_recyclerView);
        horizontalRecyelerview = (RecyclerView) findViewById(R.id.horizontal_recyelerview);
        emojiRl = (EmojiRelativeLayout) findViewById(R.id.emoji_rl);
        igbtnPic = (ImageView) findViewById(R.id.igbtn_pic);
        igbtnEmoji = (ImageView) findViewById(R.id.igbtn_emoji);
        txtTopic = (CheckedTextView) findViewById(R.id.txt_topic);
    }

    private void initLoading() {
        // All four views share this activity as click listener and are told apart by id in
        // onClick.
        igbtnPic.setOnClickListener(this);
        igbtnEmoji.setOnClickListener(this);
        txtTopic.setOnClickListener(this);
        edtContent.setOnClickListener(this);
        emojiRl.setOnCorpusSelectedListener(this);
        // The emotion keyboard is tied to the emoji panel, the edit text and the ll_content area;
        // onEmotionButtonClick toggles between them later.
        emotionKeyboard = EmotionKeyboard.with(this).setEmotionView(emojiRl).bindToEditText(edtContent).bindToContent(findViewById(R.id.ll_content)).build();
        // Touches on the edit text reach onTouch, which records an event only on ACTION_DOWN.
        emotionKeyboard.setEdittextTouchListener(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEvent event) {
        // Only album results addressed to this activity's class with tag "ALBUM_CHOOSE_OK" are
        // used; results for other screens are ignored.
        if (Check.compareString(event.className, AppManager.getClassName(context)) && Check.compareString(event.tag, "ALBUM_CHOOSE_OK")) {
            ArrayList<ImageItem> images = event.images;
            // With isDel set, the old selection and its compressed copies are dropped and the
            // event's images replace them; otherwise the images are appended.
            if (event.isDel) {
                selectedImages.clear();
                compressUtil.clear();
            }
            selectedImages.addAll(images);
            // The whole selection is passed for compression, not only the newly added images.
            compressUtil.compressImage(selectedImages, false);
            refreshImageList();
        }
    }

    private void refreshImageList() {
        if (selectedImages.size() > 0) {
            // A new adapter and layout manager are built on every refresh, with a span count of
            // maxImageCount.
            imagePickerAdapter = new ImagePickerAdapter(R.layout.linliquan_add_image_item, LinliquanAddPostActivity.this, selectedImages, maxImageCount, false);
            imagePickerAdapter.setOnItemClickListener(LinliquanAddPostActivity.this);//用于查看照片
            imagePickerAdapter.setOnDelClickListener(LinliquanAddPostActivity.this);//用于删除照片
            horizontalRecyelerview.setLayoutManager(new FullyGridLayoutManager(LinliquanAddPostActivity.this, maxImageCount));
            horizontalRecyelerview.setHasFixedSize(true);
            horizontalRecyelerview.setAdapter(imagePickerAdapter);
            recyclerViewContainer.setVisibility(View.VISIBLE);
            horizontalRecyelerview.setVisibility(View.VISIBLE);
            imagePickerAdapter.notifyDataSetChanged();
        } else {
            recyclerViewContainer.setVisibility(View.GONE);
            horizontalRecyelerview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // While the emoji panel is open, back only closes it and restores the cursor; a second
        // back leaves the screen.
        if (emojiRl.getVisibility() == View.VISIBLE) {
            emojiRl.setVisibility(View.GONE);
            edtContent.setCursorVisible(true);
            igbtnEmoji.setSelected(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap within 500 ms of the previous one on the same view is ignored.
        if (ClickUtils.isFastDoubleClick(v, 500, null)) {
            return;
        }
        switch (v.getId()) {
            case R.id.edt_content:
                ac.addBeginAppPV("sr_llq_fabu_txt");
                // Tapping the text field shows the emoticon icon on the toggle and hides the emoji
                // panel.
                igbtnEmoji.setImageResource(R.mipmap.tb_icon_keyboard_emoticon);//改变表情按钮
                emojiRl.setVisibility(View.GONE);//隐藏表情键盘
                break;
            case R.id.igbtn_emoji:
                // The icon is set before toggling: a hidden panel is about to open, so the toggle
                // shows the keyboard icon.
                if (emojiRl.getVisibility() == View.GONE) {
                    ac.addBeginAppPV("an_llq_fabu_bqing");
                    MobclickAgent.onEvent(activity, "an_llq_fabu_bqing");
                    igbtnEmoji.setImageResource(R.mipmap.tb_icon_keyboard_kb);

                } else {
                    igbtnEmoji.setImageResource(R.mipmap.tb_icon_keyboard_emoticon);//改变表情按钮
                }
                emotionKeyboard.onEmotionButtonClick();//监听事件表情图标点击事件
                break;
            case R.id.igbtn_pic:
                // The soft keyboard is hidden before the picture menu opens.
                InputWindowUtils.hideInputWindow(activity, edtContent);
                if (selectedImages.size() > maxImageCount) {
                    BaseApplication.showToast("最多只能选择四张图片");
                    return;
                }
                // The menu receives the free slots, e.g. one image selected leaves 3.
                ShowHelper.showPicMenu(LinliquanAddPostActivity.this, maxImageCount - selectedImages.size());
                break;
            case R.id.txt_topic://选择话题
                ac.addBeginAppPV("an_llq_fabu_huati");
                MobclickAgent.onEvent(activity, "an_llq_fabu_huati");
                // Request code 10 is matched by case 10 in onActivityResult.
                UIHelper.jumpToForResult(LinliquanAddPostActivity.this, LinliquanPostsTopicChooseActivity.class, 10);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1001 with RESULT_OK is passed to compressUtil.takePicture; this check runs apart
        // from the switch below.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            compressUtil.takePicture(this);
        }
        switch (requestCode) {
            case 10:
                // Without result data the current topic is kept.
                if (data == null) return;
                topicTitle = data.getStringExtra("topicTitle");
                topicId = data.getStringExtra("topicId");

                txtTopic.setText(topicTitle.replace("#", ""));
                // An empty returned title resets the prompt text and unchecks the topic.
                if (Check.isEmpty(topicTitle)) {
                    txtTopic.setText("选个话题吧");
                    txtTopic.setChecked(false);
                } else {
                    txtTopic.setText(topicTitle.replace("#", ""));
                    txtTopic.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onCorpusSelected(Emojicon emoji, int indexPager) {
        // The emoji is inserted at the cursor and the cursor moved past it: cursor 5 with a 2-char
        // emoji ends at 7.
        int selectedIndex = edtContent.getSelectionStart(); // 获取光标所在位置
        edtContent.setText(edtContent.getText().insert(selectedIndex, emoji.getEmoji()));
        edtContent.setSelection(selectedIndex + emoji.getEmoji().length());
    }

    @Override
    public void onCorpusDeleted() {
        // A synthetic DEL key is dispatched so the field deletes as a soft-keyboard backspace
        // would.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        edtContent.dispatchKeyEvent(event);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 is the add tile and opens the picture menu; any other position previews that
        // image.
        if (position != -1) {//查看大图
            ShowHelper.showDelViewPager(position, (ArrayList<ImageItem>) imagePickerAdapter.getImages());
        } else {
            ShowHelper.showPicMenu(this, maxImageCount - selectedImages.size());//点击添加按钮事件
        }
    }

    @Override
    public void onDelClick(View view, int position) { //删除图片
        // Position -1 removes nothing, yet the remaining images are still recompressed from
        // scratch so both lists match.
        if (position != -1) {
            selectedImages.remove(position);
        }
        compressUtil.clear();
        compressUtil.compressImage(selectedImages, false);
        refreshImageList();
    }

    @Override
    public void onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ac.addBeginAppPV("sr_sjcz_mobile");
            MobclickAgent.onEvent(activity, "sr_sjcz_mobile");
        }
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        // If the activity beneath is LinliquanMyPostActivity it gets UPDATE_MYPOST with false;
        // otherwise ADD_POST is posted with true.
        if (AppManager.getSecondCurrentActivity() instanceof LinliquanMyPostActivity) {
            eventBus.post(new PostsEvent(false, PostsEvent.UPDATE_MYPOST));//更新我的发布
        } else {
            eventBus.post(new PostsEvent(true, PostsEvent.ADD_POST));
        }
        // The screen closes after every successful post.
        finish();
    }
}
