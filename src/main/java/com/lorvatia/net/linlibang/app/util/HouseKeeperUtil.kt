/*
 * Calls a housekeeper using the index data. callHouseKeeper is the entry point: with one
 * housekeeper it shows a confirm dialog that warns of call charges, and with several it shows a
 * popup list at the bottom of the screen. Both paths end in callPhone, which requests CALL_PHONE
 * at runtime. Once the permission is granted, CallPhoneAction dials and recordCallHistory reports
 * the call with the user's role code.
 */
package com.lorvatia.net.linlibang.app.util

import android.Manifest
import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.PopupWindow
import cn.draberex.baseblock.BaseApplication
import cn.draberex.baseblock.view.dialog.BaseDialog
import com.lorvatia.net.linlibang.app.AppContext
import com.lorvatia.net.linlibang.app.R
import com.lorvatia.net.linlibang.app.api.CommonApi
import com.lorvatia.net.linlibang.app.model.LlbIndexBean
import com.lorvatia.net.linlibang.app.ui.adapter.GuanjiaPopListAdapter
import com.yanzhenjie.permission.AndPermission
import com.evvarel.utilslibrary.ext.toast
import com.evvarel.utilslibrary.utils.ScreenUtils

object HouseKeeperUtil {

    /**
     * Builds a display label for each housekeeper and stores it on the bean as usernameListName
     * for the adapter, then shows all housekeepers in a popup.
     */
    private fun showHouseKeeperList(activity: Activity, bean: LlbIndexBean) {
        val list = ArrayList<String>()
        val housekeepers = ArrayList<LlbIndexBean.HouseKeepersBean>()
        for (housekeeper in bean.houseKeepers) {
            val builder = StringBuilder()
            // Each label part is added only when it is non-empty. For example, building B1, house
            // 302 and user name " a b " give "B1-302-(管家:ab)", because all spaces are stripped
            // from the name.
            if (!TextUtils.isEmpty(housekeeper.buildingName)) {
                builder.append(housekeeper.buildingName + "-")
            }
            if (!TextUtils.isEmpty(housekeeper.houseNum)) {
                builder.append(housekeeper.houseNum + "-")
            }
            if (!TextUtils.isEmpty(housekeeper.userName)) {
                builder.append("(管家:")
                builder.append(housekeeper.userName.trim().replace(" ", ""))
                builder.append(")")
            }
            list.add(builder.toString())
            housekeeper.usernameListName = builder.toString()
            housekeepers.add(housekeeper)
        }

        // An empty list gets a toast instead of an empty popup.
        if (housekeepers.isEmpty()) {
            BaseApplication.showToast("暂无可联系的管家")
            return
        }

        val view = activity.layoutInflater.inflate(R.layout.pop_guanjia_list, null)
        // The popup takes the full screen width and the height of its content, and it is focusable
        // so it receives touches and the back key.
        val window = PopupWindow(
            view, ScreenUtils.getScreenWidth(activity),
            ViewGroup.LayoutParams.WRAP_CONTENT, true
        )

        val listView = view.findViewById<View>(R.id.list) as ListView
        val cancleBtn = view.findViewById<Button>(R.id.icon_btn_cancel)
        cancleBtn.setOnClickListener(PopupDismissClickListener(window))

        val adapter = GuanjiaPopListAdapter(activity)
        listView.adapter = adapter
        adapter.setDatas(housekeepers)
        window.isFocusable = true
        window.isTouchable = true

        adapter.setOnItemClickListener(HouseKeeperItemClickListener(window, activity))
        window.setBackgroundDrawable(null)
        window.showAtLocation(view, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, 0)

    }

    /**
     * Warns that the call costs money. Confirming goes to callPhone through
     * CallConfirmClickListener, while cancelling or tapping outside only closes the dialog.
     */
    private fun showCallConfirmDialog(activity: Activity, bean: LlbIndexBean.HouseKeepersBean) {
        val dialog = BaseDialog(activity, Gravity.CENTER)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentText("即将拨打管家电话，此功能会产生通讯费用")
            .setCancelText("取消")
            .setCancelClickListener(CancelDialogClickListener)
            .setConfirmText("确定")
            .setConfirmClickListener(CallConfirmClickListener(activity, bean))
        dialog.setOnDismissListener(DialogDismissListener)
        dialog.show()

    }

    /**
     * Returns silently when HouseCusUtils.isHouseCusIds reports false, and shows a toast when
     * there is no data or no housekeeper.
     */
    @JvmStatic
    fun callHouseKeeper(activity: Activity, llbIndexBean: LlbIndexBean?) {
        if (!HouseCusUtils.isHouseCusIds(activity)) {
            return
        }

        if (llbIndexBean == null || llbIndexBean.houseKeepers.isEmpty()) {
            BaseApplication.showToast("暂无可联系的管家")
            return
        }

        val houseKeepers = llbIndexBean.houseKeepers
        // Exactly one housekeeper gets the confirm dialog; two or more get the selectable list,
        // where a tap calls directly.
        if (houseKeepers.size == 1) {
            showCallConfirmDialog(activity, houseKeepers[0])
        } else {
            showHouseKeeperList(activity, llbIndexBean)
        }

    }

    /**
     * An empty phone number only shows a toast. Otherwise the permission result decides between
     * dialling through CallPhoneAction and sending the user to app settings through
     * PermissionDeniedAction.
     */
    internal fun callPhone(activity: Activity, bean: LlbIndexBean.HouseKeepersBean) {
        val phone = bean.phone
        if (phone.isEmpty()) {
            activity.toast("号码不能为空")
            return
        }
        AndPermission.with(activity)
            .runtime()
            .permission(Manifest.permission.CALL_PHONE)
            .onGranted(CallPhoneAction(phone, activity, bean))
            .onDenied(PermissionDeniedAction(activity))
            .start()
    }

    /**
     * Reports a completed call through CommonApi.callAdd. Nothing is sent when there is no user
     * info or no houseCusId, or when the user is none of main owner, vice owner and renter.
     */
    internal fun recordCallHistory(bean: LlbIndexBean.HouseKeepersBean) {
        val context = AppContext.context()
        val userInfo = context.userInfo

        if (userInfo != null) {
            var mobile: String? = userInfo.mobile
            // Falls back to the stored username property when the profile mobile is null or empty;
            // the else branch keeps the same value.
            if (mobile == null || mobile.isEmpty()) {
                mobile = (context.getProperty("username") as String?)
            } else {
                mobile = userInfo.mobile
            }
            val houseCusId = bean.houseCusId
            if (houseCusId == null || houseCusId.isEmpty()) {
                return
            }
            // Role code: 0 main owner, 1 vice owner, 2 renter
            if (userInfo.isMainOwner) {
                CommonApi.callAdd(mobile, bean.houseCusId, "0", null)
            } else if (userInfo.isViceOwner) {
                CommonApi.callAdd(mobile, bean.houseCusId, "1", null)
            } else if (userInfo.isRenter) {
                CommonApi.callAdd(mobile, bean.houseCusId, "2", null)
            }
        }
    }

}
