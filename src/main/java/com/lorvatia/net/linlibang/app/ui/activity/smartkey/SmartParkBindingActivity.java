package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.SmartKeyApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

/**
 * 绑定车辆：输入车牌号码提交，成功后回到车辆管理
 */
public class SmartParkBindingActivity extends AppBaseActivity {
    public EditText carNoEdit;

    @Override
    public int getLayoutId() {
        return R.layout.smartpark_binding;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("绑定车辆");
        carNoEdit = findViewById(R.id.edt_carNo);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            String carNo = carNoEdit.getText().toString().trim().toUpperCase();
            if (Check.isEmpty(carNo)) {
                BaseApplication.showToast("请输入车牌号码");
                return;
            }
            SmartKeyApi.bindVehicle(carNo, resultCallback(URLs.LINLISMARTPARK_INDEX_BINDVEHICLE, false, true));
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        if (URLs.LINLISMARTPARK_INDEX_BINDVEHICLE.equals(url)) {
            BaseApplication.showToast(result.msg);
            // 重新打开车辆管理(清掉其上的本页)，列表随之重新加载
            startActivity(new Intent(this, SmartParkManagerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }
}
