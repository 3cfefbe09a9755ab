/*
 * Lets the user pick one category and a search radius, then returns both to the caller.
 * onViewReady reads the category list, the distance string and the selected position from the
 * launching bundle. It marks that position in the adapter and maps the distance onto the seek bar.
 * Dragging the bar rewrites distance in 0.5 km steps and updates the label. Picking a category or
 * going back saves the distance as a property and finishes with result code 1000, carrying the
 * distance and the adapter's selected index.
 */
package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.model.BaseItem;

import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.AroundShopCategoryAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.GridViewWithHeaderAndFooter;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.List;

public class AroundShopCategoryMoreActivity extends AppBaseActivity implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

    public GridViewWithHeaderAndFooter gridView;

    public TopBarView titleBar;

    public List<BaseItem> categories;

    public AroundShopCategoryAdapter categoryAdapter;

    public TextView distanceText;

    public SeekBar distanceSeekBar;

    public ImageButton couponButton;

    /**
     * Distance is kept as a string such as "0.5" or "2.0". Both the label and the seek-bar mapping
     * compare against this text form.
     */
    public String distance = "0.5";

    public int position;

    @Override
    public void assignViews() {
        titleBar = (TopBarView) findViewById(R.id.title_bar);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);
        distanceText = (TextView) findViewById(R.id.txt_distance);
        distanceSeekBar = (SeekBar) findViewById(R.id.seekBar);

        couponButton = (ImageButton) findViewById(R.id.imgBtn_coupon);
        couponButton.setOnClickListener(this);
        ac.configHeight(couponButton);

    }

    @Override
    public void onBackPressed() {
        // Persisted under around_distance before the result is returned.
        ac.setProperty("around_distance", distance);
        Bundle b = new Bundle();
        b.putString("distance", distance);
        // The index is read from the adapter, so it reflects a tap stored by onItemClick just
        // before.
        b.putInt("category_position", categoryAdapter.isSelected);
        setResult(1000, b);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgBtn_coupon:
                UIHelper.jumpTo(this, AroundShopCouponMainActivity.class);
                break;
            case R.id.btn_back:
            case R.id.topbar_left_btn:
                onBackPressed();
                break;
            case R.id.right_ll_btn_right: {
                UIHelper.jumpTo(this, AppMainActivity.class);
            }
            break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is stored before onBackPressed reads it, and notifyDataSetChanged redraws
        // the highlight.
        categoryAdapter.isSelected = position;
        categoryAdapter.notifyDataSetChanged();
        onBackPressed();

    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {

    }

    @Override
    public void onViewReady() {
        gridView.setOnItemClickListener(this);
        titleBar.config("更多");
        titleBar.setLeftListener(this);
        distanceSeekBar.setOnSeekBarChangeListener(this);
        // Without a bundle, categories stays null, distance keeps "0.5" and position stays 0.
        if (mBundle != null) {
            categories = (List<BaseItem>) mBundle.getSerializable("category");
            distance = mBundle.getString("distance");
            position = mBundle.getInt("position");
        }

        categoryAdapter = new AroundShopCategoryAdapter(this, categories);
        categoryAdapter.isSelected = position;
        gridView.setAdapter(categoryAdapter);
        updateDistanceText();
        // The general formula sets progress to distance*20-10, so 1.5 km gives 20 and 0.5 gives 0.
        // 5.0 is pinned to 100 because 5.0*20-10 = 90 falls in the 4.5 km band of
        // onProgressChanged.
        if (distance.equals("5.0")) {
            distanceSeekBar.setProgress(100);
        } else {
            distanceSeekBar.setProgress((int) (Float.valueOf(distance) * 20 - 10));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_aroundshop_category_more;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls are skipped, so onViewReady does not overwrite distance.
        if (fromUser) {
            // Every 10 steps of progress add 0.5 km
            float input = ((progress - 1) / 10 + 1) * 0.5f;

            // Comparing strings skips redrawing while the thumb stays in the same band. "" + input
            // yields text like "1.0", which matches the "5.0" check in onViewReady.
            if (!distance.equals("" + input)) {

                distance = "" + input;
                updateDistanceText();

            }

        }

    }

    private void updateDistanceText() {
        // 0.5 km is shown as 500m; every other value is shown as the string plus km.
        if ("0.5".equals(distance)) {
            distanceText.setText("500m");

        } else {
            distanceText.setText(distance + "km");

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
