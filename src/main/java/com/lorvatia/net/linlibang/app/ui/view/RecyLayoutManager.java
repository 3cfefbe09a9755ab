package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A list's layout for a RecyclerView inside a list row: it never scrolls vertically itself, so the
 * outer list keeps vertical drags.
 */
public class RecyLayoutManager extends LinearLayoutManager {

    public RecyLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
