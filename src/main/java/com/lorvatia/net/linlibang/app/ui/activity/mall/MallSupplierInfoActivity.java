/*
 * Shows a supplier's name, address, phone and description from a SupplierInfo passed in the launch
 * bundle. Tapping the call line opens a confirm dialog that dials the supplier's mobile number.
 * The data comes only from the bundle.
 */
package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.model.SupplierInfo;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

/**
 * 品牌详情
 */

public class MallSupplierInfoActivity extends AppBaseActivity {
    public SupplierInfo supplierInfo;

    public TextView nameText, addressText, phoneText, introductionText, callText;

    @Override
    public int getLayoutId() {
        return R.layout.mall_supplier_info_act;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        nameText=(TextView) findViewById(R.id.txt_name);
        addressText=(TextView) findViewById(R.id.txt_address);
        phoneText=(TextView) findViewById(R.id.txt_phone);
        introductionText=(TextView) findViewById(R.id.txt_introduction);
        callText=(TextView) findViewById(R.id.txt_call);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("品牌详情");
        if (mBundle != null) {
            // With no bundle or no supplierInfo entry, the method returns early and leaves only
            // the title set.
            supplierInfo = (SupplierInfo) mBundle.getSerializable("supplierInfo");
        }
        if (supplierInfo == null) {
            return;
        }
        nameText.setText(supplierInfo.store_name);
        addressText.setText(supplierInfo.supplier_address);
        phoneText.setText(supplierInfo.supplier_mobile);
        introductionText.setText(supplierInfo.supplier_description);
        callText.setText("服务电话:  "+supplierInfo.supplier_mobile);
        // The dialog shows supplier_name, while the page header shows store_name. Confirming dials
        // supplier_mobile and then dismisses the dialog.
        callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sName="供应商:"+supplierInfo.supplier_name;
                String sPhone="联系电话:"+supplierInfo.supplier_mobile;
                DialogHelper.showDialog2(MallSupplierInfoActivity.this, sName,sPhone, "拨打电话", new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        ShowHelper.sendPhone(MallSupplierInfoActivity.this,supplierInfo.supplier_mobile);
                        dialog.dismissWithAnimation();
                    }
                });
            }
        });
    }

    /**
     * Left empty because this class starts no request of its own.
     */
    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {

    }
}
