package com.lorvatia.net.linlibang.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;

/**
 * The screens' top bar: a back button on the left (finishes the screen unless a listener is
 * given), a title or a custom view in the middle, and on the right a text button or up to two
 * image buttons with a count badge and a new-message dot.
 */
public class TopBarView extends LinearLayout {

    public ImageButton leftBtn, leftCloseBtn, rightLlBtnLeft, rightLlBtnRight;
    public LinearLayout leftLayout;
    public FrameLayout middleLayout;
    public TextView titleTv, rightTv, rightLeftNumTv;
    public View newMsgView, lineView, contentView;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (getBackground() == null)
            setBackgroundColor(0xFFFFFFFF);
        inflate(context, R.layout.view_top_bar, this);
        contentView = findViewById(R.id.topbar_content);
        leftLayout = (LinearLayout) findViewById(R.id.topbar_left);
        leftBtn = (ImageButton) findViewById(R.id.btn_back);
        leftCloseBtn = (ImageButton) findViewById(R.id.topbar_left_close);
        middleLayout = (FrameLayout) findViewById(R.id.topbar_middle);
        titleTv = (TextView) findViewById(R.id.topbar_title);
        rightTv = (TextView) findViewById(R.id.topbar_right_text1);
        rightLlBtnLeft = (ImageButton) findViewById(R.id.right_ll_btn_left);
        rightLlBtnRight = (ImageButton) findViewById(R.id.right_ll_btn_right);
        rightLeftNumTv = (TextView) findViewById(R.id.topbar_right_left_num);
        newMsgView = findViewById(R.id.topbar_new_msg);
        lineView = findViewById(R.id.topbar_line);
        setLeftListener(null);
    }

    /** The title, with the back button. */
    public void config(String title) {
        config(title, true);
    }

    public void config(String title, boolean isShowLeft) {
        titleTv.setText(title);
        leftBtn.setVisibility(isShowLeft ? VISIBLE : INVISIBLE);
    }

    /** A custom view in place of the title. */
    public void config(View middle) {
        middleLayout.removeAllViews();
        if (middle.getParent() != null)
            ((ViewGroup) middle.getParent()).removeView(middle);
        middleLayout.addView(middle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void configToppicTitle(String topic) {
        config(topic, true);
    }

    /** Puts the middle view back at the centre once the bar has its size. */
    public void configCenter() {
        int width = contentView.getWidth();
        int middle = middleLayout.getWidth();
        if (width > 0 && middle > 0)
            middleLayout.setX((width - middle) / 2f);
    }

    /** Back button: l null finishes the screen. */
    public void setLeftListener(final OnClickListener l) {
        leftBtn.setOnClickListener(l != null ? l : new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity)
                    ((Activity) getContext()).finish();
            }
        });
    }

    public void configLeft(int res, OnClickListener l) {
        leftBtn.setImageResource(res);
        leftBtn.setVisibility(VISIBLE);
        setLeftListener(l);
    }

    /** A custom view in place of the back button. */
    public void configLeft(View left) {
        leftBtn.setVisibility(GONE);
        if (left.getParent() != null)
            ((ViewGroup) left.getParent()).removeView(left);
        leftLayout.addView(left, 0);
    }

    /** A close button beside the back button. */
    public void configLeftClose(int res, OnClickListener l) {
        leftCloseBtn.setImageResource(res);
        leftCloseBtn.setOnClickListener(l);
        leftCloseBtn.setVisibility(VISIBLE);
    }

    public View getLeftBtn() {
        return leftBtn;
    }

    public void hideLeftBtn() {
        leftBtn.setVisibility(INVISIBLE);
    }

    /** A text button on the right. */
    public void configRight(String text, OnClickListener l) {
        setRightTv(text);
        rightTv.setOnClickListener(l);
        rightTv.setVisibility(VISIBLE);
    }

    /** One image button on the right. */
    public void configRight(int res, OnClickListener l) {
        rightLlBtnRight.setImageResource(res);
        rightLlBtnRight.setOnClickListener(l);
        rightLlBtnRight.setVisibility(VISIBLE);
    }

    /** One image button on the right; withNum puts it where the count badge shows. */
    public void configRight(int res, OnClickListener l, boolean withNum) {
        if (!withNum) {
            configRight(res, l);
            return;
        }
        rightLlBtnLeft.setImageResource(res);
        rightLlBtnLeft.setOnClickListener(l);
        rightLlBtnLeft.setVisibility(VISIBLE);
    }

    /** Two image buttons on the right: leftRes with leftL, then rightRes with rightL. */
    public void configRight(int leftRes, int rightRes, OnClickListener leftL, OnClickListener rightL) {
        configRight(leftRes, rightRes, false, leftL, rightL);
    }

    public void configRight(int leftRes, int rightRes, boolean hideRight, OnClickListener leftL, OnClickListener rightL) {
        rightLlBtnLeft.setImageResource(leftRes);
        rightLlBtnLeft.setOnClickListener(leftL);
        rightLlBtnLeft.setVisibility(VISIBLE);
        configRight(rightRes, rightL);
        hideRightBtnRight(hideRight);
    }

    public void configRightTxtColor(int colorRes) {
        rightTv.setTextColor(getResources().getColor(colorRes));
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public void setRightTv(String text) {
        rightTv.setText(text);
        rightTv.setVisibility(VISIBLE);
    }

    public void setRightTvEnabled(boolean enabled) {
        rightTv.setEnabled(enabled);
        rightTv.setAlpha(enabled ? 1f : 0.4f);
    }

    public ImageButton getRightLlBtnRight() {
        return rightLlBtnRight;
    }

    public void setRightLlBtnRightImg(int res) {
        rightLlBtnRight.setImageResource(res);
    }

    public void hideRightBtnRight(boolean hide) {
        rightLlBtnRight.setVisibility(hide ? GONE : VISIBLE);
        if (hide)
            newMsgView.setVisibility(GONE);
    }

    /** The count badge on the left one of the right buttons (the cart); empty or 0 hides it. */
    public void configRightLeftNum(String num) {
        boolean none = TextUtils.isEmpty(num) || "0".equals(num.trim());
        rightLeftNumTv.setText(none ? "" : num);
        rightLeftNumTv.setVisibility(none ? GONE : VISIBLE);
    }

    /** The dot telling of new messages, on the right button. */
    public void configNewMsgNum() {
        newMsgView.setVisibility(VISIBLE);
    }

    public void hideNewMsgNum() {
        newMsgView.setVisibility(GONE);
    }

    /** Makes the cart button bounce once. */
    public void showCartAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        rightLlBtnLeft.startAnimation(animation);
    }

    public void configBackground(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    /** 0 leaves only the buttons over a clear bar, 1 is the whole bar. */
    public void configTopbarAlpha(float alpha) {
        Drawable background = getBackground();
        if (background != null)
            background.mutate().setAlpha((int) (alpha * 255));
        titleTv.setAlpha(alpha);
        lineView.setAlpha(alpha);
    }

    public void hideViewLine() {
        lineView.setVisibility(GONE);
    }
}
