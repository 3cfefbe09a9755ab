/*
 * Shows the user's blood fat records as a paged list and opens a selected record in
 * HealthActivity. The base list fragment drives loading: each request carries the user id and the
 * current page, the c and a pairs are added when the URL is built, and each successful reply is
 * parsed and appended to mBloodFatList, which the adapter also reads. A refresh clears the list
 * first, and more pages are offered until the local count matches the server's count.
 */
package com.lorvatia.net.linlibang.app.ui.health;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.bean.BloodFatList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.BloodFatHistoryView;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;

public class BloodFatHistoryFragment extends BaseListFragment {

    /**
     * Shared with the adapter built in getBaseListAdapter, so changes to its list show after
     * notifyDataSetChanged.
     */
    private BloodFatList mBloodFatList = new BloodFatList();

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Clicks are ignored whenever the list view reports exactly two rows; otherwise position
        // is used unadjusted as the index into the loaded records.
        if (listView.getCount() != 2) {
            // 跳转到界面，传递数据
            Bundle bundle = new Bundle();
            // The key and type 2 match what BloodFatFragment reads, and the cast fails at runtime
            // if the record is not Serializable.
            bundle.putSerializable("bloodfat_history", (Serializable) mBloodFatList.getData().getList().get(position));
            bundle.putInt("type", 2);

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
        return new BaseListAdapter(listView, getActivity(), mBloodFatList, BloodFatHistoryView.class);
    }

    @Override
    protected String onGetDataUrl() {
        // Writes to the inherited params field rather than to an argument, then passes that object
        // to Func.getLkApiUrl.
        params.addBodyParameter("c", "Health");
        params.addBodyParameter("a", "getFat");
        return Func.getLkApiUrl("", params);
    }

    /**
     * A parse failure throws AppException out of the method before any change to the list, and a
     * not-OK reply returns before the paging and empty-list checks.
     */
    @Override
    protected void onSuccessCallBack(String response, boolean isRefresh) throws AppException {
        // On failure, the previously loaded data is left as it is.
        BloodFatList result = BloodFatList.parse(response);
        if (result.isOK() == false) {
            onErrorCompleted();
            return;
        } else {
            if (isRefresh) {
                mBloodFatList.getData().getList().clear(); // 清除数据
            }

            mBloodFatList.getData().getList().addAll(result.getData().getList());
            adapter.notifyDataSetChanged(); // 更新
        }

        // Compares the server's count string with the local size as text: with count "25", 20
        // loaded rows keep paging on, and 25 turn it off.
        plv.setHasMoreData(!result.getData().getCount().equals(mBloodFatList.getSize() + ""));

        // Also reached after a refresh whose reply has no rows, since the clear happens first.
        if (mBloodFatList.getData().getList().size() == 0) {
            onNothing("没有数据");
        }
    }

}
