/*
 * Lets the user post a request to rent or to buy a house. The rent and buy tabs switch dealType
 * between "1" and "2", which changes the title, the price field and unit shown, and whether the
 * sale-only block llSale is visible. A Boolean view tag on each tab layout records which tab is
 * selected. The house-type dialog sets categoryCode from parallel arrays. sumbitInfo validates the
 * inputs in a fixed order, then calls the sale or rent API depending on dealType, and
 * onEmptyCallBack closes the screen once the response has data.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linlirentalsale;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.LinliRentalsaleApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.view.LimitEditText;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 邻里租售房屋求租求购信息
 */
public class LinliRentalsaleHouseActivity extends AppBaseActivity {

    public TopBarView topBarView;
    public RelativeLayout rlHouseRent;
    public TextView txtHouseRent;
    public ImageView imgHouseRent;
    public RelativeLayout rlHouseSale;
    public TextView txtHouseSale;
    public ImageView imgHouseSale;
    public TextView txtChooseHouseType;
    public LimitEditText edtHouseArea;
    public LimitEditText edtRomNum;
    public LimitEditText edtHallNum;
    public LimitEditText edtGuardNum;
    public LinearLayout llSale;
    public LimitEditText edtFloorNum;
    public LimitEditText edtFloorTotalnum;
    public LimitEditText edtStructureArea;
    public LimitEditText edtSaleExpectPrice;
    public LimitEditText edtRentalExpectPrice;
    public TextView txtPriceUnit;
    public LimitEditText edtContactName;
    public LimitEditText edtContactNum;

    /**
     * Rebuilt from houseTypeLabels each time the type dialog opens, so it never holds stale or
     * duplicate entries.
     */
    public ArrayList<String> houseTypeList;
    /**
     * Parallel to houseTypeCodes by index, so both arrays must keep the same length and order. For
     * example, picking index 1, "公寓", sets categoryCode to "3".
     */
    public String[] houseTypeLabels = {"住宅", "公寓", "别墅", "商铺", "写字楼"};
    public String[] houseTypeCodes = {"1", "3", "4", "5", "6"};
    /**
     * "1" means wanted-to-rent and "2" means wanted-to-buy. It decides which fields are shown,
     * which are validated and which API method submitInfo calls.
     */
    public String dealType = "1";
    /**
     * onViewReady overwrites this "2" with houseTypeCodes[0], which is "1", before any submit can
     * happen.
     */
    public String categoryCode = "2";

