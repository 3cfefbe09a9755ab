/*
 * Shows the confirmation screen after a property service request is submitted. onViewReady reads a
 * serialized PropertyServiceSumbitResultList from the launch bundle and fills the texts: the first
 * progress step's detail and time, the bill number highlighted in red, and a second step's detail
 * and time. The activity sends no requests of its own, so its success callback stays empty.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyService;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.TimeUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.PropertyServiceSumbitResultList;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

public class PropertyServiceSuccessActivity extends AppBaseActivity {

    public TopBarView topBarView;
    public LinearLayout llayoutHeader;
    public TextView txtDecription;
    public TextView txtContent;
    public TextView txtNumber;
    public TextView txtTime;
    public TextView txtContent1;
    public TextView txtTime1;
    
    /** 受理的结果 */
    public PropertyServiceSumbitResultList submitResult;
    
    @Override
    public int getLayoutId() {
        return R.layout.act_propertyservice_success;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        llayoutHeader = (LinearLayout) findViewById(R.id.llayout_header);
        txtDecription = (TextView) findViewById(R.id.txt_decription);
        txtContent = (TextView) findViewById(R.id.txt_content);
        txtNumber = (TextView) findViewById(R.id.txt_number);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtContent1 = (TextView) findViewById(R.id.txt_content1);
        txtTime1 = (TextView) findViewById(R.id.txt_time1);
    }

    /**
     * Closes the screen; the View argument is not used.
     */
    public void back(View view) {
        finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, this class is also passed to AppManager.finishActivity.
        AppManager.finishActivity(PropertyServiceSuccessActivity.class);
    }
    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("提交成功");
        if (mBundle != null) {
            submitResult = (PropertyServiceSumbitResultList) mBundle.getSerializable("PROPERTYSERVICERESULT");
        }
        // Expects progress to hold at least two entries, because indexes 0 and 1 are read without
        // a size check.
        if (submitResult != null) {
            txtContent.setText(submitResult.getProgress().get(0).getDetail());
            // Html.fromHtml turns the font tag into a red color span around the bill number, and
            // the SPANNABLE buffer type keeps that styling in the TextView.
            txtNumber.setText(Html.fromHtml("【报修单号】<font color='#ff0000'>" + submitResult.getBillno() + "</font>"), TextView.BufferType.SPANNABLE);
            txtTime.setText(TimeUtils.getTime(submitResult.getProgress().get(0).getProgress_time()));
            txtContent1.setText(submitResult.getProgress().get(1).getDetail());
            txtTime1.setText(TimeUtils.getTime(submitResult.getProgress().get(0).getProgress_time()));
        }
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        
    }

}
