/*
 * Lists the ways to go and use one coupon: onViewReady reads the CouponsItem passed under
 * "couponsItem" in the bundle and shows its jump_info entries in a vertical RecyclerView through
 * CouponGoUseAdapter. recyclerView is found in assignViews and must be set before onViewReady uses
 * it.
 */
package com.lorvatia.net.linlibang.app.ui.activity.coupon;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.ui.adapter.CouponGoUseAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

public class CouponGoUseActivity extends AppBaseActivity {

    public RecyclerView recyclerView;
    public CouponGoUseAdapter adapter ;
    public CouponsItem couponsItem ;


    @Override
    public int getLayoutId() {
        return R.layout.coupon_gouse_act;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        recyclerView = (RecyclerView) findViewById (R.id.list_view);
    }


    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config ("前往使用");
        adapter = new CouponGoUseAdapter (CouponGoUseActivity.this);

        couponsItem = (CouponsItem )mBundle.getSerializable ("couponsItem");
        // Without a coupon the adapter is attached with no data, so the list shows nothing.
        if (couponsItem != null) {
            adapter.setDatas (couponsItem.jump_info);
        }

        recyclerView.setLayoutManager (new LinearLayoutManager (CouponGoUseActivity.this));
        recyclerView.setAdapter (adapter);
        recyclerView.setVisibility (View.VISIBLE);
    }


}
