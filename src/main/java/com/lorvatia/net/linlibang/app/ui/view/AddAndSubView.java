/*
 * A stepper widget: a minus button, a numeric EditText and a plus button inflated from
 * view_add_sub, holding the current value in num between minNum and maxNum. Button clicks change
 * num by stepNum, clamp it and write it into the text. Every text change then runs through
 * NumTextWatcher, which clamps again, stores num, notifies OnNumChangeListener and refreshes
 * button backgrounds and clickability. Constructors set num before initResources builds the views,
 * so the first button states use the bounds in force at that moment.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;

/**
 * 加减法控件
 */
public class AddAndSubView extends LinearLayout {


    /**
     * 显示的数字
     */
    public int num = 0;

    /**
     * 最大数
     */
    public int maxNum = 100;

    /**
     * 最小数
     */
    public int minNum = 1;

    /**
     * Amount each plus or minus click adds or subtracts. The result is clamped to minNum..maxNum,
     * so a step larger than the range jumps straight to the bound.
     */
    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    public int stepNum = 1;

    /**
     * 上下文
     */
    public Context context;
    /**
     * 减少按钮
     */
    public ImageButton minusButton;

    /**
     * 显示数量
     */
    public EditText editText;
    /**
     * 添加按钮
     */
    public ImageButton addButton;

    /**
     * Drawable resource ids, assigned in initResources, that are swapped onto the buttons whenever
     * num reaches or leaves a bound.
     */
    public int minusEnabledBg;
    public int addEnabledBg;

    public int minusDisabledBg;
    public int addDisabledBg;

    public OnNumChangeListener numChangeListener;

    public static View.OnClickListener getCenterClickListener(AddAndSubView view) {
        return view.centerClickListener;
    }

    public static View.OnClickListener getAddListener(AddAndSubView view) {
        return view.addListener;
    }

    public static View.OnClickListener getSubListener(AddAndSubView view) {
        return view.subListener;
    }

    public  View.OnClickListener addListener;
    public  View.OnClickListener subListener;
    public  View.OnClickListener centerClickListener;

    public static int getMinusEnabledBg(AddAndSubView view) {
        return view.minusEnabledBg;
    }

    public static int getAddEnabledBg(AddAndSubView view) {
        return view.addEnabledBg;
    }

    public static int getMinusDisabledBg(AddAndSubView view) {
        return view.minusDisabledBg;
    }

    public static int getAddDisabledBg(AddAndSubView view) {
        return view.addDisabledBg;
    }


    /**
     * 中间按钮点击
     */
    public View centerView;

    /**
     * 中间布局
     */
    public FrameLayout centerLayout;

    /**
     * The stored listener runs on each plus click before num changes; the internal counting still
     * happens.
     */
    public void setAddOnClick(OnClickListener clickListener){
        this.addListener = clickListener;
    }

    /**
     * 设置点击事件，false则不可点击
     */
    public void setClick( boolean canclick )
    {
        // Toggles enabled and clickable together. The click and text handlers later reset only
        // clickability and backgrounds, so a button disabled here stays disabled.
        addButton.setClickable(canclick);
        addButton.setEnabled(canclick);
        minusButton.setEnabled(canclick);
        minusButton.setClickable(canclick);
        editText.setEnabled(canclick);
        editText.setClickable(canclick);
    }

    /**
     * 设置输入框是否可编辑
     */
    public void setEditTextClick (boolean canclick )
    {
        // Unlike setClick, this also changes focusability, so the field cannot take keyboard input
        // when false; the buttons are left untouched.
        editText.setFocusable(canclick);
        editText.setClickable(canclick);
        editText.setEnabled(canclick);
    }

    /**
     * Only stores the bound; the text and button states update at the next click or text change.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * Empty text sets the maximum to 0. Non-numeric text makes parseInt throw
     * NumberFormatException and leaves the old maximum.
     */
    public void setMaxNum(String max) {
        if(Check.isEmpty(max)) {
            this.maxNum = 0;
            return;
        }
        this.maxNum = Integer.parseInt(max);
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
        // The hint shows the minimum while the field is empty, matching the watcher, which treats
        // empty text as minNum.
        editText.setHint("" + minNum);
    }

