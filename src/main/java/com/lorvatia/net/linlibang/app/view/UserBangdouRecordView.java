/*
 * Shows one bangdou history entry as a list row: setBean casts the item to
 * UserBangdouRecord.HistoryList and, for that type, puts its content, formatted add time and
 * bangdou amount into the three injected text views.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.UserBangdouRecord;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserBangdouRecordView extends BaseView {

    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    @ViewInject(R.id.tv_bangdou)
    private TextView tv_bangdou;

    private int position;
    private int index;

    private UserBangdouRecord.HistoryList history;

    public UserBangdouRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserBangdouRecordView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_bangdou_record;
    }

    @Override
    public void setBean(Result t, int position, int type) {
        ViewUtils.inject(this, this);
        this.position = position;
        this.index = type;

        // The cast runs before the instanceof test, so the item must already be a HistoryList when
        // setBean is called.
        history = (UserBangdouRecord.HistoryList)t;

        if (t instanceof UserBangdouRecord.HistoryList) {
            tv_content.setText(history.getContent());
            // addtime goes through Func.getTimeNoSecond, the same formatter the order and landlord
            // rows use.
            tv_time.setText(Func.getTimeNoSecond(history.getAddtime()));
            tv_bangdou.setText(history.getBangdou());
        }
    }
}
