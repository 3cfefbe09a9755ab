/*
 * Shows the user's bangdou acquisition history, requested from URLs.USER__BANGDOU with type "1",
 * as a two-level list that is always expanded. Each loaded page adds its UserHistoryItem groups to
 * historyList. HistoryExpandAdapter reads that list directly: each group draws as a blank layout,
 * and each child is a row showing the action, the bangdou change and the date. On a refresh, the
 * whole parsed result is posted on eventBus as a BangdouEvent and the list starts over. Group
 * clicks are consumed, so no group can collapse.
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
 * 邦豆获取记录Fragment
 */
public class BangdouAcquireFragment extends BaseBangdouListFragment implements ExpandableListView.OnGroupClickListener {
    /**
     * Bound in assignViews; rows are drawn here by HistoryExpandAdapter, so getBaseListAdapter
     * returns null.
     */
    public ExpandableListView expandableListView;

    /**
     * Holds the groups from every loaded page, shared with the adapter; cleared only when a
     * refreshed page arrives with a non-null list.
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
        emptyMsg.setText("暂无获取记录");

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
        // Type "1" asks for acquisition records; BangdouConsumeFragment calls the same URL with
        // type "2".
        params.put("user_id", ac.getUserId_2());
        params.put("type", "1");
        params.put("page", currentPage + "");
        return params;
    }

    @Override
    public void onListReady() {
        // Hides the base top bar and sends group clicks to onGroupClick so they can be consumed.
        ViewUtil.configViewVisibility(topBarView, View.GONE);
        expandableListView.setOnGroupClickListener(this);
    }

    @Override
    public void onSuccessCallBack(Object t, boolean refresh, String url) {
        UserBangdouHistory datas = (UserBangdouHistory) t;
        ArrayList<UserHistoryItem> items = datas.getHistory_list();
        // A null history_list marks the end of paging, and on a refresh it also shows the empty
        // state. A non-null list resets noMoreData so paging can continue.
        if (items == null) {
            noMoreData = true;
            if (refresh) {
                onEmpty();
            }
        } else {
            noMoreData = false;
            if (refresh) {
                // Only a refreshed page posts the whole result, so listeners receive it once per
                // refresh and not once per appended page.
                eventBus.post(new BangdouEvent("BANGDDOU_CALLBACK", datas));
                historyList.clear();
            }
            // The groups are appended before initLoading, so the adapter notification already
            // covers them.
            historyList.addAll(items);
            initLoading();
            int len = historyList.size();
            // Re-expands every group, old and new: if refresh gives 3 groups and the next page
            // adds 2, groups 0 to 4 are all expanded.
            for (int i = 0; i < len; i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    public HistoryExpandAdapter expandAdapter;

    /**
     * Creates and attaches the adapter only on the first load; later calls just tell it the shared
     * list changed.
     */
    private void initLoading() {
        if (expandAdapter == null) {
            expandAdapter = new HistoryExpandAdapter();
            expandableListView.setAdapter(expandAdapter);
        }
        expandAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so a group is never collapsed by tapping it.
        return true;
    }

    public class HistoryExpandAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return historyList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group's getList() must be non-null; an empty list simply gives that group no
            // rows.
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
            // Ids are plain positions; hasStableIds reports true.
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
            // Groups have no data bound; the blank layout is inflated once and reused.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.user_grade_track_item_empty, null);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            AcquireChildViewHolder holder;
            // Standard holder reuse: the three TextViews are looked up once and cached in the view
            // tag.
            if (convertView == null) {
                holder = new AcquireChildViewHolder();
                convertView = View.inflate(activity, R.layout.item_bangdou_history, null);
                holder.contentText = (TextView) convertView.findViewById(R.id.tvAction);
                holder.bangdouChangeText = (TextView) convertView.findViewById(R.id.tvBangdouChange);
                holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(holder);
            } else {
                holder = (AcquireChildViewHolder) convertView.getTag();
            }
            int paddingLeft = activity.getResources().getDimensionPixelSize(R.dimen.px54dp);
            int paddingTop = activity.getResources().getDimensionPixelSize(R.dimen.px28dp);
            int paddingRight = activity.getResources().getDimensionPixelSize(R.dimen.px54dp);
            int paddingBottom = activity.getResources().getDimensionPixelSize(R.dimen.px28dp);
            // Only the very first child (group 0, child 0) drops its top padding; every other
            // child gets px28dp on top and bottom and px54dp on the sides.
            if (groupPosition == 0 && childPosition == 0) {
                convertView.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
            } else {
                convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            holder.contentText.setText(getChild(groupPosition, childPosition).getContent());
            holder.bangdouChangeText.setText(getChild(groupPosition, childPosition).getBangdou());
            // The child's add time is shown as a day-only date in yyyy-MM-dd form.
            holder.dateText.setText(TimeUtils.getTimeJustDay(getChild(groupPosition, childPosition).getAddtime(), "yyyy-MM-dd"));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable, so child rows give no selection feedback.
            return false;
        }

    }

    public class AcquireSimpleViewHolder {
        public TextView titleText;
    }

    /**
     * Caches the action, date and bangdou-change TextViews of item_bangdou_history.
     */
    public class AcquireChildViewHolder {
        public TextView contentText;
        public TextView dateText;
        public TextView bangdouChangeText;
    }

    public class AcquireExtraViewHolder {
        public LinearLayout contentLayout;
        public TextView firstTextView;
        public TextView secondTextView;
        public ImageView iconImageView;
    }
}