    public void setNum(int num) {
        this.num = num;
        // setText runs NumTextWatcher, which clamps the value. So setNum(150) with a maximum of
        // 100 rewrites the text to 100, and num ends as 100.
        editText.setText(String.valueOf(num));
        editText.setSelection(editText.getText().toString().trim().length());
    }

    public void setOnNumChangeListener(OnNumChangeListener numChangeListener){
        this.numChangeListener = numChangeListener;
    }

    public AddAndSubView(Context context) {
        super(context);
        this.context = context;
        num = 1;
        initResources();
    }

    public AddAndSubView(Context context, int num) {
        super(context);
        this.context = context;
        this.num = num;
        initResources();
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AddAndSubView);
        // Index 0 is the first attribute of the AddAndSubView styleable, and a missing attribute
        // gives 1. The array is recycled before the views are built.
        num = typedArray.getInt(0, 1);
        typedArray.recycle();
        initResources();
    }

    /**
     * Called from NumTextWatcher with this view and the accepted value. It is also called when the
     * text becomes empty, and then receives minNum.
     */
    public interface OnNumChangeListener{
        void onNumChange(View view, int num);
    }

    /**
     * Drawable ids must be set before initViews runs, because initViews already applies the
     * disabled backgrounds when the start value sits on a bound.
     */
    private void initResources() {
        minusEnabledBg = R.drawable.sel_stroke_dadada_left_4;
        addEnabledBg = R.drawable.sel_stroke_dadada_right_4;
        minusDisabledBg =  R.drawable.rect_half_left_4;
        addDisabledBg = R.drawable.rect_half_right_4;
        initViews();
        initListeners();
    }


    /**
     * 初始化view
     */
    private void initViews() {
        View view = View.inflate(context, R.layout.view_add_sub, null);
        minusButton = (ImageButton) view.findViewById(R.id.minus);
        editText = (EditText) view.findViewById(R.id.edittext);
        addButton = (ImageButton) view.findViewById(R.id.add);
        centerView = view.findViewById(R.id.view_center);
        centerLayout = (FrameLayout) view.findViewById(R.id.fl_center);

        // This setText runs before the listeners are attached, so it fires no watcher and no
        // change callback.
        editText.setText(String.valueOf(num));
        if (num <= minNum) {
            minusButton.setBackgroundResource(minusDisabledBg);
            minusButton.setClickable(false);
        }

        if (num >= maxNum) {
            addButton.setBackgroundResource(addDisabledBg);
            addButton.setClickable(false);
        }
        // The inflated layout is added as a child of this LinearLayout.
        addView(view);
    }

    public void configSmallView()
    {
        // Gives both buttons a px50dp by px44dp size and the centre frame px70dp by px44dp,
        // replacing their layout params.
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams((int)context.getResources().getDimensionPixelOffset(R.dimen.px50dp), (int)context.getResources().getDimensionPixelOffset(R.dimen.px44dp));
        addButton.setLayoutParams(params);
        minusButton.setLayoutParams(params);
        LinearLayout.LayoutParams params2 =  new LinearLayout.LayoutParams((int)context.getResources().getDimensionPixelOffset(R.dimen.px70dp), (int)context.getResources().getDimensionPixelOffset(R.dimen.px44dp));
        centerLayout.setLayoutParams(params2);
    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {
        addButton.setOnClickListener(new AddSubClickListener());
        minusButton.setOnClickListener(new AddSubClickListener());
        editText.addTextChangedListener(new NumTextWatcher());
        // Tapping the text field forwards to the centre listener when one is set.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(centerClickListener!=null){
                    centerClickListener.onClick(v);
                }
            }
        });
    }

    public class AddSubClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The centre listener runs on every plus or minus click, before the tag-specific
            // listener and the count change.
            if(centerClickListener!=null){
                centerClickListener.onClick(v);
            }
            // The buttons are told apart by their view tag. A view with neither tag changes
            // nothing but still gets the state refresh below.
            if ("+".equals(v.getTag())) {
                if(addListener!=null){
                    addListener.onClick(v);
                }
                // Example: num 98, step 5 and max 100 give 103, clamped to 100. The text becomes
                // 100, and the add button is disabled below. The setText also runs NumTextWatcher,
                // which notifies the change listener.
                num = num + stepNum;
                if (num > maxNum) {
                    num = maxNum;
                    editText.setText("" + num);
                }else{
                    editText.setText(String.valueOf(num));
                }
            } else if ("-".equals(v.getTag())) {
                if(subListener!=null){
                    subListener.onClick(v);
                }
                num = num - stepNum;
                if (num < minNum) {
                    num = minNum;
                    editText.setText("" + num);
                }else{
                    editText.setText(String.valueOf(num));
                }
            }
            // Button states follow num: at or below minNum the minus button is greyed and
            // unclickable, and at or above maxNum the plus button is.
            if (num <= minNum) {
                minusButton.setBackgroundResource(minusDisabledBg);
                minusButton.setClickable(false);
            } else {
                minusButton.setBackgroundResource(minusEnabledBg);
                minusButton.setClickable(true);
            }

            if (num >= maxNum) {
                addButton.setBackgroundResource(addDisabledBg);
                addButton.setClickable(false);
            } else {
                addButton.setBackgroundResource(addEnabledBg);
                addButton.setClickable(true);
            }
        }
    }

    public class NumTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every text change ends here, including those written by clicks, by setNum and by
            // this method's own clamping.
            String numStr = editable.toString();
            if (numStr != null && !"".equals(numStr)) {
                int tmpNum = 0;
                try {
                    // Unparsable text, such as a number too long for an int, leaves tmpNum at 0.
                    // With a minimum of 1 that value is then replaced by minNum.
                    tmpNum = Integer.parseInt(numStr);
                } catch (Exception e) {
                }
                // Out-of-range text is rewritten to the bound. That setText re-enters this method
                // with the bound, which takes the else branch, stores num and notifies. Typing 150
                // with a maximum of 100 therefore shows 100 and reports 100 once.
                if (tmpNum < minNum) {
                    editText.setText("" + minNum);
                } else if (tmpNum > maxNum) {
                    editText.setText("" + maxNum);
                } else {
                    editText.setSelection(editText.getText().toString().length());
                    num = tmpNum;
                    if(numChangeListener != null){
                        numChangeListener.onNumChange(AddAndSubView.this, num);
                    }
                }
            } else {
                // Empty text leaves the field empty but counts as minNum, matching getNum.
                num = minNum;
                if(numChangeListener != null){
                    numChangeListener.onNumChange(AddAndSubView.this, num);
                }
            }
            if (num <= minNum) {
                minusButton.setBackgroundResource(minusDisabledBg);
                minusButton.setClickable(false);
            } else {
                minusButton.setBackgroundResource(minusEnabledBg);
                minusButton.setClickable(true);
            }

            if (num >= maxNum) {
                addButton.setBackgroundResource(addDisabledBg);
                addButton.setClickable(false);
            } else {
                addButton.setBackgroundResource(addEnabledBg);
                addButton.setClickable(true);
            }
        }
    }


    /**
     * Returns the text as typed rather than num, falling back to minNum as text when the field is
     * empty.
     */
    public String getNum() {
        if( !Check.isEmpty(editText.getText().toString()) )
            return editText.getText().toString();
        else
        {
            return minNum +"";
        }
    }

    public void setSubOnClick(OnClickListener clickListener) {
        this.subListener = clickListener;
    }

    /**
     * Makes the centre overlay visible and clickable. The same listener is also called for
     * edit-text taps and for plus and minus clicks.
     */
    public void setOnBtnClickListener(OnClickListener clickListener) {
        this.centerClickListener = clickListener;
        centerView.setVisibility(VISIBLE);
        centerView.setOnClickListener(clickListener);
    }

    public void setSelection() {
        // Places the cursor after the last character, or at 0 on empty text.
        editText.setSelection(editText.getText().toString().trim().length());
    }
}
