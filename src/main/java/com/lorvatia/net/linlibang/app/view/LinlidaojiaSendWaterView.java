/*
 * Renders one LinlidaojiaSendWaterList.SendWater record as a list row: a product line, a gift
 * line, a formatted time and a coloured status label. setBean does all the work on each call,
 * hiding any line whose count is "0" and turning the status code into a label in two steps, first
 * string to index and then index to text and colour.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinlidaojiaSendWaterList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LinlidaojiaSendWaterView extends BaseView {
    @ViewInject(R.id.sendWater_statusText)
    private TextView statusText;
    @ViewInject(R.id.sendWater_timeText)
    private TextView timeText;
    @ViewInject(R.id.sendWater_productNameText)
    private TextView productNameText;
    @ViewInject(R.id.sendWater_productNumText)
    private TextView productNumText;
    @ViewInject(R.id.sendWater_giftNameText)
    private TextView giftNameText;
    @ViewInject(R.id.sendWater_giftNumText)
    private TextView giftNumText;

    public LinlidaojiaSendWaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinlidaojiaSendWaterView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_linlidaojia_send_water_view;
    }

    @Override
    public void setBean(Result bean, int position, int opt) {
        // Injection runs on every bind; a bean of any other type leaves the row as it was.
        ViewUtils.inject(this, this);
        if(bean instanceof LinlidaojiaSendWaterList.SendWater)
        {
            LinlidaojiaSendWaterList.SendWater sendWater =(LinlidaojiaSendWaterList.SendWater)bean;
            // Only the exact count "0" hides the line; any other count is shown with a prefix,
            // e.g. "2" becomes "X 2".
            if(sendWater.getProduct_num().equals("0"))
            {
                productNameText.setVisibility(GONE);
                productNumText.setVisibility(GONE);
            }
            else
            {
                productNameText.setVisibility(VISIBLE);
                productNumText.setVisibility(VISIBLE);
                productNameText.setText(sendWater.getProduct_name());
                productNumText.setText("X "+sendWater.getProduct_num());
            }

            // The gift line follows the same rule as the product line.
            if(sendWater.getGift_num().equals("0"))
            {
                giftNameText.setVisibility(GONE);
                giftNumText.setVisibility(GONE);
            }
            else
            {
                giftNameText.setVisibility(VISIBLE);
                giftNumText.setVisibility(VISIBLE);
                giftNameText.setText(sendWater.getGift_name());
                giftNumText.setText("X "+sendWater.getGift_num());
            }
            timeText.setText(Func.getTimeToSecond(sendWater.getAdd_time()));
            String status = sendWater.getStatus();
            // The opt parameter is reused as a scratch index, so the caller's value is
            // overwritten: "1" to "4" map to 0 to 3 and anything else to -1.
            switch (status)
            {
                case "1":
                    opt=0;
                    break;
                case "2":
                    opt=1;
                    break;
                case "3":
                    opt=2;
                    break;
                case "4":
                    opt=3;
                    break;
                default:
                    opt=-1;
            }
            // Index -1 matches no case, so an unknown status leaves whatever text and colour
            // statusText already had. Example: status "3" gives index 2, which shows 后台取消配送 in
            // c_9b9b9b; only index 0 uses color_primary.
            switch (opt)
            {
                case 0:
                    statusText.setText("请求配送");
                    statusText.setTextColor( getResources().getColor(R.color.color_primary));
                    break;
                case 1:
                    statusText.setText("用户取消配送");
                    statusText.setTextColor( getResources().getColor(R.color.c_9b9b9b));
                    break;
                case 2:
                    statusText.setText("后台取消配送");
                    statusText.setTextColor( getResources().getColor(R.color.c_9b9b9b));
                    break;
                case 3:
                    statusText.setText("配送完成");
                    statusText.setTextColor( getResources().getColor(R.color.c_9b9b9b));
                    break;
            }
        }
    }
}
