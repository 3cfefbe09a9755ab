/*
 * Full-screen popup that announces a grade upgrade. The constructor inflates view_upgrade, caches
 * its child views and sets up dismissal by a tap on the backdrop, the back key or the OK button.
 * config then fills those views from a JSON push payload and returns the window, so a
 * showAtLocation call can follow. That call starts the progress-bar and pop-in animations.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.AnimationUtils;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DeviceUtility;

import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.model.JPUSHMessage;

public class UpgradePopupWindow extends PopupWindow{
    public Context context;
    
    public View contentView;
    public TextView titleText;//标题

    public RelativeLayout progressLayout;//进度条
    public View progressBack;//进度条背景
    public View progressView;//进度条进度
    public ImageView levelBeforeImage;//等级前标记
    public ImageView levelAfterImage;//等级后标记
    public TextView levelBeforeText;//等级前文字
    public TextView levelAfterText;//等级后文字

    public LinearLayout awardLayout;
    public TextView couponText;//获取的优惠券文字
    public TextView beanText;//获取的林豆文字
    public TextView reloadText;//获取的二手书换取文字
    public Button okButton;//OK按钮

    public LinearLayout rootLayout;
    /**
     * One icon per grade number, indexed 0 to 10 by the grade values parsed in config.
     */
    public int[] gradeIcons = new int[]{
            R.mipmap.grade_icon1_0, R.mipmap.grade_icon1_1, R.mipmap.grade_icon1_2, R.mipmap.grade_icon1_3, R.mipmap.grade_icon1_4,
            R.mipmap.grade_icon1_5, R.mipmap.grade_icon1_6, R.mipmap.grade_icon1_7, R.mipmap.grade_icon1_8, R.mipmap.grade_icon1_9,
            R.mipmap.grade_icon1_10
    };

    public UpgradePopupWindow(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        this.contentView = View.inflate(context, R.layout.view_upgrade, null);
        // Must run before the listeners below, which use okButton.
        initViews();

        // A tap on the content view, or on a child that does not handle clicks, closes the popup.
        contentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        // The popup needs focus to receive key events, so that the back key reaches the listener
        // below.
        setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && UpgradePopupWindow.this.isShowing()) {
                    UpgradePopupWindow.this.dismiss();
                }
                // Returns false after dismissing, so the key event still reaches other handlers.
                return false;
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the main screen to tab index 3 before closing.
                ShowHelper.showMainTabByIndex(3);
                dismiss();
            }
        });
        
        this.setContentView(contentView);
        // The window takes index 0 of getScreenSize as its width and index 1 as its height, with a
        // transparent background, so the inflated layout covers the whole screen.
        this.setWidth(DeviceUtility.getScreenSize(context)[0]);
        this.setHeight(DeviceUtility.getScreenSize(context)[1]);
        this.setBackgroundDrawable(new ColorDrawable(0));
    }
    
    /**
     * Any exception is caught and ignored, whether from malformed JSON, a null result from Gson,
     * or a grade that is not a number or out of range. Views updated before the failure keep their
     * new values, the rest keep their old ones, and the window is still returned.
     */
    public PopupWindow config(String data) {
        try {
        	Gson gson = new Gson();
			JPUSHMessage jpushMessage = gson.fromJson(data, JPUSHMessage.class);
			titleText.setText(jpushMessage.grade_text);

            // Each reward line is hidden when its text is empty and shown otherwise. This way a
            // reused window does not keep a stale line.
            if (Check.isEmpty(jpushMessage.score_text)) {
                beanText.setVisibility(View.GONE);
            } else {
                beanText.setVisibility(View.VISIBLE);
                beanText.setText(jpushMessage.score_text);
            }

            if (Check.isEmpty(jpushMessage.coupons_text)) {
                couponText.setVisibility(View.GONE);
            } else {
                couponText.setVisibility(View.VISIBLE);
                couponText.setText(jpushMessage.coupons_text);
            }

            if (Check.isEmpty(jpushMessage.second_hand_text)) {
                reloadText.setVisibility(View.GONE);
            } else {
                reloadText.setVisibility(View.VISIBLE);
                reloadText.setText(jpushMessage.second_hand_text);
            }

            // Grades arrive as strings. Each parsed number indexes both GRADE_LEVEL_NAME and
            // gradeIcons, so it must be in range for both arrays.
            int levelBefore = Integer.parseInt(jpushMessage.grade_upper);
            int levelAfter = Integer.parseInt(jpushMessage.grade_now);
            levelBeforeText.setText(Constant.GRADE_LEVEL_NAME[levelBefore]);
            levelAfterText.setText(Constant.GRADE_LEVEL_NAME[levelAfter]);

            levelBeforeImage.setImageResource(gradeIcons[levelBefore]);
            levelAfterImage.setImageResource(gradeIcons[levelAfter]);
            // Grades above 4 get the red tag and grades 0 to 4 get the yellow tag. For example,
            // grade_upper "3" and grade_now "5" give yellow, then red.
            levelBeforeText.setBackgroundResource(levelBefore > 4 ? R.mipmap.tag_red : R.mipmap.tag_yellow);
            levelAfterText.setBackgroundResource(levelAfter > 4 ? R.mipmap.tag_red : R.mipmap.tag_yellow);
        } catch (Exception e) {

        }
        return this;
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // Scales only the x axis, from 0 to 1, with the pivot at the left (x 0.0) and the bottom
        // (y 1.0). The progress fill therefore grows rightward over 2.5 seconds. It starts after
        // super.showAtLocation, so the views are already attached.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(2500);
        progressView.startAnimation(scaleAnimation);

        // 弹出对话框动画
        AnimationUtils.addSmalLToBigScaleAnimation(rootLayout);
    }

    private void initViews () {
        titleText = (TextView) contentView.findViewById(R.id.txt_title);
        progressLayout = (RelativeLayout) contentView.findViewById(R.id.rlayout_progress);
        progressBack = contentView.findViewById(R.id.view_progress_back);
        progressView = contentView.findViewById(R.id.view_progress);
        levelBeforeImage = (ImageView) contentView.findViewById(R.id.img_level_before);
        levelAfterImage = (ImageView) contentView.findViewById(R.id.img_level_after);
        levelBeforeText = (TextView) contentView.findViewById(R.id.txt_level_before);
        levelAfterText = (TextView) contentView.findViewById(R.id.txt_level_after);

        awardLayout = (LinearLayout) contentView.findViewById(R.id.llayout_award);
        couponText = (TextView) contentView.findViewById(R.id.txt_coupon);
        beanText = (TextView) contentView.findViewById(R.id.txt_bean);
        reloadText = (TextView) contentView.findViewById(R.id.txt_reload);
        okButton = (Button) contentView.findViewById(R.id.btn_ok);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.llayout_root);
    }

    
    /**
     * Exposes a view's layout-param width and height as get/set pairs. The setters call
     * requestLayout so the new size takes effect. The view must already have layout params.
     */
    public static class LayoutSizer {
        public View view;

        public LayoutSizer(View view) {
            this.view = view;
        }

        public int getHeight() {
            return view.getLayoutParams().height;
        }

        public int getWidth() {
            return view.getLayoutParams().width;
        }

        public void setHeight(int height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }

        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }
    }
}
