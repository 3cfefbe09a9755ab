package com.lorvatia.net.linlibang.app.ui.activity.smartkey;

import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.TimeUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.SmartKeyApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.SmartKeyEvent;
import com.lorvatia.net.linlibang.app.model.GrantInfo;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

/**
 * 授权/申请详情：SmartKeyFragment 传入 type 与 grantInfo；访客申请(type "2")待审核时可同意或拒绝
 */
public class SmartKeyDetailActivity extends AppBaseActivity {
    public String type;
    public GrantInfo grantInfo;
    public String editStatus;

    @Override
    public int getLayoutId() {
        return R.layout.smartkey_detail;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        type = mBundle.getString("type");
        grantInfo = (GrantInfo) mBundle.getSerializable("grantInfo");
        boolean apply = "2".equals(type) || "4".equals(type);
        topBarView.config(apply ? "申请详情" : "授权详情");
        setText(R.id.txt_visitor_name, "访客姓名: " + grantInfo.getVisitor_name());
        setText(R.id.txt_visitor_mobile, "访客电话: " + grantInfo.getVisitor_mobile());
        setText(R.id.txt_visit_time, "到访日期: " + TimeUtils.getTimeAndWeek(grantInfo.getVisit_time()));
        setText(R.id.txt_visit_num, "到访人数: " + grantInfo.getVisit_num());
        setText(R.id.txt_visit_car, "车牌号码: " + grantInfo.getVisit_car());
        String[] statusTexts = {"待审核", "生效中", "拒绝", "已过期", "审核超时"};
        try {
            setText(R.id.txt_status, statusTexts[Integer.parseInt(grantInfo.getStatus())]);
        } catch (Exception ex) {
        }
        boolean pending = "2".equals(type) && "0".equals(grantInfo.getStatus());
        findViewById(R.id.llayout_btns).setVisibility(pending ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_refuse).setOnClickListener(this);
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_agree || v.getId() == R.id.btn_refuse) {
            editStatus = v.getId() == R.id.btn_agree ? "1" : "2";
            SmartKeyApi.infoEdit(grantInfo.getInfo_id(), editStatus, resultCallback(URLs.LINLISMARTKEY_INDEX_InfoEdit, false, true));
        }
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        if (URLs.LINLISMARTKEY_INDEX_InfoEdit.equals(url)) {
            BaseApplication.showToast(result.msg);
            // SmartKeyFragment matches the refused item by its old status, so the event carries it
            eventBus.post(new SmartKeyEvent("1".equals(editStatus) ? SmartKeyEvent.INFO_EDIT_STATUS_AGREE
                    : SmartKeyEvent.INFO_EDIT_STATUS_REFUSE, type, grantInfo));
            finish();
        }
    }
}
