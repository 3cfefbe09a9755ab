/*
 * Binds one weighing record into a list row, showing its date, result and suggestion. The row
 * style alternates by position: even indexes get jd_left_line_normal with list_repeat_norm_bg, and
 * odd ones get jd_left_line with list_repeat_bg. Rows 0 and 1 therefore differ, and row 2 matches
 * row 0.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.WeightList.WeightHistory;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 称重详情列表
 */
public class WeightHistoryView extends BaseView{

    @ViewInject(R.id.date)
    public TextView date;

    @ViewInject(R.id.result)
    public TextView result;

    @ViewInject(R.id.suggest)
    public TextView suggest;

    @ViewInject(R.id.jd_left_line)
    public ImageView leftLine;

    @ViewInject(R.id.root)
    public View root;

    public WeightHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeightHistoryView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_weight_history_item;
    }

    @Override
    public void setBean(Result bean,int index,int fromType) {
        ViewUtils.inject(this, this);
        if (bean instanceof WeightHistory) {
            WeightHistory _bean = (WeightHistory)bean;
            // Each branch sets both the line image and the background, so a reused row takes on
            // the style of its new index instead of keeping the old one.
            if(index%2==0){
                leftLine.setImageResource(R.drawable.jd_left_line_normal);
                root.setBackgroundResource(R.drawable.list_repeat_norm_bg);
            }else{
                leftLine.setImageResource(R.drawable.jd_left_line);
                root.setBackgroundResource(R.drawable.list_repeat_bg);
            }
            // The texts are set only for a WeightHistory bean; any other bean leaves the row
            // unchanged.
            suggest.setText(_bean.getSuggest());
            result.setText(_bean.getResult());
            date.setText(_bean.getAddtime());
        }
    }
}
