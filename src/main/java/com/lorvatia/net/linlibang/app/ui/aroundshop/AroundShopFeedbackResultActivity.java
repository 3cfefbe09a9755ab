/*
 * Shows a static screen whose layout comes from the xUtils ContentView annotation; onCreate adds
 * nothing beyond the base activity's behaviour.
 */
package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.os.Bundle;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_aroundshop_feedback_result)
public class AroundShopFeedbackResultActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

}
