/*
 * Shows the picked images in a pager and, in multi-select mode, lets the user tick or untick each
 * one against the picker's select limit and then confirm. It builds on the base preview screen's
 * views and data, registers itself on the event bus, and keeps the tick box and the counter title
 * in step with the pager's current page. Each tick change is passed to the shared picker and
 * posted as an AlbumEvent, which this screen also receives to relabel its confirm button.
 * Confirming either opens the crop screen or posts the selection, and then closes the album
 * screens.
 */
package com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.draberex.baseblock.imagepicker.view.SuperCheckBox;
import cn.draberex.baseblock.logger.Logger;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择图片预览
 *
 */
public class AlbumPreviewActivity extends AlbumPreviewBaseActivity implements View.OnClickListener {
    /**
     * Confirm button, shown and wired to this listener only in multi-select mode; its label is
     * refreshed from ALBUM_CHOOSE_IMAGE events.
     */
    public Button okButton;
    public SuperCheckBox checkBox;

    @Override
    public void assignViews() {
        super.assignViews();
        okButton = findViewById(R.id.btn_ok);
        // The tick box sits in the top bar, and the base class hides it there first; only the
        // multi-select branch of onViewReady shows it again.
        checkBox = topBar.findViewById(R.id.cb_check);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onViewReady() {
        super.onViewReady();
        // Registering before the post at the end of this method lets the screen receive its own
        // ALBUM_CHOOSE_IMAGE event, which sets the confirm button label.
        eventBus.register(this);
        mTitleCount.setText(getString(R.string.preview_image_count, mCurrentPosition + 1, mImageItems.size()));
        // Each page change moves mCurrentPosition and re-reads whether the new image is selected,
        // so the tick box and the count title follow the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                ImageItem item = mImageItems.get(position);
                boolean isSelected = imagePicker.isSelect(item);
                checkBox.setChecked(isSelected);
                mTitleCount.setText(getString(R.string.preview_image_count, mCurrentPosition + 1, mImageItems.size()));
            }
        });
        Logger.e("isMultiMode:", imagePicker.isMultiMode());
        if (imagePicker.isMultiMode()) {
            topBar.setVisibility(View.VISIBLE);
            circlePageIndicator.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(this);

            // With a start position at or past the end of the list no item can be read, so the
            // method returns early and skips both the tick handler and the closing event post.
            if (mCurrentPosition >= mImageItems.size()) {
                return;
            }

            ImageItem item = mImageItems.get(mCurrentPosition);
            boolean isSelected = imagePicker.isSelect(item);
            checkBox.setChecked(isSelected);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageItem imageItem = mImageItems.get(mCurrentPosition);

                    int selectLimit = imagePicker.getSelectLimit();
                    // Ticking is refused once the selection already holds selectLimit images. For
                    // example, with a limit of 9 and 9 chosen, a new tick shows a toast and is
                    // undone. Otherwise the change goes to the picker and is announced together
                    // with the image.
                    if (checkBox.isChecked() && selectedImages.size() >= selectLimit) {
                        BaseApplication.showToast(getString(R.string.select_limit, selectLimit));
                        checkBox.setChecked(false);
                    } else {
                        imagePicker.addSelectedImageItem(imageItem, checkBox.isChecked());
                        eventBus.post(new AlbumEvent(imagePicker.getClassName(), "ALBUM_CHOOSE_IMAGE", imageItem));
                    }
                }
            });
        } else {
            // In single mode there is no top bar, and the dot indicator appears only when the
            // adapter has more than one page.
            topBar.setVisibility(View.GONE);
            if (mAdapter != null && mAdapter.getCount() > 1) {
                circlePageIndicator.setVisibility(View.VISIBLE);
                circlePageIndicator.setViewPager(mViewPager);
            } else {
                circlePageIndicator.setVisibility(View.GONE);
            }
            // A long press on the current image opens the download dialog for its path; returning
            // false leaves the long press unconsumed.
            mAdapter.setOnSingleTapListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ImageItem imageItem = mImageItems.get(mCurrentPosition);
                    ShowHelper.showDownImageDialog(context, imageItem.path);
                    return false;
                }
            });
        }
        // Posted in both modes without an item, so the subscriber below sets the initial confirm
        // label from the picker's current count.
        eventBus.post(new AlbumEvent(imagePicker.getClassName(), "ALBUM_CHOOSE_IMAGE"));
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped so the confirm action cannot run twice.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        if (v.getId() == R.id.btn_ok) {
            // Cropping is used only when the picker is set to crop and something is selected;
            // otherwise the selected list is posted as ALBUM_CHOOSE_OK straight away.
            if (imagePicker.isCrop() && !Check.isEmpty(imagePicker.getSelectedImages())) {
                startActivity(new Intent(activity, AlbumCropActivity.class));
            } else {
                eventBus.post(new AlbumEvent(imagePicker.getClassName(), "ALBUM_CHOOSE_OK", imagePicker.getSelectedImages()));
            }
            // The button is disabled before the preview, grid and album screens are finished.
            okButton.setEnabled(false);
            AppManager.finishActivity(AlbumPreviewActivity.class);
            AppManager.finishActivity(AlbumGridActivity.class);
            AppManager.finishActivity(AlbumActivity.class);
        }
    }

    /**
     * Handles only ALBUM_CHOOSE_IMAGE events, whichever screen posted them, and relabels the
     * confirm button with the picker's count and limit. With nothing selected it falls back to the
     * plain label without changing whether the button is enabled.
     */
    @SuppressLint("StringFormatMatches")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEvent event) {
        if (Check.compareString(event.tag, "ALBUM_CHOOSE_IMAGE")) {
            if (imagePicker.getSelectImageCount() > 0) {
                okButton.setText(getString(R.string.select_complete, imagePicker.getSelectImageCount(), imagePicker.getSelectLimit()));
                okButton.setEnabled(true);
            } else {
                okButton.setText(getString(R.string.complete));
            }
        }
    }

    @Override
    public void onImageSingleTap() {
        int systemUiFlagInt = content.getSystemUiVisibility();
        // the low-profile flag is only set while the bars are hidden
        boolean isFullscreen = (systemUiFlagInt & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0;
        // Passing the current state inverts it: true clears the hiding flags and restores the
        // bars, and false sets them again.
        setSystemUiVisible(isFullscreen);
        if (isFullscreen) {
            // Showing slides the top bar in and fades the bottom bar in; the other branch plays
            // the matching exit animations.
            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_in);
            Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            topBar.setAnimation(topAnimation);
            mBottomBar.setAnimation(bottomAnim);
        } else {
            Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.top_out);
            Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            topBar.setAnimation(topAnimation);
            mBottomBar.setAnimation(bottomAnim);
        }
        // The top bar is toggled only in multi mode, because single mode keeps it gone.
        if (imagePicker.isMultiMode()) {
            topBar.setVisibility(isFullscreen ? View.VISIBLE : View.INVISIBLE);
        }
        mBottomBar.setVisibility(isFullscreen ? View.VISIBLE : View.INVISIBLE);
    }

}
