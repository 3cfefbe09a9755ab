package com.lorvatia.net.linlibang.app.widget;

/**
 * The bounce scroller whose offsets and states BounceListener receives. The first commit holds only
 * the listener and nothing in it scrolls or reports a state, so only the state type stands here.
 */
public class BounceScroller {
    public enum State {
    }
}
