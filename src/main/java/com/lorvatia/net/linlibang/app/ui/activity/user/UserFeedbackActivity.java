/*
 * Collects feedback: a type ("1" app, "2" community), free text with a live character counter, an
 * optional phone and up to maxImages pictures. Pictures are chosen through a permission-gated
 * picker menu and come back as AlbumEvent. The adapter holds the chosen list and the CompressUtil
 * instance holds their compressed copies. After every add or delete the compressor is cleared and
 * the whole adapter list is recompressed, which keeps the two in step. Submit validates the input,
 * then sends the text, phone and compressed images; success toasts and closes the form.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.imagepicker.model.ImageItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;
import com.lorvatia.net.linlibang.app.ui.adapter.FeedbackImgRvAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.PhoneEditTextControl;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.CompressUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.evvarel.divider.LinearLayoutManagerDivider;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户意见反馈
 *
 */

public class UserFeedbackActivity extends AppBaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    public CheckBox appCheckBox;
    public CheckBox communityCheckBox;
    public EditText feedbackEdit;
    public TextView textLimitView;
    public ImageView addImgView;
    public FeedbackImgRvAdapter imgAdapter;
    public RecyclerView imgRecyclerView;
    public EditText phoneEdit;
    public Button submitButton;
    public CompressUtil compressUtil;
    /**
     * The default is the app type; only the two type handlers change it.
     */
    public String feedbackType = "1";
    public String phone;
    /**
     * Both the add-button visibility and the picker's remaining count are derived from this cap.
     */
    public final int maxImages = 3;

    @Override
    public int getLayoutId() {
        return R.layout.act_user_feedback_new;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.top_bar);
        topBarView.config("意见反馈");
        topBarView.hideViewLine();

        appCheckBox = (CheckBox) findViewById(R.id.cbFeedbackApp);
        communityCheckBox = (CheckBox) findViewById(R.id.cbFeedbackCommunity);
        feedbackEdit = (EditText) findViewById(R.id.etFeedback);
        textLimitView = (TextView) findViewById(R.id.tvTextLimit);
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole field, e.g. 12 characters shows "12/500".
                int length = feedbackEdit.getText().toString().length();
                textLimitView.setText(length + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addImgView = (ImageView) findViewById(R.id.ivAddImg);
        imgRecyclerView = (RecyclerView) findViewById(R.id.rvFeedbackImg);
        // The divider is fully transparent, so it only adds px18dp of spacing between images.
        imgRecyclerView.addItemDecoration(new LinearLayoutManagerDivider(Color.parseColor("#00000000"),
                getResources()
                        .getDimensionPixelSize(R.dimen.px18dp), false));
        imgAdapter = new FeedbackImgRvAdapter();
        imgAdapter.setOnItemChildClickListener(this);
        imgRecyclerView.setAdapter(imgAdapter);
        phoneEdit = (EditText) findViewById(R.id.etPhoneNum);
        new PhoneEditTextControl().setEditText(phoneEdit, true);
        if (!Check.isEmpty(ac.getUserInfo().getMobile()))
            phoneEdit.setText(ac.getUserInfo().getMobile());
        submitButton = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1001 is acted on, by handing over to
        // compressUtil.takePicture; other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    compressUtil.takePicture(this);
                    break;
                default:
                    break;
            }
        }
    }

    public void onAddImgClick(View view) {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .onGranted(
                        permissions -> {
                                // Offers only the free slots, e.g. with 1 image the menu gets 3 -
                                // 1 = 2. This runs only after both storage and camera permissions
                                // are granted.
                                ShowHelper.showPicMenu(UserFeedbackActivity.this, maxImages - imgAdapter.getItemCount());
                        }
                ).start();
    }

    public void onAppTypeChoose(View view) {
        // Records the choice for analytics, sets the type and keeps the two boxes mutually
        // exclusive.
        ac.addBeginAppPV("an_house_zg_z");
        MobclickAgent.onEvent(activity, "an_house_zg_z");

        feedbackType = "1";
        appCheckBox.setChecked(true);
        communityCheckBox.setChecked(false);
    }

    public void onCommunityTypeChoose(View view) {
        ac.addBeginAppPV("an_house_zg_g");
        MobclickAgent.onEvent(activity, "an_house_zg_g");

        feedbackType = "2";
        appCheckBox.setChecked(false);
        communityCheckBox.setChecked(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AlbumEvent event) {
        // Ignores album events whose className is not this activity's, so only events meant for
        // this screen change its images.
        if (!Check.compareString(event.className, AppManager.getClassName(context))) {
            return;
        }
        if (Check.compareString(event.tag, "ALBUM_CHOOSE_OK")) {
            final ArrayList<ImageItem> images = event.images;
            // isDel replaces instead of appending: the adapter and compressor are emptied before
            // the new images are added.
            if (event.isDel) {
                imgAdapter.setNewData(new ArrayList<>());
                compressUtil.clear();
            }
            imgAdapter.addData(images);
            //压缩图片
            compressUtil.compressImage((ArrayList<ImageItem>) imgAdapter.getData(), false);
            initLoading();
        }

    }

    /**
     * Hides the add button once the count reaches maxImages (e.g. 3 of 3) and shows it below that.
     */
    private void initLoading() {
        if (imgAdapter.getItemCount() >= maxImages) {
            addImgView.setVisibility(View.GONE);
        } else {
            addImgView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        // Obtained through getInstance and cleared, so this form starts with no compressed images.
        compressUtil = CompressUtil.getInstance();
        compressUtil.clear();

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof FeedbackImgRvAdapter) {
            // A thumbnail tap opens the preview pager at that position. The delete icon removes
            // the image, shows the add button again because the count is now below the cap, and
            // rebuilds the compressed set from the remaining images.
            if (view.getId() == R.id.iv) {
                ShowHelper.showDelViewPager(position, (ArrayList<ImageItem>) imgAdapter.getData());
            } else if (view.getId() == R.id.ivDelete) {
                adapter.remove(position);
                addImgView.setVisibility(View.VISIBLE);
                compressUtil.clear();
                //压缩图片
                compressUtil.compressImage((ArrayList<ImageItem>) imgAdapter.getData(), false);
            }
        }
    }

    public void onSubmitClick(View view) {
        // Spaces are stripped before validation. Feedback text is required. The phone is optional,
        // but when present it must be 11 digits: 1, then 3 to 9, then nine more; e.g.
        // "12345678901" is rejected because its second digit is 2.
        phone = phoneEdit.getText().toString().replace(" ", "");
        if (Check.isEmpty(feedbackEdit.getText().toString())) {
            BaseApplication.showToast("您还没填写反馈内容哦~");
            return;
        }
        if (!Check.isEmpty(phone)) {
            if (!phone.matches("[1][3456789]\\d{9}")) {
                BaseApplication.showToast("请输入正确的手机号码");
                return;
            }
        }
        // Comes after validation, so error toasts are not throttled; a 3-second window blocks
        // repeated submits.
        if (ClickUtils.isFastDoubleClick(view, 3000L)) {          // 防止重复点击
            return;
        }
        CommonApi.sumbitSuggest(feedbackType, feedbackEdit.getText().toString(), phone
                , compressUtil.getCompressImages(), resultCallback(URLs.LINLIBANG_FEEDBACK, false));
    }

    @Override
    public void onSuccessCallBack(Object perb, boolean fromCache, String url) {
        BaseApplication.showToast(result.msg);
        finish();
    }


}
