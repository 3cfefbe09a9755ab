/*
 * Fills one mall message row with its content, a humanized time, the order number, and a type name
 * and icon chosen from the message's module code.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.TimeUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallMessage;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class MallMessageAdapter extends BaseViewAdapter<MallMessage> {
    public TextView txtMessage;
    public TextView txtTime;
    public TextView txtType;
    public TextView orderSnText;
    public ImageView imgType;
    public TextView txtOrderDetail;
    /**
     * typeNames and typeIcons are parallel arrays indexed by typeIndex. An entry added to one
     * needs its counterpart at the same index in the other.
     */
    public String[] typeNames = new String[]{"邻里购", "邻里出发", "邻里优学堂", "邻里优家", "拎包入住"};
    public int[] typeIcons = new int[]{R.mipmap.order_llg, R.mipmap.order_llcf, R.mipmap.order_llyxt, R.mipmap.order_llyj, R.mipmap.order_lbrz};
    /**
     * Held as a field shared by every row. bindMessage sets it from the module before reading both
     * arrays.
     */
    public int typeIndex = 0;

    public MallMessageAdapter(Context context) {
        super(context, R.layout.mall_message_item);
    }

    private void bindViews(ViewHolderHelper helper) {
        txtMessage = helper.getView(R.id.txt_message);
        txtType = helper.getView(R.id.txt_type);
        imgType = helper.getView(R.id.img_type);
        txtTime = helper.getView(R.id.txt_time);
        txtOrderDetail = helper.getView(R.id.txt_order_detail);
        orderSnText=helper.getView(R.id.tvOrderSn);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, MallMessage item) {
        this.bindViews(helper);
        this.bindMessage(item);
    }

    private void bindMessage(MallMessage item) {
        txtMessage.setText(item.getContent());
        txtTime.setText(TimeUtils.getTimeHumanize(item.getAdd_time()));
        String module = item.getModule();
        // The switch maps module codes to array slots, so module "18" picks index 2, which is the
        // third name and the third icon.
        switch (module) {
            case "1":
                typeIndex = 0;
                break;
            case "11":
                typeIndex = 1;
                break;
            case "18":
                typeIndex = 2;
                break;
            case "15":
                typeIndex = 3;
                break;
            case "23":
                typeIndex = 4;
                break;
        }
        imgType.setBackgroundResource(typeIcons[typeIndex]);
        txtType.setText(typeNames[typeIndex]);
        // The order number is shown with the label 订单号： in front, otherwise as given.
        orderSnText.setText("订单号："+item.getOrder_sn());
    }

}
