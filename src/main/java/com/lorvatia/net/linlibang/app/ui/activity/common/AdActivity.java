/*
 * Shows a full-screen ad taken from the ad list in the app's init data, then forwards to a target
 * activity after a countdown or a tap. onViewReady finds the ad shown last time by matching the
 * stored image URL. initLoading then steps forward from that ad to the next one whose image is
 * fully downloaded, and records it as the new last-shown ad. countdownRunnable reposts itself on
 * skipText once a second. Both tap paths remove it before jumping, so the timer cannot fire a
 * second navigation.
 */
package com.lorvatia.net.linlibang.app.ui.activity.common;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FileUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttpserver.download.DownloadManager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.model.AppInitData;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 广告启动页
 *
 */
public class AdActivity extends AppBaseActivity {

    public AppInitData appInitData;

    public SimpleDraweeView adImage;
    public TextView skipText;
    /**
     * Property key holding the image URL of the last displayed ad. It is read in onViewReady to
     * resume the rotation and written in initLoading once an image is shown.
     */
    public String imageUrlKey = "AD_IMAGE_URL";

    public ArrayList<AppInitData.AdInfoInit> adInfos;
    /**
     * Index into adInfos. It starts at the ad matched from the stored key, or 0 if none matched,
     * and initLoading moves it forward before showing an ad.
     */
    public int adIndex;
    /**
     * Counts ads passed over because their image is not ready, and stops the recursion in
     * initLoading. With 3 ads and none ready, failures raise it to 1, 2 and then 3, and the third
     * is not below 3, so at most 3 ads are tried.
     */
    private int loadAttempts;
    public DownloadManager downloadManager;

    /**
     * The runnable decrements before drawing, so the texts go 3S, 2S, 1S. At 1 it jumps right
     * away, which is about two seconds after the first tick.
     */
    public int countdown = 4;

    /**
     * Activity opened when the ad ends. It comes from the bundle's "className" entry.
     */
    public Class targetClass;

    @Override
    public int getLayoutId() {
        return R.layout.act_ad;
    }

    @Override
    public void assignViews() {
        adImage = (SimpleDraweeView) findViewById(R.id.image);
        skipText = (TextView) findViewById(R.id.txt_skip);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        appInitData = (AppInitData) ac.getProperty("appInitData");
        downloadManager = DownloadManager.getInstance(context);

        if (appInitData != null && appInitData.getAd_info() != null && !appInitData.getAd_info().isEmpty()) {
            adInfos = appInitData.getAd_info();
            String adImageName = ac.getProperty(imageUrlKey, "");
            // Finds the ad that was shown last; if no image matches, adIndex stays 0.
            for (int i = 0; i < adInfos.size(); i++) {
                if (Check.compareString(adImageName, adInfos.get(i).getImg())) {
                    adIndex = i;
                    break;
                }
            }

            // Only reached with a non-empty ad list, since initLoading calls get on it.
            initLoading();
        }

        adImage.setOnClickListener(this);

        if (mBundle != null) {
            targetClass = (Class) mBundle.getSerializable("className");
            // Dropped so the bundle forwarded to the target no longer carries the class entry.
            mBundle.remove("className");
        }

        skipText.setOnClickListener(this);
        // The first tick runs as soon as the view is attached, so "3S" appears immediately.
        skipText.post(countdownRunnable);

    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.txt_skip:
                skipText.removeCallbacks(countdownRunnable);
                UIHelper.jumpToAndFinish(this, targetClass, mBundle);
                break;

            case R.id.image:
                if (adIndex < 0)
                    adIndex = 0;
                skipText.removeCallbacks(countdownRunnable);
                // The target is started without finishing, then the tapped ad's own jump
                // destination is launched after it. This page is finished last.
                UIHelper.jumpTo(this, targetClass, mBundle);
                // Index is checked against the current list size before reading the ad's jump
                // data.
                if (appInitData != null && appInitData.getAd_info() != null && appInitData.getAd_info().size() > adIndex && appInitData.getAd_info().get(adIndex).getJump() != null) {
                    ac.jump(this, appInitData.getAd_info().get(adIndex).getJump().getClassName(), appInitData.getAd_info().get(adIndex).getJump().getParams());
                }
                finish();
                break;
        }
    }

    // Moves to the next ad and shows it if its image is fully downloaded, otherwise tries the one after
    private void initLoading() {
        if (adIndex == -1)
            adIndex = 0;
        else
            adIndex++;

        // Wraps past the end, e.g. with 3 ads and index 2 the next step gives 3, which becomes 0.
        if (adIndex >= adInfos.size())
            adIndex = 0;
        String adImageName = adInfos.get(adIndex).getImg();
        File localFile = Func.getWebImgFile(this, adImageName);
        if (downloadManager == null)
            downloadManager = DownloadManager.getInstance(context);
        // The image is shown and recorded only when the local file and its download task say it is
        // complete; otherwise the next ad is tried.
        if (FileUtils.adFileFinish(localFile, downloadManager.getTaskByUrl(adImageName))) {
            ac.imageConfig.displayImage(localFile, adImage, ScalingUtils.ScaleType.CENTER_CROP);
            ac.setProperty(imageUrlKey, adImageName);
        } else if (++loadAttempts < adInfos.size()) {
            initLoading();
        }
    }

    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;

            // The span over characters 0 to 2 colours the digit and "S", e.g. "3S", which holds
            // while the count stays a single digit.
            SpannableString spannableString = new SpannableString(countdown + "S\n跳过");
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AdActivity.this, R.color.color_primary)),
                    0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            skipText.setText(spannableString);

            if (countdown > 1)
                skipText.postDelayed(this, 1000);
            else
                UIHelper.jumpToAndFinish(AdActivity.this, targetClass, mBundle);
        }
    };

    @Override
    public void onStop() {
        super.onStop();
    }

}
