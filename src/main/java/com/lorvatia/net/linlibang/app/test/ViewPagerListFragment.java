/*
 * Shows one page of placeholder text rows and fakes pull-to-refresh and load-more with one-second
 * delays. assignViews fills the list with 20 copies of "====". Each later refresh or load-more
 * posts that same 20-item list back to the adapter and then tells the hosting
 * ViewPagerListActivity to end its indicator. The refresh layout belongs to that activity, which
 * calls these delegate methods for the page in view. The fragment therefore has to be hosted by
 * ViewPagerListActivity, since both delayed tasks cast activity to that type.
 */
package com.lorvatia.net.linlibang.app.test;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.view.refreshlayout.BGARefreshLayout;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerListFragment extends AppBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    public ListView listView;
    public List<String> datas;
    public String position;

    public TextListAdapter adapter;

    /**
     * Read by ViewPagerListActivity to check the row count before letting page 2 load more.
     */
    public TextListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void assignViews(View v) {
        super.assignViews(v);
        listView = (ListView) v.findViewById(R.id.list_view);

        // datas is built once here and reused by every later refresh and load-more.
        datas = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            datas.add("====");
        }


        adapter = new TextListAdapter(activity);
        listView.setAdapter(adapter);
        adapter.addNewDatas(datas);
        adapter.notifyDataSetChanged();


    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        BaseApplication.showToast(position + "正在加载更多...");
        // 模拟1秒之后加载完毕，真实环境为联网任务结束
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // addMoreDatas gets the same list each time, so every load-more grows the list by
                // 20 rows.
                adapter.addMoreDatas(datas);
                adapter.notifyDataSetChanged();
                ((ViewPagerListActivity) activity).endLoadingMore();
            }
        }, 1000L);
        // Returns true straight away; the loading state is ended later by endLoadingMore inside
        // the delayed task.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        BaseApplication.showToast(position + "正在下拉刷新...");
        // 模拟1秒之后刷新完毕，真实环境为联网任务结束
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hands the same 20 strings to addNewDatas before the shared refresh indicator is
                // closed.
                adapter.addNewDatas(datas);
                adapter.notifyDataSetChanged();
                ((ViewPagerListActivity) activity).endRefreshing();
            }
        }, 1000L);
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // Set by ViewPagerListActivity to "0" through "3" and used only in the toast text.
        position = getArguments().getString("position");
    }

    @Override
    public int getLayoutId() {
        return R.layout.viewpager_list_fragment;
    }


    public class TextListAdapter extends BaseViewAdapter<String> {

        public TextListAdapter(Context context) {
            super(context, R.layout.simple_list_text);
        }

        @Override
        public void fillData(ViewHolderHelper helper, int position, String model) {

            TextView tvTitle = helper.getView(R.id.tv_title);
            // position here is the row index given to fillData and hides the fragment's page
            // field, so row 3 shows "3-----====".
            tvTitle.setText(position + "-----" + model);
        }

    }
}
