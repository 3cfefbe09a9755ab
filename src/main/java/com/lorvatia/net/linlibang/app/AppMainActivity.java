package com.lorvatia.net.linlibang.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：底部页签切换各主页面，ShowHelper.showMainTabByIndex 通过 MAIN_CHANGE_INDEX 事件切换页签
 */
public class AppMainActivity extends AppBaseActivity {
    /** 各页签的页面(ui 包下的相对类名)，顺序即页签下标；activity. 开头的页签打开该页面(开门: 门禁页)；尚未加入构建的页面显示为空白页 */
    public static final String[] TABS = {"fragment.HomeFragment", "fragment.ServiceFragment",
            "activity.smartkey.DeprecatedOpenDoorActivity", "fragment.UserMessageCenterFragment", "fragment.UserCenterFragment"};
    public ViewGroup tabBar;
    public int currentIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_main;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        tabBar = findViewById(R.id.llayout_main_tabs);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setOnClickListener(this);
        }
        eventBus.register(this);
        showTab(mBundle == null ? 0 : mBundle.getInt("tab_index", 0));
        // a page asked for before the program ran (an opened push) or before log-in (AppContext.jump) opens now
        if (!Check.isEmpty(ac.className) && !Check.isEmpty(ac.getUserId_2())) {
            String page = ac.className;
            ac.className = null;
            ac.jump(this, page, ac.paramsMap);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        showTab(tabBar.indexOfChild(v));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        if (event != null && Check.compareString(event.tag, CommonEvent.MAIN_CHANGE_INDEX)) {
            showTab(event.mIndex);
        }
    }

    public void showTab(int index) {
        if (index < 0 || index >= TABS.length || index == currentIndex) {
            return;
        }
        if (TABS[index].startsWith("activity.")) {
            ac.jump(this, TABS[index].substring("activity.".length()), null);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            ft.hide(f);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TABS[index]);
        if (fragment == null) {
            fragment = createTab(TABS[index]);
            ft.add(R.id.flayout_main_content, fragment, TABS[index]);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.color_primary : R.color.c_9b9b9b));
        }
        currentIndex = index;
    }

    private Fragment createTab(String name) {
        try {
            return (Fragment) Class.forName(AppMainActivity.class.getPackage().getName() + ".ui." + name).newInstance();
        } catch (Exception e) {
            return new Fragment();
        }
    }

    /** A screen that a tab started for its result (the scanner, 998) answers here: the visible tab gets it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }
}
