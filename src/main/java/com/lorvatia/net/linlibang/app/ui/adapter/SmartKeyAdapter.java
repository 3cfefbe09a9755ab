/*
 * Binds one access-grant row for each GrantInfo. grantType is fixed at construction and chooses
 * between a visit-date layout ("1" or "3") and an application-time layout ("2" or "4"). The status
 * code is parsed to an index into two parallel five-entry arrays, one of labels and one of
 * colours.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.TimeUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.GrantInfo;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class SmartKeyAdapter extends BaseViewAdapter<GrantInfo> {

    public TextView visitorNameView;
    public TextView statusView;
    public TextView addTimeView;
    public TextView detailsView;

    /**
     * Indexed by the parsed status in step with statusTexts: index 1 uses c_3cb158, 0 and 2 use
     * c_ff0000, and 3 and 4 use c_333333.
     */
    public int[] statusColors = new int[]{R.color.c_ff0000, R.color.c_3cb158, R.color.c_ff0000, R.color.c_333333, R.color.c_333333};
    public String[] statusTexts = new String[]{"待审核", "生效中", "拒绝", "已过期", "审核超时"};
    public String grantType;

    public SmartKeyAdapter(Context context, String grantType) {
        super(context, R.layout.grant_list_item);
        this.grantType = grantType;
    }

    private void bindViews(ViewHolderHelper helper) {
        visitorNameView = helper.getView(R.id.txt_visitor_name);
        statusView = helper.getView(R.id.txt_status);
        addTimeView = helper.getView(R.id.txt_add_time);
        detailsView = helper.getView(R.id.txt_details);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final GrantInfo info) {

        bindViews(helper);

        visitorNameView.setText(info.getVisitor_name());
        // Any other grantType leaves the details and time views unchanged.
        if ("1".equals(grantType) || "3".equals(grantType)) {
            detailsView.setText("授权详情");
            addTimeView.setText("有效期: " + TimeUtils.getTimeAndWeek(info.getVisit_time()) + "(当天有效)");
        } else if ("2".equals(grantType) || "4".equals(grantType)) {
            detailsView.setText("申请详情");
            addTimeView.setText("申请时间: " + TimeUtils.getDateAndWeek(info.getAdd_time()));
        }

        // Status "1" shows 生效中 in c_3cb158. A status that is not an integer, or lies outside 0 to
        // 4, throws inside this block. The exception is swallowed and the status view keeps its
        // current text and colour.
        try {
            statusView.setText(statusTexts[Integer.parseInt(info.getStatus())]);
            statusView.setTextColor(ContextCompat.getColor(mContext, statusColors[Integer.parseInt(info.getStatus())]));
        } catch (Exception ex) {
        }

    }

}
