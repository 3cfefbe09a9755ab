/*
 * Shows one mall module's orders as four swipeable pages under a tab strip: all, awaiting payment,
 * awaiting receipt and awaiting review. The module is read from the arguments in onCreate.
 * onViewReady then builds the four list fragments, giving each that module and its own
 * order_status. It binds them to the pager through an adapter on the child fragment manager.
 * Selecting a page logs a page view named for its position.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.FragmentViewPagerAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderMallFragment extends AppBaseFragment implements ViewPager.OnPageChangeListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * The order of this list fixes both the tab order and the page-view names logged in
     * onPageSelected.
     */
    public List<Fragment> pageFragments;//子页面
    /**
     * initData appends to this list, so one call leaves it holding four titles.
     */
    public ArrayList<String> tabTitles = new ArrayList<>();
    //列表页
    public OrderMallListAllFragment allListFragment;//全部
    public OrderMallListPayFragment payListFragment;//支付
    public OrderMallListReceiptFragment receiptListFragment;//收货
    public OrderMallListCommentFragment commentListFragment;//评论
    public String module = "1";

    @Override
    public void assignViews(View view) {
        super.assignViews(view);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.indicator);        //绑定标签
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_mall_frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to "1" when the key is missing; getArguments is used without a null check, so
        // the fragment expects arguments to be set, as each instance created in OrderMainFragment
        // has.
        module = getArguments().getString("module", "1");
    }

    /**
     * 初始化pager
     */
    private void initPages() {
        //初始化适配器.
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getChildFragmentManager(), pageFragments, tabTitles);
        viewPager.setAdapter(adapter);
        // With four pages the limit is 3, so every page stays alive beside the current one and
        // none is rebuilt on a swipe.
        viewPager.setOffscreenPageLimit(pageFragments.size() - 1);//缓存全部碎片
        // TabLayout builds its tabs from the pager adapter, which was given tabTitles.
        tabLayout.setupWithViewPager(viewPager);//关联tabLayout
        viewPager.addOnPageChangeListener(OrderMallFragment.this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 3 follow the order of pageFragments; any other position logs nothing.
        switch (position) {
            case 0:
                ac.addBeginAppPV("ym_llg_salelist_all");
                break;
            case 1:
                ac.addBeginAppPV("ym_llg_salelist_fk");
                break;
            case 2:
                ac.addBeginAppPV("ym_llg_salelist_sou");
                break;
            case 3:
                ac.addBeginAppPV("ym_llg_salelist_content");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        initData();
    }

    /**
     * 初始化子页面
     */
    private void initData() {
        pageFragments = new ArrayList<>();
        // Position to order_status: 0 (all) "0", 1 (payment) "1", 2 (receipt) "3", 3 (review) "4".
        String[] order_child = {"全部", "待付款", "待收货", "待评价"};
        allListFragment = new OrderMallListAllFragment();//全部
        payListFragment = new OrderMallListPayFragment();//支付
        receiptListFragment = new OrderMallListReceiptFragment();//收货
        commentListFragment = new OrderMallListCommentFragment();//评论
        // Each list gets its own Bundle, so the module and status are not shared between pages.
        for (int i = 0; i < order_child.length; i++) {
            tabTitles.add(order_child[i]);
            switch (i) {
                case 0:
                    Bundle mBundle0 = new Bundle();
                    mBundle0.putString("module", module);
                    mBundle0.putString("order_status", "0");
                    allListFragment.setArguments(mBundle0);
                    break;
                case 1:
                    Bundle mBundle1 = new Bundle();
                    mBundle1.putString("module", module);
                    mBundle1.putString("order_status", "1");
                    payListFragment.setArguments(mBundle1);
                    break;
                case 2:
                    Bundle mBundle2 = new Bundle();
                    mBundle2.putString("module", module);
                    mBundle2.putString("order_status", "3");
                    receiptListFragment.setArguments(mBundle2);
                    break;
                case 3:
                    Bundle mBundle3 = new Bundle();
                    mBundle3.putString("module", module);
                    mBundle3.putString("order_status", "4");
                    commentListFragment.setArguments(mBundle3);
                    break;
            }
        }
        pageFragments.add(allListFragment);
        pageFragments.add(payListFragment);
        pageFragments.add(receiptListFragment);
        pageFragments.add(commentListFragment);

        // The pager is bound only after all four pages have their arguments.
        initPages();
    }
}
