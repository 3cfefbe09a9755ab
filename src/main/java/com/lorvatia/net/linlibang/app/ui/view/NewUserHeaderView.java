package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.User;

/**
 * 个人中心头部：头像、昵称、小区、等级、邦豆、卡包、余额、签到、设置
 */
public class NewUserHeaderView extends LinearLayout {

    public SimpleDraweeView ivAvatar;
    public TextView tvName, tvEstate, tvGrade, tvBangdou, tvCoupon, tvBalance;

    public NewUserHeaderView(Context context) {
        this(context, null);
    }

    public NewUserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_new_user_header, this);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        tvEstate = findViewById(R.id.tvEstate);
        tvGrade = findViewById(R.id.tvGrade);
        tvBangdou = findViewById(R.id.tvBangdou);
        tvCoupon = findViewById(R.id.tvCoupon);
        tvBalance = findViewById(R.id.tvBalance);
    }

    /** 用当前保存的用户信息刷新 */
    public void configData() {
        AppContext ac = AppContext.context();
        User user = ac.getUserInfo();
        if (user == null) {
            return;
        }
        tvName.setText(user.getUser_name());
        tvEstate.setText(user.getEstate_name());
        tvGrade.setText("Lv." + user.getGrade() + " " + user.getGrade_name());
        tvBangdou.setText(user.getScore());
        tvCoupon.setText(user.getCoupon());
        tvBalance.setText(user.getStored_balance());
        if (ac.imageConfig != null) {
            ac.imageConfig.displayCircleImage(user.getTouxiang(), ivAvatar, null);
        }
    }

    public void configOnClickListener(OnClickListener l) {
        int[] ids = {R.id.ivAvatar, R.id.tvName, R.id.ivSetting, R.id.llMyBangdou, R.id.llMyCoupon,
                R.id.llMyHouse, R.id.tvCheckPreStored, R.id.tvGrade, R.id.tvSign};
        for (int id : ids) {
            View v = findViewById(id);
            v.setOnClickListener(l);
        }
    }
}
