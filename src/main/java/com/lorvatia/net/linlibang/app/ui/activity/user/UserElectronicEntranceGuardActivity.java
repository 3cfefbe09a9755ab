/*
 * Shows a switch for the shake-to-open door feature and keeps it in step with the server, the
 * cached user info and the lock SDK dispatcher. onViewReady sets the initial state from a per-user
 * local property or from the user's smart_key_status setting. Each change submits "1" or "0", and
 * a successful submit triggers a user refetch whose result is saved. The isDialog flag is shared
 * by onViewReady and onCheckedChanged and decides whether turning the switch on shows a confirm
 * dialog.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.dranoto.smartlife.sdk.controller.LopeManager;
import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.model.UserSetting;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.SwitchButton;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电子门禁/一摇开门
 */

public class UserElectronicEntranceGuardActivity extends AppBaseActivity implements CompoundButton.OnCheckedChangeListener {

    public TopBarView topBar;
    public LinearLayout smartKeyLayout;
    public SwitchButton smartKeySwitch;

    /**
     * Starts true and is cleared when the feature starts off and after every switch change, so
     * from the second change on, turning the switch on always reaches the dialog branch.
     */
    public boolean isDialog = true;//能否弹出弹框创建快捷方式

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_electronic_entrance_guard;
    }

    @Override
    public void assignViews() {
        topBar = (TopBarView) findViewById(R.id.top_bar);
        smartKeyLayout = (LinearLayout) findViewById(R.id.ll_yaoyiyao);
        smartKeySwitch = findViewById(R.id.switchBtn);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        topBar.config("电子门禁");
        smartKeySwitch.setOnCheckedChangeListener(this);
        UserSetting userSetting = AppContext.context().getUserInfo().getUser_setting();
        // Either source is enough to start checked: the local boolean "YAOYIYAO" + user id
        // (default false), or a non-null setting whose smart_key_status is exactly "1"; a null
        // setting or empty status leaves only the local flag.
        if (ac.getProperty("YAOYIYAO" + ac.getUserId_2(), false)
                || (userSetting != null && !TextUtils.isEmpty(userSetting.getSmart_key_status()) && userSetting.getSmart_key_status().equals("1"))) {
            smartKeySwitch.setChecked(true);
        } else {
            isDialog = false;
            smartKeySwitch.setChecked(false);
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
    }

    @Override
    public void onSuccessCallBack(Object body, boolean fromCache, String url) {
        super.onSuccessCallBack(body, fromCache, url);
        // The refetch after a status submit is saved so that getUser_setting reflects the new
        // status the next time onViewReady reads it.
        if (Check.compareString(URLs.APP_SETSMARTKEYSTATUS, url)) {
            if (ac != null) {
                CommonApi.getUserInfo(ac.getUserId_2(), resultCallback(URLs.APP_USER, false));
            }
        } else if (Check.compareString(URLs.APP_USER, url)) {
            User user = (User) body;
            ac.saveUserInfo(user);
        }

    }

    /**
     * 提交开启或者关闭一摇开门的状态
     */
    private void submitSmartKeyStatus(String status) {
        CommonApi.setSmartKeyStatus(status, "smart_key_status", resultCallback(URLs.APP_SETSMARTKEYSTATUS, false));
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.e("扫描到的设备555" + isDialog + "====" + isChecked+"=="+new Gson().toJson(AppContext.context().getUserInfo().getUser_setting()));
        // Checked with isDialog true only logs; checked with isDialog false shows the confirm
        // dialog, whose buttons only log; the status is submitted below at once, without waiting
        // for any dialog answer.
        if (isChecked) {


            if (isDialog) {
                Logger.e("扫描到的设备111" + isDialog + "====" + isChecked);
            }else {
                showConfirmDialog("是否要创建快捷门禁？", "创建后无需进入app摇一摇手机即可开门", "不创建", "创建", new DialogCallBack() {
                    @Override
                    public void negativeButton() {
                        Logger.e("扫描到的设备333" + isDialog + "====" +  isChecked);
                    }

                   @Override
                    public void positiveButton() {
                       Logger.e("扫描到的设备222" + isDialog + "====" + isChecked);
                   }
                });
            }
        } else {
            Logger.e("扫描到的设备444" + isDialog + "====" + isChecked);
        }
        // For example, the feature starts on and the user turns it off (logs, submits "0"), then
        // on again: isDialog is now false, so the dialog appears.
        isDialog = false;
        submitSmartKeyStatus(isChecked ? "1" : "0");
        // the lock SDK's shake detector follows the switch (2001: 1 on, 0 off; the SDK keeps it)
        LopeManager.getInstance().dispatcher.sendMessage(2001, isChecked ? 1 : 0);

    }

    public interface DialogCallBack {
        void positiveButton();

        void negativeButton();
    }
    /**
     * Each button calls its callback and then dismisses; touching outside also closes the dialog,
     * and then neither callback runs.
     */
    private void showConfirmDialog(String title, String content, String cancel, String finish , DialogCallBack callBack) {
        BaseDialog dialog = new BaseDialog(context, Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitleText(title)
                .setContentText(content)
                .setCancelText(cancel)
                .setConfirmText(finish)
                .setConfirmClickListener(new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        callBack.positiveButton();
                        dialog.dismiss();
                    }
                });
        dialog.setCancelClickListener(new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                callBack.negativeButton();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent common) {
    }
}
