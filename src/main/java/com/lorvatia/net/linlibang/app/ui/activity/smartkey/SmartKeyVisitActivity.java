package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.TimeUtils;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.SmartKeyApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.SmartKeyEvent;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

/**
 * 添加访客：user_type "1" 业主为访客授权(刷新"我的授权"，列表类型 1)，"2" 访客提交申请(刷新"我的申请"，列表类型 4)；
 * 访客钥匙当天有效
 */
public class SmartKeyVisitActivity extends AppBaseActivity {
    public String userType;
    public EditText nameEdit, mobileEdit, numEdit, carEdit;
    public String visitTime;

    @Override
    public int getLayoutId() {
        return R.layout.smartkey_visit;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        nameEdit = findViewById(R.id.edt_visitor_name);
        mobileEdit = findViewById(R.id.edt_visitor_mobile);
        numEdit = findViewById(R.id.edt_visit_num);
        carEdit = findViewById(R.id.edt_visit_car);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        userType = mBundle == null ? null : mBundle.getString("user_type");
        topBarView.config("2".equals(userType) ? "访客申请" : "访客授权");
        visitTime = AppContext.getTime();
        ((TextView) findViewById(R.id.txt_visit_time)).setText("到访日期: " + TimeUtils.getTimeAndWeek(visitTime) + "(当天有效)");
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btn_submit) {
            return;
        }
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        if (Check.isEmpty(name)) {
            BaseApplication.showToast("请输入访客姓名");
        } else if (!Check.isMobileNO(mobile)) {
            BaseApplication.showToast("请输入正确的手机号码");
        } else {
            String num = numEdit.getText().toString().trim();
            SmartKeyApi.addGrant(userType, name, mobile, visitTime, Check.isEmpty(num) ? "1" : num,
                    carEdit.getText().toString().trim(), resultCallback(URLs.LINLISMARTKEY_INDEX_ADDGRANT, false, true));
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        if (URLs.LINLISMARTKEY_INDEX_ADDGRANT.equals(url)) {
            BaseApplication.showToast(result.msg);
            eventBus.post(new SmartKeyEvent(SmartKeyEvent.INFO_EDIT_STATUS_Refresh, "2".equals(userType) ? "4" : "1", null));
            finish();
        }
    }
}
