/*
 * Shows a fixed screen from the act_user_instruction layout with a titled top bar whose divider
 * line is hidden; it makes no requests.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

/**
 * 产品简介
 */
public class UserIntroductionActivity extends AppBaseActivity {
    public TopBarView topBarView;

    @Override
    public int getLayoutId() {
        return R.layout.act_user_instruction;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.top_bar);
        topBarView.hideViewLine();
        topBarView.config("产品简介");
    }
}
