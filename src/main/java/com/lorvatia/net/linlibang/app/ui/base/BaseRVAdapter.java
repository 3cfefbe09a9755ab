package com.lorvatia.net.linlibang.app.ui.base;

import android.content.Context;

import cn.draberex.baseblock.adapter.RecyclerViewAdapter;

/**
 * The app's RecyclerView adapter: one item layout filled through fillData, as BaseViewAdapter does
 * for lists.
 */
public abstract class BaseRVAdapter<T> extends RecyclerViewAdapter<T> {

    public BaseRVAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }
}
