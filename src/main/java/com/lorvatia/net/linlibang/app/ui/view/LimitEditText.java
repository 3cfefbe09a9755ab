/*
 * EditText that caps its text at a maxLength read from the LimitEditText styleable, places its
 * text by a gravity string attribute, and moves the cursor to the end whenever it gains focus. The
 * attribute constructors read both values and then call init. init applies the gravity and
 * installs two listeners: a TextWatcher that trims text that is too long, and a touch listener
 * that reports tagged touches for analytics. The application context, cast to AppContext, is
 * cached on attach and fetched lazily in the touch listener if it is still missing.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.umeng.analytics.MobclickAgent;

/***
 * 名稱：限制輸入長度
 * 功能：根據 maxLength 來限制輸入的長度
 */
public class LimitEditText extends EditText {
    /** 最大限制長度 */
    public int maxLength = Integer.MAX_VALUE;
    /** 字體位置 */
    public String gravity = "";
    /** 全局上下文 */
    public AppContext appContext;

    /**
     * This constructor reads no attributes and does not call init, so maxLength stays at
     * Integer.MAX_VALUE and no gravity, length watcher or touch listener is set.
     */
    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化屬性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitEditText);
        // When the attribute is absent, the default Integer.MAX_VALUE means no practical limit.
        // getString returns null for a missing gravity, which init turns into an empty string.
        maxLength = typedArray.getInteger(1, Integer.MAX_VALUE);
        gravity = typedArray.getString(0);
        typedArray.recycle();

        // 初始化參數
        init();
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化屬性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitEditText);
        maxLength = typedArray.getInteger(1, Integer.MAX_VALUE);
        gravity = typedArray.getString(0);
        typedArray.recycle();

        // 初始化參數
        init();
    }

    @Override
    public CharSequence getHint() {
        // A hint that Check.isEmpty reports as empty is returned as "", so callers never receive
        // null from here.
        if (!Check.isEmpty(super.getHint())) {
            return super.getHint();
        } else {
            return "";
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 初始化全局上下文
        if (!isInEditMode())
            appContext = (AppContext) getContext().getApplicationContext();
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Setting the selection to the text length puts the cursor after the last character, e.g.
        // at index 3 for "abc".
        if (focused)
            setSelection(getText().toString().length());
    }

    private void init() {
        // Switching on a null String would throw NullPointerException, so null is replaced first.
        // Empty then falls to the default case.
        if (Check.isEmpty(gravity))
            gravity = "";

        // 設置輸入框位置
        switch (gravity) {
            case "left":
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case "right":
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case "top":
                setGravity(Gravity.TOP);
                break;
            case "bottom":
                setGravity(Gravity.BOTTOM);
                break;
            case "center":
                setGravity(Gravity.CENTER);
                break;
            // Unknown values, and the empty default, get the same left, vertically centred
            // placement as "left".
            default:
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        // 控制輸入長度
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing.
            }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing.
            }
            @Override public void afterTextChanged(Editable s) {
                // Example: with maxLength 10, a paste that makes 13 characters shows the toast,
                // keeps the first 10 and puts the cursor at 10. setText re-enters this watcher,
                // but the length no longer exceeds 10, so it stops after one pass.
                if (s.length() > maxLength) {
                    BaseApplication.showToast("最多可输入" + maxLength + "个字或字符");
                    setText(s.toString().substring(0, maxLength));
                    requestFocus();
                    setSelection(maxLength);
                }
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                Object o = getTag();
                // Only ACTION_DOWN with a String tag is counted, so each tap is logged once. Tags
                // starting with "sr" or "an" go to AppContext.addBeginAppPV and are sent as the
                // Umeng event id.
                if (o instanceof String && e.getAction() == MotionEvent.ACTION_DOWN) {
                    if (appContext == null)
                        appContext = (AppContext) getContext().getApplicationContext();// 确保不为空
                    String tag = (String) o;
                    if (appContext != null && !Check.isEmpty(tag) && (tag.startsWith("sr") || tag.startsWith("an"))) {
                        appContext.addBeginAppPV(tag);
                        MobclickAgent.onEvent(getContext(), tag);
                    }
                }
                // Returning false leaves the touch unconsumed, so normal focus and editing still
                // happen.
                return false;
            }
        });
    }
}
