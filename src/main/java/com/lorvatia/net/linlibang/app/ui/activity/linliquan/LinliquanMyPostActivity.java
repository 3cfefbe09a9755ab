/*
 * Shows the signed-in user's own neighbourhood-circle posts as a paged list, with a header for
 * cover, avatar, name, gender, grade and follow and fan counts. Each page comes from
 * POSTS_NEW_POSTS; onSuccessCallBack appends its posts to tieList, hands them to the adapter and
 * binds the header from the same response. Post events from elsewhere update single rows, reload
 * the list, or fetch only the counts, with followPending marking that counts-only request. Tapping
 * the cover starts crop, then compress (both reported back as AlbumEvent), then upload, and the
 * new cover is shown when POSTS_POSTCOVER succeeds. The top bar fades in as the header scrolls
 * away.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClipboardUtil;
import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.common.ImageUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.LinliquanApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.LinliquanPost;
import com.lorvatia.net.linlibang.app.model.LinliquanPostsList;
import com.lorvatia.net.linlibang.app.model.PostUserInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.ChatListActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.LinliquanPostSpecialListItemAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.CompressUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 林立圈 我的贴子--HeaderView
 */
public class LinliquanMyPostActivity extends BaseListActivity implements
        AdapterView.OnItemLongClickListener {
    /**
     * Set after the first list response is bound; until then onScroll leaves the top bar alpha
     * alone.
     */
    public boolean loaded = false;
    public View headerView;
    public LinearLayout llayoutNoData, llayoutRelationship, llayoutName,
            llayoutInfromation, llayoutSixin, llayoutFocus, llayoutFans;
    public ImageView imgGrade, imgGender;
    public SimpleDraweeView imgBg, imgAvatar;
    public TextView txtUserName, txtFollowNumber, txtFansNumber, linlibaTieziGuanzhu, txtFans;
    public Bundle extraBundle;
    /**
     * True while a request runs only to refresh the follow and fan counts; the success, empty and
     * error callbacks all reset it so later loads are handled as normal pages.
     */
    public boolean followPending = false;
    // 滚动距离
    public int scrollDistance = 0;
    /**
     * 100 is only the starting capacity; the list grows with each page appended.
     */
    public ArrayList<LinliquanPost> tieList = new ArrayList<LinliquanPost>(100);
    /**
     * Starts as an empty object and is replaced by each successful posts response, so the avatar
     * handler reads the latest user info.
     */
    public LinliquanPostsList linliquanMypostList = new LinliquanPostsList();
    public Button emptyBtn;

    @Override
    public int getLayoutId() {
        return R.layout.base_list_activity_special;
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new LinliquanPostSpecialListItemAdapter(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_bg:
                // compressUtil is assigned only here, and the AlbumEvent handler uses it, so the
                // crop flow must start from this tap.
                compressUtil = CompressUtil.getInstance();
                compressUtil.clear();
                int w = DeviceUtility.getScreenWidth(activity);
                // The crop frame keeps the cover's 0.575 aspect ratio, e.g. a 1080 px wide screen
                // gives a 1080 x 621 crop.
                int h = (int) (w * 0.575f);
                ShowHelper.showCrop(this, w, h, false);

                break;
            case R.id.img_avatar:
                // Without an avatar URL there is nothing to open in the image viewer.
                if (Check.isEmpty(linliquanMypostList.getUserinfo().getTouxiang())) {
                    return;
                }
                ArrayList<String> images = new ArrayList<String>();
                images.add(linliquanMypostList.getUserinfo().getTouxiang());
                ShowHelper.showNormalViewPager(0, images);
                break;
            case R.id.llayout_fans: //粉丝
                ac.addBeginAppPV("an_llq_ownmain_favor");
                MobclickAgent.onEvent(activity, "an_llq_ownmain_favor");
                extraBundle = new Bundle();
                // Tells the follow and fans screen to open on its fans tab (index 1); the focus
                // case below uses index 0.
                extraBundle.putInt("currentitem", 1);//粉丝页
                UIHelper.jumpTo(this, LinliquanMyFollowFansActivity.class, extraBundle);
                break;
            case R.id.llayout_focus: // 关注
                ac.addBeginAppPV("an_llq_ownmain_eye");
                MobclickAgent.onEvent(activity, "an_llq_ownmain_eye");
                extraBundle = new Bundle();
                extraBundle.putInt("currentitem", 0);//关注页
                UIHelper.jumpTo(this, LinliquanMyFollowFansActivity.class, extraBundle);
                break;
            case R.id.llayout_sixin:
                ac.addBeginAppPV("an_llq_ownmain_mess");
                MobclickAgent.onEvent(activity, "an_llq_ownmain_mess");
                Bundle bundle = new Bundle();
                bundle.putString("business", "8");
                UIHelper.jumpTo(activity, ChatListActivity.class, bundle);

                break;
            default:
                break;
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh,
                                boolean fromCache, String url) {
        super.onEmptyCallBack(result, isRefresh, fromCache, url);
        // Responses for other URLs, such as the cover upload, leave the flag alone.
        if (Check.compareString(url, URLs.POSTS_NEW_POSTS)) {
            if (followPending) {
                followPending = false;
            }
        }
    }

    @Override
    public void onErrorCallBack(boolean isRefresh, String url, Exception e) {
        super.onErrorCallBack(isRefresh, url, e);
        if (Check.compareString(url, URLs.POSTS_NEW_POSTS)) {
            if (followPending) {
                followPending = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostsEvent event) {
        if (event.isAction()) {
            // After a delete the empty-state header is shown or hidden based on how many posts
            // tieList holds.
            if (Check.compareString(PostsEvent.DELETE_POST, event.action)) {
                adapter.updateWithoperation(PostsEvent.DELETE_POST, event.tag);
                if (tieList.size() == 0) {
                    updateNoMoreData(true);
                } else {
                    updateNoMoreData(false);
                }
            } else if (Check.compareString(PostsEvent.PARISE_POST, event.action)) {
                adapter.updateWithoperation(PostsEvent.PARISE_POST, event.tag);
            } else if (Check.compareString(PostsEvent.REVERT_COMMENT, event.action)) {
                adapter.updateWithoperation(PostsEvent.REVERT_COMMENT, event.tag);
            }
        }
        // A post change elsewhere reloads the list from the first page.
        if (Check.compareString(PostsEvent.UPDATE_MYPOST, event.action)) {
            loadData(true, false);
        }
        if (Check.compareString(PostsEvent.FOLLOW_USER, event.action)) {
            // The flag is set before the request so onSuccessCallBack only updates the two
            // counters and drops the returned posts.
            followPending = true;
            loadData(false, false);
            // currentPage is lowered by one after the request is sent, because the posts of this
            // counts-only response are never appended to tieList.
            currentPage -= 1;
        }
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the generic type so the response parses as
        // BaseResult holding a LinliquanPostsList.
        return new TypeToken<BaseResult<LinliquanPostsList>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.POSTS_NEW_POSTS;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // Both the viewer and the target user are the signed-in user, so the server returns this
        // user's own posts; type "4" is sent as is.
        params.put("user_id", ac.getUserId_2());
        params.put("t_user_id", ac.getUserId_2());
        params.put("type", "4");
        params.put("page", currentPage + "");

        return params;
    }

    @Override
    public void onListReady() {
        super.onListReady();
        // The empty-state image and button are found by child position (1 and 3) inside
        // llayoutNoData's first child, so reordering that layout breaks these casts.
        emptyIv = (ImageView) ((ViewGroup) llayoutNoData.getChildAt(0)).getChildAt(1);
        emptyBtn = (Button) ((ViewGroup) llayoutNoData.getChildAt(0)).getChildAt(3);
        emptyIv.setImageResource(R.mipmap.scene_jw);
        emptyBtn.setText("发表个帖子吧");
        // Only load-more paging is enabled; pull-down refresh is off.
        mRefreshLayout.setPullDownRefreshEnable(false);
        mRefreshLayout.setIsLoadingMoreEnabled(true);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("firstDistance")) {
                // The saved fade origin is restored and the top bar alpha reapplied at once.
                scrollDistance = savedInstanceState.getInt("firstDistance");
                initLoading();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("firstDistance", scrollDistance);
    }

    @Override
    public void onSuccessCallBack(Object entity, boolean isRefresh, String url) {
        if (Check.compareString(url, URLs.POSTS_POSTCOVER)) {
            if (!Check.isEmpty(coverPath))
                ac.imageConfig.displayImage(coverPath, imgBg);
        } else if (Check.compareString(url, URLs.POSTS_NEW_POSTS)) {
            // The response replaces the stored user info even when only the counts are applied.
            linliquanMypostList = (LinliquanPostsList) entity;
            if (followPending) {
                txtFollowNumber.setText(linliquanMypostList.getUserinfo()
                        .getFollow_count());
                txtFansNumber.setText(linliquanMypostList.getUserinfo()
                        .getFans_count());
                followPending = false;
            } else {
                if (isRefresh) {
                    // A refresh starts the list over; a load-more keeps earlier pages and appends.
                    tieList.clear();
                }
                tieList.addAll(linliquanMypostList.getTielist());
                bindUserInfo(linliquanMypostList.getUserinfo());
                adapter.setDatas(tieList);
                loaded = true;
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        topBarView.config("我的圈子", true);
        initHeaderView();
        // The header takes list position 0, which is why onItemClick shifts positions by one.
        listView.addHeaderView(headerView);
        initListeners();
        updateNoMoreData(false);
        // The bar starts fully transparent over the cover image.
        topBarView.configTopbarAlpha(0);
        isLoadingCache = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 第一项是 HeaderView，不对应任何帖子
        if (position < 1 || position > tieList.size()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("tid", tieList.get(position - 1).getId());
        bundle.putString("user_id", ac.getUserId_2());
        UIHelper.jumpTo(this, LinliquanPostsDetailActivity.class, bundle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        ClipboardUtil.copyString(activity, "");
        return true;
    }

    /**
     * 初始化HeaderView
     */
    private void initHeaderView() {
        // The header's views are looked up once here and kept in fields; initListeners and
        // bindUserInfo assume these lookups have already run.
        headerView = View.inflate(this, R.layout.header_linliquan_posts, null);
        llayoutNoData = (LinearLayout) headerView
                .findViewById(R.id.listview_no_data);
        llayoutRelationship = (LinearLayout) headerView
                .findViewById(R.id.llayout_relationship);
        imgBg = (SimpleDraweeView) headerView.findViewById(R.id.img_bg);
        imgAvatar = (SimpleDraweeView) headerView
                .findViewById(R.id.img_avatar);
        imgGrade = (ImageView) headerView.findViewById(R.id.img_grade);
        llayoutName = (LinearLayout) headerView
                .findViewById(R.id.llayout_name);
        txtUserName = (TextView) headerView.findViewById(R.id.txt_user_name);
        imgGender = (ImageView) headerView.findViewById(R.id.img_gender);

        llayoutInfromation = (LinearLayout) headerView
                .findViewById(R.id.llayout_infromation);
        txtFollowNumber = (TextView) headerView
                .findViewById(R.id.txt_follow_number);


        linlibaTieziGuanzhu = (TextView) headerView
                .findViewById(R.id.linliba_tiezi_guanzhu);
        txtFansNumber = (TextView) headerView
                .findViewById(R.id.txt_fans_number);
        txtFans = (TextView) headerView
                .findViewById(R.id.txt_fans);
        llayoutFans = (LinearLayout) headerView.findViewById(R.id.llayout_fans);
        llayoutFocus = (LinearLayout) headerView
                .findViewById(R.id.llayout_focus);
        llayoutSixin = (LinearLayout) headerView
                .findViewById(R.id.llayout_sixin);

        // The cover view gets its height from ac.configHeight.
        ac.configHeight(imgBg);
    }

    private void initListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With one child or none only the header is laid out, so its bottom is not yet a
                // usable reference.
                if (listView.getChildCount() <= 1)
                    return;
                if (scrollDistance == 0) {
                    scrollDistance = headerView.getBottom();
                }
                if (!loaded) {
                    return;
                }
                initLoading();
            }
        });
        // The relationship row is hidden on the user's own page.
        llayoutRelationship.setVisibility(View.GONE);
        llayoutFans.setOnClickListener(this);
        llayoutSixin.setOnClickListener(this);
        llayoutFocus.setOnClickListener(this);
        imgBg.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);

        ((TextView) llayoutSixin.getChildAt(0)).setText("私信我的");
    }

    /**
     * 根据滚动距离设置标题栏透明度
     */
    private void initLoading() {
        // The fade grows with scroll distance at 1.5 alpha units per pixel over 255: the header
        // moving up 85 px gives 0.5 and 170 px gives 1; the result is then clamped to 0..1.
        float alpha = Math.abs(scrollDistance - headerView.getBottom()) * 1.5f
                / 255;
        if (alpha >= 1) alpha = 1;
        if (alpha <= 0) alpha = 0;
        topBarView.configTopbarAlpha(alpha);
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo(PostUserInfo bean) {
        // With no cover URL the default background is shown; otherwise the same image is passed as
        // the fallback drawable while the cover loads, stretched with FIT_XY.
        if (Check.isEmpty(bean.getCover())) {
            imgBg.setBackgroundResource(R.mipmap.grzx_bg02);
        } else {
            Drawable defaultDr = ContextCompat.getDrawable(this, R.mipmap.grzx_bg02);
            ac.imageConfig.displayImage(bean.getCover(), imgBg,
                    defaultDr, ScalingUtils.ScaleType.FIT_XY);
        }
        txtFollowNumber.setText(bean.getFollow_count());
        txtFansNumber.setText(bean.getFans_count());
        txtUserName.setText(bean.getUser_fullname());
        ac.imageConfig.displaySmallImage(bean.getTouxiang(), imgAvatar,
                R.color.white, getResources().getDimension(R.dimen.px2dp));
        // 性别
        imgGender.setVisibility(View.VISIBLE);
        // Gender and grade come from the signed-in user's info held by ac, not from bean; "1"
        // shows the male icon, "2" the female icon, and any other value hides the icon.
        if (Check.compareString(ac.getUserInfo().getGender(), "1")) {
            imgGender.setImageResource(R.mipmap.grzx_icon_male01); // 男
        } else if (Check.compareString(ac.getUserInfo().getGender(), "2")) {
            imgGender.setImageResource(R.mipmap.grzx_icon_female01); // 女
        } else {
            imgGender.setVisibility(View.GONE);
        }
        // 头衔
        imgGrade.setImageResource(ImageUtils.getResourceId(
                Constant.GRADE_ICON1, ac.getUserInfo().getGrade()));
        // The empty-state header is shown only when no posts have been gathered across all loaded
        // pages.
        if (tieList.size() == 0) {
            updateNoMoreData(true);
        } else {
            updateNoMoreData(false);
        }
    }

    private void updateNoMoreData(boolean isLoadingFinish) {

        if (isLoadingFinish) {
            // emptyBtn is looked up in onListReady, so this branch needs that to have run first;
            // the button then leads to the new-post screen.
            DeviceUtility.configHeaderViewPosition(activity, llayoutNoData, true);
            emptyBtn.setVisibility(View.VISIBLE);
            emptyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UIHelper.jumpTo(activity, LinliquanAddPostActivity.class);
                }
            });
        } else {
            // This branch leaves emptyBtn untouched, so it can run before onListReady, as
            // onViewReady does.
            DeviceUtility.configHeaderViewPosition(activity, llayoutNoData, false);
        }
    }

    public CompressUtil compressUtil;
    public String coverPath;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEvent event) {
        // Album events carry the class that started them; events from other screens are ignored.
        if (Check.compareString(event.className,
                AppManager.getClassName(context))) {
            if (Check.compareString(event.tag, "ALBUM_CROP_OK")) {
                ArrayList<ImageItem> images = event.images;
                if (!Check.isEmpty(images)) {
                    // Crop done: the first cropped image is compressed, and the result comes back
                    // as an ALBUM_COMPRESS_IMAGE event.
                    compressUtil.clear();
                    String path = images.get(0).path;
                    compressUtil.compressImage(path,true);
                }
            } else if (Check.compareString(event.tag, "ALBUM_COMPRESS_IMAGE")) {
                if (!Check.isEmpty(event.path)) {
                    // The file URI is kept so onSuccessCallBack can display the local image once
                    // the upload of the same path succeeds.
                    coverPath = "file:///" + event.path;
                    LinliquanApi.addMyPostBackgorund(event.path, resultCallback(URLs.POSTS_POSTCOVER, false));
                }
            }
        }
    }

}
