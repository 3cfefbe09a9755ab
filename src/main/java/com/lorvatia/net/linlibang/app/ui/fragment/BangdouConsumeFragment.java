/*
 * Shows the user's bangdou spending records, requested from URLs.USER__BANGDOU with type "2", in
 * an ExpandableListView whose groups are always open. Each page's UserHistoryItem groups are
 * appended to historyList, which ConsumeExpandAdapter reads directly. Groups draw as an empty
 * layout, and children draw as rows with the content, the bangdou change and a yyyy-MM-dd date. A
 * refreshed page is also posted on eventBus as a BangdouEvent before the list is reset. An empty
 * response from the base class, or a page whose list is null, stops further paging.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.ViewUtil;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.BangdouEvent;
import com.lorvatia.net.linlibang.app.model.UserBangdouHistory;
import com.lorvatia.net.linlibang.app.model.UserBangdouHistoryItem;
import com.lorvatia.net.linlibang.app.model.UserHistoryItem;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.BaseBangdouListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表展示用户邦豆消费记录Fragment
 * 1. 用于展示详情列表的内容
 * 2. 配合adapter完成ExpandListView的使用
 * eg:适配器的getGroup获取一级列表数据,getChild获取二级列表数据
 * 3. 二级列表默认加载就展开,无需点击才能展开
 * 4. 二级列表不显示折叠功能,即点击一级列表无效
 */
public class BangdouConsumeFragment extends BaseBangdouListFragment implements ExpandableListView.OnGroupClickListener {
    /**
     * Found in assignViews; it replaces the base list, and getBaseListAdapter returns null because
     * ConsumeExpandAdapter draws the rows.
     */
    public ExpandableListView expandableListView;

    /**
     * Groups from all loaded pages, shared with ConsumeExpandAdapter; a refreshed page with a
     * non-null list clears it before adding.
     */
    public List<UserHistoryItem> historyList = new ArrayList<>(10);

    @Override
    public int getLayoutId() {
        return R.layout.special_viewpager_expandablelist_fragment;
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return null;
    }

    @Override
    public void assignViews(View view) {
        multiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        expandableListView = (ExpandableListView) view.findViewById(R.id.list_view);
        // Empty-state text is set while the views are being bound.
        emptyMsg.setText("暂无消费记录");
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh, boolean fromCache, String url) {
        // After the base handles the empty result, noMoreData is set so no further pages are
        // requested.
        super.onEmptyCallBack(result, isRefresh, fromCache, url);
        noMoreData = true;
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<UserBangdouHistory>>() {}.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.USER__BANGDOU;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        params.put("user_id", ac.getUserId_2());
        // Type "2" selects consumption records; the acquisition fragment uses "1" on the same URL.
        params.put("type", "2");
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public void onListReady() {
        // Hides the top bar and registers this fragment to swallow group clicks.
        ViewUtil.configViewVisibility(topBarView, View.GONE);
        expandableListView.setOnGroupClickListener(this);
    }

    @Override
    public void onSuccessCallBack(Object t, boolean refresh, String url) {
        UserBangdouHistory datas = (UserBangdouHistory) t;
        ArrayList<UserHistoryItem> items = datas.getHistory_list();
        // A null list ends paging, and on a refresh also shows the empty state. Otherwise paging
        // is re-enabled.
        if (items == null) {
            noMoreData = true;
            if (refresh) {
                onEmpty();
            }
        } else {
            noMoreData = false;
            if (refresh) {
                // The full result is broadcast only for a refreshed page, before the old groups
                // are dropped.
                eventBus.post(new BangdouEvent("BANGDDOU_CALLBACK", datas));
                historyList.clear();
            }
            // The groups must be in historyList before initLoading notifies the adapter, or they
            // would not be drawn.
            historyList.addAll(items);
            initLoading();
            int len = historyList.size();
            // Every group is expanded after each load: with 4 groups already shown and 3 new ones,
            // indexes 0 to 6 are expanded.
            for (int i = 0; i < len; i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    public ConsumeExpandAdapter expandAdapter;

    /**
     * The adapter is created and attached once; each later call only notifies it of changes to
     * historyList.
     */
    private void initLoading() {
        if (expandAdapter == null) {
            expandAdapter = new ConsumeExpandAdapter();
            expandableListView.setAdapter(expandAdapter);
        }
        expandAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming the click keeps every group expanded.
        return true;
    }

    public class ConsumeExpandAdapter extends BaseExpandableListAdapter {
        public int groupIndex = 0;

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getGroupCount() {
            return historyList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The group's getList() is read without a null check, so it must not be null.
            return historyList.get(groupPosition).getList().size();
        }

        @Override
        public UserHistoryItem getGroup(int groupPosition) {
            return historyList.get(groupPosition);
        }

        @Override
        public UserBangdouHistoryItem getChild(int groupPosition, int childPosition) {
            return historyList.get(groupPosition).getList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The group position doubles as its id, and the child position as the child id.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // No group data is shown, so a recycled view is returned unchanged.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.user_grade_track_item_empty, null);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ConsumeChildViewHolder simpleViewHolder;
            // On first use the row is inflated and its TextViews are cached in a holder stored as
            // the view tag; recycled rows reuse that holder.
            if (convertView == null) {
                simpleViewHolder = new ConsumeChildViewHolder();
                convertView = View.inflate(activity, R.layout.item_bangdou_history, null);
                simpleViewHolder.contentText = (TextView) convertView.findViewById(R.id.tvAction);
                simpleViewHolder.bangdouChangeText = (TextView) convertView.findViewById(R.id.tvBangdouChange);
                simpleViewHolder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(simpleViewHolder);
            } else {
                simpleViewHolder = (ConsumeChildViewHolder) convertView.getTag();
            }
            int paddingLeft = activity.getResources().getDimensionPixelSize(R.dimen.px54dp);
            int paddingTop = activity.getResources().getDimensionPixelSize(R.dimen.px28dp);
            int paddingRight = activity.getResources().getDimensionPixelSize(R.dimen.px54dp);
            int paddingBottom = activity.getResources().getDimensionPixelSize(R.dimen.px28dp);
            // Only the first child of the first group has zero top padding, so the list starts
            // flush with the top; all other rows use px28dp top padding.
            if (groupPosition == 0 && childPosition == 0) {
                convertView.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
            } else {
                convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            simpleViewHolder.contentText.setText(getChild(groupPosition, childPosition).getContent());
            simpleViewHolder.bangdouChangeText.setText(getChild(groupPosition, childPosition).getBangdou());
            // The record's add time is formatted as a yyyy-MM-dd date.
            simpleViewHolder.dateText.setText(TimeUtils.getTimeJustDay(getChild(groupPosition, childPosition).getAddtime(), "yyyy-MM-dd"));
            return convertView;
        }
    }

    public class ConsumeSimpleViewHolder {
        public TextView titleText;
    }

    /**
     * Holds the TextViews for one item_bangdou_history row.
     */
    public class ConsumeChildViewHolder {
        public TextView contentText;
        public TextView dateText;
        public TextView bangdouChangeText;
    }

    public class ConsumeExtraViewHolder {
        public ImageView iconImageView;
        public TextView firstTextView;
        public TextView secondTextView;
        public LinearLayout contentLayout;
    }
}
