/*
 * Shows the shop categories in a grid fetched from Around/ListCategory for the user's estate, with
 * a banner sized to the screen. onCreate wires the grid, the banner, the no-network tip and the
 * top bar, then starts the fetch. CategoryListCallback handles the reply, and
 * CategoryItemClickListener handles grid taps. submitCategoryClcik reports a category choice to
 * /Around/ClickCategory. The top-bar button opens the user's coupon list, and the banner opens the
 * shop coupon list.
 */
package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.activity.aroundshop.AroundShopCouponMyListActivity;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.ArounShopCategory;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class AroundshopCategoryChooseActivity extends BaseActivity
{
    GridView categoryGrid;

    /**
     * Rebuilt by each request method, so it only ever holds the latest request's body.
     */
    private RequestParams requestParams;

    private TopBarView topBarView;

   
    ArounShopCategory category;

    private ImageView bannerImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_aroundshop_category_choose);

        categoryGrid = (GridView) findViewById(R.id.view_category);
        bannerImageView = (ImageView) findViewById(R.id.image_coupon_tag);
        bannerImageView.setOnClickListener(this);
        ll_no_network = (LinearLayout) findViewById(R.id.layout_tips_no_net);
        ll_no_network.setOnClickListener(this);

        topBarView = (TopBarView) findViewById(R.id.layout_topbar);
        // title is inherited; when it is empty, the bar falls back to a default heading meaning
        // nearby shops.
        if (!Func.isEmpty(title))
        {
            topBarView.config(title, true);
        }
        else
        {
            topBarView.config("周边商家", true);
        }
        topBarView.configRightImageResource(R.drawable.button_coupons);
        topBarView.configRightClickListener(this);
        categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));
        getCategoryList();
        // Sizing runs after the views exist, since it reads the banner's current LinearLayout
        // params.
        this.layoutBanner(bannerImageView);
    }
    
    private void layoutBanner(ImageView imageView)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        // Width is the screen width less a Func.Dp2Px(this, 27) margin on each side, and height is
        // a third of that width. For example, if the margin is 81 px on a 1080 px screen, width is
        // 918 and height 306.
        params.width = metrics.widthPixels - 2*Func.Dp2Px(this, 27);
        params.height = params.width/3;
        params.leftMargin = Func.Dp2Px(this, 27);
        params.rightMargin = Func.Dp2Px(this, 27);
        imageView.setLayoutParams(params);
    }


    protected void submitCategoryClcik(String cateGoryId)
    {
        requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", ac.userId);
        requestParams.addBodyParameter("category_id", cateGoryId);
        ac.httpUtils.send(HttpMethod.POST,
                Func.getApiUrl("/Around/ClickCategory", requestParams),
                requestParams, new ClickCategoryCallback(this));
    }

    public void getCategoryList()
    {
        requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", ac.userId);
        requestParams.addBodyParameter("estate_id", ac.estateId);
        ac.httpUtils.send(HttpMethod.POST,
                Func.getApiUrl("Around/ListCategory", requestParams),
                requestParams, new CategoryListCallback(this));
    }

    @Override
    public void onClick(View v)
    {
        // Hides the tip and retries the category fetch; the checks that follow do not match this
        // id.
        if (v.getId() == R.id.layout_tips_no_net)
        {
            ll_no_network.setVisibility(View.INVISIBLE);
            getCategoryList();
        }
        if (v.getId() == R.id.rightImageButton)
        {
            UIHelper.jumpTo(this, AroundShopCouponMyListActivity.class);
        }
        else if (v.getId() == R.id.image_coupon_tag)
        {
            UIHelper.jumpTo(this, ShopCouponsListActivity.class);
        }
        else if (v.getId() == R.id.rightImageButton)
        {
            UIHelper.jumpTo(this, AroundShopCouponMyListActivity.class);
        }
    }

    public void configLayoutParams(View view)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        // Integer math: width is the screen width minus twice Func.Px2Dp(this, 48), and height is
        // a quarter of that. With a 1080 px screen and a value of 16, width is 1048 and height
        // 262.
        params.height = (metrics.widthPixels - 2 * Func.Px2Dp(this,
                48.0F)) / 4;
        params.width = metrics.widthPixels - 2 * Func.Px2Dp(this,
                48.0F);
        view.setLayoutParams(params);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

}
