/*
 * Drives a verification-code button through a countdown. Each tick disables it, shows the seconds
 * left and applies a grey style, and onFinish restores the label, clickability and either the
 * saved or the default colors and background. The four-argument constructor saves the button's
 * original text color and background for that restore. The three-argument one keeps the -1 and
 * null markers, so the defaults are used.
 */
package com.lorvatia.net.linlibang.app.common;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.lorvatia.net.linlibang.app.R;

/**
 * 倒计时计数器
 */
public class TimeCountUtil extends CountDownTimer {
    // 按钮控件（引用传递）
    public Button button;
    public int originalTextColor = -1;// 保存默认字体颜色
    public Drawable originalBackground = null;// 保存默认背景
    public int tickBackgroundResId = -1;// 计数时的背景

    /**
     * 参数 millisInFuture 表示以毫秒为单位 倒计时的总数 例如 millisInFuture=1000 表示1秒
     * <p>
     * <p>
     * 参数 countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法 例如: countDownInterval =1000
     * ; 表示每1000毫秒调用一次onTick()
     */
    public TimeCountUtil(long millisInFuture, long countDownInterval,
                         Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    public TimeCountUtil(long millisInFuture, long countDownInterval, int tickBackgroundResId,
                         Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;

        originalTextColor = button.getCurrentTextColor();
        originalBackground = button.getBackground();

        this.tickBackgroundResId = tickBackgroundResId;
    }

    //计数过程 
    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);//防止重复点击
        // Rounds to the nearest second: 59,600 ms left shows 60, and 1,400 ms shows 1.
        button.setText(Math.round(millisUntilFinished * 1.0f / 1000) + "秒 后重新获取");
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.c_9b9b9b));
        // A tickBackgroundResId of -1, which the three-argument constructor leaves in place,
        // selects the built-in tick background.
        if (tickBackgroundResId != -1) {
            button.setBackgroundResource(tickBackgroundResId);
        } else {
            button.setBackgroundResource(R.drawable.stroke_f2f2f2_line_48);
        }
    }

    @Override
    public void onFinish() {//计时完毕时触发
        button.setText("获取验证码");
        button.setClickable(true);
        if (originalTextColor != -1) {
            button.setTextColor(originalTextColor);
        } else {
            button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.c_666666));
        }

        if (originalBackground != null) {
            button.setBackground(originalBackground);
        } else {
            button.setBackgroundResource(R.drawable.stroke_line_48);
        }

    }
}
