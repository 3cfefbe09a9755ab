/*
 * Hosts the order pages in a single container, with one child fragment per category, and switches
 * between them from a pop-up menu opened by tapping the title. tabItems is built from the
 * order_list string array with ids "1" upward, and a chosen item's id maps to a tab index. showTab
 * then hides every child, shows the chosen one or adds it under a tag, and sets the title from the
 * matching item. tabIndex comes from the arguments or saved state, and onResume shows it, so the
 * current page survives recreation. Children that the child fragment manager restored are found
 * again by tag in onViewReady, so they are reused and not added a second time.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.model.BaseItem;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.view.ListPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 订单首页
 */

public class OrderMainFragment extends AppBaseFragment implements ListPopWindow.OnPopListItemClickListener {
    /**
     * Tab indexes. showTab also uses each one as the position of its title in tabItems, so the
     * order_list array needs at least seven entries, in this order.
     */
    public static final int TAB_INDEX_0 = 0;//商城商品
    public static final int TAB_INDEX_1 = 1;//到家
    public static final int TAB_INDEX_2 = 2;//话费充值
    public static final int TAB_INDEX_3 = 3;//桶装饮用水
    public static final int TAB_INDEX_4 = 4;//手机充值
    public static final int TAB_INDEX_5 = 5;//旅行
    public static final int TAB_INDEX_6 = 6;//其他

    /**
     * Bundle key under which tabIndex is saved in onSaveInstanceState and read back in
     * onViewStateRestored.
     */
    public static final String KEY_TAB_INDEX = "OrderMainActivity:index";//关联当前位置

    /**
     * Last tab requested; it is shown again on every onResume.
     */
    public int tabIndex = 0;//当前显示位置
    public FragmentManager fragmentManager;//碎片管理着
    //订单碎片
    public OrderMallFragment allMallFragment;//商城商品
    public OrderDaojiaFragment daojiaFragment;//到家
    public PhoneChargeOrderFragment phoneChargeFragment;//话费充值
    public OrderMallFragment waterMallFragment;//桶装饮用水
    public OrderMallFragment phoneMallFragment;//手机充值
    public OrderTravelFragment travelFragment;//旅行
    public OrderMallFragment otherMallFragment;//其他

    public TextView titleView;//标题
    public ArrayList<BaseItem> tabItems = new ArrayList<>();//tab
    /**
     * Item highlighted when the pop-up opens; showTab keeps it equal to the index of the tab
     * shown.
     */
    public int selectedPosition = 0;//选中的位置

    /**
     * 根据位置展示子页面
     */
    public void jumpTabByIndex(int tab) {
        // Public entry point for switching pages. Example: an index outside 0 to 6 matches no case
        // in showTab, so every child is hidden and the title stays as it was.
        this.tabIndex = tab;
        showTab(tabIndex);
    }

