package com.lorvatia.net.linlibang.app.common;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import cn.draberex.baseblock.logger.Logger;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;

/**
 * 立即抢购定时器
 */
public class BuyNowTimer extends Handler {
    /**
     * This pads each time unit to two digits, so 5 is shown as "05".
     */
    public static final DecimalFormat TWO_DIGIT_FORMAT = new DecimalFormat("00");
    /**
     * Soft references let the views be reclaimed. handleMessage skips the tick once any of them
     * has been cleared.
     */
    public SoftReference<TextView> hourView;
    public SoftReference<TextView> minuteView;
    public SoftReference<TextView> secondView;
    public OnTimeListener listener;
    /**倒计时*/
    public long remainingSeconds = 0;
    public long baseTime;
    public long tickDelay = 0;
    public long endTime = 0;
    /**开始的时间*/
    public long startRealtime = 0;
    public boolean stopped = false;

    /**
     * This projects the server time from the elapsed time since the start, then aligns the next
     * tick to the next whole second. For example, with a projected time of 10,300 ms, tickDelay is
     * 700 and the remaining time is measured from 11,000.
     */
    private synchronized void updateRemaining() {
        long curRealtime = SystemClock.elapsedRealtime();
        long remaining = baseTime + (curRealtime - startRealtime);
        // This is the delay until the next whole second, in the range 1 to 1000 ms.
        tickDelay = 1000 - (remaining % 1000);
        remaining = endTime - (remaining + tickDelay);
        // Integer division truncates toward zero, so any negative remainder under one second gives
        // 0 and ends the countdown.
        remainingSeconds = remaining / 1000;
    }

    /**
     * 开始定时
     *
     * @param hourView    TextView
     * @param minuteView  TextView
     * @param secondView  TextView
     * @param listener    倒计时监听，可为空
     * @param currentTime 进来的时间
     * @param endTime     结束的时间
     * @param buyNowView  未使用
     */
    public static BuyNowTimer start(TextView hourView,
                                    TextView minuteView,
                                    TextView secondView,
                                    OnTimeListener listener,
                                    long currentTime,
                                    long endTime,
                                    String buyNowView) {
        BuyNowTimer buyNowTimer = new BuyNowTimer();
        buyNowTimer.initTime(currentTime, endTime);
        buyNowTimer.initView(hourView, minuteView, secondView, listener);
        buyNowTimer.start();
        return buyNowTimer;
    }

    @Override
    public void handleMessage(Message msg) {
        // After stop, messages that are already queued are ignored.
        if(stopped){
            return;
        }
        if (msg.what == 0) {
            TextView hourView;
            TextView minuteView;
            TextView secondView;
            OnTimeListener listener;
            hourView = this.hourView.get();
            minuteView = this.minuteView.get();
            secondView = this.secondView.get();
            listener = this.listener;

            if (null == hourView || null == minuteView || null == secondView) {
                return;
            }
            updateRemaining();
            final long remainingSeconds;
            remainingSeconds = this.remainingSeconds;
            if (remainingSeconds > 0) {
                // This clears pending ticks so that only one chain of delayed messages is ever
                // active.
                removeCallbacksAndMessages(null);
                sendEmptyMessageDelayed(0, tickDelay);
                if (listener != null) {
                    try {
                        listener.onTimeChange(remainingSeconds);
                    } catch (Exception e) {
                        Logger.e("BuyNowTimer.listener error");
                        e.printStackTrace();
                    }
                } else {
                    Logger.e("BuyNowTimer.listener is null");
                }
            } else {
                hourView.setText("00");
                minuteView.setText("00");
                secondView.setText("00");
                if (listener != null) {
                    try {
                        listener.onTimeChange(0);
                        listener.onTimeEnd();
                        // stop clears the listener, so the callbacks fire only once per end.
                        stop();
                    } catch (Exception e) {
                        Logger.e("BuyNowTimer.listener error");
                        e.printStackTrace();
                    }
                }
            }

            // This still runs after the end branch. Since remainingSeconds is 0 or less there, it
            // writes zeros again.
            if (hourView != null && minuteView != null && secondView != null) {
                long shownSeconds = Math.max(remainingSeconds, 0);
                long second = shownSeconds % 60;
                long minute = shownSeconds / 60 % 60;
                long hour = shownSeconds / 60 / 60;
                hourView.setText(TWO_DIGIT_FORMAT.format(hour));
                minuteView.setText(TWO_DIGIT_FORMAT.format(minute));
                secondView.setText(TWO_DIGIT_FORMAT.format(second));
            } else {
                if(remainingSeconds <= 0){
                    stop();
                }
            }
        }
    }

    /**
     * The currentTime and endTime values are in milliseconds, on the same clock as each other. The
     * elapsedRealtime anchor keeps the countdown unaffected by changes to the device clock.
     */
    public void initTime(long currentTime, long endTime) {
        this.baseTime = currentTime;
        this.endTime = endTime;
        this.startRealtime = SystemClock.elapsedRealtime();
    }

    public void initView(TextView hourView, TextView minuteView, TextView secondView, OnTimeListener listener) {
        this.hourView = new SoftReference<>(hourView);
        this.minuteView = new SoftReference<>(minuteView);
        this.secondView = new SoftReference<>(secondView);

        // A no-op listener replaces null so that the end branch still reaches stop().
        if (listener == null) {
            listener = new OnTimeListener() {
                @Override
                public void onTimeChange(long remainingSeconds) {
                }

                @Override
                public void onTimeEnd() {

                }
            };
        }
        this.listener = listener;
    }

    public void stop() {
        stopped = true;
        listener = null;
        removeCallbacksAndMessages(null);
    }

    /**
     * This clears stale messages before the immediate first tick, so restarting never doubles the
     * tick rate.
     */
    public synchronized void start() {
        stopped = false;
        removeCallbacksAndMessages(null);
        sendEmptyMessage(0);
    }

    /**
     * 倒计时监听
     */
    public interface OnTimeListener {
        /**时间变化 回调*/
        void onTimeChange(long time);

        /**时间结束*/
        void onTimeEnd();
    }
}
