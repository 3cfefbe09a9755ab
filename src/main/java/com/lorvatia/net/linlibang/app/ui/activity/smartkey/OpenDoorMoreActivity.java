/*
 * Manages a home-screen shortcut that opens OpenDoorActivity and links to a help article shown in
 * WebViewActivity. On view ready, the switch is set from whether a shortcut with this name and
 * intent already exists. The switch then adds or removes the shortcut and flips the state, while
 * the separate row always adds. getShortCutIntent builds the same intent for the existence check,
 * add and remove, so all three match on that intent and on shortcutName.
 */
package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.shortcut.ShortcutUtils;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.SwitchButton;
import com.lorvatia.net.linlibang.app.ui.view.TextViewWithArrow;

public class OpenDoorMoreActivity extends AppBaseActivity {
    /**
     * Sent as the "url" extra to WebViewActivity when the direction row is tapped.
     */
    public String url = URLs.ARTICLE_URL + "1683";

    public SwitchButton switchButton;
    public TextViewWithArrow directionView;
    public LinearLayout shortcutLayout;

    public String shortcutName = null;
    /**
     * Mirrors the switch: set by the existence check in onViewReady and flipped on each switch
     * click.
     */
    public boolean shortcutAdded = false;

    @Override
    public int getLayoutId() {
        return R.layout.open_door_more;
    }

    @Override
    public void assignViews() {
        switchButton = (SwitchButton) findViewById(R.id.sb_door_switchBtn);
        directionView = (TextViewWithArrow) findViewById(R.id.tv_door_direction);
        shortcutLayout = (LinearLayout)findViewById(R.id.ll_door_addShortCut);
    }

    /**
     * A new intent is built on each call, with the isShortCut extra set to true.
     */
    public Intent getShortCutIntent(){
        Intent shortCutIntent = new Intent(Intent.ACTION_MAIN);
        shortCutIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShortCut",true);
        shortCutIntent.putExtras(bundle);
        shortCutIntent.setClass(this, OpenDoorActivity.class);
        return shortCutIntent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sb_door_switchBtn :
                // The flag and switch flip right away, even though the add itself runs 500 ms
                // later in initLoading.
                if(!shortcutAdded){
                    initLoading();
                }else{
                    ShortcutUtils.removeShortcut(this,getShortCutIntent(),shortcutName);
                }
                shortcutAdded = !shortcutAdded;
                switchButton.setChecked(shortcutAdded);
                break;
            case R.id.tv_door_direction :
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                UIHelper.jumpTo(activity, WebViewActivity.class, bundle);
                break;
            // This row adds the shortcut without changing shortcutAdded or the switch.
            case R.id.ll_door_addShortCut :
                initLoading();
                break;
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        DialogHelper.showLoadingDialog(this, "正在加载...");
        shortcutName = "智能门禁";
        topBarView.config("更多");
        switchButton.setClickable(false);
        switchButton.setOnClickListener(this);
        directionView.setOnClickListener(this);
        shortcutLayout.setOnClickListener(this);

        shortcutAdded = ShortcutUtils.isShortCutExist(this,shortcutName,getShortCutIntent());
        if(shortcutAdded) {
            switchButton.setChecked(true);
        }else{
            switchButton.setChecked(false);
        }
        DialogHelper.closeLoadingDialog();
    }

    /**
     * Any shortcut with the same name and intent is removed first. The add is posted 500 ms later
     * on the switch's handler, with the toast shown just before the add call.
     */
    private void initLoading(){
        ShortcutUtils.removeShortcut(this, getShortCutIntent(), shortcutName);
        switchButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseApplication.showToast("已添加");
                ShortcutUtils.addShortcut(context,getShortCutIntent(), shortcutName,false,R.mipmap.xxzx_znkm_icon);
            }
        },500);
    }
}