    @Override
    public void onPopItemClick(ListPopWindow listPopWindow, int position, View view) {
        // Positions follow tabItems, whose ids are position plus 1, so id "3" at position 2
        // selects TAB_INDEX_2. The first three items also log a page view and an analytics event.
        // An id without a case keeps the current tabIndex and just shows that tab again.
        BaseItem item = tabItems.get(position);
        if (item != null) {
            switch (item.id) {
                case "1":
                    ac.addBeginAppPV("an_llg_salelist_top_llg");
                    MobclickAgent.onEvent(activity, "an_llg_salelist_top_llg");
                    tabIndex = TAB_INDEX_0;
                    break;
                case "2":
                    ac.addBeginAppPV("an_llg_salelist_top_water");
                    MobclickAgent.onEvent(activity, "an_llg_salelist_top_water");
                    tabIndex = TAB_INDEX_1;
                    break;
                case "3":
                    ac.addBeginAppPV("an_llg_salelist_top_phone");
                    MobclickAgent.onEvent(activity, "an_llg_salelist_top_phone");
                    tabIndex = TAB_INDEX_2;
                    break;
                case "4":
                    tabIndex = TAB_INDEX_3;
                    break;
                case "5":
                    tabIndex = TAB_INDEX_4;
                    break;
                case "6":
                    tabIndex = TAB_INDEX_5;
                    break;
                case "7":
                    tabIndex = TAB_INDEX_6;
                    break;
            }
            jumpTabByIndex(tabIndex);
        }
        // The pop-up is closed even when the item is null.
        listPopWindow.dismissPoppupWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // No child exists before the first resume, so this call adds the first page; later resumes
        // re-show the remembered tab.
        jumpTabByIndex(tabIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back by onViewStateRestored when the fragment is recreated.
        outState.putInt(KEY_TAB_INDEX, tabIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_frame_layout;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            // Defaults to the first tab when the argument is absent; a saved index read later in
            // onViewStateRestored wins over this value.
            tabIndex = mBundle.getInt("tab_index", 0);
        }
        fragmentManager = getChildFragmentManager();
        // Re-bind tab children that the child manager restored after recreation.
        allMallFragment = (OrderMallFragment) fragmentManager.findFragmentByTag(tabTag(TAB_INDEX_0));
        daojiaFragment = (OrderDaojiaFragment) fragmentManager.findFragmentByTag(tabTag(TAB_INDEX_1));
        phoneChargeFragment = (PhoneChargeOrderFragment) fragmentManager.findFragmentByTag(tabTag(TAB_INDEX_2));
        waterMallFragment = (OrderMallFragment) fragmentManager.findFragmentByTag(tabTag(TAB_INDEX_3));
        phoneMallFragment = (OrderMallFragment) fragmentManager.findFragmentByTag(tabTag(TAB_INDEX_4));
        travelFragment = (OrderTravelFragment) fragmentManager.findFragmentByTag(tabTag(TAB_INDEX_5));
        otherMallFragment = (OrderMallFragment) fragmentManager.findFragmentByTag(tabTag(TAB_INDEX_6));
        //标题顶部视图
        View topView = View.inflate(getContext(), R.layout.order_top_view, null);
        titleView = (TextView) topView.findViewById(R.id.top_title);
        // The inflated view, which holds the title, is handed to the top bar; tapping it logs an
        // event and opens the category pop-up.
        topBarView.config(topView);

        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ac.addBeginAppPV("an_llg_salelist_top");
                MobclickAgent.onEvent(activity, "an_llg_salelist_top");
                showTabPopWindow();
            }
        });
        // INVISIBLE hides the back button but keeps its space in the bar, so the title does not
        // shift.
        topBarView.getLeftBtn().setVisibility(View.INVISIBLE);
        // tabItems must be filled here, before showTab in onResume reads titles from it.
        initLoading();
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Replaces the argument value only when a saved index exists.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TAB_INDEX)) {
            tabIndex = savedInstanceState.getInt(KEY_TAB_INDEX);
        }
    }

    /**
     * 子页面标签
     */
    private String tabTag(int index) {
        // Example: index 3 gives "order_tab_3". The same tag is used to add a child and to find it
        // again after recreation.
        return "order_tab_" + index;
    }

    /**
     * 隐藏所有碎片
     */
    private void hideAllFragments(FragmentTransaction ft) {
        //商城
        if (allMallFragment != null) {
            // Null children have not been created yet and are skipped; each child that exists is
            // hidden, so only the chosen one is visible after the commit.
            ft.hide(allMallFragment);
        }
        //到家
        if (daojiaFragment != null) {
            ft.hide(daojiaFragment);
        }

        //话费充值
        if (phoneChargeFragment != null) {
            ft.hide(phoneChargeFragment);
        }
        //桶装饮用水
        if (waterMallFragment != null) {
            ft.hide(waterMallFragment);
        }

        //手机充值
        if (phoneMallFragment != null) {
            ft.hide(phoneMallFragment);
        }

        //旅行
        if (travelFragment != null) {
            ft.hide(travelFragment);
        }
        //其他
        if (otherMallFragment != null) {
            ft.hide(otherMallFragment);
        }

    }

    /**
     * 显示标题栏目选择窗口
     */
    private void showTabPopWindow() {
        // A new pop-up is built on each tap, filled with tabItems, marked at selectedPosition and
        // anchored to the top bar.
        ListPopWindow listPopWindow = new ListPopWindow(getActivity());
        listPopWindow.config(tabItems);
        listPopWindow.setSelectedPosition(selectedPosition);
        listPopWindow.setListItemClickListener(this);
        listPopWindow.showPopupWindow(topBarView);
    }

    /**
     * 展示位置
     */
    private void showTab(int tabIndex) {
        // All changes go into one transaction: hide everything, then add or show a single child.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideAllFragments(ft);
        switch (tabIndex) {
            case TAB_INDEX_0:
                //商城
                if (allMallFragment == null) {
                    // The mall-type children differ only in their module argument: "1" here, and
                    // "15", "18" and "23" for the other three. Each is built in the mBundle field
                    // before being set as its arguments.
                    mBundle = new Bundle();
                    mBundle.putString("module", "1");//商城模型
                    allMallFragment = new OrderMallFragment();
                    allMallFragment.setArguments(mBundle);
                    // Added under its tag so that onViewReady can find it again after recreation.
                    ft.add(R.id.center_layout, allMallFragment, tabTag(TAB_INDEX_0));
                } else {
                    ft.show(allMallFragment);
                }
                // The title comes from the same position in tabItems; example: tab 0 shows the
                // first entry of order_list.
                BaseItem baseItem0 = tabItems.get(0);
                this.selectedPosition = 0;
                titleView.setText(baseItem0.name);
                break;

            case TAB_INDEX_1:
                // 到家
                if (daojiaFragment == null) {
                    // This child is created without arguments.
                    daojiaFragment = new OrderDaojiaFragment();
                    ft.add(R.id.center_layout, daojiaFragment, tabTag(TAB_INDEX_1));
                } else {
                    ft.show(daojiaFragment);
                }
                BaseItem baseItem1 = tabItems.get(1);
                this.selectedPosition = 1;
                titleView.setText(baseItem1.name);
                break;

            case TAB_INDEX_2:
                // 话费充值
                if (phoneChargeFragment == null) {
                    phoneChargeFragment = new PhoneChargeOrderFragment();
                    ft.add(R.id.center_layout, phoneChargeFragment, tabTag(TAB_INDEX_2));
                } else {
                    ft.show(phoneChargeFragment);
                }
                BaseItem baseItem2 = tabItems.get(2);
                this.selectedPosition = 2;
                titleView.setText(baseItem2.name);
                break;

            case TAB_INDEX_3:
                // 桶装饮用水
                if (waterMallFragment == null) {
                    mBundle = new Bundle();
                    mBundle.putString("module", "15");//水模型
                    waterMallFragment = new OrderMallFragment();
                    waterMallFragment.setArguments(mBundle);
                    ft.add(R.id.center_layout, waterMallFragment, tabTag(TAB_INDEX_3));
                } else {
                    ft.show(waterMallFragment);
                }
                BaseItem baseItem3 = tabItems.get(3);
                this.selectedPosition = 3;
                titleView.setText(baseItem3.name);
                break;

            case TAB_INDEX_4:
                //手机充值
                if (phoneMallFragment == null) {
                    mBundle = new Bundle();
                    mBundle.putString("module", "18");// 手机模型
                    phoneMallFragment = new OrderMallFragment();
                    phoneMallFragment.setArguments(mBundle);
                    ft.add(R.id.center_layout, phoneMallFragment, tabTag(TAB_INDEX_4));
                } else {
                    ft.show(phoneMallFragment);
                }
                BaseItem baseItem4 = tabItems.get(4);
                this.selectedPosition = 4;
                titleView.setText(baseItem4.name);
                break;

            case TAB_INDEX_5:
                //旅行
                if (travelFragment == null) {
                    travelFragment = new OrderTravelFragment();
                    ft.add(R.id.center_layout, travelFragment, tabTag(TAB_INDEX_5));
                } else {
                    ft.show(travelFragment);
                }
                BaseItem baseItem5 = tabItems.get(5);
                this.selectedPosition = 5;
                titleView.setText(baseItem5.name);
                break;

            case TAB_INDEX_6:
                if (otherMallFragment == null) {
                    mBundle = new Bundle();
                    mBundle.putString("module", "23");//其他
                    otherMallFragment = new OrderMallFragment();
                    otherMallFragment.setArguments(mBundle);
                    ft.add(R.id.center_layout, otherMallFragment, tabTag(TAB_INDEX_6));
                } else {
                    ft.show(otherMallFragment);
                }

                BaseItem baseItem6 = tabItems.get(6);
                this.selectedPosition = 6;
                titleView.setText(baseItem6.name);
                break;
        }
        this.tabIndex = tabIndex;
        // Allows the commit after onSaveInstanceState has run, at the cost of leaving that change
        // out of the saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * 获取标题tab
     */
    private void initLoading() {
        // Rebuilt from scratch on each call. Example: entries A, B, C become the items ("1", A),
        // ("2", B), ("3", C).
        tabItems = new ArrayList<>();
        String[] order_list = getResources().getStringArray(R.array.order_list);
        if (order_list.length > 0) {
            for (int i = 0; i < order_list.length; i++) {
                BaseItem baseItem = new BaseItem();
                baseItem.id = "" + (i + 1);
                baseItem.name = order_list[i];
                tabItems.add(i, baseItem);
            }
        }
    }
}
