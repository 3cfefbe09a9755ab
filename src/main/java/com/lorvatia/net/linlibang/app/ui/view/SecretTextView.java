package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that fades in (show) and out (hide) over the given duration.
 */
public class SecretTextView extends TextView {

    private long duration = 500;

    public SecretTextView(Context context) {
        this(context, null);
    }

    public SecretTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void show() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(duration).start();
    }

    public void hide() {
        animate().alpha(0f).setDuration(duration).start();
    }
}
