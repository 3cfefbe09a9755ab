/*
 * Shows a grid of shop categories fetched from the server, with a coupon banner and a spacer as
 * header views above it. onViewReady starts the category request and registers for item clicks.
 * onSuccessCallBack stores the reply in category and builds the grid adapter from its list.
 * Tapping a cell logs a page view and an analytics event, then opens AroundShopMainActivity with
 * the full category list, the contact data and the tapped position. The right top-bar button opens
 * the user's coupon list.
 */
package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.MultiStateView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.AroundShopApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.AroundShopCategory;
import com.lorvatia.net.linlibang.app.ui.adapter.AroundShopCategoryAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.GridViewWithHeaderAndFooter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class AroundShopCategoryChooseActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {

    public GridViewWithHeaderAndFooter gridView;

    public AroundShopCategory category;

    @Override
    public void assignViews() {
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);

        // Coupon banner header
        ImageButton c = new ImageButton(this);
        c.setId(R.id.imgBtn_coupon);
        c.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimensionPixelSize(R.dimen.px360dp)));
        c.setBackgroundResource(R.mipmap.zbsj_banner_coupon);
        ac.configHeight(c);
        // Spacer below the banner
        View v = new View(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px30dp)));
        // Both headers are added here, before onSuccessCallBack sets the adapter.
        gridView.addHeaderView(c);
        gridView.addHeaderView(v);

        topBarView.configLeft(R.mipmap.qj_fh_icon, null);
        topBarView.configRight(R.mipmap.btn_top_user, this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_ll_btn_right:
                UIHelper.jumpTo(this, AroundShopCouponMyListActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes category.category directly. category is non-null here because the
        // adapter, and so any clickable cell, exists only after onSuccessCallBack has assigned it.
        ac.addBeginAppPV("an_zbsj_" + category.category.get(position).id);
        MobclickAgent.onEvent(activity, "an_zbsj_" + category.category.get(position).id);
        Bundle b = new Bundle();
        // The whole list is passed, not just the tapped entry, so the next screen can switch
        // categories itself.
        b.putSerializable("category", (Serializable) category.category);
        b.putSerializable("contact", category.contact);
        // Position is sent as a String, so the receiver must read it with getString.
        b.putString("position", position + "");

        UIHelper.jumpTo(this, AroundShopMainActivity.class, b);

    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        // The cache flag and url are ignored, so a cached reply and a fresh reply each rebuild the
        // adapter.
        category = (AroundShopCategory) obj;

        AroundShopCategoryAdapter adapter = new AroundShopCategoryAdapter(this, category.category);
        gridView.setAdapter(adapter);
        // Once data is shown, the top bar line is hidden and the bar is made fully transparent.
        topBarView.hideViewLine();
        topBarView.configTopbarAlpha(0);

    }

    @Override
    public void onViewReady() {
        // Requests the category list; the reply arrives in onSuccessCallBack.
        AroundShopApi.getListCategory(resultCallback(URLs.AROUND_LISTCATEGORY, true));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_aroundshop_category_choose;
    }

}
