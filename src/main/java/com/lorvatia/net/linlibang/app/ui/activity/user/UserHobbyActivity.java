/*
 * Loads the hobby categories from the server and renders each one as a name row followed by a flow
 * layout of tappable tag views. Selection state lives in two places that are kept in step: each
 * tag's view tag holds a Boolean, and selectedHobbies maps every selected tag view to its hobby
 * ID. Tapping a tag toggles both, and taps that would add an eleventh selection are refused. The
 * confirm button joins the selected IDs with commas and submits them. The result comes back
 * through onSuccessCallBack, which tells the two requests apart by URL, then saves the returned
 * user, posts a hobby-change event and closes the screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DPIUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.UserCenterEvent;
import com.lorvatia.net.linlibang.app.model.Category;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.FlowWeightLayout;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：兴趣爱好
 */
public class UserHobbyActivity extends AppBaseActivity {
    public TopBarView topBarView;
    public LinearLayout llayoutRoot;

    // 选中的并且未提交的兴趣爱好
    public Map<TextView, String> selectedHobbies = new LinkedHashMap<TextView, String>() {
    };

    /**
     * Replaced wholesale by the server list in onSuccessCallBack; the initial capacity has no
     * effect on behaviour.
     */
    public List<Category> categories = new ArrayList<>(10);