    @Override
    public int getLayoutId() {
        return R.layout.act_linli_rentalsalel_house;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.topbar_view);
        rlHouseRent = (RelativeLayout) findViewById(R.id.rl_house_rent);
        txtHouseRent = (TextView) findViewById(R.id.txt_house_rent);
        imgHouseRent = (ImageView) findViewById(R.id.img_house_rent);
        rlHouseSale = (RelativeLayout) findViewById(R.id.rl_house_sale);
        txtHouseSale = (TextView) findViewById(R.id.txt_house_sale);
        imgHouseSale = (ImageView) findViewById(R.id.img_house_sale);
        txtChooseHouseType = (TextView) findViewById(R.id.txt_choose_house_type);
        edtHouseArea = (LimitEditText) findViewById(R.id.edt_house_area);
        edtRomNum = (LimitEditText) findViewById(R.id.edt_rom_num);
        edtHallNum = (LimitEditText) findViewById(R.id.edt_hall_num);
        edtGuardNum = (LimitEditText) findViewById(R.id.edt_guard_num);
        llSale = (LinearLayout) findViewById(R.id.ll_sale);
        edtFloorNum = (LimitEditText) findViewById(R.id.edt_floor_num);
        edtFloorTotalnum = (LimitEditText) findViewById(R.id.edt_floor_totalnum);
        edtStructureArea = (LimitEditText) findViewById(R.id.edt_structure_area);
        edtSaleExpectPrice = (LimitEditText) findViewById(R.id.edt_sale_expect_price);
        edtRentalExpectPrice = (LimitEditText) findViewById(R.id.edt_rental_expect_price);
        txtPriceUnit = (TextView) findViewById(R.id.txt_price_unit);
        edtContactName = (LimitEditText) findViewById(R.id.edt_contact_name);
        edtContactNum = (LimitEditText) findViewById(R.id.edt_contact_num);
    }

    /**
     * The superclass handling runs first. The screen finishes only when the result reports data.
     */
    @Override
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isDefaultLoad, fromCache, url);
        if (result.isHasData()) {
            finish();//提交成功
        }
    }

    /**
     * Wires the dialog and tab listeners, then puts the screen into the rent state. The tab tags
     * set near the end must exist before any click, because both listeners cast getTag() to
     * boolean, and unboxing a null tag would throw.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("房屋求租", true);

        //选择房屋类型
        txtChooseHouseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ac.addBeginAppPV("an_house_zg_type");
                MobclickAgent.onEvent(activity, "an_house_zg_type");
                //close Keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                // The dialog opens 100 ms after the request to hide the keyboard has been issued.
                txtChooseHouseType.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //选择房屋类型
                        houseTypeList = new ArrayList();
                        for (int i = 0; i < houseTypeLabels.length; i++) {
                            houseTypeList.add(houseTypeLabels[i]);
                        }
                        //显示房屋类型选择对话框
                        ShowHelper.showListSelectDialog(activity, "请房屋类型", houseTypeList, false, new ListSelectDialog.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1) {
                                // The index from the dialog addresses both arrays, so the text
                                // shown and the code sent stay matched.
                                txtChooseHouseType.setText(houseTypeLabels[options1]);
                                categoryCode = houseTypeCodes[options1];
                            }
                        });
                    }
                }, 100);
            }
        });

        //房屋出租
        rlHouseRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title, analytics events and hint are updated even when this tab is already
                // selected; the early return below skips only the layout switch.
                topBarView.config("房屋求租", true);
                ac.addBeginAppPV("an_house_zg_z");
                MobclickAgent.onEvent(activity, "an_house_zg_z");
                edtHouseArea.setHint("请输入想要求租的区域");
                // A true tag means the rent tab is already active. Returning here avoids repeating
                // the visibility and style changes.
                if ((boolean) rlHouseRent.getTag()) return;//是否点击选中

                llSale.setVisibility(View.GONE);
                rlHouseRent.setTag(true);
                txtPriceUnit.setText("元/月");
                edtRentalExpectPrice.setVisibility(View.VISIBLE);
                edtSaleExpectPrice.setVisibility(View.GONE);
                dealType = "1";
                // The two tags are kept mutually exclusive, so exactly one tab reports true at a
                // time.
                rlHouseSale.setTag(false);
                //改变背景
                updateTabStyle(true);
            }
        });

        //房屋出售
        rlHouseSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarView.config("房屋求购", true);
                ac.addBeginAppPV("an_house_zg_g");
                MobclickAgent.onEvent(activity, "an_house_zg_g");

                edtHouseArea.setHint("请输入想要求购的区域");
                // Same guard as the rent tab: a repeat click changes only the title, events and
                // hint.
                if ((boolean) rlHouseSale.getTag()) return;//是否点击选中

                llSale.setVisibility(View.VISIBLE);
                rlHouseSale.setTag(true);
                // Buy prices are entered in 万元, while rent prices use 元/月.
                txtPriceUnit.setText("万元");
                edtSaleExpectPrice.setVisibility(View.VISIBLE);
                edtRentalExpectPrice.setVisibility(View.GONE);
                dealType = "2";
                rlHouseRent.setTag(false);
                //改变背景
                updateTabStyle(false);
            }
        });

        //初始化为出租
        txtPriceUnit.setText("元/月");
        llSale.setVisibility(View.GONE);
        txtHouseRent.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
        rlHouseRent.setBackgroundResource(R.drawable.stroke_ff6600_line);
        imgHouseRent.setVisibility(View.VISIBLE);
        txtHouseSale.setTextColor(ContextCompat.getColor(this, R.color.c_9b9b9b));
        rlHouseSale.setBackgroundResource(R.drawable.stroke_828282_line);
        imgHouseSale.setVisibility(View.INVISIBLE);

        rlHouseRent.setTag(true);
        rlHouseSale.setTag(false);

        // The default category matches the first label, 住宅, even if the dialog is never opened.
        categoryCode = houseTypeCodes[0];
        bindFieldTags();
    }

    /**
     * The analytics events are recorded before validation, so they are counted even when a check
     * fails and nothing is sent.
     */
    public void sumbitInfo(View view) {
        ac.addBeginAppPV("an_house_zg_commit");
        MobclickAgent.onEvent(activity, "an_house_zg_commit");
        submitHouseInfoCheck();
    }

    // 更新Tab栏目状态
    private void updateTabStyle(boolean isRent) {
        if (isRent) {
            txtHouseRent.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
            rlHouseRent.setBackgroundResource(R.drawable.stroke_ff6600_line);
            imgHouseRent.setVisibility(View.VISIBLE);
            txtHouseSale.setTextColor(ContextCompat.getColor(this, R.color.c_9b9b9b));
            rlHouseSale.setBackgroundResource(R.drawable.stroke_828282_line);
            imgHouseSale.setVisibility(View.INVISIBLE);
        } else {
            txtHouseSale.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
            rlHouseSale.setBackgroundResource(R.drawable.stroke_ff6600_line);
            imgHouseSale.setVisibility(View.VISIBLE);
            txtHouseRent.setTextColor(ContextCompat.getColor(this, R.color.c_9b9b9b));
            rlHouseRent.setBackgroundResource(R.drawable.stroke_828282_line);
            imgHouseRent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Attaches a string tag to each input field. This class sets these tags but never reads them
     * back.
     */
    private void bindFieldTags() {
        edtContactName.setTag("sr_house_zg_name");
        edtHouseArea.setTag("sr_house_zg_quyu");
        edtRomNum.setTag("sr_house_zg_hx_s");
        edtHallNum.setTag("sr_house_zg_hx_t");
        edtGuardNum.setTag("sr_house_zg_hx_w");
        edtFloorNum.setTag("sr_house_zg_lc");
        edtFloorTotalnum.setTag("sr_house_zg_zlc");
        edtStructureArea.setTag("sr_house_zg_mj");
        edtContactNum.setTag("sr_house_zg_mobile");
        edtSaleExpectPrice.setTag("sr_house_zg_price_gou");
        edtRentalExpectPrice.setTag("sr_house_zg_price_zu");
    }

    /**
     * Checks run in order, and the first empty field shows one toast and stops the submit. Several
     * messages reuse the field's hint, so edtHouseArea's message follows the hint text set by the
     * current tab.
     */
    private void submitHouseInfoCheck() {
        //房屋类型
        if (Check.isEmpty(txtChooseHouseType.getText().toString())) {
            BaseApplication.showToast("请选择房屋类型");
            return;
        }

        if (Check.isEmpty(edtHouseArea.getText().toString())) {
            BaseApplication.showToast(edtHouseArea.getHint().toString());
            return;
        }

        if (Check.isEmpty(edtRomNum.getText().toString())) {
            BaseApplication.showToast("请输入室");
            return;
        }

        if (Check.isEmpty(edtHallNum.getText().toString())) {
            BaseApplication.showToast("请输入厅");
            return;
        }

        if (Check.isEmpty(edtGuardNum.getText().toString())) {
            BaseApplication.showToast("请输入卫");
            return;
        }

        // The floor, total-floor, area and sale-price fields are checked only in buy mode. In rent
        // mode they sit hidden inside llSale or are set to GONE.
        if (Check.compareString("2", dealType)) {
            if (Check.isEmpty(edtFloorNum.getText().toString())) {
                BaseApplication.showToast(edtFloorNum.getHint().toString());
                return;
            }

            if (Check.isEmpty(edtFloorTotalnum.getText().toString())) {
                BaseApplication.showToast(edtFloorTotalnum.getHint().toString());
                return;
            }

            if (Check.isEmpty(edtStructureArea.getText().toString())) {
                BaseApplication.showToast(edtStructureArea.getHint().toString());
                return;
            }

            if (Check.isEmpty(edtSaleExpectPrice.getText().toString())) {
                BaseApplication.showToast(edtSaleExpectPrice.getHint().toString());
                return;
            }
        }

        if (Check.compareString("1", dealType)) {
            if (Check.isEmpty(edtRentalExpectPrice.getText().toString())) {
                BaseApplication.showToast(edtRentalExpectPrice.getHint().toString());
                return;
            }
        }

        if (Check.isEmpty(edtContactName.getText().toString())) {
            BaseApplication.showToast(edtContactName.getHint().toString());
            return;
        }

        // Requires exactly 11 digits, a leading 1 and a second digit from 3 to 9. For example,
        // "13812345678" passes, while "12812345678" fails on its second digit. An empty field also
        // fails, so no separate empty check is needed.
        if (!edtContactNum.getText().toString().matches("[1][3456789]\\d{9}")) {
            BaseApplication.showToast("电话号码不正确");
            return;
        }

        submitHouseInfo();
    }

    /**
     * The buy call also sends floor, total floors, structure area and the sale price. The rent
     * call omits those and sends the rental price. Both pass the same URL key and show-progress
     * flag to resultCallback.
     */
    private void submitHouseInfo() {
        if (Check.compareString("2", dealType)) {
            //	求购信息
            LinliRentalsaleApi.sumbitHouseSaleInfo(ac.getUserId_2(), dealType, categoryCode, edtHouseArea.getText().toString(), edtRomNum.getText().toString(), edtHallNum.getText().toString(), edtGuardNum.getText().toString(), edtFloorNum.getText().toString(), edtFloorTotalnum.getText().toString(), edtStructureArea.getText().toString(), edtSaleExpectPrice.getText().toString(), edtContactName.getText().toString(), edtContactNum.getText().toString(), resultCallback(URLs.RENTALSALE_INFO_COMMIT, true));
        } else {
            // 求租信息
            LinliRentalsaleApi.sumbitHouseRentInfo(ac.getUserId_2(), dealType, categoryCode, edtHouseArea.getText().toString(), edtRomNum.getText().toString(), edtHallNum.getText().toString(), edtGuardNum.getText().toString(), edtRentalExpectPrice.getText().toString(), edtContactName.getText().toString(), edtContactNum.getText().toString(), resultCallback(URLs.RENTALSALE_INFO_COMMIT, true));
        }
    }

    /**
     * Left empty; the only reaction to a submit response is in onEmptyCallBack.
     */
    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
    }
}
