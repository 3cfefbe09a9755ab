/*
 * A modal input dialog with an icon, title, message, one text field and one confirm button,
 * anchored to the window bottom by default. Its setters return the dialog so calls can be chained.
 * The constructor places the window, inflates the layout, wires click and text listeners and loads
 * the open and close animations. Showing plays the open animation in onStart. Closing through
 * cancel, the clear icon or the confirm button plays the close animation first and only then runs
 * the real dismiss or cancel. In numeric mode, each edit strips dots and a leading zero and clamps
 * the value to maxScore or maxNumber.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.InputWindowUtils;
import cn.draberex.baseblock.view.dialog.BaseDismissDialog;
import cn.draberex.baseblock.view.dialog.OptAnimationLoader;

import com.lorvatia.net.linlibang.app.R;

public class SimpleEditTextDialog extends BaseDismissDialog implements View.OnClickListener, TextWatcher {

    public View mDialogView;
    public AnimationSet mModalInAnim;
    public AnimationSet mModalOutAnim;
    /**
     * Records whether the pending close came from cancel; the close animation's end handler reads
     * it to choose between super.cancel and super.dismiss.
     */
    public boolean mCloseFromCancel;
    public Context context;
    public ImageView top_iv_icon;
    public TextView top_tv_title;
    public ImageView top_iv_clear;
    public TextView content_tv_message;
    public EditText content_et_input;
    public Button bottom_btn_ok;
    public OnEditTextDialogClickListener mConfirmClickListener;
    public OnEditTextDialogClickListener mTitleRightClickListener;
    /**
     * Used only once, in initView, to place the window, so changing it after construction has no
     * effect.
     */
    public int gravityType = Gravity.BOTTOM;

    public SimpleEditTextDialog(Context context) {
        this(context, Gravity.BOTTOM);
    }

    public SimpleEditTextDialog(Context context, int gravityType) {
        this(context, R.style.alert_dialog, gravityType);
    }

    public SimpleEditTextDialog(Context context, int themeResId, int gravityType) {
        super(context, themeResId);
        this.context = context;
        // Must be set before initView runs, because initView reads it to set the window gravity
        // and width.
        this.gravityType = gravityType;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        initAnimations();
        initView(context);
    }

    private void initView(Context context) {

        Window win = this.getWindow();
        // Clears the decor padding so that a MATCH_PARENT width reaches the screen edges.
        win.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = gravityType;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Only an exact Gravity.BOTTOM fills the width; Gravity.CENTER, or even Gravity.BOTTOM |
        // Gravity.CENTER_HORIZONTAL, is not equal to BOTTOM and gets WRAP_CONTENT.
        lp.width = (lp.gravity == Gravity.BOTTOM) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        mDialogView = View.inflate(context, R.layout.dialog_simple_edit, null);
        top_iv_icon = (ImageView) mDialogView.findViewById(R.id.top_iv_icon);
        top_tv_title = (TextView) mDialogView.findViewById(R.id.top_tv_title);
        top_iv_clear = (ImageView) mDialogView.findViewById(R.id.top_iv_clear);
        content_tv_message = (TextView) mDialogView.findViewById(R.id.content_tv_message);
        content_et_input = (EditText) mDialogView.findViewById(R.id.content_et_input);
        bottom_btn_ok = (Button) mDialogView.findViewById(R.id.bottom_btn_ok);

        top_iv_clear.setOnClickListener(this);
        bottom_btn_ok.setOnClickListener(this);

        // 添加文本变化监听
        content_et_input.addTextChangedListener(this);

        setContentView(mDialogView);
    }

    public EditText getContent_et_input() {
        return content_et_input;
    }

    public SimpleEditTextDialog setTopIvIcon(int resId) {
        if (top_iv_icon != null) {
            // A resId of 0 hides the icon, so callers can drop the icon without reaching into the
            // view.
            top_iv_icon.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
            top_iv_icon.setImageResource(resId);
        }
        return this;
    }

    public SimpleEditTextDialog setTitleText(String text) {
        // A null text keeps whatever text the layout already shows.
        if (top_tv_title != null && text != null) {
            top_tv_title.setText(text);
        }
        return this;
    }

    public SimpleEditTextDialog setMessageText(String text) {
        if (content_tv_message != null && text != null) {
            content_tv_message.setText(text);
        }
        return this;
    }

    public SimpleEditTextDialog setBottomBtn(String text) {
        if (bottom_btn_ok != null && text != null) {
            bottom_btn_ok.setText(text);
        }
        return this;
    }

    public SimpleEditTextDialog setConfirmClickListener(OnEditTextDialogClickListener clickListener) {
        this.mConfirmClickListener = clickListener;
        return this;
    }

    public SimpleEditTextDialog setTitleRightClickListener(OnEditTextDialogClickListener clickListener) {
        this.mTitleRightClickListener = clickListener;
        return this;
    }

    public SimpleEditTextDialog setContentText(String text) {
        if (content_et_input != null && text != null) {
            content_et_input.setText(text);
        }
        return this;
    }

    public void setEdtOnTouch(View.OnTouchListener touchListener) {
        content_et_input.setOnTouchListener(touchListener);
    }

    @Override
    public void onStart() {
        // onStart runs on every show, so the open animation replays each time the dialog appears.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        // Routes back presses, outside touches and direct cancel calls through the close
        // animation; the true flag makes the animation end call the real cancel.
        dismissWithAnimation(true);
    }

    /**
     * The real Dialog.dismiss() will be invoked async-ly after the animation finishes.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * Gates all work in afterTextChanged; it is set only by the setInputNum overloads.
     */
    public boolean numericInput = false;
    /**
     * Zero means no limit; a nonzero value clamps the field and shows a toast.
     */
    public int maxScore = 0;
    /**
     * Zero means no limit; a nonzero value clamps the field silently.
     */
    public int maxNumber = 0;

    /**
     * 设置为数字输入
     */
    public SimpleEditTextDialog setInputNum() {
        if (content_et_input != null) {
            // An unsigned key listener that still accepts a decimal point, so a typed dot is
            // possible and afterTextChanged removes it.
            content_et_input.setKeyListener(new DigitsKeyListener(false, true));
        }
        numericInput = true;
        return this;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
        // Replaces any existing filters with a nine-character cap. This method does not turn on
        // numericInput, so the clamp only applies once setInputNum has been called.
        content_et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
    }

    /**
     * 设置为数字输入，并限制最大值
     */
    public SimpleEditTextDialog setInputNum(int maxNumber) {
        if (content_et_input != null) {
            content_et_input.setKeyListener(new DigitsKeyListener(false, true));
        }
        numericInput = true;
        this.maxNumber = maxNumber;
        return this;
    }

    private void dismissWithAnimation(boolean fromCancel) {
        // Uses the inherited endAnimmation flag as a latch and clears it, so a second call made
        // after the flag is cleared returns before starting the close animation again.
        if (endAnimmation == false) {
            return;
        } else {
            endAnimmation = false;
        }
        // Hides the keyboard and drops focus before the close animation plays.
        InputWindowUtils.hideInputWindow(AppManager.currentActivity(), content_et_input);
        content_et_input.clearFocus();
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_clear:
                // With a listener, the current text is handed over and the dialog stays open
                // unless the listener closes it; without one, the icon cancels.
                if (mTitleRightClickListener != null) {
                    String s = content_et_input.getText().toString();
                    mTitleRightClickListener.onClick(SimpleEditTextDialog.this, s);
                } else {
                    cancel();
                }
                break;
            case R.id.bottom_btn_ok:
                if (mConfirmClickListener != null) {
                    // Passes the text, or "" when Check.isEmpty reports it empty.
                    String s = !Check.isEmpty(content_et_input.getText().toString()) ? content_et_input.getText().toString() : "";
                    mConfirmClickListener.onClick(SimpleEditTextDialog.this, s);
                }
                // Confirm always closes, with or without a listener; the listener runs while the
                // dialog is still showing.
                dismissWithAnimation();
                break;
        }
    }

    /**
     * The interface On dialog clicked listener.
     */
    public interface OnEditTextDialogClickListener {

        /**
         * Called when a dialog is clicked.
         *
         * @param dialog the dialog that was clicked
         */
        void onClick(SimpleEditTextDialog dialog, String s);
    }


    /**
     * Called before initView, since onStart and the close path need both animations.
     */
    private void initAnimations() {
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);

        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting runs the real close on a later pass of the view's message queue rather
                // than inside the animation callback.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            SimpleEditTextDialog.super.cancel();
                        } else {
                            SimpleEditTextDialog.super.dismiss();
                        }
                    }
                });
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!numericInput) {
            return;
        }
        // Each setText below fires this watcher again, so cleanup happens through nested calls.
        // For example, "0.5" loses its dot to become "05", and the nested call strips the zero to
        // give "5".
        String etScore = s.toString().trim();
        if (etScore.contains(".")) {
            etScore = etScore.replace(".", "");
            if (Check.isEmpty(etScore)) {
                // A lone "." becomes "0" rather than an empty field.
                etScore = "0";
            }
            content_et_input.setText(etScore);
            content_et_input.setSelection(etScore.length());
        }
        // Only one leading zero goes per pass; "007" becomes "07", and the re-entered call turns
        // that into "7".
        if (etScore.startsWith("0") && etScore.length() >= 2) {
            etScore = etScore.substring(1);
            content_et_input.setText(etScore);
            content_et_input.setSelection(content_et_input.length());
        }
        // 如果超过最大可用值
        if (!Check.isEmpty(etScore) && maxScore != 0 && Long.parseLong(etScore) > maxScore) {
            BaseApplication.showToast("最多可用" + maxScore + "邦豆");
            content_et_input.setText(maxScore + "");
            content_et_input.setSelection((maxScore + "").length());
        }

        // This is checked after the maxScore clamp, so when both limits are set, the smaller one
        // wins once the nested calls settle.
        if (maxNumber != 0 && !Check.isEmpty(etScore) && Long.parseLong(etScore) > maxNumber) {
            content_et_input.setText(maxNumber + "");
            content_et_input.setSelection((maxNumber + "").length());
        }
    }
}
