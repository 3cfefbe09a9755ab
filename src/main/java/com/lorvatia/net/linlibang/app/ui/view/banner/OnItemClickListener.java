package com.lorvatia.net.linlibang.app.ui.view.banner;

/**
 * Told the position of the tapped banner page.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
