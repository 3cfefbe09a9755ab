package cn.draberex.baseblock.view.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.draberex.baseblock.R;

/**
 * Header and footer of a BGARefreshLayout: a line of state text and a spinner while working.
 */
public class BGAMeiTuanRefreshViewHolder {
    public final Context mContext;
    public final boolean mIsLoadingMoreEnabled;
    public LinearLayout mHeaderView, mFooterView;
    public TextView mHeaderText;
    public ProgressBar mHeaderProgress;

    public BGAMeiTuanRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    private LinearLayout row(ProgressBar progress, TextView text) {
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
        row.setPadding(0, pad, 0, pad);
        int size = pad * 2;
        row.addView(progress, new LinearLayout.LayoutParams(size, size));
        text.setTextColor(Color.parseColor("#FF666666"));
        text.setPadding(pad / 2, 0, 0, 0);
        row.addView(text);
        return row;
    }

    public View getRefreshHeaderView() {
        if (mHeaderView == null) {
            mHeaderProgress = new ProgressBar(mContext);
            mHeaderText = new TextView(mContext);
            mHeaderView = row(mHeaderProgress, mHeaderText);
            changeToPullDown();
        }
        return mHeaderView;
    }

    public View getLoadMoreFooterView() {
        if (mFooterView == null) {
            TextView text = new TextView(mContext);
            text.setText(R.string.bb_loading);
            mFooterView = row(new ProgressBar(mContext), text);
        }
        return mFooterView;
    }

    public void changeToPullDown() {
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText(R.string.bb_pull_to_refresh);
    }

    public void changeToReleaseRefresh() {
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText(R.string.bb_release_to_refresh);
    }

    public void changeToRefreshing() {
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderText.setText(R.string.bb_refreshing);
    }
}
