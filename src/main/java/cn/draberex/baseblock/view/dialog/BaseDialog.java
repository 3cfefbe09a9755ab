/*
 * Builds a configurable, animated dialog from one inflated layout with a title bar, text or custom
 * content, a checkbox row and confirm/cancel buttons. The gravity is fixed first, because the
 * window width, the content background and the enter/exit animations all depend on it. Setters
 * return the dialog so they can be chained before show(). Clicks go to caller listeners or fall
 * back to closing. Closing plays the exit animation and closes the window only when it ends, and
 * the inherited endAnimmation flag blocks a second close while one is running.
 */
package cn.draberex.baseblock.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.R;
import cn.draberex.baseblock.common.IntentUtil;

/**
 * 自定义Dialog
 */
public class BaseDialog extends BaseDismissDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String DEFAULT_TITLE = "示例提示";
    public static final String DEFAULT_CONFIRM_BTN = "确定";
    public static final String DEFAULT_CANCEL_BTN = "取消";

    public Button mConfirmButton, mCancelButton;
    public TextView mTitleLeftTv, mTitleRightTv, mTitleTextTv;
    public TextView mContentTextOneTv, mContentTextTwoTv,mTvLine;
    public LinearLayout mContentOtherView, mContentNarmolView, mBottomBtnView,ll_check;
    public RelativeLayout mTitleRootView;
    public LinearLayout mContentRootView;
    public CheckBox tv_select_warn;
    public TextView tv_check_content;

    /**
     * mShowCancel records the last value passed to showCancelButton.
     */
    public boolean mShowCancel, mShowContent;
    public String mTitleText, mContentTextOne, mContentTextTwo, mConfirmText, mCancelText;
    /**
     * Each of these is optional: when null, onClick closes the dialog instead of calling it.
     */
    public OnBaseDialogClickListener mConfirmClickListener, mCancelClickListener, mTitleRightClickListener;
    public OnBaseDialogCheckedClickListener mSelectClickListener;
    public AnimationSet mModalInAnim;
    public AnimationSet mModalOutAnim;
    public View mDialogView;
    /**
     * The constructor overwrites this initial value before anything reads it.
     */
    public int gravityType = Gravity.BOTTOM;// 默认从底部升起
    /**
     * Chosen by dismissWithAnimation and read when the exit animation ends, to pick cancel over
     * dismiss.
     */
    public boolean mCloseFromCancel;
    public Context mContext;

    public BaseDialog(Context context) {
        this(context, Gravity.BOTTOM);
    }

    public BaseDialog(Context context, int gravityType) {
        this(context, R.style.alert_dialog, gravityType);
    }

    /**
     * gravityType must be assigned before initAnimations and initWindowAndViews, since both branch
     * on it.
     */
    public BaseDialog(Context context, int themeResId, int gravityType) {
        super(context, themeResId);
        this.gravityType = gravityType;
        this.mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initAnimations();
        initWindowAndViews(context);
    }

    private void initWindowAndViews(Context context) {
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravityType;
        // Every non-BOTTOM gravity leaves the window wrap_content both ways. BOTTOM then widens it
        // to match_parent so the sheet spans the screen while its height still wraps the content.
        lp.width = lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (gravityType == Gravity.BOTTOM) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);

        // Every view field below comes from this layout, so every setter works only once this
        // method has run.
        mDialogView = View.inflate(context, R.layout.dialog_base, null);
        mTitleRootView = (RelativeLayout) mDialogView.findViewById(R.id.dialog_title_root);
        mTitleLeftTv = (TextView) mDialogView.findViewById(R.id.dialog_title_left);
        mTitleTextTv = (TextView) mDialogView.findViewById(R.id.dialog_title_middle);
        mTitleRightTv = (TextView) mDialogView.findViewById(R.id.dialog_title_right);

        mContentRootView = (LinearLayout) mDialogView.findViewById(R.id.dialog_content_root);
        mContentNarmolView = (LinearLayout) mDialogView.findViewById(R.id.dialog_content_normal);
        mContentTextOneTv = (TextView) mDialogView.findViewById(R.id.dialog_content_one);
        mContentTextTwoTv = (TextView) mDialogView.findViewById(R.id.dialog_content_two);
        mContentOtherView = (LinearLayout) mDialogView.findViewById(R.id.dialog_content_other);

        mBottomBtnView = (LinearLayout) mDialogView.findViewById(R.id.dialog_bottom_btn);
        mConfirmButton = (Button) mDialogView.findViewById(R.id.confirm_button);
        mCancelButton = (Button) mDialogView.findViewById(R.id.cancel_button);

        mTvLine = (TextView)mDialogView.findViewById(R.id.dialog_line_one);

        ll_check = (LinearLayout) mDialogView.findViewById(R.id.ll_check);
        tv_select_warn = (CheckBox) mDialogView.findViewById(R.id.tv_select_warn);
        tv_check_content = (TextView) mDialogView.findViewById(R.id.tv_check_content);

        // 背景
        if (gravityType == Gravity.BOTTOM) {
            mContentRootView.setBackgroundResource(R.color.white);
        } else {
            mContentRootView.setBackgroundResource(R.drawable.rect_white_bottom_10);
        }

        mTitleLeftTv.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        tv_select_warn.setOnCheckedChangeListener(this);
        // Goes through the override below, which stores the view again as mDialogView, the view
        // that both animations run on.
        setContentView(mDialogView);
    }

    public BaseDialog showButton(boolean show) {
        if (mBottomBtnView != null) {
            mBottomBtnView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public BaseDialog showTitleRightTv(boolean visiable) {
        if (mTitleRightTv != null) {
            // INVISIBLE rather than GONE keeps the hidden text view's space in the title row.
            mTitleRightTv.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }

    public BaseDialog showTitleLeftTv(boolean visiable) {
        if (mTitleLeftTv != null) {
            mTitleLeftTv.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
            mTitleLeftTv.setOnClickListener(this);
        }
        return this;
    }

    public BaseDialog showSelectView(boolean visiable) {
        if (ll_check != null) {
            ll_check.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public BaseDialog showTitleView(boolean visiable) {
        if (mTitleRootView != null) {
            mTitleRootView.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }

    /**
     * Replaces the immediate cancel with an animated one. The real Dialog cancel only runs after
     * mModalOutAnim finishes.
     */
    public void cancel() {
        dismissWithAnimation(true);
    }

    @Override
    public void setContentView(@NonNull View view) {
        // Keeps mDialogView pointing at the current content, so the enter and exit animations play
        // on whatever view was set last.
        this.mDialogView = view;
        super.setContentView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Plays the enter animation on every start, so the dialog animates in again each time it
        // is shown after a close.
        mDialogView.setVisibility(View.VISIBLE);
        mDialogView.startAnimation(mModalInAnim);
    }

    public BaseDialog setTitleText(String title) {
        mTitleText = title;
        // A null title is still stored, but the text view keeps its previous text.
        if (mTitleTextTv != null && title != null) {
            mTitleTextTv.setText(mTitleText);
        }
        return this;
    }

    public BaseDialog configTitleRightTv(String title, View.OnClickListener listener) {
        mTitleRightTv.setVisibility(View.VISIBLE);
        mTitleRightTv.setText(title);
        ViewGroup.LayoutParams layoutParams = mTitleRightTv.getLayoutParams();
        layoutParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.px122dp);
        layoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.px54dp);
        mTitleRightTv.setLayoutParams(layoutParams);
        mTitleRightTv.setBackgroundResource(R.drawable.sel_white_transparent_line_gray_6);
        // The plain listener replaces this dialog's own click handler. After this, onClick never
        // sees the right title view and mTitleRightClickListener is no longer called.
        mTitleRightTv.setOnClickListener(listener);
        return this;
    }

    public BaseDialog setContentText(String content) {
        mContentTextOne = content;
        if (mContentTextOneTv != null && content != null) {
            // Non-null text also makes the first content line visible.
            showContentTextOne(true);
            mContentTextOneTv.setText(mContentTextOne);
        }
        return this;
    }

    /**
     * Works only on lines that already have stored text, so call it after setContentText. With
     * only the first line set, only the first line changes gravity.
     */
    public BaseDialog setContentGravity(int gravity) {
        if (mContentTextOneTv != null && mContentTextOne != null) {
            showContentTextOne(true);
            mContentTextOneTv.setGravity(gravity);
        }
        if (mContentTextTwoTv != null && mContentTextTwo != null) {
            showContentTextTwo(true);
            mContentTextTwoTv.setGravity(gravity);
        }
        return this;
    }

    private void initAnimations() {
        if (gravityType == Gravity.BOTTOM) {
            // The casts require both anim resources to load as animation sets, or a
            // ClassCastException is thrown.
            mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.bottom_dialog_enter);
            mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.bottom_dialog_exit);
        } else {
            mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
            mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        }
        // Only the exit animation has a listener. The enter animation needs nothing at its end.
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The close is posted to the view's message queue, so it runs after this callback
                // returns rather than inside it.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        // close the dialog for real once the exit animation is over
                        if (mCloseFromCancel) {
                            // BaseDialog.super goes to BaseDismissDialog, which resets
                            // endAnimmation before the real close. This is what lets a later close
                            // start again.
                            BaseDialog.super.cancel();
                        } else {
                            BaseDialog.super.dismiss();
                        }
                    }
                });
            }
        });
    }

    public BaseDialog setContentText(String contentOne, String contentTwo) {
        mContentTextOne = contentOne;
        mContentTextTwo = contentTwo;
        if (mContentTextOneTv != null && contentOne != null) {
            showContentTextOne(true);
            mContentTextOneTv.setText(mContentTextOne);
        }

        if (mContentTextTwoTv != null && contentTwo != null) {
            showContentTextTwo(true);
            mContentTextTwoTv.setText(mContentTextTwo);
        }
        return this;
    }

    public BaseDialog setTitleRightClickListener(OnBaseDialogClickListener listener) {
        mTitleRightClickListener = listener;
        return this;
    }

    public BaseDialog setConfirmText(String confirmText) {
        mConfirmText = confirmText;
        if (mConfirmButton != null && confirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public BaseDialog setConfirmClickListener(OnBaseDialogClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public BaseDialog setCancelText(String cancelText) {
        mCancelText = cancelText;
        if (mCancelButton != null && cancelText != null) {
            // A non-null label also reveals the cancel button, so setting the text alone is enough
            // to show it.
            showCancelButton(true);
            mCancelButton.setText(mCancelText);
        }
        return this;
    }

    public BaseDialog setCancelClickListener(OnBaseDialogClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public BaseDialog setSelectClickListener(OnBaseDialogCheckedClickListener listener) {
        this.mSelectClickListener = listener;
        return this;
    }

    public BaseDialog showContentNarmolView(boolean show) {
        if (mContentNarmolView != null) {
            mContentNarmolView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public BaseDialog showContentOtherView(boolean show) {
        if (mContentOtherView != null) {
            mContentOtherView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Views are appended, so calling this twice stacks both views in the container.
     */
    public BaseDialog addContentOtherView(View contentView) {
        if (mContentOtherView != null) {
            mContentOtherView.addView(contentView);
        }
        return this;
    }


    public BaseDialog showContentTextOne(boolean show) {
        if (mContentTextOneTv != null) {
            mContentTextOneTv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public BaseDialog showContentTextTwo(boolean show) {
        if (mContentTextTwoTv != null) {
            mContentTextTwoTv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Set to true to show the 'CANCEL' button.
     */
    public BaseDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * endAnimmation is false while an exit animation runs, so repeat calls, for example a double
     * tap on a button, return early. Example: cancel() then dismissWithAnimation() before the
     * animation ends leaves mCloseFromCancel true and closes once, through cancel.
     */
    public void dismissWithAnimation(boolean fromCancel) {
        if (!endAnimmation) {
            return;
        }
        this.mCloseFromCancel = fromCancel;
        endAnimmation = false;
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        // Each button calls its listener if one is set, otherwise it closes by itself. Cancel and
        // the right title fall back to an animated cancel, and confirm falls back to an animated
        // dismiss.
        if (v.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(BaseDialog.this);
            } else {
                BaseDialog.this.cancel();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(BaseDialog.this);
            } else {
                BaseDialog.this.dismissWithAnimation();
            }
        } else if (v.getId() == R.id.dialog_title_right) {
            if (mTitleRightClickListener != null) {
                mTitleRightClickListener.onClick(BaseDialog.this);
            } else {
                BaseDialog.this.cancel();
            }
        } else if (v.getId() == R.id.dialog_title_left) {
            // The left title view has no listener option and always cancels.
            BaseDialog.this.cancel();
        }
    }

    @Override
    public void show() {
        try {
            // Showing needs an Activity context. With any other context the cast throws, the catch
            // swallows it, and the dialog simply does not appear.
            Activity ac = (Activity) mContext;
            // It also returns without showing when IntentUtil.activityNotRunning reports true for
            // the activity.
            if (!isShowing()) {
                if (IntentUtil.activityNotRunning(ac))
                    return;
                super.show();
            }
        } catch (ClassCastException e) {
        }
    }

    /**
     * 设置整个Content部分是否透明 所有的都没有背景色
     */
    public BaseDialog setContentOtherViewTranslate(boolean translate) {
        // Passing false changes nothing and does not restore backgrounds made transparent earlier.
        if (translate){
            mTvLine.setBackgroundColor(Color.TRANSPARENT);

            mContentRootView.setBackgroundColor(Color.TRANSPARENT);
            mContentOtherView.setBackgroundColor(Color.TRANSPARENT);
        }
        return this;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passes the checkbox's new state to the listener, if one is set.
        if (mSelectClickListener != null) {
            mSelectClickListener.onClick(BaseDialog.this, isChecked);
        }
    }

    public interface DialogStateCallback {
        void onShow();

        void onDismiss();
    }

    public interface OnBaseDialogClickListener {
        void onClick(BaseDialog dialog);
    }

    public interface OnBaseDialogCheckedClickListener {
        void onClick(BaseDialog dialog, boolean check);
    }

}
