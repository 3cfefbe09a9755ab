/*
 * Lists the user's bound vehicles and handles unbinding them. Each row's button gets an
 * UnbindClickListener, which asks for confirmation. On confirm, UnbindConfirmListener calls
 * SmartKeyApi.unbindVehicle with a callback built by this adapter and tagged with the row's
 * VehicleInfo. When that request succeeds, onSuccessCallBack receives the same VehicleInfo back as
 * basePackage and removes it from the list. Once the list is empty, it switches the host
 * activity's empty state.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.view.MultiStateView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.VehicleInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.activity.smartkey.SmartParkManagerActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

public class SmartParkManagerAdapter extends BaseViewAdapter<VehicleInfo> {

    public TextView carNoView;
    public Button unbindButton;
    public ImageView leftImage;
    public ImageView rightImage;

    public SmartParkManagerActivity activity;

    public SmartParkManagerAdapter(Context context) {
        super(context, R.layout.smartpark_manager_item);
        // The context must be a SmartParkManagerActivity, since any other context fails this cast
        // with ClassCastException. onSuccessCallBack later looks up views in this activity.
        activity = (SmartParkManagerActivity) context;
    }

    /**
     * These static accessors let the separate listener classes reach the adapter's mContext and
     * its resultCallback factory.
     */
    public static Context getAdapterContext(SmartParkManagerAdapter adapter) {
        return adapter.mContext;
    }

    public static ResultCallback createResultCallback(SmartParkManagerAdapter adapter, String where, Base basePackage) {
        return adapter.resultCallback(where, basePackage);
    }

    private void bindViews(ViewHolderHelper helper) {
        carNoView = helper.getView(R.id.txt_carNo);
        unbindButton = helper.getView(R.id.txt_unbind);
        leftImage = helper.getView(R.id.img1);
        rightImage = helper.getView(R.id.img2);
    }

    @Override
    public void onEmptyCallBack(BaseResult nResult, String where, Base basePackage) {
        super.onEmptyCallBack(nResult, where, basePackage);
    }

    @Override
    public void onSuccessCallBack(Object nObject, String where, Base basePackage) {
        super.onSuccessCallBack(nObject, where, basePackage);
        BaseApplication.showToast("已解除车辆绑定");
        // The cast holds because the unbind callback is created with the row's VehicleInfo as
        // basePackage.
        removeItem((VehicleInfo) basePackage);
        // Runs only after the last vehicle is removed: the multi-state view is set to state 2 and
        // the top bar's right button is hidden.
        if (getCount() == 0) {
            MultiStateView multiStateView = (MultiStateView) activity.findViewById(R.id.multiStateView);
            multiStateView.setViewState(2);
            TopBarView topBarView = (TopBarView) activity.findViewById(R.id.topBar);
            topBarView.hideRightBtnRight(true);
        }
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final VehicleInfo info) {

        bindViews(helper);

        carNoView.setText("车牌号码: " + info.getCarNo());

        unbindButton.setOnClickListener(new UnbindClickListener(this, info));

        leftImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        rightImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

}
