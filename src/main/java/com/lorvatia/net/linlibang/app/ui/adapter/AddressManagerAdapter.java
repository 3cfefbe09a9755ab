/*
 * Lists the user's saved addresses, one row per AddressInfo, and lets each row be edited, deleted
 * or made the default. Editing opens AddressEditActivity for result code 100. Deleting goes
 * through DeleteClickListener and then DeleteConfirmListener, which reach this adapter's context
 * and callback factory through the two static accessors. A request to set the default is sent from
 * the checkbox or from the text beside it. Both requests pass their AddressInfo into
 * resultCallback, and onSuccessCallBack gets it back as result and updates the list to match.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.UIHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.AddressInfo;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.activity.common.AddressEditActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.SmoothCheckBox;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址管理
 */
public class AddressManagerAdapter extends BaseViewAdapter<AddressInfo> {


    /**
     * These row view fields are rebound on every fillData call, so they always hold the views of
     * the row filled last.
     */
    public TextView nameView, phoneView, addressView;
    public FrameLayout editLayout, deleteLayout;
    public SmoothCheckBox defaultCheckBox;

    public TextView anonymousView;

    public EventBus eventBus;

    public AddressManagerAdapter(Context context) {
        super(context, R.layout.address_manager_item);
        showToast = false;
        eventBus=EventBus.getDefault();
    }

    /** Context access for the delete listeners. */
    public static Context getContext(AddressManagerAdapter adapter) {
        return adapter.mContext;
    }

    /** Callback access for the delete listeners. */
    public static ResultCallback getResultCallback(AddressManagerAdapter adapter, String url, Base base) {
        return adapter.resultCallback(url, base);
    }

    @Override
    public void fillData(ViewHolderHelper helper, final int position, final AddressInfo info) {
        bindViews(helper);
        nameView.setText(info.getContact_name());
        phoneView.setText(info.getMobile());
        // The region parts are joined with no separator, so province, city, district and street
        // run together in one string.
        addressView.setText(info.getProvince_name() + info.getCity_name() + info.getDistrict_name() + info.getAddress());
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressInfo", info);
                // Request code 100 lets the hosting screen recognise the result of this edit.
                UIHelper.jumpToForResult(mContext, AddressEditActivity.class, bundle, 100);
            }
        });


        // Hands over this adapter and the row's address so the confirmation step can send the
        // delete request and remove the right item.
        deleteLayout.setOnClickListener(new DeleteClickListener(this,info));

        // Changes the checkbox only when its state disagrees with is_default, as happens when a
        // row is reused. A default row ("1") is checked and made unclickable, so the default
        // cannot be unset from here; any other row is unchecked and made clickable.
        if (defaultCheckBox.isChecked() && "0".equals(info.getIs_default()) || !defaultCheckBox.isChecked() && "1".equals(info.getIs_default())) {
            if ("1".equals(info.getIs_default())) {
                defaultCheckBox.setChecked(true, true);
                defaultCheckBox.setClickable(false);
            } else {
                defaultCheckBox.setChecked(false, false);
                defaultCheckBox.setClickable(true);
            }
        }
        defaultCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on a row that is already the default sends nothing.
                if ("0".equals(info.getIs_default())) {
                    CommonApi.setDefaultAddress(info.getId(), resultCallback(URLs.ADDRESSMANAGE_SET_DEFAULT_ADDRESS, info));
                }
            }
        });
        anonymousView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(info.getIs_default())) {
                    CommonApi.setDefaultAddress(info.getId(), resultCallback(URLs.ADDRESSMANAGE_SET_DEFAULT_ADDRESS, info));
                }
            }
        });

    }

    @Override
    public void onSuccessCallBack(Object responseObj, String url, Base result) {
        super.onSuccessCallBack(responseObj, url, result);
        if (url.equals(URLs.ADDRESSMANAGE_SET_DEFAULT_ADDRESS)) {
            BaseApplication.showToast("设置默认地址成功");
            // result is the AddressInfo that was handed to resultCallback for this request, so it
            // is the row's own object.
            AddressInfo info = (AddressInfo) result;
            info.setIs_default("1");
            // Keeps exactly one default: the matching id gets "1" and every other address gets
            // "0".
            for (AddressInfo data : getDatas()) {
                if (data.getId().equals(info.getId())) {
                    data.setIs_default("1");
                } else {
                    data.setIs_default("0");
                }
            }
            // Removing the item and then adding it again moves the new default to the first
            // position.
            removeItem(info);
            addFirstItem(info);
        } else if (url.equals(URLs.ADDRESSMANAGE_DEL_ADDRESS)) {
            BaseApplication.showToast("删除地址成功");
            removeItem((AddressInfo) result);
            List<AddressInfo> mDatas = this.mDatas;
            // If the list is null or empty after the removal, an ADDRESS_EMPTY event on the
            // default EventBus tells listeners that no address is left.
            if(mDatas==null||mDatas.size()==0) eventBus.post(new CommonEvent("ADDRESS_EMPTY"));
        }
    }

    private void bindViews(ViewHolderHelper helper) {
        nameView = (TextView) helper.getView(R.id.txt_name);
        phoneView = (TextView) helper.getView(R.id.txt_phone);
        addressView = (TextView) helper.getView(R.id.txt_address);
        editLayout = (FrameLayout) helper.getView(R.id.flayout_edit);
        defaultCheckBox = (SmoothCheckBox) helper.getView(R.id.cbx_is_default);
        deleteLayout = (FrameLayout) helper.getView(R.id.flayout_delete);
        anonymousView = (TextView) helper.getView(R.id.txt_anonymous);
    }
}
