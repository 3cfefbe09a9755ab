/*
 * Shows the user's blood pressure records as a paged list and opens a tapped record in
 * HealthActivity. The base list fragment drives loading: onGetRequestParms adds the user id and
 * page, onGetDataUrl adds the c and a pairs, and onSuccessCallBack parses each reply into
 * mBloodHistoryList, the list the adapter displays. A refresh replaces the list, and paging
 * continues until the local size equals the server count.
 */
package com.lorvatia.net.linlibang.app.ui.health;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.bean.BloodPressureList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.BloodPressureHistoryView;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;

public class BloodPressureHistoryFragment extends BaseListFragment {

    /**
     * The same object is handed to the adapter, so rows appear only after the list is changed and
     * notifyDataSetChanged is called.
     */
    private BloodPressureList mBloodHistoryList = new BloodPressureList();

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // No record opens while the list view reports exactly two rows; otherwise position indexes
        // the loaded records directly.
        if (listView.getCount() != 2) {
            // 跳转到界面，传递数据
            Bundle bundle = new Bundle();
            // The key and type 1 match what BloodPressureFragment reads, and the cast requires the
            // record to be Serializable at runtime.
            bundle.putSerializable("bloodPressure_history", (Serializable) mBloodHistoryList.getData().getList().get(position));
            bundle.putInt("type", 1);

            UIHelper.jumpTo(getActivity(), HealthActivity.class, bundle);
        }

    }


    @Override
    protected void onGetRequestParms(RequestParams params) {
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("page", currentPage + "");
    }

    @Override
    protected BaseListAdapter getBaseListAdapter() {
        return new BaseListAdapter(listView, getActivity(), mBloodHistoryList, BloodPressureHistoryView.class);
    }

    @Override
    protected String onGetDataUrl() {
        // Adds to the inherited params field, which is then handed to Func.getLkApiUrl.
        params.addBodyParameter("c", "Health");
        params.addBodyParameter("a", "getPressure");
        return Func.getLkApiUrl("", params);
    }

    @Override
    protected void onSuccessCallBack(String response, boolean isRefresh) throws AppException {
        // A malformed reply throws AppException out before the list is touched.
        BloodPressureList result = BloodPressureList.parse(response);
        // On failure, the previously loaded data is left as it is.
        if (result.isOK() == false) {
            onErrorCompleted();
            return;
        } else {
            if (isRefresh) {
                mBloodHistoryList.getData().getList().clear(); // 清除数据
            }
            mBloodHistoryList.getData().getList().addAll(result.getData().getList());
            adapter.notifyDataSetChanged(); // 更新
        }

        // Server count and local size are compared as strings: count "12" with 12 rows loaded ends
        // paging, and with 10 loaded keeps it on.
        plv.setHasMoreData(!result.getData().getCount().equals(mBloodHistoryList.getSize() + ""));

        // Runs after the append, so it fires only when nothing at all is loaded, including after
        // an empty refresh.
        if (mBloodHistoryList.getData().getList().size() == 0) {
            onNothing("没有数据");
        }
    }

}
