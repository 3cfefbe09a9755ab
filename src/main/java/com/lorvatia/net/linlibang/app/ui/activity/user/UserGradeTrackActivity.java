/*
 * Shows a user's growth track: a header with the current and next grade and an animated progress
 * bar, above an expandable list of dated groups of scored actions loaded page by page. The base
 * list activity drives paging through loadData and the callback methods, and onSuccessCallBack
 * tells the grade response apart from a track page by its URL. Header views are bound in
 * onViewReady, so onListReady must run after it. The grade request is sent only after the
 * next-level icon first lays out, so the icon hit rects are measured before the animation reads
 * them. Every page's groups pile up in trackGroups, which the adapter reads directly.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DPIUtils;
import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.ImageUtils;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;
import cn.draberex.baseblock.view.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.draberex.baseblock.view.refreshlayout.BGARefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.BuriedPoint;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.model.GradeTrack;
import com.lorvatia.net.linlibang.app.model.UserGradeInfo;
import com.lorvatia.net.linlibang.app.model.UserGradeTrackList;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.BaseSpecialListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.lorvatia.net.linlibang.app.ui.view.UserHeaderView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 成长轨迹
 */

public class UserGradeTrackActivity extends BaseSpecialListActivity implements
        ExpandableListView.OnGroupClickListener {

    /**
     * Header views, bound by assignViews(View) from the inflated header layout rather than from
     * the activity layout.
     */
    public UserHeaderView headerView;
    public LinearLayout emptyLayout;
    public ExpandableListView listView;
    public TextView txtGrowth;
    public TextView txtNeedGrade;
    public RelativeLayout rlayoutProgress;
    public View viewProgress;
    public ImageView imgLevelBefore;
    public ImageView imgLevelAfter;
    public TextView txtLevelBefore;
    public TextView txtLevelAfter;
    public View viewProgressBack;

    public View headerLayout;
    /**
     * Once the header reports a nonzero bottom, onScroll stores it in headerBottom and stops
     * sampling.
     */
    public boolean shouldUpdateTop = true;
    public int headerBottom = 0;
    public int gradeBefore;    //当前等级
    public int gradeAfter;     //下一等级
    public ValueAnimator progressAnimator; //进度动画


    public TrackAdapter adapter;
    /**
     * Points still needed for the next grade, parsed in initLoading and subtracted from the score
     * in startProgressAnimation.
     */
    public int upgradePoints = 0;

    /**
     * Hit rectangles of the two level icons in their parent's coordinates, filled on the first
     * layout; the space between them is the track the progress bar grows across.
     */
    public Rect beforeHitRect = new Rect();
    public Rect afterHitRect = new Rect();
    public int gapWidth;
    public int growthScore = 0;

    public boolean adapterCreated = false;

    /**
     * Shared with TrackAdapter, which reads it for every count and row, so it must be changed
     * before notifyDataSetChanged is called.
     */
    public List<UserGradeTrackList> trackGroups = new ArrayList<>(10);
    public UserGradeInfo gradeInfo = new UserGradeInfo();
    public boolean gradeLoaded = false;


    @Override
    public int getLayoutId() {
        return R.layout.act_gradetrack;
    }


    @Override
    public void assignViews() {
        initEmpty();
        initError();

        topBarView = (TopBarView)findViewById(R.id.topBarView);
        multiStateView = (MultiStateView)findViewById(R.id.multiStateView);
        mRefreshLayout = (BGARefreshLayout)findViewById(R.id.refreshlayout);
        listView = (ExpandableListView)findViewById(R.id.list_view);
        BGAMeiTuanRefreshViewHolder refreshViewHolder = new BGAMeiTuanRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        // Returns null because the list is driven by the expandable TrackAdapter that
        // refreshAdapter creates.
        return null;
    }

    @Override
    public void loadData(boolean firstPage, boolean refresh) {
        // The first page resets to 1 and clears last_id; otherwise the page moves on by one, so
        // after page 2 a load-more asks for page 3.
        currentPage = firstPage ? 1 : currentPage + 1;
        last_id = firstPage ? "" : last_id;
        params = BaseParams.getDefaultParams();
        params = onGetRequestParams(params);
        // Passing the track URL makes onSuccessCallBack take its list branch rather than the grade
        // branch.
        AppRequest.buildRequest(onGetDataUrl(),params,onGetDataType(), resultCallback(firstPage,onGetDataUrl(),false));
    }

    @Override
    public void onEmptyCallBack(BaseResult pageModel, boolean isRefresh, boolean fromCache, String url) {
        // isRefresh is always passed as false, whatever the caller reports, and load-more is switched
        // off afterwards, so an empty page ends paging.
        super.onEmptyCallBack(pageModel, false, fromCache, url);
        onSuccess();
        // Creates the adapter if no page has arrived yet, so the header with its empty view still
        // shows.
        refreshAdapter();
        // The empty layout sits inside the list header and is shown only when no group has been
        // loaded at all.
        if (trackGroups.size() == 0) {
            DeviceUtility.configHeaderViewPosition(activity, emptyLayout, true);
        } else {
            DeviceUtility.configHeaderViewPosition(activity, emptyLayout, false);
        }

        mRefreshLayout.setIsLoadingMoreEnabled(false);
    }

    @Override
    public void onListReady() {
        mRefreshLayout.setDelegate(this);
        // Pull-down refresh is off; new data comes only from load-more at the bottom.
        mRefreshLayout.setPullDownRefreshEnable(false);
        mRefreshLayout.setIsLoadingMoreEnabled(true);

        // Finds the empty view's parts by child index: child 2 of the first child is the message
        // and child 1 is the image, so reordering that layout breaks these casts.
        emptyMsg = (TextView) ((ViewGroup)emptyLayout.getChildAt(0)).getChildAt(2);
        emptyIv = (ImageView) ((ViewGroup)emptyLayout.getChildAt(0)).getChildAt(1);
        emptyMsg.setText("暂无成长轨迹");



        // The shared user header is made display-only here: parts hidden and its click handlers
        // removed.
        headerView.hidePartView();
        headerView.removeTrackClicklistener();
        headerView.hideIdentifyAndTrackImg();
        headerView.cancelAvatarClicklistener();
        txtGrowth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records the tap under the same event name in three analytics sinks before
                // opening the strategy screen.
                ac.addBeginAppPV("an_geren_cz_gl");
                MobclickAgent.onEvent(activity,
                        "an_geren_cz_gl");
                BuriedPoint.onEvent(activity,
                        BuriedPoint.USER_GRADE_STRATEGY);
                UIHelper.jumpTo(activity, UserGradeStrategyActivity.class);
            }
        });

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Inflated without a parent and then added as the list header; binding its views here is
        // what onListReady relies on.
        headerLayout = View.inflate(activity, R.layout.header_act_user_gradetrack,null);
        assignViews(headerLayout);

        topBarView.config("成长轨迹");

        // The header is added here, before refreshAdapter first calls setAdapter.
        listView.addHeaderView(headerLayout);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skips while only the header, or nothing, is laid out.
                if (listView.getChildCount() <= 1) return;

                if (shouldUpdateTop) {
                    headerBottom = headerLayout.getBottom();
                    if (headerBottom != 0) {
                        shouldUpdateTop = false;
                    }
                }
            }
        });

        // The listener consumes every group click, so groups cannot be collapsed by tapping.
        listView.setOnGroupClickListener(this);

        // The grade request waits for the next-level icon's first layout, so both hit rects hold
        // real positions when startProgressAnimation works out the gap.
        imgLevelAfter.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                imgLevelBefore.getHitRect(beforeHitRect);
                imgLevelAfter.getHitRect(afterHitRect);


                //获取当前等级和下一个等级
                CommonApi.getUserGrade(resultCallback(false, URLs.USER__USERGRADE, false));
                // Removing the listener inside its own callback makes it fire once; left in place,
                // each relayout would refetch the grade and restart the animation.
                imgLevelAfter.removeOnLayoutChangeListener(this);

            }
        });
    }

    /**
     * 开始进度条动画
     */
    private void startProgressAnimation() {
        // Pixels between the right edge of the current-level icon and the left edge of the
        // next-level icon.
        gapWidth = afterHitRect.left - beforeHitRect.right;
        growthScore = FormatUtil.parseInt(gradeInfo.getNow_grade_up_score());
        int oldUpgradePoints = upgradePoints;

        // When the score equals the points still needed, no animation is built and the bar keeps
        // its width.
        if (growthScore == oldUpgradePoints) {
            return;
        }

        // Counts up from 0 to score minus points needed; a score of 300 with 100 still needed
        // animates 0 to 200.
        progressAnimator = ValueAnimator.ofInt(0, growthScore - oldUpgradePoints);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) viewProgress.getLayoutParams();
                // Width is the fraction of the score reached times the gap, plus the current
                // icon's width, minus about 10 px (10 px taken to dp and back). The 1f makes the
                // division floating point. Example: value 200, score 300, gap 300 and icon width
                // 60 give 200 + 60 - 10 = 250.
                progressParams.width = (int) ((int) animation.getAnimatedValue() * 1f / growthScore * gapWidth +
                        (beforeHitRect.right - beforeHitRect.left) - DPIUtils.Dp2Px(activity,DPIUtils.Px2Dp(activity,10f)));
                viewProgress.setLayoutParams(progressParams);
            }
        });
        progressAnimator.setDuration(1000);
        progressAnimator.start();

    }


    /**
     * The adapter is created lazily on the first result, so the list has no adapter before the
     * first page or empty callback; later calls only notify.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new TrackAdapter();
            listView.setAdapter(adapter);
            adapterCreated = true;
        }

        adapter.notifyDataSetChanged();

    }

    private void initLoading() {
        // Integer.parseInt throws NumberFormatException if the server sends a grade field that is
        // not a plain integer.
        gradeBefore = Integer.parseInt(gradeInfo.getNow_grade());
        gradeAfter = Integer.parseInt(gradeInfo.getNext_grade());
        upgradePoints = Integer.parseInt(gradeInfo.getUpgrade());

        txtNeedGrade.setText(upgradePoints + "");
        // Grades above 4 get the red tag and 4 or below the yellow one; both lines use the same
        // threshold written two ways.
        txtLevelAfter.setBackgroundResource(gradeAfter > 4 ? R.mipmap.tag_red : R.mipmap.tag_yellow);
        txtLevelBefore.setBackgroundResource(gradeBefore <= 4 ? R.mipmap.tag_yellow : R.mipmap.tag_red);
        imgLevelBefore.setImageResource(ImageUtils.getResourceId(Constant.GRADE_ICON, gradeBefore));
        imgLevelAfter.setImageResource(ImageUtils.getResourceId(Constant.GRADE_ICON, gradeAfter));
        txtLevelBefore.setText(gradeInfo.getNow_grade_name());
        txtLevelAfter.setText(gradeInfo.getNext_grade_name());

        gradeLoaded = true;
        // Runs last because startProgressAnimation reads gradeInfo and upgradePoints, which are
        // set above.
        startProgressAnimation();
    }

    /**
     * Binds the header's views from the given root, unlike the no-argument override, which binds
     * the activity's own views.
     */
    public void assignViews(View view) {
        headerView = (UserHeaderView) view.findViewById(R.id.headerView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.listview_no_data);
        txtGrowth = (TextView) view.findViewById(R.id.txt_growth);
        txtNeedGrade = (TextView) view.findViewById(R.id.txt_need_grade);
        rlayoutProgress = (RelativeLayout) view.findViewById(R.id.rlayout_progress);
        viewProgressBack = view.findViewById(R.id.view_progress_back);
        viewProgress = view.findViewById(R.id.view_progress);
        imgLevelBefore = (ImageView) view.findViewById(R.id.img_level_before);
        imgLevelAfter = (ImageView) view.findViewById(R.id.img_level_after);
        txtLevelBefore = (TextView) view.findViewById(R.id.txt_level_before);
        txtLevelAfter = (TextView) view.findViewById(R.id.txt_level_after);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so groups stay expanded as onSuccessCallBack left
        // them.
        return true;
    }

    @Override
    public void onSuccessCallBack(Object pageModel, boolean isRefresh, String url) {
        // The grade request and the track pages share this callback; the URL decides which branch
        // parses the model.
        if (Check.compareString(url,URLs.USER__USERGRADE)) {
            gradeInfo = (UserGradeInfo) pageModel;
            initLoading();
        } else {
            // The cast relies on the list type declared in onGetDataType.
            List<UserGradeTrackList> data = (List<UserGradeTrackList>) pageModel;
            trackGroups.addAll(data);
            refreshAdapter();
            if (trackGroups.size() == 0) {
                DeviceUtility.configHeaderViewPosition(activity, emptyLayout, true);
            } else {
                DeviceUtility.configHeaderViewPosition(activity, emptyLayout, false);
            }

            // Expands every group, including ones from earlier pages.
            for (int i = 0,len = trackGroups.size(); i < len; i++) {
                listView.expandGroup(i);
            }

            // Paging ends once the total group count is not a multiple of a full page, so 20 groups
            // keep load-more open and 25 stop it.
            noMoreData = !(trackGroups.size() % MAX_LIST_SIZE == 0);

        }
    }



    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the generic type, so the response parses into a
        // BaseResult holding a list of groups.
        return new TypeToken<BaseResult<List<UserGradeTrackList>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.USER__GRADETRACK;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("user_id",ac.getUserId_2());
        // Sends the page number that loadData set just before.
        params.put("page",""+currentPage);
        return params;
    }

    public class ChildViewHolder {
        public TextView actionView;

        public TextView detailView;
        public ImageView iconView;
    }

    public class GroupViewHolder {
        public TextView timeView;
    }

    public class TrackAdapter extends BaseExpandableListAdapter {

        /**
         * Holds the position of the group header drawn most recently.
         */
        public int currentGroup = 0;

        @Override
        public int getGroupCount() {
            return trackGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // One extra child per group is a placeholder row; a group with 3 tracks reports 4
            // children, rows 0 to 2 real and row 3 blank.
            return trackGroups.get(groupPosition).getTrack_list().size() + 1;
        }

        @Override
        public UserGradeTrackList getGroup(int groupPosition) {
            return trackGroups.get(groupPosition);
        }

        @Override
        public GradeTrack getChild(int groupPosition, int childPosition) {
            // The placeholder position lies past the end of track_list; getChildView reads the
            // list only for real rows.
            return trackGroups.get(groupPosition).getTrack_list().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;
            currentGroup = groupPosition;
            if (convertView == null) {
                viewHolder = new GroupViewHolder();
                convertView = View.inflate(activity, R.layout.user_grade_track_item, null);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }


            // The group header shows only the day part of the track time.
            viewHolder.timeView.setText(TimeUtils.getTimeJustDay(getGroup(groupPosition).getTrack_time()));

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                convertView = View.inflate(activity, R.layout.user_grade_track_action_detail_item, null);
                viewHolder.actionView = (TextView) convertView.findViewById(R.id.txt_action);
                viewHolder.detailView = (TextView) convertView.findViewById(R.id.txt_detail);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.last_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }


            // 最后一行是占位行，不显示内容
            if(childPosition<=getChildrenCount(groupPosition)-2){
                viewHolder.actionView.setText(getGroup(groupPosition).getTrack_list().get(childPosition).getTrack_name());
                viewHolder.detailView.setText(getGroup(groupPosition).getTrack_list().get(childPosition).getTrack_score());
            }else{
                viewHolder.actionView.setText("");
                viewHolder.detailView.setText("");

            }

            // Only the placeholder row of the last group, the very last row in the list, gets the
            // start-point icon; every other row gets the plain timeline icon.
            if(groupPosition==getGroupCount()-1&&getChildrenCount(groupPosition)==childPosition+1){
                viewHolder.iconView.setImageResource(R.mipmap.grzx_detail_icon_timeline01_start_point1);
            }else{
                viewHolder.iconView.setImageResource(R.mipmap.grzx_detail_icon_timeline01);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows cannot be selected; the list is display-only.
            return false;
        }
    }
}
