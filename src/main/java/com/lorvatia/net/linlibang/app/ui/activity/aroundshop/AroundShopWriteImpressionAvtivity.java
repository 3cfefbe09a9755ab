/*
 * Lets the user write an impression of one shop: a star rating, an optional emoji choice, free
 * text and an anonymous flag. onViewReady reads the shop id from the launch bundle and asks for
 * example labels for that shop. Each label returned becomes a tappable chip that fills the text
 * box. Submitting sends the collected values for the same shop id. A successful commit posts a
 * CommonEvent and closes the screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.draberex.baseblock.common.DPIUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.AroundShopApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.AroundShopImpressionExample;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.FlowWeightLayout;
import com.lorvatia.net.linlibang.app.ui.view.SmoothCheckBox;

import java.util.List;

/**
 * 写印象
 */
public class AroundShopWriteImpressionAvtivity extends AppBaseActivity implements TextWatcher {

    public RatingBar ratingBar;
    public LinearLayout gradeLayout;
    public RadioGroup emojiGroup;
    public EditText impressionEdit;
    public SmoothCheckBox anonymousBox;
    public FlowWeightLayout flowLayout;
    public TextView anonymousText;

    /**
     * Set only from the "shop_id" bundle entry. Both the example request and the commit send it,
     * so it stays null if the screen opens without a bundle.
     */
    public String shopId;

    @Override
    public void assignViews() {
        ratingBar = (RatingBar) findViewById(R.id.rb_grade);
        gradeLayout = (LinearLayout) findViewById(R.id.llayout_grade);
        emojiGroup =  (RadioGroup) findViewById(R.id.group_emoji);
        impressionEdit = (EditText) findViewById(R.id.edt_impression);
        anonymousBox = (SmoothCheckBox) findViewById(R.id.cbk_anonymous);
        flowLayout = (FlowWeightLayout) findViewById(R.id.flowlayout);
        anonymousText = (TextView) findViewById(R.id.txt_anonymous);
    }

    public static EditText getImpressionEdit(AroundShopWriteImpressionAvtivity activity){
        return activity.impressionEdit;
    }

    @Override
    public int getLayoutId() {
        return R.layout.aroundshop_write_impression;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The in-page commit text and the title bar's right text both submit.
            case R.id.txt_commit:
            case R.id.topbar_right_text1:
                this.submitImpression();
                break;
            case R.id.txt_anonymous:
                // Tapping the label beside the box flips its checked state too.
                anonymousBox.setChecked(!anonymousBox.isChecked(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        // Branches on the request URL: the examples response fills the flow layout, and the commit
        // response ends the screen.
        if (url.equals(URLs.AROUND_IMPRESSIONEXAMPLE)) {
            List<AroundShopImpressionExample> examples = (List<AroundShopImpressionExample>) result;
            // The flow layout is made visible only when at least one example arrives; an empty or
            // null list leaves it as the layout defines it.
            if (examples != null && examples.size() != 0) {
                flowLayout.setVisibility(View.VISIBLE);
                for (AroundShopImpressionExample  example : examples) {
                    TextView textView = createExampleView(example.label);
                    flowLayout.addView(textView);
                }
            }
        } else if (url.equals(URLs.AROUND_IMPRESSIONCOMMIT)) {
            // The event carries the commit URL so that listeners can recognise a finished
            // impression, and it is posted before finish.
            eventBus.post(new CommonEvent(true, URLs.AROUND_IMPRESSIONCOMMIT));
            finish();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        /*** config TopBar ***/
        topBarView.config("写印象");
        topBarView.configRight("发布", this);
        topBarView.configRightTxtColor(R.color.color_primary);
        /*** 获取参数 ***/
        if (null != mBundle) {
            shopId = mBundle.getString("shop_id");
        }
        this.initLoading();
        impressionEdit.addTextChangedListener(this);
        anonymousText.setOnClickListener(this);
        // Anonymous posting starts checked.
        anonymousBox.setChecked(true);
    }

    /**
     * 加载印象示例
     */
    private void initLoading() {
        // The example request runs with isShowError false, while submitImpression sets it true
        // before committing.
        isShowError = false;
        String id = URLs.AROUND_IMPRESSIONEXAMPLE;
        AroundShopApi.getImpressionExample(id, shopId, resultCallback(id, false));
    }

    private void submitImpression() {
        isShowError = true;
        String emoji;
        int id = emojiGroup.getCheckedRadioButtonId();
        // -1 means no emoji is chosen, and an empty string is sent. Otherwise the checked button's
        // tag text is the emoji value.
        if (id == -1) {
            emoji = "";
        } else {
            emoji = findViewById(emojiGroup.getCheckedRadioButtonId()).getTag().toString();
        }
        // The anonymous flag is sent as "1" or "0" and the rating as its float text, such as
        // "4.0". The text is trimmed, so spaces alone send an empty impression.
        AroundShopApi.impressionCommit(URLs.AROUND_IMPRESSIONCOMMIT, shopId, emoji, anonymousBox.isChecked() ? "1" : "0",
                ratingBar.getRating() + "", impressionEdit.getText().toString().trim(), resultCallback(URLs.AROUND_IMPRESSIONCOMMIT, true));
    }



    /**
     * Builds one chip 36 dp high with 9 dp side padding and 13.5 dp text on one line, ending in an
     * ellipsis if too long.
     */
    private TextView createExampleView(final String label) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DPIUtils.Dp2Px(this, 36)));
        textView.setTextColor(ContextCompat.getColor(this, R.color.c_6a6a6a));
        textView.setBackgroundResource(R.drawable.stroke_cfcfcf);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(DPIUtils.Dp2Px(this, 9), 0, DPIUtils.Dp2Px(this, 9), 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5F);
        textView.setText(label);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping replaces any typed text with the label and puts the cursor after its
                // last character, such as index 5 for a five-character label.
                impressionEdit.setText(label);
                impressionEdit.setSelection(label.length());
            }
        });
        return textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
