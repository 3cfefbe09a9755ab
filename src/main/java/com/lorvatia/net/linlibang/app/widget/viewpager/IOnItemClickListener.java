package com.lorvatia.net.linlibang.app.widget.viewpager;

/**
 * Told the position of a tapped item in the whole list.
 */
public interface IOnItemClickListener {
    void onItemClick(int position);
}
