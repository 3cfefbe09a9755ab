/*
 * Shows a form dialog that opens at the bottom (or another gravity) and collects a name and a
 * phone number, plus either an amount row and a purpose row or a gender row and a sixth row,
 * chosen by a type string. The constructor chain sets the window layout, inflates and binds the
 * views, then picks which rows are visible; onStart plays the in-animation. Confirm validates only
 * the visible rows and hands all six strings to the listener. Every close goes through
 * dismissWithAnimation, which plays the out-animation and only then really cancels or dismisses,
 * choosing between them with mCloseFromCancel.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.InputWindowUtils;
import cn.draberex.baseblock.view.dialog.BaseDismissDialog;
import cn.draberex.baseblock.view.dialog.OptAnimationLoader;

import com.lorvatia.net.linlibang.app.R;

public class ReserveDialog extends BaseDismissDialog implements View.OnClickListener {

    /**
     * Read by initViews as the window gravity, so the constructor must assign it before initViews
     * runs.
     */
    public int gravityType = Gravity.BOTTOM;

    /**
     * 自定义的属性
     */
    public ImageView top_iv_icon;//标题左边的icon
    public TextView top_tv_title;//标题
    public ImageView top_iv_clear;//点击清除按钮
    public TextView content_tv_message1;
    public EditText content_et_input1; // 姓名
    public TextView content_tv_message2;
    public EditText content_et_input2; // 电话
    public TextView tvMessage3;
    public EditText etInput3;       // 申请额度
    public TextView tvMessage4;
    public EditText etInput4; // 申请用途
    public EditText etInput5;       // 性别
    public EditText etInput6;
    public Button bottom_btn_ok;  // 确定按钮
    public View mDialogView;
    public Context context;
    /**
     * Set by dismissWithAnimation and read when the out-animation ends, to choose super.cancel()
     * (true) or super.dismiss() (false).
     */
    public boolean mCloseFromCancel;
    public AnimationSet mModalInAnim;
    public AnimationSet mModalOutAnim;
    public OnEditTextDialogClickListener mConfirmClickListener; // 确定按钮点击事件
    public OnEditTextDialogClickListener mTitleRightClickListener;
    // 行容器
    public LinearLayout llRow5, llRow6, llRow3, llRow4;
    // 分割线
    public View lineView5, lineView6, lineView3, lineView4;

    /**
     * The empty type string does not match the special type, so this dialog shows rows 3 and 4 and
     * hides rows 5 and 6.
     */
    public ReserveDialog(Context context) {
        this(context, Gravity.BOTTOM, "");
    }

    /**
     * 初始化这个对话框
     *
     * @param gravityType   gravity.bottom && gravity.top 设置是在顶部出来还是底部出来的对话框
     * @param typeIcon      类型，决定显示哪些输入行
     */
    public ReserveDialog(Context context, int gravityType, String typeIcon) {
        this(context, R.style.alert_dialog, gravityType, typeIcon);
    }

    /**
     * 用来回调交互事件 的接口类
     */
    public interface OnEditTextDialogClickListener {
        /**
         * From the confirm button the values arrive in a fixed order: name, phone, amount,
         * purpose, gender field, sixth field.
         */
        void onClick(ReserveDialog dialog, String... contents);
    }

    /**
     * Both animations come from the shared loader, and the out-animation's end callback performs
     * the real close.
     */
    private void initAnimations() {
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting the close to the view's queue defers it until this animation callback
                // has returned, instead of removing the window from inside the callback.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // Calls the superclass directly because this class's own cancel()
                            // would start the out-animation again rather than close.
                            ReserveDialog.super.cancel();
                        } else {
                            ReserveDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onStart() {
        // Plays the in-animation on the content view each time the dialog starts.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        // Back press, outside touch (the constructor enables both) and the clear icon all arrive
        // here, so they close through the animation with mCloseFromCancel set to true.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        // 防止重复点击
        if (!endAnimmation) {
            return;
        }
        endAnimmation = false;
        // Hides the soft keyboard and drops focus from the name field before the view animates
        // away.
        InputWindowUtils.hideInputWindow(AppManager.currentActivity(), content_et_input1);
        content_et_input1.clearFocus();
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }


    /**
     * 在dialog创建的时候调用 我们就可以初始化资源
     */
    public ReserveDialog(Context context, int theme, int gravityType, String typeIcon) {
        // Order matters: initViews needs the gravity field set above, and applyTypeVisibility
        // needs the mDialogView that initViews inflates.
        super(context, theme);
        this.context = context;
        this.gravityType = gravityType;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initAnimations();

        initViews(context);
        applyTypeVisibility(typeIcon);
    }


    /**
     * 初始化 主要的view元素
     * 申明了各个组件
     */
    private void initViews(Context context) {
        Window window = getWindow();
        // With width MATCH_PARENT, this horizontal decor padding leaves the dialog one px40dp
        // margin short of each screen edge.
        int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.px40dp);
        window.getDecorView().setPadding(margin, 0, margin, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = gravityType;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // Inflated without a parent; the window attributes set above decide the dialog's size and
        // position.
        mDialogView = View.inflate(context, R.layout.dialog_reserve_edit, null);
        top_iv_icon = mDialogView.findViewById(R.id.top_iv_icon);
        top_tv_title =  mDialogView.findViewById(R.id.top_tv_title);
        top_iv_clear = mDialogView.findViewById(R.id.top_iv_clear);
        content_tv_message1 =  mDialogView.findViewById(R.id.content_tv_message1);
        content_et_input1 = mDialogView.findViewById(R.id.content_et_input1);
        content_tv_message2 =  mDialogView.findViewById(R.id.content_tv_message2);
        content_et_input2 = mDialogView.findViewById(R.id.content_et_input2);
        tvMessage3 = mDialogView.findViewById(R.id.content_tv_message3);
        etInput3 =  mDialogView.findViewById(R.id.content_et_input3);
        tvMessage4 = mDialogView.findViewById(R.id.content_tv_message4);
        etInput4 =  mDialogView.findViewById(R.id.content_et_input4);
        bottom_btn_ok = mDialogView.findViewById(R.id.bottom_btn_ok);
        etInput5 = mDialogView.findViewById(R.id.content_et_input5);
        etInput6 = mDialogView.findViewById(R.id.content_et_input6);
        llRow5 = mDialogView.findViewById(R.id.content_ll_5);
        llRow6 = mDialogView.findViewById(R.id.content_ll_6);
        llRow3 = mDialogView.findViewById(R.id.content_ll_3);
        llRow4 = mDialogView.findViewById(R.id.content_ll_4);
        lineView5 = mDialogView.findViewById(R.id.tv_line5);
        lineView6 = mDialogView.findViewById(R.id.tv_line6);
        lineView3 = mDialogView.findViewById(R.id.tv_line3);
        lineView4 = mDialogView.findViewById(R.id.tv_line4);

        top_iv_clear.setOnClickListener(this);
        bottom_btn_ok.setOnClickListener(this);
        // Set as content only after every widget is bound and the clear and OK listeners are
        // attached.
        setContentView(mDialogView);
    }


    //根据类型 来动态的显示 内容
    private void applyTypeVisibility(String iconType) {
        llRow3 = mDialogView.findViewById(R.id.content_ll_3);
        llRow4 = mDialogView.findViewById(R.id.content_ll_4);
        llRow5 = mDialogView.findViewById(R.id.content_ll_5);
        llRow6 = mDialogView.findViewById(R.id.content_ll_6);
        lineView3 = mDialogView.findViewById(R.id.tv_line3);
        lineView4 = mDialogView.findViewById(R.id.tv_line4);
        lineView5 = mDialogView.findViewById(R.id.tv_line5);
        lineView6 = mDialogView.findViewById(R.id.tv_line6);
        // Only an exact match of this one literal shows rows 5 and 6; every other value, including
        // empty and null (equals on the literal accepts null), shows rows 3 and 4. Separator lines
        // follow their rows.
        if ("华泰证券".equals(iconType)) {
            llRow3.setVisibility(View.GONE);
            llRow4.setVisibility(View.GONE);
            llRow5.setVisibility(View.VISIBLE);
            llRow6.setVisibility(View.VISIBLE);
            lineView3.setVisibility(View.GONE);
            lineView4.setVisibility(View.GONE);
            lineView5.setVisibility(View.VISIBLE);
            lineView6.setVisibility(View.VISIBLE);
        } else {
            llRow3.setVisibility(View.VISIBLE);
            llRow4.setVisibility(View.VISIBLE);
            llRow5.setVisibility(View.GONE);
            llRow6.setVisibility(View.GONE);
            lineView3.setVisibility(View.VISIBLE);
            lineView4.setVisibility(View.VISIBLE);
            lineView5.setVisibility(View.GONE);
            lineView6.setVisibility(View.GONE);
        }
    }


    /**
     * Returns this so it can be chained after construction, e.g. new
     * ReserveDialog(ctx).setConfirmClickListener(l).
     */
    public ReserveDialog setConfirmClickListener(OnEditTextDialogClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }


    /**
     * 设置输入框的触摸监听
     */
    public void setEdtOnTouch(View.OnTouchListener mEdtOnTouchListener) {
        // Only the name field receives the touch listener; the other inputs are unaffected.
        content_et_input1.setOnTouchListener(mEdtOnTouchListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog is the listener for both the clear icon and the OK button, so it branches
            // on the clicked view's id.
            case R.id.top_iv_clear:
                cancel();
                break;

            case R.id.bottom_btn_ok:
                // With no confirm listener set, OK does nothing: no validation, no toast and no
                // close.
                if (mConfirmClickListener != null) {
                    String name = content_et_input1.getText().toString();
                    String phone = content_et_input2.getText().toString();
                    String amount = etInput3.getText().toString();
                    String type = etInput4.getText().toString();
                    String business = etInput5.getText().toString();
                    String cash_card = etInput6.getText().toString();
                    // Checks run in a fixed order, and the first failure shows a toast and returns
                    // with the dialog still open; e.g. an empty name stops here even if the phone
                    // is also empty.
                    if (Check.isEmpty(name)) {
                        BaseApplication.showToast("联系人不能为空");
                        return;
                    }
                    if (Check.isEmpty(phone)) {
                        BaseApplication.showToast("电话不能为空");
                        return;
                    }
                    // Reached only with a non-empty phone; the accepted format is whatever
                    // Check.isMobileNO allows.
                    if (!Check.isMobileNO(phone)) {
                        BaseApplication.showToast("电话格式不正确");
                        return;
                    }
                    // Fields in hidden rows are skipped, so in the special-type layout the amount
                    // and purpose may be empty.
                    if (llRow3.getVisibility() == View.VISIBLE) {
                        if (Check.isEmpty(amount)) {
                            BaseApplication.showToast("申请额度不能为空");
                            return;
                        }
                    }

                    if (llRow4.getVisibility() == View.VISIBLE) {
                        if (Check.isEmpty(type)) {
                            BaseApplication.showToast("申请用途不能为空");
                            return;
                        }
                    }
                    if (llRow5.getVisibility() == View.VISIBLE) {
                        if (Check.isEmpty(business)) {
                            BaseApplication.showToast("性别不能为空");
                            return;
                        }
                    }
                    if (llRow5.getVisibility() == View.VISIBLE) {
                        // Exact comparison without trimming, so "男 " with a trailing space is
                        // rejected along with any other text.
                        if (!"男".equals(business) && !"女".equals(business)) {
                            BaseApplication.showToast("性别请输入‘男’或者‘女’");
                            return;
                        }
                    }


                    // All six strings are passed whichever rows are shown, so values from hidden
                    // rows may be empty.
                    mConfirmClickListener.onClick(this, name, phone, amount, type, business, cash_card);

                    // Closes through the dismiss path (mCloseFromCancel false) after the listener
                    // returns.
                    dismissWithAnimation();
                }
                break;
        }
    }

}
