package com.lorvatia.net.linlibang.app.widget.viewpager;

import android.view.View;

/**
 * A page's view.
 */
public interface IMyView {
    View getView();
}
