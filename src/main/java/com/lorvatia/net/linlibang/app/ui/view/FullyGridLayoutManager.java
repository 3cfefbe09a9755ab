package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid whose RecyclerView is as tall as all its rows (inside a scrolling page), without its own
 * vertical scrolling.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
