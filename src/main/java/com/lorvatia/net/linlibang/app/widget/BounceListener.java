/*
 * Receives bounce offsets and state changes, each flagged by whether it comes from the top.
 */
package com.lorvatia.net.linlibang.app.widget;

public interface BounceListener {
    public void onOffset(boolean fromTop, int offset);
    public void onState(boolean fromTop, BounceScroller.State state);
}
