/*
 * Hosts the album picker as three swipeable tabs with a footer "done" button, then hands the
 * shared ImagePicker selection on when the user confirms. initPages builds two AlbumGridFragment
 * pages (album_type "1" and "2") and one AlbumListFragment page ("3"); all of them read and write
 * the same ImagePicker singleton. Selection changes arrive as ALBUM_CHOOSE_IMAGE events and update
 * the button label. On confirm, the selection goes either to AlbumCropActivity or, as an
 * ALBUM_CHOOSE_OK event tagged with the picker's class name, to whoever opened the picker.
 */
package com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.imagepicker.ImagePicker;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumActivity extends AppBaseActivity {

    /**
     * Filled by initPages in tab order; index 2 is the folder list, which the page listener relies
     * on.
     */
    public List<Fragment> fragments;
    public ViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    /**
     * Must hold one title per fragment before initPages builds the adapter, which is why
     * initTabTitles fills it first.
     */
    public ArrayList<String> tabTitles = new ArrayList<String>();

    public ImagePicker imagePicker;

    public View footerBar;
    public Button okButton;

    /**
     * The type "1" grid, the only page that gets onActivityResult forwarded, because only its
     * handler processes request code 1001.
     */
    public AlbumGridFragment albumGridFragment;
    public AlbumGridFragment imageGridFragment;
    public AlbumListFragment albumListFragment;

    /**
     * Static accessor used by the anonymous page listener to reach the footer.
     */
    public static View getFooterBar(AlbumActivity activity) {
        return activity.footerBar;
    }

    /**
     * Titles are added in the same order as the fragments, so tab i labels page i.
     */
    private void initTabTitles() {
        String[] titles = {"最新", "照片", "图库"};
        for (int j = 0; j < titles.length; j++) {
            tabTitles.add(titles[j]);
        }
        initPages();
    }

    @Override
    public void assignViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        footerBar = findViewById(R.id.footer_bar);
        okButton = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until initPages has run; results that arrive earlier are not forwarded.
        if (albumGridFragment != null)
            albumGridFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Ignores repeated taps, so the confirm path runs once per real click.
        if (ClickUtils.isFastDoubleClick(v)) return;
        if (v.getId() == R.id.btn_ok) {
            // Crop only makes sense with an image to crop; with an empty selection the event is
            // posted instead, carrying an empty list.
            if (imagePicker.isCrop() && !Check.isEmpty(imagePicker.getSelectedImages())) {
                startActivity(new Intent(activity, AlbumCropActivity.class));
            } else {
                eventBus.post(new AlbumEvent(imagePicker.getClassName(), "ALBUM_CHOOSE_OK", imagePicker.getSelectedImages()));
            }
            // Disabled before finish so a late click cannot send a second confirm while the
            // activity closes.
            okButton.setEnabled(false);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEvent event) {
        if (Check.compareString(event.tag, "ALBUM_CHOOSE_IMAGE")) {
            // The label shows count and limit, for example "2" of "9"; a zero count only resets
            // the text and leaves the enabled state as it was.
            if (imagePicker.getSelectImageCount() > 0) {
                okButton.setText(getString(R.string.select_complete, imagePicker.getSelectImageCount(), imagePicker.getSelectLimit()));
                okButton.setEnabled(true);
            } else {
                okButton.setText(getString(R.string.complete));
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Must be set before initTabTitles, because the pages and click handler use this shared
        // picker.
        imagePicker = ImagePicker.getInstance();
        eventBus.register(this);
        topBarView.config("相册");
        // Builds the tabs and pages through initPages.
        initTabTitles();
        okButton.setOnClickListener(this);
    }

    private void initPages() {
        Bundle b;
        fragments = new ArrayList<Fragment>();
        //固定页
        albumGridFragment = new AlbumGridFragment();
        b = new Bundle();
        b.putString("album_type", "1");
        albumGridFragment.setArguments(b);
        fragments.add(albumGridFragment);

        imageGridFragment = new AlbumGridFragment();
        b = new Bundle();
        b.putString("album_type", "2");
        imageGridFragment.setArguments(b);
        fragments.add(imageGridFragment);

        albumListFragment = new AlbumListFragment();
        b = new Bundle();
        b.putString("album_type", "3");
        albumListFragment.setArguments(b);
        fragments.add(albumListFragment);

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // Two offscreen pages keep all three fragments alive, so each loads its data once and
        // keeps receiving events while another tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        tabStrip.setViewPager(viewPager);

        tabStrip.setShowDivider(true);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The folder list page (index 2) has no selection to confirm, so the footer is
                // hidden there and shown again on either grid.
                if (position == 2) {
                    getFooterBar(AlbumActivity.this).setVisibility(View.GONE);
                } else {
                    getFooterBar(AlbumActivity.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_act;
    }

    @Override
    public void onSuccessCallBack(Object object, boolean isNewDataOrMore, String url) {

    }
}
