/*
 * Holds up to seven order-list fragments in one container and switches between them from a
 * dropdown opened through the top bar. The starting tab comes from the bundle, either as tab_index
 * or mapped from a module code, and onResume then shows it. Each fragment is created the first
 * time its tab is chosen and is afterwards only hidden or shown, so it keeps its state. Every
 * switch hides all created fragments in the same transaction. Dropdown items are built from a
 * string array, and their 1-based ids map back to tab indices. Activity results are passed on to
 * every fragment already created.
 */
package com.lorvatia.net.linlibang.app.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.model.BaseItem;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.OrderDaojiaFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.OrderMallFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.PhoneChargeOrderFragment;
import com.lorvatia.net.linlibang.app.ui.view.ListPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 订单主页
 */
@Deprecated
public class OrderMainActivity extends AppBaseActivity implements ListPopWindow.OnPopListItemClickListener {

    public FragmentManager fragmentManager;
    /**
     * Tab indices also serve as positions in tabItems, so index 3 takes its title from the fourth
     * entry of the string array.
     */
    public static final int TAB_INDEX_0 = 0;
    public static final int TAB_INDEX_1 = 1;//桶装水
    public static final int TAB_INDEX_2 = 2;//移动充值
    public static final int TAB_INDEX_3 = 3;
    public static final int TAB_INDEX_4 = 4;
    public static final int TAB_INDEX_5 = 5;
    public static final int TAB_INDEX_6 = 6;

    /**
     * Bundle key under which currentTab survives recreation of the activity.
     */
    public static final String STATE_INDEX_KEY = "OrderMainActivity:index";
    public int currentTab = TAB_INDEX_0;

    /**
     * Set to this activity in onViewReady and returned by context(); it stays null before then.
     */
    public OrderMainActivity _context;

    public String module;//根据商城看到的tab进入该页面跳转到对应的tab上
    public TextView titleText;

    /**
     * Each fragment field stays null until its tab is first selected. Mall tabs 0, 3, 4, 5 and 6
     * each have their own instance with a different module.
     */
    public OrderMallFragment mallFragment;
    public OrderDaojiaFragment daojiaFragment;
    public PhoneChargeOrderFragment phoneChargeFragment;
    public OrderMallFragment mallFragment15;
    public OrderMallFragment mallFragment18;
    public OrderMallFragment mallFragment11;
    public OrderMallFragment mallFragment23;