    @Override
    public int getLayoutId() {
        return R.layout.act_user_hobby;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.top_bar);
        llayoutRoot = (LinearLayout) findViewById(R.id.llayout_root);
    }

    @Override
    public void onClick(View v) {
        // Either right-side top-bar ID submits; the callback is tagged with the modify-user-info
        // URL, so its success lands in the else branch of onSuccessCallBack.
        switch (v.getId()) {
            case R.id.text_titlebar_right:
            case R.id.topbar_right_text1:
                // 确定：提交修改兴趣爱好

                CommonApi.sumbitHobbyInfo(buildHobbyIds(), resultCallback(URLs.USER_MODIFY_USER_INFO, false));
                break;
        }
    }

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        // Only the hobby-list URL is treated as a category list; every other URL is cast to User,
        // so any new request routed here needs its own branch.
        if (Check.compareString(URLs.USER__HOBBY, url)) {
            categories = (List<Category>) obj;
            renderCategories();
        } else {
            User user = (User) obj;
            ac.saveUserInfo(user);
            // Other screens learn about the change through this event before the activity
            // finishes.
            eventBus.post(new UserCenterEvent(true, UserCenterEvent.HOBBY_CHANGE));
            finish();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("兴趣爱好", true);
        // The right-hand text's clicks go to this activity's onClick, which handles the submit.
        topBarView.configRight("确定", this);

        initLoading();
    }

    /**
     * Builds one inflated block per category and appends it to the root in list order, so calling
     * this twice would duplicate every block.
     */
    private void renderCategories() {
        for (int k = 0; k < categories.size(); k++) {
            LinearLayout hobbyCategory = (LinearLayout) View.inflate(activity, R.layout.user_hobby_item, null);
            TextView txtCategoryName = (TextView) hobbyCategory.findViewById(R.id.txt_category_name);    // 分类名称
            txtCategoryName.setText(categories.get(k).getCategory_name());

            FlowWeightLayout hobbyLayout = (FlowWeightLayout) hobbyCategory.findViewById(R.id.fl_hobby);

            for (int m = 0; m < categories.get(k).getCategory_list().size(); m++) {
                // Colour by category position: (k+1)%8 is 2..7 for k=1..6, giving six fixed
                // styles, while k=0 (value 1) and k=7 (value 0) both fall to the default c_8b83ee
                // style. The cycle then repeats from k=8.
                switch ((k + 1) % 8) {
                    case 2:
                        addHobbyTag(hobbyLayout, categories.get(k).getCategory_list().get(m).getHobby_name(),
                                categories.get(k).getCategory_list().get(m).getHobby(),
                                categories.get(k).getCategory_list().get(m).getIs_check(), R.color.c_76bd3d, R.drawable.stroke_76bd3d_6);
                        break;
                    case 3:
                        addHobbyTag(hobbyLayout, categories.get(k).getCategory_list().get(m).getHobby_name(),
                                categories.get(k).getCategory_list().get(m).getHobby(),
                                categories.get(k).getCategory_list().get(m).getIs_check(), R.color.c_f15353, R.drawable.stroke_f15353_6);
                        break;
                    case 4:
                        addHobbyTag(hobbyLayout, categories.get(k).getCategory_list().get(m).getHobby_name(),
                                categories.get(k).getCategory_list().get(m).getHobby(),
                                categories.get(k).getCategory_list().get(m).getIs_check(), R.color.color_primary, R.drawable.stroke_ff6600_6);
                        break;
                    case 5:
                        addHobbyTag(hobbyLayout, categories.get(k).getCategory_list().get(m).getHobby_name(),
                                categories.get(k).getCategory_list().get(m).getHobby(),
                                categories.get(k).getCategory_list().get(m).getIs_check(), R.color.c_f78bcf, R.drawable.stroke_f78bcf_6);
                        break;
                    case 6:
                        addHobbyTag(hobbyLayout, categories.get(k).getCategory_list().get(m).getHobby_name(),
                                categories.get(k).getCategory_list().get(m).getHobby(),
                                categories.get(k).getCategory_list().get(m).getIs_check(), R.color.c_66ccee, R.drawable.stroke_66ccee_6);
                        break;
                    case 7:
                        addHobbyTag(hobbyLayout, categories.get(k).getCategory_list().get(m).getHobby_name(),
                                categories.get(k).getCategory_list().get(m).getHobby(),
                                categories.get(k).getCategory_list().get(m).getIs_check(), R.color.c_0cbcad, R.drawable.stroke_0cbcad_6);
                        break;
                    default:
                        addHobbyTag(hobbyLayout, categories.get(k).getCategory_list().get(m).getHobby_name(),
                                categories.get(k).getCategory_list().get(m).getHobby(),
                                categories.get(k).getCategory_list().get(m).getIs_check(), R.color.c_8b83ee, R.drawable.stroke_8b83ee_6);
                        break;
                }
            }
            buildHobbyIds();
            llayoutRoot.addView(hobbyCategory);
        }
    }

    /**
     * 添加兴趣标签
     *
     * @param hobbyLayout 视图布局
     * @param hobbyName   兴趣的名称
     * @param hobbyId     兴趣的 ID
     */
    private void addHobbyTag(FlowWeightLayout hobbyLayout, String hobbyName, String hobbyId,
                             String is_check, int colorResId, int bgResId) {
        // Sizing is wrap-content in both directions, so the flow layout decides the wrapping from
        // each tag's text width.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView tagView = (TextView) View.inflate(this, R.layout.tag_textview, null);
        tagView.setText(hobbyName);

        // 如果选中了，设置选中样式；否则设置未选中样式
        if (Check.compareString(is_check, "1")) {
            tagView.setTag(true);
            selectedHobbies.put(tagView, hobbyId + "");
            tagView.setTextColor(ContextCompat.getColor(this, colorResId));
            tagView.setBackgroundResource(bgResId);
        } else {
            tagView.setTag(false);
            tagView.setTextColor(ContextCompat.getColor(this, R.color.c_9b9b9b));
            tagView.setBackgroundResource(R.drawable.stroke_9b9b9b_6);
        }

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Safe to unbox because a Boolean tag is always set above before this listener is
                // attached.
                boolean isSelected = (boolean) tagView.getTag();
                if (isSelected) {
                    // 如果选中状态，则去除选中样式；否则显示未选中状态
                    selectedHobbies.remove(tagView);
                    buildHobbyIds();
                    tagView.setTextColor(ContextCompat.getColor(UserHobbyActivity.this, R.color.c_9b9b9b));
                    tagView.setBackgroundResource(R.drawable.stroke_9b9b9b_6);
                    tagView.setTag(false);
                } else {
                    // The limit applies only when adding. With ten entries, a tap on an unselected
                    // tag only toasts and leaves both the map and the style unchanged.
                    if (selectedHobbies.size() >= 10) {
                        BaseApplication.showToast("最多只能选择10个兴趣爱好");
                        return;
                    }

                    selectedHobbies.put(tagView, hobbyId + "");
                    buildHobbyIds();
                    tagView.setTextColor(ContextCompat.getColor(UserHobbyActivity.this, colorResId));
                    tagView.setBackgroundResource(bgResId);
                    tagView.setTag(true);
                }
            }
        });

        int padding = DPIUtils.Dp2Px(activity, DPIUtils.Px2Dp(activity, 40.0F));
        // Only a bottom margin is set, so the gaps fall between wrapped rows and not between tags
        // on the same row.
        layoutParams.bottomMargin = padding;

        hobbyLayout.addView(tagView, layoutParams);
        hobbyLayout.requestLayout();
    }

    /**
     * 将所有选中的兴趣 ID 拼接为以逗号分隔的字符串
     */
    private String buildHobbyIds() {
        StringBuilder buf = new StringBuilder();
        int idx = 0;
        Iterator<Map.Entry<TextView, String>> iterator = selectedHobbies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<TextView, String> hobby = iterator.next();
            String hobbyId = hobby.getValue();
            // The first ID is appended bare and every later one gets a leading comma. For example,
            // IDs "3", "7", "12" in map order give "3,7,12", and an empty map gives "".
            if (idx == 0) {
                buf.append(hobbyId);
            } else {
                buf.append("," + hobbyId);
            }
            idx++;
        }
        return buf.toString();
    }

    private void initLoading() {
        // Tagged with the hobby-list URL so that onSuccessCallBack renders the categories instead
        // of treating the result as a user.
        CommonApi.getHobbyInfo(resultCallback(URLs.USER__HOBBY, true));
    }
}
