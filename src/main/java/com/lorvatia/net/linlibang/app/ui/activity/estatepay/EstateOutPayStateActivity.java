/*
 * Shows the late-fee explanation for one billing item. assignViews binds the top bar and three
 * text views. onViewReady then reads the serializable "data" extra and fills them with the daily
 * rate in per mille, the overdue days and a formula string built from the item's amounts.
 */
package com.lorvatia.net.linlibang.app.ui.activity.estatepay;

import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

/**
 * 业主缴费-->》滞纳金状态说明
 */

public class EstateOutPayStateActivity extends AppBaseActivity {
    public TopBarView topBarView;
    public TextView overdueTextView;
    public TextView overdueFormulaTextView;
    public TextView latefeeContentTextView;

    public MallOrderConfirm.JiaofeilistEntity jiaofeiItem;

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.topbar);
        overdueTextView = (TextView) findViewById(R.id.tv_overdue);
        overdueFormulaTextView = (TextView) findViewById(R.id.tv_overdue_formula);
        latefeeContentTextView = (TextView) findViewById(R.id.tv_latefee_content);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("滞纳金");
        // Each step of the check guards against a missing intent, missing extras or a missing
        // "data" key; in any of these cases the three texts keep their layout defaults.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
            jiaofeiItem = (MallOrderConfirm.JiaofeilistEntity) getIntent().getExtras().getSerializable("data");
            if (jiaofeiItem != null) {
                // late_rate is a fraction that is shown in per mille, so "0.0005" becomes 0.5‰; a
                // null or non-numeric late_rate makes parseDouble throw.
                latefeeContentTextView.setText("滞纳金是由于业主未按时缴纳住宅管理服务费产生的额外费用。每逾期一天， 物业管理公司将按欠款总额的" + Double.parseDouble(jiaofeiItem.late_rate) * 1000 + "‰/日的标准收取滞纳金。 ");
                overdueTextView.setText("本次滞纳金逾期" + jiaofeiItem.late_day+ "天，产生滞纳金： ");
                // Only displays the server's figures as compound growth: with nrevmny 100, rate
                // 0.0005 and 10 days it reads "<nrevlatefeemny>=100*(1+0.5‰)^10-100"; the left
                // side is not computed here.
                overdueFormulaTextView.setText(jiaofeiItem.nrevnlatefeemny+"="+jiaofeiItem.nrevmny + "*(1+"+(Double.parseDouble(jiaofeiItem.late_rate) * 1000) + "‰)^"+jiaofeiItem.late_day + "-"+jiaofeiItem.nrevmny);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.estate_out_pay_state;
    }
}
