/*
 * Static entry points that open the app's dialogs, image pickers and system screens. Most methods
 * build a dialog, configure it and pass it to DialogUtils.showDialog. The image methods first set
 * up the shared ImagePicker singleton and then jump to an album or preview activity, so settings
 * such as multi-mode, crop and select limit stay in place until another call changes them. The
 * share and pay flows ask the server for data before showing anything. Sharing caches the result
 * under a per-day key in AppContext properties, and paying may register a broadcast receiver that
 * is returned to the caller. The phone helpers build ACTION_DIAL or ACTION_SENDTO intents.
 */
package com.lorvatia.net.linlibang.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DialogUtils;
import cn.draberex.baseblock.common.IntentUtil;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.draberex.baseblock.imagepicker.view.CropImageView;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.ShareInfo;
import com.lorvatia.net.linlibang.app.model.UpdateInfo;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMainActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.BangDouPayDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.ImageMenuDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.ShareDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.TimePickerDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.UpdateDialog;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumActivity;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumPreviewActivity;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumPreviewDelActivity;
import com.lorvatia.net.linlibang.app.ui.view.pickerview.ArrayWheelAdapter;
import com.pay.android.PayUtils;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.dialog.PayListDialog;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Show系列方法统一出入口管理类
 */
@SuppressWarnings(value = {"unchecked", "deprecation"})
public class ShowHelper {

    // picCount is the number of images that can still be chosen. Zero or a negative value shows a
    // toast instead of the menu. Before the menu opens, the calling context's class name is
    // recorded on the shared picker.
    public static void showPicMenu(Context context, int picCount) {
        if (picCount > 0) {
            ImagePicker.getInstance().setClassName(AppManager.getClassName(context));
            ImageMenuDialog dialog = new ImageMenuDialog(context);
            dialog.config(picCount);
            DialogUtils.showDialog(context, dialog);
        } else {
            BaseApplication.showToast("已达到最多选择数");
        }
    }

    // The context only supplies the class name stored on the picker. The jump itself starts from
    // AppManager.currentActivity(). The picker is set to multi-select without crop, limited to
    // picCount images.
    public static void showAlbum(final Context context, final int picCount) {
        final Activity activity = AppManager.currentActivity();

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setClassName(AppManager.getClassName(context));
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(picCount);

        UIHelper.jumpTo(activity, AlbumActivity.class);
    }

