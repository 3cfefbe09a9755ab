/*
 * Lets a user ask for an estate to be opened: they pick a city from a list fetched from the
 * server, enter an estate name and address, then submit all three. The two text watchers and the
 * city picker each recheck whether all three inputs are filled, and swap which of two apply views
 * is shown. The city list is fetched on the first tap; later taps reuse the stored names. When the
 * city request succeeds it fills the lists and opens the picker. An empty result for the submit
 * request closes the screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.model.City;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;

/**
 * 申请开通小区
 */
public class UserApplyEstateActivity extends AppBaseActivity {
    public TextView txtChooseCity;
    public EditText edtEstateName;
    public EditText edtStateAddress;
    public TextView txtEstateApply1;
    public TextView txtEstateApply2;

    //已开通的城市
    public ArrayList<String> cityNames = new ArrayList<>(100);

    /**
     * Runs parallel to cityNames: index i in both lists refers to the same city, so the index the
     * picker returns is used for both.
     */
    public ArrayList<City> cities = new ArrayList<>(100);

    @Override
    public int getLayoutId() {
        return R.layout.act_user_estate_apply;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        txtChooseCity = (TextView) findViewById(R.id.txt_choose_city);
        edtEstateName = (EditText) findViewById(R.id.edt_estate_name);
        edtStateAddress = (EditText) findViewById(R.id.edt_state_address);
        txtEstateApply1 = (TextView) findViewById(R.id.txt_estate_apply_1);
        txtEstateApply2 = (TextView) findViewById(R.id.txt_estate_apply_2);

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("小区申请", true);

        edtEstateName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the name at 20 characters. setText runs this watcher again, but the second
                // pass sees exactly 20 and skips the cut. Pasting 25 characters leaves the first
                // 20, with the caret at the end.
                if (s.length() > 20) {
                    BaseApplication.showToast("最多可输入20个字或字符");
                    edtEstateName.setText(s.toString().substring(0, 20));
                    edtEstateName.requestFocus();
                    edtEstateName.setSelection(20);
                }
                // Check.isEmpty returns an array whose first element is the empty flag. If the
                // city, name or address is empty, the second apply view is shown instead of the
                // first.
                if ((Boolean) Check.isEmpty(txtChooseCity, edtEstateName, edtStateAddress)[0]) {
                    updateApplyVisibility(false);
                }else {
                    updateApplyVisibility(true);
                }
            }
        });

        edtStateAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same cap as the name field, but at 50 characters for the address.
                if (s.length() > 50) {
                    BaseApplication.showToast("最多可输入50个字或字符");
                    edtStateAddress.setText(s.toString().substring(0, 50));
                    edtStateAddress.requestFocus();
                    edtStateAddress.setSelection(50);
                }
                if ((Boolean) Check.isEmpty(txtChooseCity, edtEstateName, edtStateAddress)[0]) {
                    updateApplyVisibility(false);
                }else {
                    updateApplyVisibility(true);
                }
            }
        });
    }


    public void showCityList(View view) {
        // An empty name list means the cities were never loaded. This tap only starts the request,
        // and the picker opens from onSuccessCallBack.
        if (cityNames.size() == 0) {
            CommonApi.getEstateCity(ac.getUserId_2(), resultCallback(URLs.ESTATE_CITY, false));
        } else {
            ShowHelper.showListSelectDialog(activity, "已开通的城市", cityNames, false, new ListSelectDialog.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int i) {
                    // The city's display name goes into the text, which is what gets submitted;
                    // the value from getCity is kept as the view's tag.
                    txtChooseCity.setText(cityNames.get(i));
                    txtChooseCity.setTag(cities.get(i).getCity());
                    // Only the two edit fields are checked here, because a city has just been
                    // chosen.
                    if ((Boolean) Check.isEmpty(edtEstateName, edtStateAddress)[0]) {
                        updateApplyVisibility(false);
                    }else {
                        updateApplyVisibility(true);
                    }
                }
            });
        }
    }

    /**
     * True shows the first apply view and hides the second; false does the reverse. Exactly one of
     * the two is visible after each call.
     */
    private void updateApplyVisibility(boolean visibility1) {
        if(visibility1){
            txtEstateApply1.setVisibility(View.VISIBLE);
            txtEstateApply2.setVisibility(View.GONE);
        }else {
            txtEstateApply1.setVisibility(View.GONE);
            txtEstateApply2.setVisibility(View.VISIBLE);
        }
    }

    public void applyEstateCity(View view) {
        // The second array element holds the message shown when a field is empty. No request is
        // sent in that case.
        Object[] objects = Check.isEmpty(txtChooseCity, edtEstateName, edtStateAddress);
        if ((boolean) objects[0]) {
            BaseApplication.showToast((String) objects[1]);
            return;
        } else {
            CommonApi.applyEstateCity(ac.getUserId_2(), edtEstateName.getText().toString(), txtChooseCity.getText().toString(),
                    edtStateAddress.getText().toString(), resultCallback(URLs.ESTATE_APPLYCITY, false));
        }
    }

    @Override
    public void onSuccessCallBack(Object bean, boolean fromCache, String url) {
        if (Check.compareString(url, URLs.ESTATE_CITY)) {
            // Replaces the city list with the response and appends each name in the same order,
            // which keeps both lists aligned by index.
            cities = (ArrayList<City>) bean;
            for (City model : cities) {
                cityNames.add(model.getCity_name());
            }
            ShowHelper.showListSelectDialog(activity, "已开通的城市", cityNames, false, new ListSelectDialog.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int i) {
                    txtChooseCity.setText(cityNames.get(i));
                    txtChooseCity.setTag(cities.get(i).getCity());
                    if ((Boolean) Check.isEmpty(edtEstateName, edtStateAddress)[0]) {
                        updateApplyVisibility(false);
                    }else {
                        updateApplyVisibility(true);
                    }
                }
            });
        } else if (Check.compareString(url, URLs.ESTATE_APPLYCITY)) {
            BaseApplication.showToast(result.msg);
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        // An empty result for the submit request is treated as completion, and the screen closes
        // after the base handling runs.
        if (Check.compareString(url, URLs.ESTATE_APPLYCITY)) {
            finish();
        }
    }
}
