package com.lorvatia.net.linlibang.app.common;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 表情面板与软键盘的切换：点表情按钮时收起键盘、显示表情面板（再点则反之），点输入框时收起表情面板
 */
public class EmotionKeyboard {

    /** 输入框被按下时的回调 */
    public interface EdittextTouchListener {
        void onTouch(View view, MotionEvent motionEvent);
    }

    private final Activity activity;
    private final InputMethodManager inputManager;
    private View emotionView;
    private EditText editText;
    private EdittextTouchListener edittextTouchListener;

    private EmotionKeyboard(Activity activity) {
        this.activity = activity;
        this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity) {
        return new EmotionKeyboard(activity);
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        this.emotionView = emotionView;
        return this;
    }

    public EmotionKeyboard bindToContent(View contentView) {
        return this;
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        this.editText = editText;
        editText.requestFocus();
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && emotionView.isShown()) {
                    hideEmotionLayout(true);
                }
                if (edittextTouchListener != null) {
                    edittextTouchListener.onTouch(v, event);
                }
                return false;
            }
        });
        return this;
    }

    public void setEdittextTouchListener(EdittextTouchListener listener) {
        this.edittextTouchListener = listener;
    }

    public EmotionKeyboard build() {
        // 表情面板开始时收起
        emotionView.setVisibility(View.GONE);
        return this;
    }

    /** 表情按钮点击：面板显示时换回键盘，否则收起键盘显示面板 */
    public void onEmotionButtonClick() {
        if (emotionView.isShown()) {
            hideEmotionLayout(true);
        } else {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            emotionView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        emotionView.setVisibility(View.GONE);
        if (showSoftInput) {
            editText.requestFocus();
            inputManager.showSoftInput(editText, 0);
        }
    }
}
