/*
 * Shows one month's sign-in ranking, taken entirely from fragment arguments, with no request of
 * its own, so onSuccessCallBack does nothing. onViewReady reads the rank list and the month label
 * and picks the current-month adapter when the label is "本", otherwise the past-month adapter. It
 * then either fills the list or shows a recolored empty state that names the month.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.view.MultiStateView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.SignRankInfo;
import com.lorvatia.net.linlibang.app.ui.adapter.SignRankAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.SignRankPastAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.AutoMeasureListView;

import java.util.ArrayList;

/**
 * desc : 签到排名 列表
 */
public class SignRankFragment extends AppBaseFragment {

    public AutoMeasureListView listView;

    /**
     * Defaults for when no arguments are given: an empty list and the current-month label, which
     * lead to the current adapter and the empty state.
     */
    public ArrayList<SignRankInfo> rankList = new ArrayList<>(10);
    public String                  month    = "本";
    public BaseViewAdapter         adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_rank;
    }

    @Override
    public void assignViews(View view) {
        listView = (AutoMeasureListView) view.findViewById(R.id.list_view);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.transparent)));// 去掉分隔线
        // The divider is transparent, so its height acts only as spacing between rows.
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px14dp));
    }

    @Override
    public void onSuccessCallBack(Object o, boolean fromCache, String url) {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Arguments replace both defaults; a missing list key gives null, which the check
            // below sends to the empty state.
            rankList = (ArrayList<SignRankInfo>) bundle.get("SIGN_RANK_INFO");
            month = (String) bundle.get("month");
        }

        if (Check.compareString("本", month))
            adapter = new SignRankAdapter(activity);
        else
            adapter = new SignRankPastAdapter(activity);

        listView.setAdapter(adapter);

        if (rankList == null || rankList.size() == 0)
            initLoading();
        else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

            adapter.setDatas(rankList);
        }
    }

    private void initLoading() {
        // The message embeds the month label, so "本" gives "暂无本月份榜单记录". The first two children of
        // the empty view are hidden and it is recolored before the empty state is shown.
        emptyMsg.setText("暂无" + month + "月份榜单记录");
        LinearLayout childAt = (LinearLayout) multiStateView.getEmptyView();
        childAt.setGravity(Gravity.CENTER);
        childAt.setBackgroundResource(R.color.c_e34921);
        emptyMsg.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_fdcc7c));
        childAt.getChildAt(0).setVisibility(View.GONE);
        childAt.getChildAt(1).setVisibility(View.GONE);
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }
}
