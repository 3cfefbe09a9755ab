/*
 * Displays a fixed success screen: it sets the success layout and gives the top bar a title,
 * passing true as the second config argument, with no state or requests.
 */
package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.os.Bundle;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.widget.TopBarView;

public class AroundshopErrorInfoSubSuccess extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aroundshop_error_response_success);
        topbar = (TopBarView) this.findViewById(R.id.top_bar_view);
		topbar.config("提交成功", true);
    }


}
