/*
 * Hosts MallMainFragment as a full screen: the base top bar is hidden when present, and the
 * fragment fills fl_container. Network results are ignored.
 */
package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.view.View;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.MallMainFragment;

public class MallMainActivity extends AppBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_main;
    }

    @Override
    public void onSuccessCallBack(Object o, boolean fromCache, String url) {

    }

    @Override
    public void assignViews() {
        super.assignViews();
        if (topBarView != null) {
            topBarView.setVisibility(View.GONE);
        }
        // replace removes any fragment already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new MallMainFragment()).commit();
    }

}
