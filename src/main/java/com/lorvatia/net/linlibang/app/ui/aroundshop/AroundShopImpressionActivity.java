/*
 * Lists the impressions left for one shop, paged from Around/impressionList by shop_id and page.
 * The first successful page sets the impression count, clears the old rows and chooses between two
 * rating layouts. Each page's rows are appended to impressionList, which backs the
 * AroundShopImpressionView adapter. headerView is attached as a list header only while the list is
 * empty. The add button opens the write-impression screen with request code 1000; returning from
 * it reloads from the first page and reports result 1001 to the caller.
 */
package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.activity.aroundshop.AroundShopWriteImpressionAvtivity;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.ArounshopImpressionList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.AroundShopImpressionView;
import com.lidroid.xutils.http.RequestParams;

public class AroundShopImpressionActivity extends ReconstructListActivity
{
    /**
     * Read from the launch bundle in onViewReady; sent as shop_id and passed on to the write
     * screen.
     */
    private String shopId;
    private View headerView;
    private TextView impressionCountView;
    private RelativeLayout ratingLayout;
    private LinearLayout gradeLayout;
    private ViewGroup parentView;
    /**
     * One list instance is shared with the adapter for the activity's whole life; pages are
     * appended to it, and it is cleared on a first load.
     */
    private ArounshopImpressionList impressionList = new ArounshopImpressionList();
    /**
     * Set after a new impression is written; the change is reported to the caller with
     * result 1001.
     */
    private boolean needReload = false;

    @Override
    protected int getLayoutId()
    {
        return R.layout.act_aroundshop_impression;
    }

    @Override
    protected void onGetRequestParms(RequestParams reqParams)
    {
        // String concatenation turns a null shopId into the text "null".
        reqParams.addBodyParameter("shop_id", "" + shopId);
        reqParams.addBodyParameter("page", "" + currentPage);
    }

    @Override
    protected void onViewReady()
    {
        super.onViewReady();
        if (mBundle != null)
        {
            shopId = mBundle.getString("shop_id");
        }
        topbar.config("商家印象", true);
        topbar.configRightImageResource(R.drawable.icon_add);
        topbar.configRightClickListener(this);
        impressionCountView = (TextView) findViewById(R.id.text_count);
        ratingLayout = (RelativeLayout) findViewById(R.id.layout_rating_bar);
        gradeLayout = (LinearLayout) findViewById(R.id.layout_grade);
        // mRatingBar is an inherited field; it shows total_grade when the server sends one.
        mRatingBar = (RatingBar) findViewById(R.id.rating_bar);
        // Inflated but not attached here; onSuccessCallBack adds it only when there are no
        // impressions.
        headerView = View.inflate(this, R.layout.view_activity_grade, null);
    }

    @Override
    protected BaseListAdapter getBaseListAdapter()
    {
        return new BaseListAdapter(listView, getApplicationContext(),
                impressionList, AroundShopImpressionView.class);
    }

    @Override
    protected String onGetDataUrl()
    {
        return Func.getApiUrl("Around/impressionList", params);
    }

    @Override
    protected void onSuccessCallBack(String rawData, boolean isFirstLoad)
            throws AppException
    {
        // Any success response makes the list visible and hides the no-data view before parsing.
        listView.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.INVISIBLE);
        ArounshopImpressionList result = ArounshopImpressionList.parse(rawData);
        if (result.isOK())
        {
            if (isFirstLoad)
            {
                impressionCountView.setText(result.getData()
                        .getImpression_cnt() + "个印象");
                // A first load replaces the earlier rows, so a reload after writing an impression
                // does not duplicate them.
                impressionList.getData().getList().clear();
                // An empty total_grade shows layout_rating_bar and hides layout_grade. A value
                // such as "4.0" sets mRatingBar to 4 and shows layout_grade instead.
                if (Func.isEmpty(result.getData().getTotal_grade()))
                {
                    ratingLayout = (RelativeLayout) findViewById(R.id.layout_rating_bar);
                    gradeLayout = (LinearLayout) findViewById(R.id.layout_grade);
                    ratingLayout.setVisibility(View.VISIBLE);
                    gradeLayout.setVisibility(View.INVISIBLE);
                }
                else
                {
                    mRatingBar.setRating(Float.parseFloat(result.getData()
                            .getTotal_grade()));
                    ratingLayout.setVisibility(View.INVISIBLE);
                    gradeLayout.setVisibility(View.VISIBLE);
                }

            }
            if (result.getData() != null)
            {
                impressionList.getData().getList()
                        .addAll(result.getData().getList());
                adapter.notifyDataSetChanged();
            }
            // The header is always detached from any parent before it is added, because adding a
            // view that already has a parent throws IllegalStateException. When rows are present,
            // it is only detached.
            if (impressionList.getData().getList().size() == 0)
            {
                parentView = (ViewGroup) headerView.getParent();
                if (parentView != null)
                {
                    parentView.removeView(headerView);
                }
                listView.addCustomHeaderView(headerView);
                
            }
            else
            {
                parentView = (ViewGroup) headerView.getParent();
                if (parentView != null)
                {
                    parentView.removeView(headerView);
                }
                
            }
        }
        // A first load with no data resets the screen to its empty state: header shown, count set
        // to 0, and layout_rating_bar visible.
        if (result.noData() && isFirstLoad)
        {
            parentView = (ViewGroup) headerView.getParent();
            if (parentView != null)
            {
                parentView.removeView(headerView);
            }
            listView.addCustomHeaderView(headerView);
            impressionCountView.setText("0" + "个印象");
            ratingLayout.setVisibility(View.VISIBLE);
            gradeLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.rightImageButton)
        {
            Bundle bundle = new Bundle();
            bundle.putString("shop_id", shopId);
            UIHelper.jumpToForResult(this,
                    AroundShopWriteImpressionAvtivity.class, bundle, 1000);
        }
        // Tapping the no-network tip retries from the first page.
        if (v.getId() == R.id.layout_tips_no_net)
        {
            loadData(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so backing out of the write screen also reloads and sets
        // result 1001.
        if (requestCode == 1000)
        {
            needReload = true;
            setResult(1001);
            loadData(true);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Sets result 1001 again if the write screen was returned from during this visit.
        if (needReload)
        {
            setResult(1001);
        }
    }

}
