package com.lorvatia.net.linlibang.app.ui.view.pickerview;

/**
 * Told the index a WheelView settles on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
