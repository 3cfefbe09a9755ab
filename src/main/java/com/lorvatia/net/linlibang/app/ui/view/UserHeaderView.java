package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.User;

/**
 * 用户头部：头像、昵称、等级；点头像看资料，点等级看成长轨迹
 */
public class UserHeaderView extends LinearLayout {

    public SimpleDraweeView imgAvatar;
    public TextView txtName, txtGrade;
    public ImageView imgIdentify, imgTrack;

    public UserHeaderView(Context context) {
        this(context, null);
    }

    public UserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_user_header, this);
        imgAvatar = findViewById(R.id.img_avatar);
        txtName = findViewById(R.id.txt_name);
        txtGrade = findViewById(R.id.txt_grade);
        imgIdentify = findViewById(R.id.img_identify);
        imgTrack = findViewById(R.id.img_track);
        User user = AppContext.context().getUserInfo();
        if (user != null) {
            txtName.setText(user.getUser_name());
            txtGrade.setText("Lv." + user.getGrade() + " " + user.getGrade_name());
            if (AppContext.context().imageConfig != null) {
                AppContext.context().imageConfig.displayCircleImage(user.getTouxiang(), imgAvatar, null);
            }
        }
        imgAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.context().jump(getContext(), "user.UserMyProfileActivity", null);
            }
        });
        txtGrade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.context().jump(getContext(), "user.UserGradeTrackActivity", null);
            }
        });
    }

    /** 只留头像、昵称和等级 */
    public void hidePartView() {
        imgIdentify.setVisibility(GONE);
    }

    public void removeTrackClicklistener() {
        txtGrade.setOnClickListener(null);
        txtGrade.setClickable(false);
    }

    public void hideIdentifyAndTrackImg() {
        imgIdentify.setVisibility(GONE);
        imgTrack.setVisibility(GONE);
    }

    public void cancelAvatarClicklistener() {
        imgAvatar.setOnClickListener(null);
        imgAvatar.setClickable(false);
    }
}
