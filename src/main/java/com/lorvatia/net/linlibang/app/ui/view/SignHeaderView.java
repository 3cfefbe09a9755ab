package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.SignInfo;

/**
 * 签到页头部：签到按钮、今日排名与超过的用户比例
 */
public class SignHeaderView extends LinearLayout {

    public TextView txtSign;
    public TextView txtRanking;

    public SignHeaderView(Context context) {
        this(context, null);
    }

    public SignHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_sign_header, this);
        txtSign = findViewById(R.id.txt_sign);
        txtRanking = findViewById(R.id.txt_ranking);
    }

    public TextView getTxtSign() {
        return txtSign;
    }

    public void configOnClickListener(View.OnClickListener l) {
        txtSign.setOnClickListener(l);
    }

    public void configOtherData(SignInfo info) {
        signConfig(Check.compareString("1", info.getIs_sign_in_today()));
        if (Check.isEmpty(info.getRanking())) {
            txtRanking.setText("今天还没有签到哦");
        } else {
            txtRanking.setText("今日第" + info.getRanking() + "位签到，超过了" + info.getPercent() + "的邻居");
        }
    }

    /** 已签到时按钮显示“已签到”并不可再点 */
    public void signConfig(boolean signed) {
        txtSign.setText(signed ? "已签到" : "签到");
        txtSign.setEnabled(!signed);
    }

    public void openAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        txtSign.startAnimation(animation);
    }
}
