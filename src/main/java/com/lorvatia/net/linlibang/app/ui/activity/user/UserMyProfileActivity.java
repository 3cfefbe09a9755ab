/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, estate and
 * hobby tags, all read from the cached user held by ac. Gender, birthday and avatar are changed
 * here by calling CommonApi with the USER_MODIFY_USER_INFO callback. editType records which field
 * was sent, so onSuccessCallBack knows which view to refresh after saving the returned User.
 * Nickname, estate and hobbies are edited on other screens, and this screen redraws them when
 * EventBus delivers the matching UserCenterEvent or CommonEvent. The avatar goes through crop,
 * then compression, then upload, and each step is driven by an AlbumEvent.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DPIUtils;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.imagepicker.model.ImageItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.event.UserCenterEvent;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.TimePickerDialog;
import com.lorvatia.net.linlibang.app.ui.view.FlowWeightLayout;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.CompressUtil;
import com.lorvatia.net.linlibang.app.util.GlideUtil;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserMyProfileActivity extends AppBaseActivity {

    public TopBarView topBarView;
    public LinearLayout llayoutRoot;
    public RelativeLayout rlayoutAvatar;
    public ImageView imgArrow;
    public SimpleDraweeView imgAvatar;
    public RelativeLayout rlayoutName;
    public EmojiconTextView txtNickname;
    public RelativeLayout rlayoutGender;
    public TextView txtGender;
    public TextView txtEstate;
    public RelativeLayout rlayoutDate;
    public TextView txtBirthday;
    public RelativeLayout rlayoutHobby;
    public TextView txtHobbyChooseHint;
    public FlowWeightLayout flHobby;
    public TextView txtFillview;
    /**
     * Holds the last birthday shown or chosen, in the form TimeUtils.toDate produces; it stays
     * empty until bindProfile reads it.
     */
    public String birthday = "";
    /**
     * Marks which field the pending USER_MODIFY_USER_INFO request changed: "1" is avatar, "3"
     * gender and "4" birthday. The starting "0" matches no branch, so a success in that state only
     * saves the user.
     */
    public String editType = "0";
    public CompressUtil imageCompressor;
    /**
     * Scratch state for renderHobbies, overwritten for each tag it builds.
     */
    public int hobbyColorIndex = 1;
    public String[] hobbyParts = new String[2];

    @Override
    public int getLayoutId() {
        return R.layout.act_user_myprofile;
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
    }

    @Override
    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
        // All three in-place edits share this one URL, so the URL alone cannot tell them apart;
        // editType decides which view is refreshed.
        if (Check.compareString(URLs.USER_MODIFY_USER_INFO, url)) {
            // Saving first means the ac.getUserInfo() reads below see the values the server
            // returned.
            ac.saveUserInfo((User) data);
            if (Check.compareString(editType, "3")) {
                String gender = ac.getUserInfo().getGender();
                if ("1".equals(gender)) {
                    txtGender.setText("男");
                } else if ("2".equals(gender)) {
                    txtGender.setText("女");
                } else {
                    txtGender.setText("请选择性别");
                }
            }
            if (Check.compareString(editType, "4")) {
                birthday = ac.getUserInfo().getBirthday();
                // "0000-00-00" is treated like an empty value, so the prompt is shown instead of
                // the date.
                if (Check.isEmpty(birthday) || Check.compareString("0000-00-00", ac.getUserInfo().getBirthday())) {
                    txtBirthday.setText("请选择出生年月日");
                } else {
                    txtBirthday.setText(birthday);
                }
            }

            if (Check.compareString(editType, "1")) {
                ac.saveUserInfo((User) data);
                GlideUtil.loadImageWithDefaultAvatar(ac.getUserInfo().getTouxiang(), imgAvatar);
                // Tells other UserCenterEvent subscribers that the avatar changed.
                eventBus.post(new UserCenterEvent(true, UserCenterEvent.AVATAR_CHANGE));
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registration lets the three @Subscribe handlers below receive events.
        eventBus.register(this);
        topBarView.config("我的资料");
        initProfile();
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        llayoutRoot = (LinearLayout) findViewById(R.id.llayout_root);
        rlayoutAvatar = (RelativeLayout) findViewById(R.id.rlayout_avatar);
        imgArrow = (ImageView) findViewById(R.id.img_arrow);
        imgAvatar = (SimpleDraweeView) findViewById(R.id.img_avatar);
        rlayoutName = (RelativeLayout) findViewById(R.id.rlayout_name);
        txtNickname = (EmojiconTextView) findViewById(R.id.txt_nickname);
        rlayoutGender = (RelativeLayout) findViewById(R.id.rlayout_gender);
        txtGender = (TextView) findViewById(R.id.txt_gender);
        txtEstate = (TextView) findViewById(R.id.txt_estate);
        rlayoutDate = (RelativeLayout) findViewById(R.id.rlayout_date);
        txtBirthday = (TextView) findViewById(R.id.txt_birthday);
        rlayoutHobby = (RelativeLayout) findViewById(R.id.rlayout_hobby);
        txtHobbyChooseHint = (TextView) findViewById(R.id.txt_hobby_choose_hint);
        flHobby = (FlowWeightLayout) findViewById(R.id.fl_hobby);
        txtFillview = (TextView) findViewById(R.id.txt_fillview);
    }

    /**
     * Starts the avatar flow and requests an 800 by 800 crop. It also stores the compressor
     * instance that the ALBUM_CROP_OK handler uses, so it must run before that event arrives.
     */
    public void updateAvatar(View v) {
        imageCompressor = CompressUtil.getInstance();
        imageCompressor.clear();
        ShowHelper.showCrop(this, 800, 800, true);
    }

    public void changeName(View v) {
        UIHelper.jumpTo(activity, UserChangeNameActivity.class);
    }

    public void chooseGender(View v) {
        String[] gens = {"男", "女"};
        ArrayList<String> options1Items = new ArrayList<>();
        for (int i = 0; i < gens.length; i++) {
            options1Items.add(gens[i]);
        }
        ShowHelper.showListSelectDialog(this, "请选择性别", options1Items, false, new ListSelectDialog.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1) {
                // The dialog index is zero-based, so the first item (index 0) sends "1" and the
                // second sends "2". These are the same codes that bindProfile maps back to labels.
                CommonApi.changeGender(options1 + 1 + "", resultCallback(URLs.USER_MODIFY_USER_INFO, false));
                // The success callback reads editType when the response arrives, so this value
                // decides what gets refreshed.
                editType = "3";
            }
        });
    }

    public void changeEstate(View v) {
        ac.addBeginAppPV("an_geren_estate");
        MobclickAgent.onEvent(activity, "an_geren_estate");
        // Uses request code 1000. The estate label on this screen is refreshed by the
        // ESTATE_CHANGE CommonEvent.
        UIHelper.jumpToForResult(activity, UserChangeEstateActivity.class, 1000);
    }

    public void chooseBirthday(View v) {
        // The stored birthday uses dashes and the picker gets dots, so "1990-05-01" is passed as
        // "1990.05.01".
        ShowHelper.showTimePickerDialog(this, "请选择出生年月日", ac.getUserInfo().getBirthday().replace("-", "."), new TimePickerDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                birthday = TimeUtils.toDate(date);
                CommonApi.changeBirthday(birthday, resultCallback(URLs.USER_MODIFY_USER_INFO, false));
                editType = "4";
            }
        });
    }

    public void chooseFavouriteSports(View v) {
        UIHelper.jumpTo(activity, UserHobbyActivity.class);
    }

    /**
     * Called from onViewReady. renderHobbies is also called on its own when the hobbies change.
     */
    public void initProfile() {
        bindProfile();
        renderHobbies();
    }

    private void renderHobbies() {
        // Clearing first lets a re-render after HOBBY_CHANGE replace the tags instead of adding to
        // them.
        flHobby.removeAllViews();
        if (ac.getUserInfo().getHobby() == null || ac.getUserInfo().getHobby().size() == 0) {
            txtHobbyChooseHint.setHint("请选择兴趣爱好");
            return;
        }
        txtHobbyChooseHint.setHint("");
        RelativeLayout.LayoutParams layoutParams;
        TextView txtTag;
        for (int hobbyIndex = 0; hobbyIndex < ac.getUserInfo().getHobby().size(); hobbyIndex++) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            txtTag = (TextView) View.inflate(this, R.layout.tag_textview, null);
            // each hobby entry is "id|name"; the id picks the tag colour
            hobbyParts = ac.getUserInfo().getHobby().get(hobbyIndex).split("\\|");
            // The pipe is escaped because split takes a regex. With "5|Running", hobbyParts
            // becomes ["5", "Running"] and the tag shows "Running".
            txtTag.setText(hobbyParts[1]);
            // The id modulo 7 picks one of the colour styles. For id 9 the index is 2, so the tag
            // uses c_76bd3d. An index of 1 has no case and falls to the default c_8b83ee style.
            hobbyColorIndex = Integer.parseInt("" + hobbyParts[0]) % 7;
            switch (hobbyColorIndex) {
                case 0:
                    txtTag.setTextColor(ContextCompat.getColor(this, R.color.c_0cbcad));
                    txtTag.setBackgroundResource(R.drawable.stroke_0cbcad_6);
                    break;
                case 2:
                    txtTag.setTextColor(ContextCompat.getColor(this, R.color.c_76bd3d));
                    txtTag.setBackgroundResource(R.drawable.stroke_76bd3d_6);
                    break;
                case 3:
                    txtTag.setTextColor(ContextCompat.getColor(this, R.color.c_f15353));
                    txtTag.setBackgroundResource(R.drawable.stroke_f15353_6);
                    break;
                case 4:
                    txtTag.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
                    txtTag.setBackgroundResource(R.drawable.stroke_ff6600_6);
                    break;
                case 5:
                    txtTag.setTextColor(ContextCompat.getColor(this, R.color.c_f78bcf));
                    txtTag.setBackgroundResource(R.drawable.stroke_f78bcf_6);
                    break;
                case 6:
                    txtTag.setTextColor(ContextCompat.getColor(this, R.color.c_66ccee));
                    txtTag.setBackgroundResource(R.drawable.stroke_66ccee_6);
                    break;
                default:
                    txtTag.setTextColor(ContextCompat.getColor(this, R.color.c_8b83ee));
                    txtTag.setBackgroundResource(R.drawable.stroke_8b83ee_6);
                    break;
            }
            // Converting 40 px to dp and back gives roughly 40 px of space under each tag.
            layoutParams.bottomMargin = DPIUtils.Dp2Px(activity, DPIUtils.Px2Dp(activity, 40));
            flHobby.addView(txtTag, layoutParams);
        }
        if (flHobby != null && flHobby.getChildCount() > 0) {
            // The 500 ms delay gives the layout pass time to place the tags, because a child's
            // getBottom reads 0 until it has been laid out.
            flHobby.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //初始高度
                    int initHeight = DPIUtils.Dp2Px(activity, DPIUtils.Px2Dp(activity, 40));
                    // The last tag's bottom edge is the height the tags take up. Adding the same
                    // 40 px leaves room below the last row.
                    int totalHeight = flHobby.getChildAt(ac.getUserInfo().getHobby().size() - 1).getBottom();
                    totalHeight = initHeight + totalHeight;
                    // Gives the container an explicit height, which requestLayout then applies.
                    flHobby.getLayoutParams().height = totalHeight;
                    flHobby.requestLayout();
                }
            }, 500);
        }
    }

    /**
     * Fills every view from the cached user except the hobby tags. A missing gender or birthday
     * shows a hint instead of text.
     */
    private void bindProfile() {
        GlideUtil.loadImageWithDefaultAvatar(ac.getUserInfo().getTouxiang(), imgAvatar);
        String gender = ac.getUserInfo().getGender();
        if ("1".equals(gender)) {
            txtGender.setText("男");
        } else if ("2".equals(gender)) {
            txtGender.setText("女");
        } else {
            txtGender.setHint("请选择性别");
        }
        birthday = ac.getUserInfo().getBirthday();
        if (Check.isEmpty(birthday) || Check.compareString("0000-00-00", ac.getUserInfo().getBirthday())) {
            txtBirthday.setHint("请选择出生年月日");
        } else {
            txtBirthday.setText(birthday);
        }
        txtNickname.setText(ac.getUserInfo().getFull_name());
        txtEstate.setText(ac.getUserInfo().getEstate_name());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserCenterEvent event) {
        // Only hobby and nickname changes are handled here. Other actions, including the
        // AVATAR_CHANGE this screen posts itself, are ignored.
        if (Check.compareString(event.action, UserCenterEvent.HOBBY_CHANGE)) {
            renderHobbies();
        } else if (Check.compareString(event.action, UserCenterEvent.NAME_CHANGE)) {
            txtNickname.setText(ac.getUserInfo().getFull_name());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEvent event) {
        // Album events carry the class name of the screen that asked for them, so only events
        // meant for this activity are handled.
        if (Check.compareString(event.className, AppManager.getClassName(context))) {
            if (Check.compareString(event.tag, "ALBUM_CROP_OK")) {
                ArrayList<ImageItem> images = event.images;
                if (!Check.isEmpty(images)) {
                    // Only the first cropped image is compressed, after the compressor is cleared.
                    // Its output path comes back later in an ALBUM_COMPRESS_IMAGE event.
                    imageCompressor.clear();
                    String path = images.get(0).path;
                    imageCompressor.compressImage(path, true);
                }
            } else if (Check.compareString(event.tag, "ALBUM_COMPRESS_IMAGE")) {
                if (!Check.isEmpty(event.path)) {
                    // Uploads the compressed file with editType "1", so the success callback
                    // reloads the avatar and notifies listeners.
                    editType = "1";
                    CommonApi.changeAvatar(event.path, resultCallback(URLs.USER_MODIFY_USER_INFO, false));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent event) {
        // Refreshes only the estate name, read from the cached user.
        if (Check.compareString(event.tag, "ESTATE_CHANGE")) {
            txtEstate.setText(ac.getUserInfo().getEstate_name());
        }
    }
}
