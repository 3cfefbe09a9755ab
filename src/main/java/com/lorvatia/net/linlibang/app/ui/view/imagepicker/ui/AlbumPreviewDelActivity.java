/*
 * Previews a list of images and lets the user delete them one at a time. Leaving by the top-bar
 * back button or the back key posts ALBUM_CHOOSE_OK with the remaining list and a true flag. The
 * back key also finishes the other album screens. Deleting the last image leaves through the same
 * back-key path.
 */
package com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.draberex.baseblock.common.AppManager;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;

/**
 * 图片预览，可删除
 */
public class AlbumPreviewDelActivity extends AlbumPreviewBaseActivity implements View.OnClickListener {
    public TextView deleteButton;

    @Override
    public void assignViews() {
        super.assignViews();
        deleteButton = findViewById(R.id.image_btn_del);
        // Replaces the base back listener so the remaining list is reported before the screen
        // closes.
        topBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new AlbumEvent(imagePicker.getClassName(), "ALBUM_CHOOSE_OK", mImageItems, true));
                finish();
            }
        });
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        deleteButton.setOnClickListener(this);
        deleteButton.setVisibility(View.VISIBLE);
        // The bottom bar holds the delete button and is always shown on this screen.
        mBottomBar.setVisibility(View.VISIBLE);
        mTitleCount.setText(getString(R.string.preview_image_count, mCurrentPosition + 1, mImageItems.size()));
        // Keeps mCurrentPosition, which the delete uses, and the count title in step with the page
        // shown.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                mTitleCount.setText(getString(R.string.preview_image_count, mCurrentPosition + 1, mImageItems.size()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_btn_del) {
            initLoading();
        } else if (id == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The remaining list is posted before the other album screens are finished and this one
        // closes.
        eventBus.post(new AlbumEvent(imagePicker.getClassName(), "ALBUM_CHOOSE_OK", mImageItems, true));
        AppManager.finishActivity(AlbumPreviewActivity.class);
        AppManager.finishActivity(AlbumGridActivity.class);
        AppManager.finishActivity(AlbumActivity.class);
        super.onBackPressed();
    }

    /**
     * Removes the image on screen. For example, with 3 images at index 1 the list drops to 2, and
     * after the adapter refresh the title shows 2 of 2. Removing the only image exits through
     * onBackPressed instead.
     */
    private void initLoading() {
        mImageItems.remove(mCurrentPosition);
        if (mImageItems.size() > 0) {
            mAdapter.setData(mImageItems);
            mAdapter.notifyDataSetChanged();
            mTitleCount.setText(getString(R.string.preview_image_count, mCurrentPosition + 1, mImageItems.size()));
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onImageSingleTap() {
        int systemUiFlagInt = content.getSystemUiVisibility();
        // the low-profile flag is only set while the bars are hidden
        boolean isFullscreen = (systemUiFlagInt & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0;
        setSystemUiVisible(isFullscreen);
        if (isFullscreen) {
            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);
            topBar.setAnimation(topAnimation);
        } else {
            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_out);
            topBar.setAnimation(topAnimation);
        }
        topBar.setVisibility(isFullscreen ? View.VISIBLE : View.INVISIBLE);
    }
}
