/*
 * Collects a parking-space rent or purchase request and submits it. onViewReady sets the rent tab
 * as selected, wires both tab clicks and gives each input a string tag. A submit click runs
 * initLoading, which picks the price field for the current type, checks the inputs in order and
 * calls submitCartportInfo only when all pass. Callbacks for that request close the screen. The
 * rent/purchase choice lives in three places that the tab handlers keep in step: selectedType, the
 * Boolean tags on the two tab layouts, and the tab styling.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linlirentalsale;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.LinliRentalsaleApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.LimitEditText;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.umeng.analytics.MobclickAgent;

public class LinliRentalsaleCartportActivity extends AppBaseActivity {

    public TopBarView topBarViewView;

    public Button login;
    public RelativeLayout rlayoutCartportRent;
    public TextView txtCartportRent;
    public ImageView imgCartportRent;
    public RelativeLayout rlayoutCartportSale;
    public TextView txtCartportSale;
    public ImageView imgCartportSale;
    public LimitEditText edtCartportArea;
    public LimitEditText edtCartportDistrict;
    public LimitEditText edtRentalExpectPrice;
    public LimitEditText edtSaleExpectPrice;
    public TextView txtPriceUnit;
    public LimitEditText edtContactName;
    public LimitEditText edtContactNum;

    public String selectedType = "1"; //类型 1求租 2求购
    /**
     * Sent unchanged with every request; nothing on this screen changes it.
     */
    public String saleCode = "2";
    /**
     * Filled by initLoading from whichever price field matches selectedType, just before
     * validation.
     */
    public String expectPrice;

    @Override
    public int getLayoutId() {
        return R.layout.act_linli_rentalsale_cartport;
    }

    @Override
    public void assignViews() {
        topBarViewView = (TopBarView) findViewById(R.id.top_bar_view);
        login = (Button) findViewById(R.id.login);
        rlayoutCartportRent = (RelativeLayout) findViewById(R.id.rlayout_cartport_rent);
        txtCartportRent = (TextView) findViewById(R.id.txt_cartport_rent);
        imgCartportRent = (ImageView) findViewById(R.id.img_cartport_rent);
        rlayoutCartportSale = (RelativeLayout) findViewById(R.id.rlayout_cartport_sale);
        txtCartportSale = (TextView) findViewById(R.id.txt_cartport_sale);
        imgCartportSale = (ImageView) findViewById(R.id.img_cartport_sale);
        edtCartportArea = (LimitEditText) findViewById(R.id.edt_cartport_area);
        edtCartportDistrict = (LimitEditText) findViewById(R.id.edt_cartport_district);
        edtRentalExpectPrice = (LimitEditText) findViewById(R.id.edt_rental_expect_price);
        edtSaleExpectPrice = (LimitEditText) findViewById(R.id.edt_sale_expect_price);
        txtPriceUnit = (TextView) findViewById(R.id.txt_price_unit);
        edtContactName = (LimitEditText) findViewById(R.id.edt_contact_name);
        edtContactNum = (LimitEditText) findViewById(R.id.edt_contact_num);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Rent is the starting tab, so the title starts as the rent title to match the styling set
        // below.
        topBarViewView.config("车位求租", true);

        rlayoutCartportRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title and analytics run before the early return, so tapping the already-selected
                // tab still logs an event.
                topBarView.config("车位求租", true);
                ac.addBeginAppPV("an_house_cqzg_z");
                MobclickAgent.onEvent(activity, "an_house_cqzg_z");
                // The tag holds this tab's selected state; unboxing it needs the Boolean set in
                // onViewReady, so a click before that tag exists would fail.
                if ((boolean) rlayoutCartportRent.getTag()) return;
                edtRentalExpectPrice.setVisibility(View.VISIBLE);
                edtSaleExpectPrice.setVisibility(View.GONE);
                txtPriceUnit.setText("元/月");
                // Both tags are set, so exactly one tab reads as selected afterwards.
                rlayoutCartportRent.setTag(true);
                selectedType = "1";
                rlayoutCartportSale.setTag(false);
                updateTabSelection(true);
            }
        });
        rlayoutCartportSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topBarView.config("车位求购", true);
                ac.addBeginAppPV("an_house_cqzg_g");
                MobclickAgent.onEvent(activity, "an_house_cqzg_g");
                // Same guard as the rent tab: an already-selected purchase tab does nothing past
                // the analytics.
                if ((boolean) rlayoutCartportSale.getTag()) return;
                edtSaleExpectPrice.setVisibility(View.VISIBLE);
                edtRentalExpectPrice.setVisibility(View.GONE);
                // Purchase prices use a different unit from rent, so the label swaps with the
                // visible price field.
                txtPriceUnit.setText("万元");
                rlayoutCartportSale.setTag(true);
                selectedType = "2";
                rlayoutCartportRent.setTag(false);
                updateTabSelection(false);
            }
        });

        // Initial state mirrors updateTabSelection(true); the tags below let the first rent tap
        // return early.
        txtPriceUnit.setText("元/月");
        txtCartportRent.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
        rlayoutCartportRent.setBackgroundResource(R.drawable.stroke_ff6600_line);
        imgCartportRent.setVisibility(View.VISIBLE);

        txtCartportSale.setTextColor(ContextCompat.getColor(this, R.color.c_9b9b9b));
        rlayoutCartportSale.setBackgroundResource(R.drawable.stroke_828282_line);
        imgCartportSale.setVisibility(View.INVISIBLE);

        rlayoutCartportRent.setTag(true);
        rlayoutCartportSale.setTag(false);

        setFieldTags();
    }

    /**
     * Takes a View, the form of a layout click handler; the view is ignored and all work is done
     * by initLoading.
     */
    public void sumbitInfo(View view) {
        initLoading();
    }

    /* ------------------------------------私有方法------------------------------------*/

    private void setFieldTags() {
        edtContactName.setTag("sr_house_cqzg_name");
        edtContactNum.setTag("sr_house_cqzg_mobile");
        edtSaleExpectPrice.setTag("sr_house_cqzg_price_gou");
        edtRentalExpectPrice.setTag("sr_house_cqzg_price_zu");
        edtCartportArea.setTag("sr_house_cqzg_qz");
        edtCartportDistrict.setTag("sr_house_cqzg_wz");
    }

    private void submitCartportInfo() {
        // Sends the trimmed-down form: user id, type, saleCode, area, district, the chosen
        // expectPrice, name and number, with the response routed to the callbacks below.
        LinliRentalsaleApi.sumbitCartportInfo(ac.getUserId_2(), selectedType, saleCode, edtCartportArea.getText()
                .toString(), edtCartportDistrict.getText().toString(), expectPrice, edtContactName.getText().toString(),
                edtContactNum
                .getText().toString(), resultCallback(URLs.RENTALSALE_INFO_COMMIT, true));
    }

    /**
     * true styles the rent tab as active and the purchase tab as inactive; false does the reverse.
     */
    private void updateTabSelection(boolean isSelected) {
        if (isSelected) {
            txtCartportRent.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
            rlayoutCartportRent.setBackgroundResource(R.drawable.stroke_ff6600_line);
            imgCartportRent.setVisibility(View.VISIBLE);

            txtCartportSale.setTextColor(ContextCompat.getColor(this, R.color.c_9b9b9b));
            rlayoutCartportSale.setBackgroundResource(R.drawable.stroke_828282_line);
            imgCartportSale.setVisibility(View.INVISIBLE);
        } else {
            txtCartportSale.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
            rlayoutCartportSale.setBackgroundResource(R.drawable.stroke_ff6600_line);
            imgCartportSale.setVisibility(View.VISIBLE);

            txtCartportRent.setTextColor(ContextCompat.getColor(this, R.color.c_9b9b9b));
            rlayoutCartportRent.setBackgroundResource(R.drawable.stroke_828282_line);
            imgCartportRent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 校验输入，通过后提交
     */
    private void initLoading() {
        // Submission is logged before validation, so attempts that fail a check are counted too.
        ac.addBeginAppPV("sr_house_cqzg_commit");
        MobclickAgent.onEvent(activity, "sr_house_cqzg_commit");
        // Only the field for the current type is read; text left in the hidden field is ignored,
        // so switching tabs does not carry a price across.
        if (Check.compareString(selectedType, "2")) {
            expectPrice = edtSaleExpectPrice.getText().toString();
        }else{
            expectPrice = edtRentalExpectPrice.getText().toString();
        }
        // Checks run in form order and each failure returns, so the user sees one message, for the
        // first empty field.
        if (Check.isEmpty(edtCartportArea.getText().toString())) {
            BaseApplication.showToast(edtCartportArea);
            return;
        }
        if (Check.isEmpty(edtCartportDistrict.getText().toString())) {
            BaseApplication.showToast(edtCartportDistrict);
            return;
        }
        if (Check.isEmpty(expectPrice)) {
            BaseApplication.showToast("请输入期望价格");
            return;
        }
        if (Check.isEmpty(edtContactName.getText().toString())) {
            BaseApplication.showToast(edtContactName);
            return;
        }
        // matches() tests the whole string: 11 digits, first 1, second 3–9. "13812345678" passes;
        // "12345678901" fails on its second digit, as does a 10-digit number.
        if (!edtContactNum.getText().toString().matches("[1][3456789]\\d{9}")) {
            BaseApplication.showToast("电话号码不正确");
            return;
        }
        submitCartportInfo();
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        finish();
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        // Only an empty response that still reports data closes the screen; otherwise the user
        // stays on the form.
        if (result.isHasData()) finish();
    }

}
