/*
 * Collects an error report for a shop. The user toggles items in a grid, whose selection state
 * lives in adapter.map keyed by position, and types a description while a counter shows how many
 * of 150 characters remain. The top bar's submit action runs initLoading, which packs grid
 * positions 0 to 5 into a binary number and sends it, with the shop_id and the trimmed text, to
 * AROUND_FEEDBACK. An OK result arrives through onEmptyCallBack, which opens the success screen
 * and closes this one.
 */
package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.AroundShopApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.AroundShopFeedBackAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;

public class AroundShopFeedbackActivity extends AppBaseActivity implements AdapterView.OnItemClickListener,TextWatcher {


    public GridView gridView;
    public EditText feedbackEdit;
    public TextView sizeText;
    public AroundShopFeedBackAdapter adapter;

    public final int maxLength = 150;
    public int remainingCount = 150;

    @Override
    public int getLayoutId() {
        return R.layout.aroundshop_feedback;
    }

    @Override
    public void assignViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        feedbackEdit = (EditText) findViewById(R.id.edt_impression);
        sizeText = (TextView) findViewById(R.id.txt_num_size);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("信息纠错");
        topBarView.configRight("提交",this);
        adapter = new AroundShopFeedBackAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        feedbackEdit.addTextChangedListener(this);

        // An empty bundle is created when none was passed, so initLoading can call
        // mBundle.getString without a null check; shop_id is then sent as null.
        if(mBundle == null){
            mBundle = new Bundle();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Both top-bar right-button ids lead to the same submission.
            case R.id.right_ll_btn_right://提交
            case R.id.topbar_right_text1:
                initLoading();
                break;
        }
    }

    @Override
    public void onSuccessCallBack(Object results, boolean fromCache, String url) {

    }

    /**
     * The result of the feedback request is handled here rather than in onSuccessCallBack, which
     * is empty. Only results.isOk() moves on to the success screen.
     */
    @Override
    public void onEmptyCallBack(BaseResult results, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(results, isDefaultLoad, fromCache, url);
        if (results.isOk()) {
            UIHelper.jumpToAndFinish(this,AroundShopFeedbackSubSuccess.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Flips the stored flag for the tapped position and redraws the grid so the item shows its
        // new state.
        boolean selected = adapter.map.get(position);
        adapter.map.remove(position);
        adapter.map.put(position, !selected);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter is recomputed from the whole text on every change. For example, 12
        // characters show "138字", and the colour turns red only at exactly 0 remaining.
        remainingCount = maxLength - (feedbackEdit.getText().toString().length());
        sizeText.setText(remainingCount+"字");
        if(remainingCount == 0){
            sizeText.setTextColor(ContextCompat.getColor(this,R.color.red));
        }else{
            sizeText.setTextColor(ContextCompat.getColor(this,R.color.color_primary));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void initLoading(){
        StringBuilder selectedBits = new StringBuilder();
        // Position 0 becomes the most significant bit. Selecting positions 0 and 2 gives "101000",
        // which is sent as 40, and selecting only position 5 gives 1.
        for(int i = 0; i <= 5; i++){
            selectedBits.append(adapter.map.get(i) ? "1" : "0");
        }
        // A request is sent only when at least one item is selected and the text is non-empty;
        // either missing shows the same toast.
        if(selectedBits.toString().contains("1")){
            if(!Check.isEmpty(feedbackEdit.getText().toString())){
                String num = Integer.valueOf(selectedBits.toString(),2).toString();
                AroundShopApi.feedback(URLs.AROUND_FEEDBACK,mBundle.getString("shop_id"),feedbackEdit.getText().toString().trim(),num,resultCallback(URLs.AROUND_FEEDBACK,false));
                isShowError = false;
            }else{
                BaseApplication.showToast("请选择或输入出错信息!");
            }
        }else{
            BaseApplication.showToast("请选择或输入出错信息!");
        }
    }
}
