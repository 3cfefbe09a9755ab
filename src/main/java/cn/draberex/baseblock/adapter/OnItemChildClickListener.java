package cn.draberex.baseblock.adapter;

import android.view.View;

/**
 * Click on a child view of an adapter item, registered through ViewHolderHelper.setItemChildClickListener.
 */
public interface OnItemChildClickListener {
    void onItemChildClick(View view, int position);
}
