/*
 * Provides the shared base for the album preview screens. It finds the pager, bars, title and
 * indicator, sets up a tinted status bar with the content drawn beneath it, and loads the image
 * list and start position from the launch bundle. When the bundle carries no images, it takes them
 * from the shared picker's folders according to the album type. Subclasses call these assignViews
 * and onViewReady versions first, use setSystemUiVisible to hide or restore the system bars, and
 * implement onImageSingleTap.
 */
package com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.SystemBarTintManager;
import cn.draberex.baseblock.image.photodraweeview.OnViewTapListener;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.imagepicker.Utils;
import cn.draberex.baseblock.imagepicker.model.ImageFolder;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.draberex.baseblock.imagepicker.view.ViewPagerFixed;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.banner.CirclePageIndicator;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.adapter.AlbumPageAdapter;

import java.util.ArrayList;

public abstract class AlbumPreviewBaseActivity extends AppBaseActivity {
    /**
     * Images the pager shows; subclasses read and change entries through mCurrentPosition.
     */
    public ArrayList<ImageItem> mImageItems = new ArrayList<>();
    /**
     * Index of the page on screen, set from the bundle and then kept current by the subclasses'
     * page listeners.
     */
    public int mCurrentPosition = 0;
    public ViewPagerFixed mViewPager;
    public RelativeLayout mBottomBar;
    public TextView mTitleCount;
    public AlbumPageAdapter mAdapter;
    public ImagePicker imagePicker;
    /**
     * Album type from the bundle, which picks the fallback image source; "0" and any other
     * unmatched value load nothing.
     */
    public String albumType = "0";
    public CirclePageIndicator circlePageIndicator;
    public SystemBarTintManager tintManager;
    public View content;
    /**
     * The picker's list of selected images, fetched in onViewReady.
     */
    public ArrayList<ImageItem> selectedImages;
    public View topBar;
    /**
     * Flags last applied by setSystemUiVisible.
     */
    public int systemUiFlags;

    /**
     * The stable, full-screen layout lets the content extend under the status bar while the bars
     * are still shown; each setSystemUiVisible call starts from this value.
     */
    public int initNewVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    @SuppressLint("InlinedApi")
    public void setSystemUiVisible(boolean visible) {
        // The flags are rebuilt from initNewVis each time rather than toggled, so hiding adds low
        // profile and full screen, and showing drops both. Below Jelly Bean the method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            systemUiFlags = initNewVis;
            if (!visible) {
                systemUiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                systemUiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            content.setSystemUiVisibility(systemUiFlags);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_preview_act;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        content = findViewById(R.id.content);
        mBottomBar = findViewById(R.id.bottom_bar);
        topBar = findViewById(R.id.top_bar);
        // A top margin equal to the status bar height keeps the top bar below the status bar,
        // since the content is laid out underneath it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        lp.topMargin = Utils.getStatusHeight(this);
        topBar.setLayoutParams(lp);
        topBar.findViewById(R.id.cb_check).setVisibility(View.GONE);
        View btnBack = topBar.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleCount = findViewById(R.id.tv_des);
        mViewPager = findViewById(R.id.viewpager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onViewReady() {
        super.onViewReady();

        // The picker is one shared instance, so selection and folders are the same ones the other
        // album screens use.
        imagePicker = ImagePicker.getInstance();
        selectedImages = imagePicker.getSelectedImages();
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.c_30000000);
        // Applied before any tap toggle, so the low-profile bit starts clear and the bars start
        // visible.
        content.setSystemUiVisibility(initNewVis);

        if (mBundle != null) {
            mImageItems = (ArrayList<ImageItem>) mBundle.getSerializable("extra_image_items");
            mCurrentPosition = mBundle.getInt("selected_image_position", 0);
            albumType = mBundle.getString("EXTRA_IMAGE_TYPE", "0");

            // Used only when the bundle gave no images; it needs the picker to have at least one
            // folder loaded.
            if (Check.isEmpty(mImageItems)) {
                mImageItems = new ArrayList<>();
                if (imagePicker != null && imagePicker.getImageFolders() != null && imagePicker.getImageFolders().size() > 0) {
                    switch (albumType) {
                        case "1":
                            // Type "1" copies at most the first 100 images of the first folder; a
                            // folder of 250 images shows 100.
                            ArrayList<ImageItem> items = ((ImageFolder) imagePicker.getImageFolders().get(0)).images;
                            if (items.size() > 100) {
                                mImageItems.addAll(items.subList(0, 100));
                            } else {
                                mImageItems.addAll(items);
                            }
                            break;
                        case "2":
                            // Types "2" and "3" take the folder's own list object, so later
                            // changes to mImageItems reach that folder's list.
                            mImageItems = ((ImageFolder) imagePicker.getImageFolders().get(0)).images;
                            break;
                        case "3":
                            mImageItems = imagePicker.getCurrentImageFolder().images;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        mAdapter = new AlbumPageAdapter(this, mImageItems);
        // A tap on an image closes the preview as the back key does.
        mAdapter.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                onBackPressed();
            }
        });
        mViewPager.setAdapter(mAdapter);
        // Opens on the bundle's position without the scroll animation.
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mTitleCount.setText(getString(R.string.preview_image_count, mCurrentPosition + 1, mImageItems.size()));
    }

    @Override
    public void onSuccessCallBack(Object baseMessage, boolean successFul, String methodName) {

    }

    /**
     * Called by subclasses' tap handling to show or hide the bars.
     */
    public abstract void onImageSingleTap();


}