    public ArrayList<BaseItem> tabItems = new ArrayList<>();
    /**
     * Position marked as selected in the dropdown; onTabSelected keeps it equal to the tab index.
     */
    public int selectedPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.base_frame_layout;
    }

    @Override
    public void onSuccessCallBack(Object resultData, boolean fromCache, String url) {
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        _context = this;
        if (mBundle != null) {
            // tab_index is read first and kept unless a known module code overrides it below.
            currentTab = mBundle.getInt("tab_index", 0);
            module = mBundle.getString("module", "-1");
            // A module of "-1" (the default when the key is absent) or empty keeps tab_index, and
            // so does any code the switch does not list. Example: module "15" selects TAB_INDEX_3.
            if (!"-1".equals(module) && !TextUtils.isEmpty(module)) {
                switch (module) {
                    case "1":
                        currentTab = TAB_INDEX_0;
                        break;
                    // 桶装水
                    case "2":
                        currentTab = TAB_INDEX_1;
                        break;
                    // 移动充值
                    case "4":
                        currentTab = TAB_INDEX_2;
                        break;
                    case "15":
                        currentTab = TAB_INDEX_3;
                        break;
                    case "18":
                        currentTab = TAB_INDEX_4;
                        break;
                    case "11":
                        currentTab = TAB_INDEX_5;
                        break;
                    case "23":
                        currentTab = TAB_INDEX_6;
                        break;
                }
            }
        }
        fragmentManager = getSupportFragmentManager();

        View topView = View.inflate(this, R.layout.order_top_view, null);
        titleText = (TextView) topView.findViewById(R.id.top_title);
        // The inflated view takes the place of a plain title; tapping it records a page view and
        // opens the tab dropdown.
        topBarView.config(topView);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**添加统计*/
                ac.addBeginAppPV("an_llg_salelist_top");
                //友盟统计
                MobclickAgent.onEvent(activity, "an_llg_salelist_top");
                showTabPopup();
            }
        });
        // tabItems must be built here, before onResume calls jumpTabByIndex, because each tab
        // switch reads its title from that list.
        initLoading();
    }

    /**
     * Builds a new popup on each tap, fills it from tabItems, marks the current tab and anchors it
     * to the top bar.
     */
    private void showTabPopup() {
        ListPopWindow listPopWindow = new ListPopWindow(this);
        listPopWindow.config(tabItems);
        listPopWindow.setSelectedPosition(selectedPosition);
        listPopWindow.setListItemClickListener(this);
        listPopWindow.showPopupWindow(topBarView);
    }

    @Override
    public void onPopItemClick(final ListPopWindow window, final int position, View view) {
        // Item ids are the 1-based positions set in initLoading, so id "4" maps to TAB_INDEX_3.
        // Only ids "1" to "3" also record analytics events.
        BaseItem item = tabItems.get(position);
        if (item != null) {
            switch (item.id) {
                case "1":
                    ac.addBeginAppPV("an_llg_salelist_top_llg");
                    //友盟统计
                    MobclickAgent.onEvent(activity, "an_llg_salelist_top_llg");
                    currentTab = TAB_INDEX_0;
                    break;
                case "2":
                    ac.addBeginAppPV("an_llg_salelist_top_water");
                    //友盟统计
                    MobclickAgent.onEvent(activity, "an_llg_salelist_top_water");
                    currentTab = TAB_INDEX_1;
                    break;
                case "3":
                    ac.addBeginAppPV("an_llg_salelist_top_phone");
                    //友盟统计
                    MobclickAgent.onEvent(activity, "an_llg_salelist_top_phone");
                    currentTab = TAB_INDEX_2;
                    break;
                case "4":
                    currentTab = TAB_INDEX_3;
                    break;
                case "5":
                    currentTab = TAB_INDEX_4;
                    break;
                case "6":
                    currentTab = TAB_INDEX_5;
                    break;
                case "7":
                    currentTab = TAB_INDEX_6;
                    break;
            }
            // An id outside "1" to "7" leaves currentTab as it was, so the current tab is simply
            // shown again.
            jumpTabByIndex(currentTab);
        }
        // The popup is dismissed whether or not a tab was switched.
        window.dismissPoppupWindow();
    }

    @Override
    public void onRestoreInstanceState(Bundle saved) {
        // Restores the saved tab; the onResume that follows shows it.
        if (saved != null && saved.containsKey(STATE_INDEX_KEY)) {
            currentTab = saved.getInt(STATE_INDEX_KEY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs the switch for currentTab. This is how the starting tab first appears
        // after onViewReady and how a restored index takes effect.
        jumpTabByIndex(currentTab);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only the tab index; the fragment fields are rebuilt on demand.
        outState.putInt(STATE_INDEX_KEY, currentTab);
    }

    public void jumpTabByIndex(int index) {
        currentTab = index;
        onTabSelected(index);
    }

    /**
     * Hides every created fragment, then adds the chosen one if it is new or shows it if not. It
     * updates the title and the dropdown selection and commits. commitAllowingStateLoss lets the
     * commit run even after state has been saved. An index outside 0 to 6 only hides everything.
     */
    private void onTabSelected(final int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);
        switch (index) {
            case TAB_INDEX_0:
                if (mallFragment == null) {
                    // mBundle is replaced by a new bundle carrying the module this instance lists,
                    // which overwrites the bundle read in onViewReady.
                    mBundle = new Bundle();
                    mBundle.putString("module", "1");
                    mallFragment = new OrderMallFragment();
                    mallFragment.setArguments(mBundle);
                    fragmentTransaction.add(R.id.center_layout, mallFragment);
                } else {
                    fragmentTransaction.show(mallFragment);
                }
                // Needs an entry at this index in tabItems, so the string array must hold at least
                // index + 1 entries for the chosen tab.
                BaseItem item = tabItems.get(TAB_INDEX_0);
                selectedPosition = TAB_INDEX_0;
                titleText.setText(item.name);
                break;
            case TAB_INDEX_1:
                // This fragment is created without arguments, unlike the mall tabs.
                if (daojiaFragment == null) {
                    daojiaFragment = new OrderDaojiaFragment();
                    fragmentTransaction.add(R.id.center_layout, daojiaFragment);
                } else {
                    fragmentTransaction.show(daojiaFragment);
                }
                BaseItem item1 = tabItems.get(TAB_INDEX_1);
                selectedPosition = TAB_INDEX_1;
                titleText.setText(item1.name);
                break;
            case TAB_INDEX_2:
                if (phoneChargeFragment == null) {
                    phoneChargeFragment = new PhoneChargeOrderFragment();
                    fragmentTransaction.add(R.id.center_layout, phoneChargeFragment);
                } else {
                    fragmentTransaction.show(phoneChargeFragment);
                }
                BaseItem item2 = tabItems.get(TAB_INDEX_2);
                selectedPosition = TAB_INDEX_2;
                titleText.setText(item2.name);
                break;
            case TAB_INDEX_3:
                if (mallFragment15 == null) {
                    mBundle = new Bundle();
                    mBundle.putString("module", "15");
                    mallFragment15 = new OrderMallFragment();
                    mallFragment15.setArguments(mBundle);
                    fragmentTransaction.add(R.id.center_layout, mallFragment15);
                } else {
                    fragmentTransaction.show(mallFragment15);
                }
                BaseItem item3 = tabItems.get(TAB_INDEX_3);
                selectedPosition = TAB_INDEX_3;
                titleText.setText(item3.name);
                break;
            case TAB_INDEX_4:
                if (mallFragment18 == null) {
                    mBundle = new Bundle();
                    mBundle.putString("module", "18");
                    mallFragment18 = new OrderMallFragment();
                    mallFragment18.setArguments(mBundle);
                    fragmentTransaction.add(R.id.center_layout, mallFragment18);
                } else {
                    fragmentTransaction.show(mallFragment18);
                }
                BaseItem item4 = tabItems.get(TAB_INDEX_4);
                selectedPosition = TAB_INDEX_4;
                titleText.setText(item4.name);
                break;
            case TAB_INDEX_5:
                if (mallFragment11 == null) {
                    mBundle = new Bundle();
                    mBundle.putString("module", "11");
                    mallFragment11 = new OrderMallFragment();
                    mallFragment11.setArguments(mBundle);
                    fragmentTransaction.add(R.id.center_layout, mallFragment11);
                } else {
                    fragmentTransaction.show(mallFragment11);
                }
                BaseItem item5 = tabItems.get(TAB_INDEX_5);
                selectedPosition = TAB_INDEX_5;
                titleText.setText(item5.name);
                break;
            case TAB_INDEX_6:
                if (mallFragment23 == null) {
                    mBundle = new Bundle();
                    mBundle.putString("module", "23");
                    mallFragment23 = new OrderMallFragment();
                    mallFragment23.setArguments(mBundle);
                    fragmentTransaction.add(R.id.center_layout, mallFragment23);
                } else {
                    fragmentTransaction.show(mallFragment23);
                }
                BaseItem item6 = tabItems.get(TAB_INDEX_6);
                selectedPosition = TAB_INDEX_6;
                titleText.setText(item6.name);
                break;
        }
        // Sets currentTab again so that a direct call to this method also keeps it in step with
        // the fragment that is shown.
        currentTab = index;
        // The transaction holds all the hide calls together with the add or show call, so the
        // switch happens in one step.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides each fragment created so far; fragments that are still null are skipped.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (mallFragment != null) {
            transaction.hide(mallFragment);
        }
        if (daojiaFragment != null) {
            transaction.hide(daojiaFragment);
        }
        if (phoneChargeFragment != null) {
            transaction.hide(phoneChargeFragment);
        }
        if (mallFragment15 != null) {
            transaction.hide(mallFragment15);
        }
        if (mallFragment18 != null) {
            transaction.hide(mallFragment18);
        }
        if (mallFragment11 != null) {
            transaction.hide(mallFragment11);
        }
        if (mallFragment23 != null) {
            transaction.hide(mallFragment23);
        }
    }

    /**
     * Returns the instance stored in onViewReady; callers get null before that method has run.
     */
    public synchronized OrderMainActivity context() {
        return _context;
    }

    /**
     * 根据资源数组构建标题下拉列表的选项
     */
    private void initLoading() {
        // Ids are 1-based strings, so the third array entry gets id "3", which onPopItemClick maps
        // to TAB_INDEX_2. An empty array leaves tabItems empty.
        tabItems = new ArrayList<BaseItem>();
        String[] tabs = getResources().getStringArray(R.array.order_list);
        if (null != tabs && tabs.length > 0) {
            for (int i = 0; i < tabs.length; i++) {
                BaseItem item = new BaseItem();
                item.id = (i + 1) + "";
                item.name = tabs[i];
                tabItems.add(i, item);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mallFragment != null) {
            mallFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (daojiaFragment != null) {
            daojiaFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (phoneChargeFragment != null) {
            phoneChargeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mallFragment15 != null) {
            mallFragment15.onActivityResult(requestCode, resultCode, data);
        }
        if (mallFragment18 != null) {
            mallFragment18.onActivityResult(requestCode, resultCode, data);
        }
        if (mallFragment11 != null) {
            mallFragment11.onActivityResult(requestCode, resultCode, data);
        }
        if (mallFragment23 != null) {
            mallFragment23.onActivityResult(requestCode, resultCode, data);
        }
    }
}
