/*
 * Growth-guide screen showing the user's avatar, current grade and the points still needed for the
 * next grade, above a carousel of eleven grade cards. The carousel adapter repeats the card array
 * many times so it can scroll far in either direction. The screen first centres the carousel on
 * the grade cached in the user info. A grade request is then sent, and its success lands in
 * onSuccessCallBack, which stores the result and lets initLoading re-centre the carousel and fill
 * the progress bar and texts.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.common.DPIUtils;
import cn.draberex.baseblock.common.FormatUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.UserGradeInfo;
import com.lorvatia.net.linlibang.app.ui.adapter.FancyCoverFlowAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.FancyCoverFlow;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

/**
 * 说明：成长攻略Act
 */
public class UserGradeStrategyActivity extends AppBaseActivity {

    public SimpleDraweeView imgAvatar;
    public TextView txtGrade;
    public TextView txtNextGrade;

    public FancyCoverFlow fancyCoverFlow;

    public View viewLineGrade;

    public int nowGrade;//当前等级
    public int nextGrade;//下次等级
    public int upgradeScore;//成长值

    /**
     * Index equals grade: entry n is the card for grade n, which the selection arithmetic below
     * relies on.
     */
    public int[] cardImages = new int[]{ R.mipmap.image_card1_v0, R.mipmap.image_card1_v1,  R.mipmap.image_card1_v2,
            R.mipmap.image_card1_v3,  R.mipmap.image_card1_v4, R.mipmap.image_card1_v5,  R.mipmap.image_card1_v6, R.mipmap.image_card1_v7,
            R.mipmap.image_card1_v8, R.mipmap.image_card1_v9, R.mipmap.image_card1_v10};

    @Override
    public int getLayoutId() {
        return R.layout.act_user_gradestrategy;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView)findViewById(R.id.topBarView);
        imgAvatar = (SimpleDraweeView)findViewById(R.id.img_avatar);
        txtGrade = (TextView)findViewById(R.id.txt_grade);
        viewLineGrade = findViewById(R.id.view_line_grade);
        txtNextGrade = (TextView)findViewById(R.id.txt_next_grade);
        fancyCoverFlow = (FancyCoverFlow)findViewById(R.id.fancyCoverFlow);
    }

    public FancyCoverFlowAdapter fancyCoverFlowAdapter = new FancyCoverFlowAdapter() {

        @Override
        public int getCount() {
            // 11 * 10000 = 110000 positions over the same 11 images, so the carousel seems endless
            // in both directions.
            return cardImages.length * 10000;
        }

        @Override
        public Integer getItem(int i) {
            return cardImages[i % cardImages.length];
        }

        @Override
        public long getItemId(int i) {
            // Position modulo the array length, so every copy of a card shares the same id.
            return i % cardImages.length;
        }

        @Override
        public View getCoverFlowItem(int i, View reusableView, ViewGroup viewGroup) {

            ImageView customView = null;

            // Recycled views are already ImageViews with their size set, so only new ones get a
            // scale type and layout params; a height of -1 is the MATCH_PARENT value.
            if (reusableView != null) {
                customView = (ImageView) reusableView;
            } else {
                customView = new ImageView(viewGroup.getContext());
                customView.setScaleType(ImageView.ScaleType.FIT_XY);
                customView
                        .setLayoutParams(new FancyCoverFlow.LayoutParams(
                                getResources().getDimensionPixelSize(R.dimen.px336dp),-1));
            }

            // getItem already reduces the index, so the extra modulo does not change which card is
            // shown.
            customView.setImageResource(getItem(i % cardImages.length));
            return customView;
        }
    };

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        // The cast assumes the response is a UserGradeInfo, which is what the only request sent by
        // this screen asks for.
        gradeInfo = (UserGradeInfo)result;
        initLoading();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("成长攻略");
        fancyCoverFlow.setAdapter(fancyCoverFlowAdapter);
        fancyCoverFlow.setSpacing(DPIUtils.Dp2Px(this ,17.5f));
        ac.imageConfig.displayCircleImage(ac.getUserInfo().getTouxiang()
                , imgAvatar, null);

        CommonApi.getUserGrade(resultCallback(URLs.USER__USERGRADE, false));
        // 11 * 5000 = 55000 is a multiple of 11, so adding the grade lands mid-list on that
        // grade's card: grade 3 gives 55003, and 55003 % 11 = 3. Integer.parseInt throws
        // NumberFormatException if the cached grade is not a number.
        fancyCoverFlow.setSelection(cardImages.length * 5000 +
                Integer.parseInt(ac.getUserInfo().getGrade()));
    }

    /**
     * Placeholder until onSuccessCallBack replaces it; initLoading runs only after that
     * replacement.
     */
    public UserGradeInfo gradeInfo = new UserGradeInfo();

    private void initLoading(){
        nowGrade = Integer.parseInt(gradeInfo.getNow_grade());
        // Same mid-list arithmetic as in onViewReady, now using the server's grade.
        fancyCoverFlow.setSelection(cardImages.length * 5000 + nowGrade);
        nextGrade = Integer.parseInt(gradeInfo.getNext_grade());
        upgradeScore = Integer.parseInt(gradeInfo.getUpgrade());

        int maxScore = FormatUtil.parseInt(gradeInfo.getNow_grade_up_score());
        // The bar width is (maxScore - upgradeScore) / maxScore of 236.25 dp: with maxScore 1000
        // and upgradeScore 400, 600 / 1000 * 236.25 = 141.75 dp. When the two values are equal,
        // the width is 0.
        if(maxScore != upgradeScore)
            viewLineGrade.setLayoutParams(new FrameLayout.LayoutParams(DPIUtils.Dp2Px(this,
                    (maxScore - upgradeScore) * 1.0f / maxScore * 236.25f), -1));
        else
            viewLineGrade.setLayoutParams(new FrameLayout.LayoutParams(DPIUtils.Dp2Px(this,
                    0f), -1));
        // Grade number and name are joined without a space, followed by the current score in
        // parentheses.
        txtGrade.setText(nowGrade + gradeInfo.getNow_grade_name() + "  (" + gradeInfo.getNow_score
                () + "成长值)");
        txtNextGrade.setText("距离Lv." + nextGrade + "  “" + gradeInfo.getNext_grade_name()
                + "”  还需要" + upgradeScore + "成长值");
    }
}
