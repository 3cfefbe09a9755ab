/*
 * A bottom-sheet style dialog that shows one mall product's icon, name, price and description,
 * with an order button that reports back to a listener. The constructor loads the enter and exit
 * animations and builds the window. config(MallGoodsInfo) then fills the views and keeps the model
 * in goodsInfo, so a listener can read it from the dialog it receives. Cancel, the title text and
 * the close icon play the exit animation first, and its end listener performs the real cancel or
 * dismiss.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.view.dialog.BaseDismissDialog;
import cn.draberex.baseblock.view.dialog.OptAnimationLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;

/**
 * 商品详情对话框
 */
public class WaterInfoDialog extends BaseDismissDialog implements View.OnClickListener {
    public TextView titleText;//关闭层
    public TextView nameText;
    public TextView priceText;
    public TextView descriptionText;
    public SimpleDraweeView iconView;
    public ImageView closeButton;
    public CommonButtonView buttonView;
    public Context context;

    public int gravityType = Gravity.BOTTOM;
    /**
     * Set just before the exit animation starts. It tells the end listener whether to finish with
     * the superclass cancel or dismiss.
     */
    public boolean mCloseFromCancel;
    public LayoutInflater inflater;
    public View mDialogView;
    public AnimationSet mModalInAnim;
    public AnimationSet mModalOutAnim;

    public OnWaterInfoDialogClickListener onWaterInfoDialogClickListener;
    /**
     * Kept by config so that code holding only the dialog, such as the click listener, can get
     * back to the product shown.
     */
    public MallGoodsInfo goodsInfo;
    public AppContext appContext;

    public WaterInfoDialog(Context context) {
        this(context, Gravity.BOTTOM);
    }

    public WaterInfoDialog(Context context, int gravityType) {
        this(context, R.style.alert_dialog, gravityType);
    }

    /**
     * Animations are loaded before initWindow, and initWindow creates mDialogView. onStart and the
     * exit path need both without null checks.
     */
    public WaterInfoDialog(Context context, int theme, int gravityType) {
        super(context, theme);
        this.context = context;
        this.gravityType = gravityType;
        inflater = LayoutInflater.from(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initAnimations();
        initWindow();
    }

    @Override
    public void onStart() {
        // Each time the dialog starts, the inflated content view replays the enter animation.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        // 不能直接关闭，要等动画运行完再关闭
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_three) {
            // The listener is told before the dialog closes. The close uses dismiss() directly
            // rather than the exit animation.
            if (onWaterInfoDialogClickListener != null)
                onWaterInfoDialogClickListener.onClick(this);
            dismiss();
        } else if (i == R.id.tv_sku_top || i == R.id.iv_sku_close) {
            dismissWithAnimation();
        }

    }

    //region 绑定控件和数据
    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.tv_sku_top);
        nameText = (TextView) view.findViewById(R.id.tv_sku_goods_name);
        priceText = (TextView) view.findViewById(R.id.tv_sku_goods_price);
        iconView = (SimpleDraweeView) view.findViewById(R.id.iv_sku_goods_icon);
        closeButton = (ImageView) view.findViewById(R.id.iv_sku_close);
        buttonView = (CommonButtonView) view.findViewById(R.id.common_btn_view);
        descriptionText = (TextView) view.findViewById(R.id.txt_content);
    }

    /**
     * Must be called after construction so the views exist. The model must be non-null, since its
     * fields are read without checks.
     */
    public void config(MallGoodsInfo model) {
        appContext = AppContext.context();
        this.goodsInfo = model;

        // Loads the icon through the app's image configuration. The default big image is the
        // fallback, and the px8dp dimension, converted to pixels, is passed as the last argument.
        appContext.imageConfig.displaySmallImage(model.icon, iconView, appContext.defaultImageBig, context.getResources().getDimension(R.dimen.px8dp));

        nameText.setText(model.goods_name);
        priceText.setText(model.min_price);
        descriptionText.setText(model.description);
    }
    //endregion

    //region 提示窗事件
    public void setOnWaterInfoDialogClickListener(OnWaterInfoDialogClickListener onWaterInfoDialogClickListener) {
        this.onWaterInfoDialogClickListener = onWaterInfoDialogClickListener;
    }

    public interface OnWaterInfoDialogClickListener {
        void onClick(WaterInfoDialog baseDialog);
    }
    //endregion

    //region 初始化

    private void initAnimations() {
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.bottom_dialog_enter);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.bottom_dialog_exit);

        // Only the exit animation has a listener; the enter animation needs no follow-up.
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the close until after the animation callback returns, so the
                // window is not torn down mid-callback.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // Calling super skips this class's cancel override, which would
                            // otherwise restart the exit animation instead of closing.
                            WaterInfoDialog.super.cancel();
                        } else {
                            WaterInfoDialog.super.dismiss();
                        }
                    }
                });
            }
        });
    }

    private void initWindow() {
        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The screen height comes from the activity AppManager reports as current, not from the
        // constructor's context. So any Context type can build this dialog.
        Activity activity = AppManager.currentActivity();
        int marginTop = context.getResources().getDimensionPixelSize(R.dimen.px126dp);
        // The height is the screen height minus the status bar and a px126dp top gap. For example,
        // 1920 − 60 − 252 gives 1608 px.
        int height = DeviceUtility.getScreenHeight(activity) - DeviceUtility.getStatusBarHeight(context) - marginTop;
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravityType;
        lp.height = height;
        // Bottom gravity makes the sheet full width; any other gravity wraps the content.
        if (gravityType == Gravity.BOTTOM)
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);
        mDialogView = inflater.inflate(R.layout.dialog_water_info, null);
        bindViews(mDialogView);
        setContentView(mDialogView);
        titleText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The single button uses the btn_three id, which onClick treats as the order action.
        buttonView.configSigleBtn(3, "立即订购", this);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        // The inherited endAnimmation flag allows only one exit animation at a time; later
        // requests return early once it is cleared.
        if (!endAnimmation)
            return;
        endAnimmation = false;
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }
    //endregion
}
