/*
 * Shows a coupon's usage conditions. onViewReady inflates a content view, binds its header image
 * and two text views, adds it to the scroll view, then fills it from the CouponsItem passed in the
 * bundle under "coupon_item". initLoading must run before fillCondition, because fillCondition
 * writes to the views that initLoading binds.
 */
package com.lorvatia.net.linlibang.app.ui.activity.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

/**
 * use 条件
 */
public class CouponUseConditionActivity extends AppBaseActivity {

    public ScrollView scrollView ;
    public View contentView ;
    public ImageView headerImage ;
    public TextView moduleText ;
    public TextView restrictionText ;

    @Override
    public int getLayoutId() {
        return R.layout.base_scroll_activity;
    }


    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config ("使用条件");
        scrollView = (ScrollView) findViewById (R.id.scroll_view);
        // Inflated without a parent, then added to scrollView once its child views are bound.
        contentView = View.inflate (this , R.layout.coupon_use_condition_view , null);
        initLoading ();
        scrollView.addView (contentView);
        scrollView.setBackgroundResource (R.color.c_fdfdfd);
        fillCondition ();
    }

    private void initLoading () {
        headerImage = (ImageView) contentView.findViewById (R.id.condition_header);
        moduleText = (TextView) contentView.findViewById (R.id.condition_module);
        restrictionText = (TextView) contentView.findViewById (R.id.condition_use_restriction);
    }
    private void fillCondition () {
        // A null bundle or a missing item leaves the views as the layout defines them.
        CouponsItem couponsItem = null ;
        if (mBundle != null ) {
            couponsItem = (CouponsItem)mBundle.getSerializable ("coupon_item");
        }
        if (couponsItem != null ) {
            // coupon_type "1", "2" or "3" picks one of three header images; any other value keeps
            // the layout's image.
            if ("1".equals (couponsItem.coupon_type)) {
                headerImage.setImageResource (R.mipmap.coupon_sysm_xjq);
            } else if ("2".equals (couponsItem.coupon_type)) {
                headerImage.setImageResource (R.mipmap.coupon_sysm_zkq);
            } else if ("3".equals (couponsItem.coupon_type)) {
                headerImage.setImageResource (R.mipmap.coupon_sysm_yhq);
            }
            // With no use_condition, both texts keep their layout values.
            if (couponsItem.use_condition != null ) {
                moduleText.setText (couponsItem.use_condition.module);
                restrictionText.setText (couponsItem.use_condition.use_restriction);
            }
        }
    }
}
