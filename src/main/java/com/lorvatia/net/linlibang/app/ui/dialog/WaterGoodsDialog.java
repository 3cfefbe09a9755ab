/*
 * A bottom-sheet style dialog that lists deliverable goods and hands the chosen ones back to a
 * listener when the confirm button is pressed. The constructor loads the enter and exit
 * animations, then builds the window and inflates the layout. The caller must then call config
 * with an order so that the list adapter exists and has data. onStart plays the enter animation.
 * Cancel, the top text and the close icon all play the exit animation first, and its end listener
 * performs the real cancel or dismiss.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.view.dialog.BaseDismissDialog;
import cn.draberex.baseblock.view.dialog.OptAnimationLoader;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.ui.adapter.LinlidaojiaWaterGoodsAdapter;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;

import java.util.ArrayList;

/**
 * 选择配送商品对话框
 */
public class WaterGoodsDialog extends BaseDismissDialog implements View.OnClickListener {
    public ListView listView;
    public TextView topText;//关闭层
    public ImageView closeButton;
    public CommonButtonView buttonView;
    public Context context;

    public int gravityType = Gravity.BOTTOM;
    /**
     * Records whether the running exit animation came from cancel() or from a plain dismiss, so
     * the animation end listener closes the dialog in the matching way.
     */
    public boolean mCloseFromCancel;
    public LayoutInflater inflater;
    public View mDialogView;
    public AnimationSet mModalInAnim;
    public AnimationSet mModalOutAnim;

    public LinlidaojiaWaterGoodsAdapter adapter;
    public OnWaterGoodsDialogClickListener onWaterGoodsDialogClickListener;
    public AppContext appContext;

    public WaterGoodsDialog(Context context) {
        this(context, Gravity.BOTTOM);
    }

    public WaterGoodsDialog(Context context, int gravityType) {
        this(context, R.style.alert_dialog, gravityType);
    }

    /**
     * initAnimations must run before initWindow. Both must finish here because onStart and the
     * exit path use mDialogView and the animation sets without checking for null.
     */
    public WaterGoodsDialog(Context context, int theme, int gravityType) {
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
            // The listener only hears about the choice if config has already created the adapter.
            // The dialog then closes through dismiss() directly rather than through the exit
            // animation.
            if (onWaterGoodsDialogClickListener != null && adapter != null)
                onWaterGoodsDialogClickListener.onClick(this, adapter.getChooseData());
            dismiss();
        } else if (i == R.id.tv_sku_top || i == R.id.iv_sku_close) {
            dismissWithAnimation();
        }

    }

    //region 绑定控件和数据
    private void bindViews(View view) {
        topText = (TextView) view.findViewById(R.id.tv_sku_top);
        closeButton = (ImageView) view.findViewById(R.id.iv_sku_close);
        buttonView = (CommonButtonView) view.findViewById(R.id.common_btn_view);
        listView = (ListView) view.findViewById(R.id.lv_water_goods);
    }

    /**
     * May be called more than once. The adapter is created and attached on the first call only,
     * and later calls just replace its data. Each of the three goods lists must be non-null,
     * because addAll and the for loop would throw on null.
     */
    public void config(OrderMallInfo orderMallInfo) {
        appContext = AppContext.context();
        //region listView
        if (adapter == null) {
            adapter = new LinlidaojiaWaterGoodsAdapter(context);
            listView.setAdapter(adapter);
        }
        // Gift goods come first and package goods after them. For example, one gift and two
        // package goods give a list of three, and goods_list is then ignored.
        ArrayList<OrderMallInfo.GoodsInfo> list = new ArrayList<>();
        list.addAll(orderMallInfo.gift_goods_list);
        list.addAll(orderMallInfo.package_goods_list);

        // Only when both gift and package lists are empty, the list falls back to the goods_list
        // entries whose goods_type equals "1".
        if (list.size() <= 0) {
            for (OrderMallInfo.GoodsInfo info :
                    orderMallInfo.goods_list) {
                if ("1".equals(info.goods_type)) {
                    list.add(info);
                }
            }
        }
        adapter.setDatas(list);
        //endregion
    }
    //endregion

    //region 提示窗事件
    public void setOnWaterGoodsDialogClickListener(OnWaterGoodsDialogClickListener onWaterGoodsDialogClickListener) {
        this.onWaterGoodsDialogClickListener = onWaterGoodsDialogClickListener;
    }

    public interface OnWaterGoodsDialogClickListener {
        void onClick(WaterGoodsDialog baseDialog, ArrayList<OrderMallInfo.GoodsInfo> chooseGoods);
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
                // Posting defers the close until after the current animation callback returns, so
                // the window is not torn down while the view is still mid-callback.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // Calling super skips this class's cancel override, which would
                            // otherwise start the exit animation again instead of closing.
                            WaterGoodsDialog.super.cancel();
                        } else {
                            WaterGoodsDialog.super.dismiss();
                        }
                    }
                });
            }
        });
    }

    private void initWindow() {
        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The context passed in must be an Activity, or this cast throws ClassCastException while
        // the dialog is being built.
        Activity activity = (Activity) context;
        int marginTop = context.getResources().getDimensionPixelSize(R.dimen.px126dp);
        // The height fills the screen below the status bar, less a px126dp top gap. For example, a
        // 1920 px screen with a 60 px status bar and a 252 px gap gives 1608 px.
        int height = DeviceUtility.getScreenHeight(activity) - DeviceUtility.getStatusBarHeight(context) - marginTop;
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravityType;
        lp.height = height;
        // Bottom gravity stretches the sheet to the full width; any other gravity lets the content
        // decide the width.
        if (gravityType == Gravity.BOTTOM)
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(lp);
        mDialogView = inflater.inflate(R.layout.dialog_water_goods, null);
        bindViews(mDialogView);
        setContentView(mDialogView);
        topText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Only the confirm button, the top text and the close icon are wired to onClick, which is
        // why those are the only ids it checks.
        buttonView.configSigleBtn(3, "确定配送", this);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        // The inherited endAnimmation flag blocks a second exit animation. Once cleared here,
        // repeated close requests return early.
        if (!endAnimmation)
            return;
        endAnimmation = false;
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }
    //endregion
}