    // Each URL becomes an ImageItem whose path, thumbPath, thumbUri and uri all hold that same
    // string. A null or empty list yields an empty list, and jumpViewPager then leaves out the
    // images extra. Multi-mode is switched off on the shared picker before the preview opens as
    // type "0".
    public static void showNormalViewPager(int position, ArrayList<String> photoes) {
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        if (!Check.isEmpty(photoes)) {
            for (String str : photoes) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = str;
                imageItem.thumbPath = str;
                imageItem.thumbUri = str;
                imageItem.uri = str;
                imageItems.add(imageItem);
            }
        }
        ImagePicker.getInstance().setMultiMode(false);
        jumpViewPager("0", position, imageItems);
    }

    // This works like the single-list overload, but it also fills lowUri from lowPhotoes at the
    // same index.
    public static void showNormalViewPager(int position, ArrayList<String> photoes, ArrayList<String> lowPhotoes) {
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        if (!Check.isEmpty(photoes)) {
            for (int i = 0; i < photoes.size(); i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = photoes.get(i);
                String low;
                // lowUri is set only when lowPhotoes has an entry at index i. For example, with 3
                // photos and 2 low-resolution URLs, the third item keeps no lowUri, and a null
                // lowPhotoes leaves every lowUri unset.
                if (lowPhotoes != null && lowPhotoes.size() > i) {
                    low = lowPhotoes.get(i);
                    imageItem.lowUri = low;
                }
                imageItem.thumbPath = photoes.get(i);
                imageItem.thumbUri = photoes.get(i);
                imageItem.uri = photoes.get(i);
                imageItems.add(imageItem);
            }
        }
        ImagePicker.getInstance().setMultiMode(false);
        jumpViewPager("0", position, imageItems);
    }

    // This opens the preview screen that can delete images, with the shared picker in multi-mode.
    // Unlike jumpViewPager, the images list is put into the bundle even when it is null or empty.
    public static void showDelViewPager(int position, ArrayList<ImageItem> images) {
        final Activity activity = AppManager.currentActivity();

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(true);

        Bundle bundle = new Bundle();
        bundle.putInt("selected_image_position", position);
        bundle.putSerializable("extra_image_items", images);
        UIHelper.jumpTo(activity, AlbumPreviewDelActivity.class, bundle);
    }

    // This opens an SMS composer addressed through an smsto: URI, with the message text in the
    // sms_body extra. Exceptions from startActivity are not caught here and reach the caller.
    public static void sendMSG(Activity activity, String phone, String msg) {
        Uri uri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", msg);
        activity.startActivity(intent);
    }

    // Any exception from building the dial intent or from IntentUtil.callPhone is swallowed, so a
    // failure here leaves no trace.
    public static void sendPhone(Activity activity, String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            IntentUtil.callPhone(activity, intent);
        } catch (Exception e) {
        }
    }

    // AppManager.finishNoMainActivity is called with AppMainActivity first. A MAIN_CHANGE_INDEX
    // CommonEvent carrying tabIndex is then posted on the default EventBus for its subscribers.
    public static void showMainTabByIndex(final int tabIndex) {
        AppManager.finishNoMainActivity(AppMainActivity.class);
        EventBus.getDefault().post(new CommonEvent("MAIN_CHANGE_INDEX", tabIndex));
    }

    // The tab to open is passed to OrderMainActivity in the bundle under the key tab_index.
    public static void showOrderTabByIndex(final Activity activity, int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_index", tabIndex);
        UIHelper.jumpTo(activity, OrderMainActivity.class, bundle);
    }

    // dataList is raw-cast to ArrayList, so any other List implementation throws
    // ClassCastException. An argument whose static type is ArrayList picks the more specific
    // ArrayList overload below instead.
    public static void showListSelectDialog(Context context, String title, List<?> dataList,
                                            boolean isCyclic, ListSelectDialog.OnOptionsSelectListener listener) {
        ListSelectDialog dialog = new ListSelectDialog(context);
        dialog.setTitleText(title);
        dialog.setCyclic(isCyclic);
        dialog.setAdapter(new ArrayWheelAdapter((ArrayList) dataList));
        dialog.setOnoptionsSelectListener(listener);
        DialogUtils.showDialog(context, dialog);
    }

    // This uses the fixed app title and a non-cyclic wheel. Because dataList is an ArrayList, the
    // call resolves to the ArrayList overload.
    public static void showListSelectDialog(Context context, ArrayList<?> dataList, ListSelectDialog.OnOptionsSelectListener listener) {
        showListSelectDialog(context, "邻里邦", dataList, false, listener);
    }

    public static void showListSelectDialog(Context context, String title, ArrayList<?> dataList,
                                            boolean isCyclic, ListSelectDialog.OnOptionsSelectListener listener) {
        Activity activity = (Activity) context;
        ListSelectDialog dialog = new ListSelectDialog(context);
        dialog.setTitleText(title);
        dialog.setCyclic(isCyclic);
        dialog.setAdapter(new ArrayWheelAdapter(dataList));
        dialog.setOnoptionsSelectListener(listener);
        DialogUtils.showDialog(context, dialog);
    }

    // This is the same as the ArrayList overload, but it also attaches a dismiss listener, so the
    // caller hears when the wheel closes whether or not an option was picked.
    public static void showListSelectDialog(Context context, String title, ArrayList<?> dataList, DialogInterface.OnDismissListener dismissListener,
                                            boolean isCyclic, ListSelectDialog.OnOptionsSelectListener listener) {
        ListSelectDialog dialog = new ListSelectDialog(context);
        dialog.setTitleText(title);
        dialog.setCyclic(isCyclic);
        dialog.setAdapter(new ArrayWheelAdapter(dataList));
        dialog.setOnoptionsSelectListener(listener);
        dialog.setOnDismissListener(dismissListener);
        DialogUtils.showDialog(context, dialog);
    }

    // This chains to the three-argument form with the default title "请选择时间", which in turn passes
    // a null preset date.
    public static void showTimePickerDialog(Context context, TimePickerDialog.OnTimeSelectListener listener) {
        showTimePickerDialog(context, "请选择时间", listener);
    }

    public static void showTimePickerDialog(Context context, String title, TimePickerDialog.OnTimeSelectListener listener) {
        showTimePickerDialog(context, title, null, listener);
    }

    // curDate is parsed by TimeUtils.StringToDate to preset the wheel.
    public static void showTimePickerDialog(Context context, String title, String curDate, TimePickerDialog.OnTimeSelectListener listener) {
        TimePickerDialog dialog = new TimePickerDialog(context);
        dialog.setTitleText(title);
        // The preset is skipped when curDate is null, empty or exactly "0000.00.00", and the
        // dialog then keeps its own starting time.
        if (!Check.isEmpty(curDate) && !Check.compareString("0000.00.00", curDate)) {
            dialog.setTime(TimeUtils.StringToDate(curDate));
        }
        dialog.setOnTimeSelectListener(listener);
        DialogUtils.showDialog(context, dialog);
    }

    // Position and type are always put into the bundle. The images extra is added only when the
    // list is non-empty, so null or empty input opens the preview without any items.
    public static void jumpViewPager(String type, int position, ArrayList<ImageItem> images) {
        final Activity activity = AppManager.currentActivity();

        Bundle bundle = new Bundle();
        bundle.putInt("selected_image_position", position);
        bundle.putString("EXTRA_IMAGE_TYPE", type);
        if (!Check.isEmpty(images)) {
            bundle.putSerializable("extra_image_items", images);
        }
        UIHelper.jumpTo(activity, AlbumPreviewActivity.class, bundle);
    }

    // This builds a BangDouPayDialog configured with the order id and payment string, then shows
    // it.
    public static void showBandDouPayDialog(Context context, String orderId, String payment) {
        BangDouPayDialog dialog = new BangDouPayDialog(context);
        dialog.config(orderId, payment);
        DialogUtils.showDialog(context, dialog);
    }

    /**
     * 支付方法(微信支付结果回调)
     *
     * @param activity
     * @param orderId   订单ID
     * @param orderType 订单类型
     */
    public static WeiXinPayReceiver showEstatePayDialog(Context context, Activity activity, String orderId, String orderType, WeiXinPayCallBack weiXinPayCallBack, PayCallBack payCallBack, PayListDialog.OnDismissPayDialog onDismissPayDialog) {
        // This forwards to the eight-argument showPayListDialog with isShowWeiXin false, keeping
        // the caller's dismiss listener. A non-null weiXinPayCallBack still registers a receiver,
        // which is returned.
        return showPayListDialog(context, activity, orderId, orderType, false, weiXinPayCallBack, payCallBack, onDismissPayDialog);
    }

    /**
     * 支付方法(微信支付结果回调)
     *
     * @param activity
     * @param orderId   订单ID
     * @param orderType 订单类型
     */
    public static WeiXinPayReceiver showPayListDialog(Context context, Activity activity, String orderId, String orderType, WeiXinPayCallBack weiXinPayCallBack, PayCallBack payCallBack) {
        // This forwards with isShowWeiXin true and no dismiss listener.
        return showPayListDialog(context, activity, orderId, orderType, true, weiXinPayCallBack, payCallBack, null);
    }

    /**
     * 支付方法(微信支付结果回调)
     *
     * @param activity
     * @param orderId   订单ID
     * @param orderType 订单类型
     */
    public static WeiXinPayReceiver showPayListDialog(Context context, Activity activity, String orderId, String orderType, WeiXinPayCallBack weiXinPayCallBack, PayCallBack payCallBack, PayListDialog.OnDismissPayDialog onDismissPayDialog) {
        // This forwards with isShowWeiXin true and the given dismiss listener.
        return showPayListDialog(context, activity, orderId, orderType, true, weiXinPayCallBack, payCallBack, onDismissPayDialog);
    }

    /**
     * 支付方法(无微信支付结果回调)
     *
     * @param activity
     * @param orderId   订单ID
     * @param orderType 订单类型
     */
    public static void showPayNoWXListDialog(Context context, Activity activity, String orderId, String orderType, PayCallBack payCallBack) {
        // A null weiXinPayCallBack means no broadcast receiver is registered, so there is nothing
        // to return or unregister.
        showPayListDialog(context, activity, orderId, orderType, false, null, payCallBack, null);
    }

    // This uses the default prompt "是否拨打电话" as the dialog title.
    public static void showCallPhoneDialog(Context context, String phone) {
        showCallPhoneDialog(context, "是否拨打电话", phone);
    }

    // The dialog is returned after being shown, so the caller keeps a handle to it beyond the two
    // click listeners.
    public static UpdateDialog showUpdateDialog(Context context, UpdateInfo info, View.OnClickListener cancelListener, View.OnClickListener okListener) {
        UpdateDialog dialog = new UpdateDialog(context);
        dialog.setCancelClickListener(cancelListener);
        dialog.setConfirmClickListener(okListener);
        dialog.setUpdateInfo(info);
        DialogUtils.showDialog(context, dialog);
        return dialog;
    }

    // Only on confirmation does it call AppRequest.downloadImageFile with the URL and then dismiss
    // the dialog with its animation.
    public static void showDownImageDialog(Context context, String url) {
        DialogHelper.showDialog1(context, "是否保存图片到本地？", new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                AppRequest.downloadImageFile(context, url);
                dialog.dismissWithAnimation();
            }
        });
    }

    // The cache key joins module, addition and TimeUtils.getToday() with underscores. For example,
    // module "news" and addition "5" give "news_5_" followed by today's value, so an entry cached
    // on one day is not found the next day.
    public static void showShareDialog(Context context, String module, String addition) {
        final String cacheKey = module + "_" + addition + "_" + TimeUtils.getToday();
        ShareInfo info = (ShareInfo) AppContext.context().getProperty(cacheKey);
        if (info != null) {
            AppContext.context().setProperty(cacheKey, info);
            showShareDialog(context, module, addition, info);
        } else {
            AppContext.context().removeProperty(cacheKey);
            // On a cache miss the share data is requested from the server. A response with data is
            // cached under the same key and shown. A response without data shows the server's msg,
            // and a network error shows "分享失败".
            CommonApi.getShareData(module, addition, new ResultCallback<BaseResult<ShareInfo>>() {
                @Override
                public void onError(Call call, Exception e) {
                    BaseApplication.showToast("分享失败");
                }

                @Override
                public void onResponse(BaseResult<ShareInfo> result) {
                    if (result.isHasData()) {
                        ShareInfo info = result.data;
                        AppContext.context().setProperty(cacheKey, info);
                        showShareDialog(context, module, addition, info);
                    } else {
                        BaseApplication.showToast(result.msg);
                    }
                }
            });
        }
    }

    // The channel and module come from the ShareInfo itself, and the addition is always the empty
    // string.
    public static void showShareDialog(Context context, ShareInfo info) {
        ShareDialog dialog = new ShareDialog(context);
        dialog.config()
                .setChannel(info.channel)
                .setShareModule(info.module)
                .setShareAddition("").setShareTitle(info.title)
                .setShareContent(info.content)
                .setShareImageURL(info.imageUrl)
                .setShareSms(info.sms)
                .setShareClickURL(info.url);
        DialogUtils.showDialog(context, dialog);
    }

    // Channel is set to null, and module and addition come from the arguments rather than from
    // info. Title, content, image, SMS text and click URL are taken from info.
    public static void showShareDialog(Context context, String module, String addition, ShareInfo info) {
        ShareDialog dialog = new ShareDialog(context);
        dialog.config()
                .setChannel(null)
                .setShareModule(module)
                .setShareAddition(addition).setShareTitle(info.title)
                .setShareContent(info.content)
                .setShareImageURL(info.imageUrl)
                .setShareSms(info.sms)
                .setShareClickURL(info.url);
        DialogUtils.showDialog(context, dialog);
    }

    // Storage and camera permissions are requested at runtime. The picker is configured and the
    // album opened only in the granted callback; a denial shows a toast and nothing else.
    public static void showCrop(Context context, int widthPixels, int heightPixels, boolean isCircle) {
        final String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted((List<String> permission) -> {
                    // The current activity is looked up inside the callback, so it reflects
                    // whatever is on top after the permission prompt.
                    Activity activity = AppManager.currentActivity();

                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setClassName(AppManager.getClassName(context));
                    imagePicker.setMultiMode(true);
                    imagePicker.setCrop(true);
                    // Cropping is limited to a single image.
                    imagePicker.setSelectLimit(1);
                    imagePicker.setSaveRectangle(true);
                    //裁剪框的形状
                    if (isCircle) {
                        imagePicker.setStyle(CropImageView.Style.CIRCLE);
                    } else {
                        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
                    }
                    //裁剪框的大小。
                    imagePicker.setFocusWidth(widthPixels);
                    imagePicker.setFocusHeight(heightPixels);
                    //保存文件的宽高。单位像素
                    imagePicker.setOutPutX(widthPixels);
                    imagePicker.setOutPutY(heightPixels);
                    UIHelper.jumpTo(activity, AlbumActivity.class);
                })
                .onDenied((List<String> permission) -> {
                    BaseApplication.showToast("请授予存储、相机权限");
                })
                .start();

    }

    // An empty or null phone returns without showing any dialog. title is shown as the heading and
    // the number as the message.
    public static void showCallPhoneDialog(final Context context, String title, final String phone) {
        if (Check.isEmpty(phone)) return;
        DialogHelper.showDialog1(context, title, phone, "拨打", new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                Intent intent;
                // Dashes are stripped before dialing, so "0755-1234-567" dials "07551234567". A
                // number made only of dashes, such as "--", strips to empty, and the dialer then
                // opens with no number.
                if (!TextUtils.isEmpty(phone.replace("-", ""))) {
                    intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone.replace("-", "")));
                } else {
                    intent = new Intent(Intent.ACTION_DIAL);
                }
                IntentUtil.callPhone(context, intent);
                dialog.dismissWithAnimation();
            }
        });
    }

    // clickListener is called with a null View before the dialog is dismissed and the dialer
    // opens, so it must not be null.
    public static void showCallPhoneDialog(final Context context, final String phone, final View.OnClickListener clickListener) {
        if (Check.isEmpty(phone)) return;
        DialogHelper.showDialog1(context, "是否拨打电话", phone, "拨打", new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                clickListener.onClick(null);
                dialog.dismissWithAnimation();
                Intent intent;
                if (!TextUtils.isEmpty(phone.replace("-", ""))) {
                    intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone.replace("-", "")));
                } else {
                    intent = new Intent(Intent.ACTION_DIAL);
                }
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
                // context. Unlike the overload above, this one sets it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentUtil.callPhone(context, intent);
            }
        });
    }

    /**
     * 支付方法(微信支付结果回调)
     *
     * @param activity
     * @param orderId   订单ID
     * @param orderType 订单类型
     */
    public static WeiXinPayReceiver showPayListDialog(Context context, Activity activity, String orderId, String orderType, boolean isShowWeiXin, WeiXinPayCallBack weiXinPayCallBack, PayCallBack payCallBack, PayListDialog.OnDismissPayDialog onDismissPayDialog) {
        // The method returns null unless a WeChat callback was supplied.
        WeiXinPayReceiver wxReceiver = null;

        // The receiver listens for the WEI_XI_PAY_CALLBACK broadcast action on the given activity
        // and passes results to weiXinPayCallBack. It is registered before the network request and
        // returned so the caller can unregister it.
        if (weiXinPayCallBack != null) {
            //注册接收支付结果广播(微信支付结果回调)
            wxReceiver = new WeiXinPayReceiver();
            IntentFilter filter = new IntentFilter("WEI_XI_PAY_CALLBACK");
            wxReceiver.setWeiXinPayCallBack(weiXinPayCallBack);
            activity.registerReceiver(wxReceiver, filter);
        }

        // The allowed payment ways are fetched for this order. On error the list dialog is still
        // shown, with null data.
        MallApi.getPayWayList(orderId, orderType, new ResultCallback<BaseResult<List<String>>>() {
            @Override
            public void onError(Call call, @Nullable Exception e) {
                super.onError(call, e);
                showPayList(null);
            }

            @Override
            public void onResponse(BaseResult<List<String>> result) {
                // result.data is read without a null check. When the server returns exactly one
                // way and it is "7", PayUtils starts that payment directly and no list dialog
                // appears. Any other single way, or any other count, shows the list.
                if (result.data.size() == 1) {
                    String payType = result.data.get(0);
                    if (payType.equals("7")) {
                        PayUtils payUtils = new PayUtils(activity, orderId, orderType, payCallBack);
                        payUtils.payPrepare(activity, orderId, payType);
                    } else {
                        // showPayList takes an ArrayList, so the returned list must be an
                        // ArrayList for this cast to succeed.
                        showPayList((ArrayList<String>) result.data);
                    }
                } else {
                    showPayList((ArrayList<String>) result.data);
                }
            }

            // The payCallBack overload of config is used only when a callback was given. The
            // dismiss listener is attached only when it is non-null.
            private void showPayList(@Nullable ArrayList<String> data) {
                PayListDialog payDialog = new PayListDialog(context, activity);
                if (payCallBack != null) {
                    payDialog.config(orderId, orderType, payCallBack, data);
                } else {
                    payDialog.config(orderId, orderType, data);
                }
                if (onDismissPayDialog != null) {
                    payDialog.setOnDismissPayDialog(onDismissPayDialog);
                }
                DialogUtils.showDialog(context, payDialog);
            }
        });

        // This returns right away, before the pay-way request completes, so the dialog or direct
        // payment happens later on the callback.
        return wxReceiver;
    }
}
