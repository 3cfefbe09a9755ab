/*
 * Host activity that shows one popup or dialog chosen by its launch extras and finishes itself
 * once that dialog is dismissed. onCreate reads "WINDOWTYPE", "WINDOEXTRA" and "jump_data"; jump
 * data overrides the window type unless the type is "EXCEPTION_LOGIN". onAttachedToWindow
 * dispatches on the type: upgrade or invite popups, the jump-data dialogs selected by style in
 * initLoading, or a forced re-login dialog. Every dialog's dismiss listener calls finish, and the
 * back key dismisses the popups and finishes.
 */
package com.lorvatia.net.linlibang.app;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DialogUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.ui.BaseActivity;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.model.JumpData;
import com.lorvatia.net.linlibang.app.model.JumpDataButton;
import com.lorvatia.net.linlibang.app.model.ShareInfo;
import com.lorvatia.net.linlibang.app.service.MessageService;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.DoorCouponDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.DoorHbDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.DoorOpenAlreadyDialog;
import com.lorvatia.net.linlibang.app.ui.view.InvitePopupWindow;
import com.lorvatia.net.linlibang.app.ui.view.UpgradePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class TranslateActivity extends BaseActivity {
    /**
     * Shared by the image and text dialogs; their click listeners dismiss through this field, and
     * that dismissal triggers finish.
     */
    public BaseDialog dialog;
    /**
     * Defaults to empty; any type without a matching case shows nothing, and the activity stays
     * open until back is pressed.
     */
    public String windowType = "";
    public String windowExtra = "";
    public UpgradePopupWindow upgradePopup = null;
    public InvitePopupWindow invitePopup = null;
    public JumpData jumpData = null;
    /**
     * Index into jumpData.getButton() of the button used for confirm; set by showConfirmDialog and
     * read later by its confirm listener when clicked.
     */
    public int buttonIndex = 1;
    public int otherButtonIndex = 0;

    public AppContext appContext;

    @Override
    @TargetApi(12)
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_translate);
        appContext = (AppContext) getApplicationContext();
        // Bundle held by the base activity; when it is null every field keeps its default and
        // nothing is shown.
        Bundle mBundle = this.mBundle;
        if (mBundle != null) {
            windowType = mBundle.getString("WINDOWTYPE", "");
            windowExtra = mBundle.getString("WINDOEXTRA", "");
            jumpData = (JumpData) mBundle.getSerializable("jump_data");
        }
        // "EXCEPTION_LOGIN" keeps priority; any other type, including "1" and "2", is replaced by
        // "jump_data" whenever jump data is present.
        if (!windowType.equals("EXCEPTION_LOGIN")) {
            if (jumpData != null) {
                windowType = "jump_data";
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        switch (windowType) {
            case "1":
                upgradePopup = new UpgradePopupWindow(activity);
                // The extra string is passed to config only when it is non-empty; otherwise the
                // popup keeps its own defaults.
                if (!Check.isEmpty(windowExtra)) {
                    upgradePopup.config(windowExtra);
                }
                upgradePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, 0, 0);
                upgradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
                break;
            case "2":
                invitePopup = new InvitePopupWindow(activity);
                if (!Check.isEmpty(windowExtra)) {
                    invitePopup.config(windowExtra);
                }
                invitePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, 0, 0);
                invitePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
                break;
            case "jump_data":
                initLoading();
                break;
            // Stops the message service first, then shows a dialog whose text comes from jumpData,
            // so jump data must be supplied with this type.
            case "EXCEPTION_LOGIN":
                Intent intent = new Intent();
                intent.setClass(this, MessageService.class);
                stopService(intent);
                // "退出" clears user and estate info and exits the app; "重新登录" opens the login page
                // with msg "autoLogin" and finishes this activity.
                DialogHelper.showDialog1NotDismiss(this, "提示", jumpData.getMessage(), "退出", "重新登录", new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog sweetAlertDialog) {
                        appContext.clearUserInfo(false);
                        appContext.removeEstateInfo();
                        appContext.appExit();
                    }
                }, new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", "autoLogin");
                        UIHelper.jumpToAndFinish(TranslateActivity.this, UserLoginActivity.class, bundle);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on ACTION_DOWN: any popup is dismissed and the activity finishes;
        // returning true stops the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (upgradePopup != null) {
                upgradePopup.dismiss();
            }
            if (invitePopup != null) {
                invitePopup.dismiss();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //--------------------------------------------------------------页面弹窗逻辑----------------------------------------------------------------

    /**
     * 根据style显示对应的弹窗
     */
    private void initLoading() {
        String style = jumpData.getStyle();
        // An empty style is treated as "1". Styles "1" and "2" need at least one button, or the
        // activity finishes at once; styles "3" to "5" accept no buttons, and unknown styles show
        // nothing.
        if (TextUtils.isEmpty(style)) {
            style = "1";
        }
        if (("1".equals(style) || "2".equals(style)) && (jumpData.getButton().size() <= 0 || TextUtils.isEmpty(style))) {
            //参数有误
            finish();
            return;
        }
        switch (style) {
            case "1":
                //文字提示
                showConfirmDialog(jumpData);
                break;
            case "2":
                //显示图片提示
                showImageDialog(jumpData);
                break;
            case "3":
                //显示红包
                showRedPacketDialog(jumpData);
                break;
            case "4":
                //显示优惠券
                showCouponDialog(jumpData);
                break;
            case "5":
                //门已开的提示
                showAlreadyOpenDialog(jumpData);
                break;
            default:
                break;
        }
    }

    /**
     * 显示图片提示
     */
    private void showImageDialog(final JumpData jumpData) {
        dialog = new BaseDialog(context, Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_base_image, null);
        SimpleDraweeView sdvImage = (SimpleDraweeView) layout.findViewById(R.id.sdv_content_image);
        SimpleDraweeView sdvCancel = (SimpleDraweeView) layout.findViewById(R.id.sdv_cancel);
        SimpleDraweeView sdvConfirm = (SimpleDraweeView) layout.findViewById(R.id.sdv_confirm);

        // Maps button_type to its image view: "1" is confirm, "2" is cancel.
        Map<String, SimpleDraweeView> photoMap = new HashMap<>();
        photoMap.put("1", sdvConfirm);//确定
        photoMap.put("2", sdvCancel);//取消

        // With a single button, that button's view is widened to px304dp and its margins removed
        // so it fills the row alone.
        if (jumpData.getButton().size() < 2) {
            String button_type = jumpData.getButton().get(0).getButton_type();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoMap.get(button_type).getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.px304dp);
            params.setMargins(0, 0, 0, 0);
            photoMap.get(button_type).setLayoutParams(params);
        }

        // A type "1" button shows its hint image and jumps to its class_name with its params
        // before dismissing; a type "2" button only dismisses; other types are ignored. Views are
        // made visible only for buttons present.
        for (final JumpDataButton button : jumpData.getButton()) {
            String button_type = button.getButton_type();
            switch (button_type) {
                case "1":
                    appContext.imageConfig.displayImage(button.getButton_hint(), sdvConfirm);
                    sdvConfirm.setVisibility(View.VISIBLE);
                    sdvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appContext.jump(activity, button.getClass_name(), button.getParams());
                            dialog.dismissWithAnimation();
                        }
                    });
                    break;
                case "2":
                    appContext.imageConfig.displayImage(button.getButton_hint(), sdvCancel);
                    sdvCancel.setVisibility(View.VISIBLE);
                    sdvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissWithAnimation();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        // In this style the message holds the image shown as the dialog body.
        appContext.imageConfig.displayImage(jumpData.getMessage(), sdvImage);
        dialog.setContentView(layout);
        // Any dismissal, whether by a button or by a tap outside, finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 显示优惠券
     */
    private void showCouponDialog(final JumpData jumpData) {
        // This local dialog is separate from the field; only its close button dismisses it, and
        // dismissal finishes the activity.
        final DoorCouponDialog dialog = new DoorCouponDialog(this, Gravity.CENTER);
        dialog.setQuanImg(jumpData.getMessage());
        dialog.setRemark(jumpData.getRemark());
        dialog.setCloseListener(new DoorHbDialog.OnCloseBtnListener() {
            @Override
            public void close() {
                dialog.dismissWithAnimation();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        DialogUtils.showDialog(this, dialog);
    }

    /**
     * 显示红包
     */
    private void showRedPacketDialog(final JumpData jumpData) {
        final DoorHbDialog dialog = new DoorHbDialog(this, Gravity.CENTER);
        dialog.setAdImg(jumpData.getMessage());
        dialog.setRedPacCode(jumpData.getRed_pack_code());
        //红包的文字说明
        if (jumpData.getButton().size() > 0) {
            dialog.setHbTip(jumpData.getButton().get(0).getShare_module());
        }
        // The code row and copy action appear only for a non-empty code; copying puts it on the
        // clipboard, records the same key as both an app page view and an analytics event, and
        // shows a toast.
        if (Check.isEmpty(jumpData.getRed_pack_code())) {
            dialog.setRedPacCodeShow(false);
        } else {
            dialog.setRedPacCodeShow(true);
            dialog.setCopyListener(new DoorHbDialog.OnCopyListener() {
                @Override
                public void copy() {
                    if (!Check.isEmpty(jumpData.getRed_pack_code())) {
                        ClipboardManager cmb;
                        cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(jumpData.getRed_pack_code());
                        appContext.addBeginAppPV("2017znmjhb_an_lqmfz");
                        MobclickAgent.onEvent(activity, "2017znmjhb_an_lqmfz");
                        BaseApplication.showToast("复制成功");
                    }
                }
            });
        }
        dialog.setShareListener(new DoorHbDialog.OnShareBtnListener() {
            @Override
            public void share() {
                // Sharing uses the share fields of the first button; with no button, or a null
                // first button, the tap does nothing.
                if (jumpData.getButton().size() <= 0) {
                    return;
                }
                JumpDataButton jumpDataButtonOne = jumpData.getButton().get(0);
                if (jumpDataButtonOne == null) {
                    return;
                }
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = jumpDataButtonOne.getShare_title();
                shareInfo.content = jumpDataButtonOne.getShare_desc();
                shareInfo.imageUrl = jumpDataButtonOne.getShare_icon();
                shareInfo.url = jumpDataButtonOne.getShare_url();
                shareInfo.module = jumpDataButtonOne.getShare_module();
                shareInfo.sms = jumpDataButtonOne.getShare_sms();
                ShowHelper.showShareDialog(TranslateActivity.this, shareInfo);
            }
        });
        dialog.setCloseListener(new DoorHbDialog.OnCloseBtnListener() {
            @Override
            public void close() {
                dialog.dismissWithAnimation();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        DialogUtils.showDialog(this, dialog);
    }

    /**
     * 门已开的提示
     */
    private void showAlreadyOpenDialog(final JumpData jumpData) {
        final DoorOpenAlreadyDialog dialog = new DoorOpenAlreadyDialog(this, Gravity.CENTER);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.setOnTipClickListener(new DoorOpenAlreadyDialog.OnTipClickListener() {
            @Override
            public void click() {
                finish();
            }
        });
        // Auto-closes after 2000 ms unless the activity is finishing or the dialog is already
        // gone; that dismissal finishes the activity through the listener above.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 2000);
        DialogUtils.showDialog(this, dialog);
    }

    /**
     * 文字提示
     */
    private void showConfirmDialog(final JumpData jumpData) {
        dialog = new BaseDialog(context, Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        String confirmText;
        // With two or more buttons, button 0 is confirm if its type is "1", otherwise button 1 is;
        // e.g. types ["2","1"] give buttonIndex 1 and otherButtonIndex 0. Buttons after index 1
        // are ignored.
        if (jumpData.getButton().size() > 1) {
            //button_type为1的按钮作为确认按钮,另一个作为取消按钮
            if (Check.compareString("1", jumpData.getButton().get(0).getButton_type())) {
                buttonIndex = 0;
                otherButtonIndex = 1;
            } else {
                buttonIndex = 1;
                otherButtonIndex = 0;
            }
            confirmText = jumpData.getButton().get(buttonIndex).getButton_hint();
            String cancelText = jumpData.getButton().get(otherButtonIndex).getButton_hint();
            dialog.setCancelText(cancelText);
            dialog.setCancelClickListener(new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(BaseDialog sweetAlertDialog) {
                    dialog.dismissWithAnimation();
                }
            });
        } else {
            // With one button, it becomes the confirm button and the cancel button is hidden.
            buttonIndex = 0;
            confirmText = jumpData.getButton().get(buttonIndex).getButton_hint();
            dialog.showCancelButton(false);
        }
        dialog.setTitleText("小邦提示");
        dialog.setContentText(jumpData.getMessage());
        dialog.setConfirmText(confirmText);
        // Confirm jumps using the class_name and params of the chosen button, then dismisses,
        // which in turn finishes the activity.
        dialog.setConfirmClickListener(new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog sweetAlertDialog) {
                appContext.jump(activity, jumpData.getButton().get(buttonIndex).getClass_name(), jumpData.getButton().get(buttonIndex).getParams());
                dialog.dismissWithAnimation();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }
}
