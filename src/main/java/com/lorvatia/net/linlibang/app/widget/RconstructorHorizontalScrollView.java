/*
 * Extends HorizontalScrollView to record the time of each down and up event, in both touch and
 * intercept handling. It computes whether a press lasted longer than 800 ms and then returns the
 * superclass result unchanged, so scrolling and interception behave exactly as in the base view.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class RconstructorHorizontalScrollView extends HorizontalScrollView {

    /**
     * Stored as int, so only the low 32 bits of currentTimeMillis are kept. The up minus down
     * difference is still correct for short presses because int subtraction wraps around.
     */
    private int down_time;
    private int up_time;

    public RconstructorHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both handlers write the same fields, so a down seen first by intercept and then
                // by touch just overwrites the time with a slightly later one.
                down_time = (int) System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                up_time = (int) System.currentTimeMillis();
                if (up_time - down_time > 800) {

                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down_time = (int) System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                up_time = (int) System.currentTimeMillis();
                if (up_time - down_time > 800) {

                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
