/*
 * Runs a cascading estate, building, unit and room picker plus a phone field, then submits a
 * renter identification request. Each level's list is fetched through PropertyIdentifyApi, and
 * onSuccessCallBack routes the result by URL. It fills the name lists, then either opens that
 * level's picker or, when pre-filling from the bundle, matches a bundle value and posts the next
 * handler message. The selected* fields hold the chosen ids. Changing a higher level clears the
 * lower ones and their loaded flags, so the next tap fetches again. An empty unit list sets
 * unitsMissing, which hides the unit row and lets room lookup and submission go ahead without a
 * unit.
 */
package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PropertyIdentifyApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.model.RenterEstate;
import com.lorvatia.net.linlibang.app.model.RenterHouse;
import com.lorvatia.net.linlibang.app.model.RenterRoom;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.view.LimitEditText;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PropertyIdentifyRentActivity extends AppBaseActivity {
    public TopBarView topBarView;
    public SimpleDraweeView imgType;
    public TextView txtUserName;
    public TextView txtEstateinfo;
    public TextView txtLoudong;
    public TextView txtDanyuan;
    public TextView txtFanghao;
    public LimitEditText edtPhone;
    public Button btnApply;

    /**
     * Model lists are replaced outright by the cast result object on each success callback, so the
     * capacities given here only affect the first, unused instance.
     */
    public List<RenterEstate> estateList = new ArrayList<>(40);
    public List<RenterHouse> houseList = new ArrayList<>(40);
    public List<String> unitNames = new ArrayList<>(20);
    public List<RenterRoom> roomList = new ArrayList<>(40);

    /**
     * Display names kept index for index with the model lists, so a picker position pos indexes
     * both. unitNames has no model list because the unit response is itself the list of names.
     */
    public List<String> estateNames = new ArrayList<>(40);
    public List<String> houseNames = new ArrayList<>(40);
    public List<String> roomNames = new ArrayList<>(40);

    /**
     * Each flag becomes true when its list arrives and is reset by a change at a higher level. A
     * selector that finds its flag false fetches the list instead of showing a stale one.
     */
    public boolean estateLoaded = false;
    public boolean houseLoaded = false;
    public boolean unitLoaded = false;
    public boolean roomLoaded = false;

    /**
     * While true, list callbacks match bundle values instead of opening pickers.
     */
    public boolean restoring = false;
    /**
     * Match targets for the pre-fill chain, read from the bundle. houseId holds the
     * "building_name" extra and roomId the "housecus_id" extra, and they are compared against
     * house and room ids.
     */
    public String houseId = "";
    public String city = "";
    public String estateName = "";
    public String roomId = "";
    public String managementId = "";
    public String ownerPhone = "";
    public String unitName = "";

    /**
     * True after the unit endpoint returned an empty result. selectRoom and submitIdentify then
     * stop requiring a unit, and selectedUnit is sent as it stands.
     */
    public boolean unitsMissing = false;

    /**
     * Current choices, where an empty string means not chosen yet. Each picker compares against
     * these to decide whether the levels below must be cleared.
     */
    public String selectedEstateId = "";
    public String selectedHouseId = "";
    public String selectedUnit = "";
    public String selectedRoomId = "";

    @Override
    public int getLayoutId() {
        return R.layout.act_propertyidentify_rent;
    }

    @Override
    public void assignViews() {
        // Without a bundle every value stays empty, so onViewReady does not start the pre-fill
        // chain.
        if (mBundle != null) {
            houseId = mBundle.getString("building_name");
            city = mBundle.getString("city");
            estateName = mBundle.getString("estate");
            roomId = mBundle.getString("housecus_id");
            managementId = mBundle.getString("management_id");
            ownerPhone = mBundle.getString("owner_phone");
            unitName = mBundle.getString("unit_name");
        }
        topBarView = (TopBarView) findViewById(R.id.titlebar);
        imgType = (SimpleDraweeView) findViewById(R.id.img_type);
        txtUserName = (TextView) findViewById(R.id.txt_user_name);
        txtEstateinfo = (TextView) findViewById(R.id.txt_estateinfo);
        txtLoudong = (TextView) findViewById(R.id.txt_loudong);
        txtDanyuan = (TextView) findViewById(R.id.txt_danyuan);
        txtFanghao = (TextView) findViewById(R.id.txt_fanghao);
        edtPhone = (LimitEditText) findViewById(R.id.edt_phone);
        btnApply = (Button) findViewById(R.id.btn_apply);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        txtUserName.setText("身份认证");
        topBarView.config("认证房屋租客", true);

        ac.imageConfig.displaySmallImage("res:///2131624473", imgType, R.color.white, getResources().getDimension(R.dimen.px2dp));

        edtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String phone = edtPhone.getText().toString().trim();
                    if (!Check.isEmpty(phone)) {
                        phone.matches("[1][3456789]\\d{9}");
                    }
                }
            }
        });

        // Every row and the apply button route to onClick, which dispatches by view id.
        txtEstateinfo.setOnClickListener(this);
        txtLoudong.setOnClickListener(this);
        txtFanghao.setOnClickListener(this);
        txtDanyuan.setOnClickListener(this);
        btnApply.setOnClickListener(this);

        edtPhone.setTag("sr_geren_sfyz_zk_mobile");
        // A management id from the bundle starts the pre-fill chain. For example, with management
        // id M1, message 0 fetches estates, and the estate callback finds M1 and posts 1. The
        // house callback matches houseId and posts 2, the unit callback matches unitName and posts
        // 3, and the room callback matches roomId and stops there.
        if (!"".equals(managementId)) {
            restoring = true;
            handler.sendEmptyMessage(0);
        }
    }

    // Loads the estate, house, unit and room lists one step after another when pre-filling from the bundle
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message number is the level to fetch. Cases 1 to 3 read the selected ids stored
            // by the previous callback, so they only make sense in the order 0 to 3.
            switch (msg.what) {
                case 0: {
                    PropertyIdentifyApi.getEstateList(ac.getUserId_2(), resultCallback(URLs.PROPERTYIDENTIFY_ESTATELIST, false));
                    // The phone is filled at the start of the chain; a later change of estate,
                    // building, unit or room clears it again.
                    edtPhone.setText(ownerPhone);
                    break;
                }
                case 1: {
                    PropertyIdentifyApi.getHouseList(ac.getUserId_2(), selectedEstateId, resultCallback(URLs.PROPERTYIDENTIFY_HOUSELIST, false));
                    break;
                }
                case 2: {
                    PropertyIdentifyApi.getUnitList(selectedEstateId, selectedHouseId, resultCallback(URLs.PROPERTYIDENTIFY_UNITLIST, false));
                    break;
                }
                case 3: {
                    PropertyIdentifyApi.getRoomList(ac.getUserId_2(), selectedEstateId, selectedHouseId, selectedUnit, resultCallback(URLs.PROPERTYIDENTIFY_ROOMLIST, false));
                    break;
                }
            }
        }
    };

    @Override
    public void onSuccessCallBack(Object obj, boolean fromCache, String url) {
        // Each branch casts obj to the list type of its endpoint, so it relies on the API layer
        // delivering an ArrayList of that model.
        if (Check.compareString(url, URLs.PROPERTYIDENTIFY_ESTATELIST)) {
            estateNames.clear();
            estateList = (ArrayList<RenterEstate>) obj;
            for (int i = 0; i < estateList.size(); i++) {
                estateNames.add(estateList.get(i).getEstate_name());
            }
            estateLoaded = true;
            // The first entry whose id matches is selected, the next level is posted and the
            // method returns. If no entry matches, nothing is selected, the chain stops, and the
            // loaded list waits for a manual tap.
            if (restoring) {
                for (int i = 0; i < estateList.size(); i++) {
                    if (estateList.get(i).getManagement_id().equals(managementId)) {
                        txtEstateinfo.setText(estateList.get(i).getEstate_name());
                        selectedEstateId = managementId;
                        handler.sendEmptyMessage(1);
                        return;
                    }
                }
            } else
                txtEstateinfo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectEstate();
                    }
                }, 100);
        } else if (Check.compareString(url, URLs.PROPERTYIDENTIFY_HOUSELIST)) {
            houseNames.clear();
            houseList = (ArrayList<RenterHouse>) obj;
            for (int i = 0; i < houseList.size(); i++) {
                houseNames.add(houseList.get(i).getHouse_name());
            }
            houseLoaded = true;
            if (restoring) {
                for (int i = 0; i < houseList.size(); i++) {
                    if (houseList.get(i).getHouse_id().equals(houseId)) {
                        txtLoudong.setText(houseList.get(i).getHouse_name());
                        selectedHouseId = houseId;
                        handler.sendEmptyMessage(2);
                        return;
                    }
                }
            } else
                selectHouse();
        } else if (Check.compareString(url, URLs.PROPERTYIDENTIFY_UNITLIST)) {
            // A non-empty unit response clears unitsMissing and shows the row again if an earlier
            // empty response had hidden it.
            unitsMissing = false;
            unitNames = (ArrayList<String>) obj;
            txtDanyuan.setVisibility(View.VISIBLE);
            unitLoaded = true;
            if (restoring) {
                for (int i = 0; i < unitNames.size(); i++) {
                    if (unitNames.get(i).toString().equals(unitName)) {
                        txtDanyuan.setText(unitNames.get(i));
                        selectedUnit = unitNames.get(i);
                        handler.sendEmptyMessage(3);
                        return;
                    }
                }
            } else
                selectUnit();
        } else if (Check.compareString(url, URLs.PROPERTYIDENTIFY_ROOMLIST)) {
            roomNames.clear();
            roomList = (ArrayList<RenterRoom>) obj;
            for (int i = 0; i < roomList.size(); i++) {
                roomNames.add(roomList.get(i).getRoom_name());
            }
            roomLoaded = true;
            if (restoring) {
                for (int i = 0; i < roomList.size(); i++) {
                    if (roomList.get(i).getRoom_id().equals(roomId)) {
                        txtFanghao.setText(roomList.get(i).getRoom_name());
                        selectedRoomId = roomId;
                        return;
                    }
                }
            } else
                selectRoom();
        }
    }

    /**
     * The empty callback also carries the result of the identify request, so it handles more than
     * empty lists.
     */
    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(baseResult, isDefaultLoad, fromCache, url);
        // An empty unit list skips the unit level. The row is hidden and message 3 fetches rooms
        // with selectedUnit as it is. Outside pre-fill, the room callback then calls selectRoom,
        // which passes because unitsMissing is true, and the room picker opens.
        if (Check.compareString(url, URLs.PROPERTYIDENTIFY_UNITLIST)) {
            unitsMissing = true;
            txtDanyuan.setVisibility(View.GONE);
            handler.sendEmptyMessage(3);
        } else if (Check.compareString(url, URLs.PROPERTYIDENTIFY_LANDLORDIDENTIFY)) {
            // A one-button dialog is shown only when the result has data. On dismiss, if
            // PropertyIdentifyMainActivity.needConfirmIdentify is set, that activity is finished
            // and the app jumps to the main screen, finishing this one; otherwise only this screen
            // closes.
            if (baseResult.isHasData()) {
                DialogHelper.showDialog1(activity, getResources().getString(R.string.propertyidentify_landlord_str), "朕知道了", new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                        if (PropertyIdentifyMainActivity.needConfirmIdentify) {
                            AppManager.finishActivity(PropertyIdentifyMainActivity.class);
                            UIHelper.jumpToAndFinish(activity, AppMainActivity.class);
                        } else
                            finish();
                    }
                });
            }
        }
    }

    /**
     * Opens the estate picker if the list is loaded. Otherwise it shows the load dialog and
     * fetches; the success callback calls back here after a delay.
     */
    private void selectEstate() {
        if (estateLoaded) {
            ShowHelper.showListSelectDialog(activity, "请选择小区", estateNames, false, new ListSelectDialog.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int pos) {
                    // Fields below the estate are cleared only when the estate actually changes,
                    // so re-picking the same estate keeps them. The selected house, unit and room
                    // ids are reset here along with the texts and loaded flags.
                    if (!Check.compareString(selectedEstateId, estateList.get(pos).getManagement_id())) {
                        txtEstateinfo.setText(estateList.get(pos).getEstate_name());
                        txtLoudong.setText("");
                        txtDanyuan.setText("");
                        txtFanghao.setText("");
                        edtPhone.setText("");
                        houseLoaded = false;
                        unitLoaded = false;
                        roomLoaded = false;
                        selectedHouseId = "";
                        selectedUnit = "";
                        selectedRoomId = "";
                    }
                    // The id is assigned even when unchanged, which is harmless because it is the
                    // same value.
                    selectedEstateId = estateList.get(pos).getManagement_id();
                }
            });
        } else {
            showLoadDialog();
            PropertyIdentifyApi.getEstateList(ac.getUserId_2(), resultCallback(URLs.PROPERTYIDENTIFY_ESTATELIST, false));
        }
    }

    /**
     * The estate must be chosen first, and the toast reuses the estate row's hint as its message.
     * After that it follows the same loaded-or-fetch pattern as selectEstate.
     */
    private void selectHouse() {
        if (Check.isEmpty(selectedEstateId)) {
            BaseApplication.showToast(txtEstateinfo.getHint().toString());
            return;
        }
        if (houseLoaded) {
            ShowHelper.showListSelectDialog(activity, "请选择楼栋", houseNames, false, new ListSelectDialog.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int pos) {
                    // A new building clears unit, room and phone, then fetches the units for that
                    // building at once. The unit callback then opens the unit picker directly, or,
                    // on an empty result, goes on to rooms. houseLoaded stays true because the
                    // building list still belongs to the same estate.
                    if (!Check.compareString(selectedHouseId, houseList.get(pos).getHouse_id())) {
                        txtLoudong.setText(houseList.get(pos).getHouse_name());
                        txtDanyuan.setText("");
                        txtFanghao.setText("");
                        edtPhone.setText("");
                        unitLoaded = false;
                        roomLoaded = false;
                        selectedUnit = "";
                        selectedRoomId = "";

                        PropertyIdentifyApi.getUnitList(selectedEstateId, houseList.get(pos).getHouse_id(), resultCallback(URLs.PROPERTYIDENTIFY_UNITLIST, false));
                    }
                    // This is set synchronously before the unit request returns, so the unit
                    // callback and the room lookup it may trigger already see the new building id.
                    selectedHouseId = houseList.get(pos).getHouse_id();
                }
            });
        } else {
            showLoadDialog();
            PropertyIdentifyApi.getHouseList(ac.getUserId_2(), selectedEstateId, resultCallback(URLs.PROPERTYIDENTIFY_HOUSELIST, false));
        }
    }

    /**
     * Prerequisites are checked from the top down, and the first missing one shows that row's
     * hint. A unit is demanded only while unitsMissing is false.
     */
    private void selectRoom() {
        if (Check.isEmpty(selectedEstateId)) {
            BaseApplication.showToast(txtEstateinfo.getHint().toString());
            return;
        }
        if (Check.isEmpty(selectedHouseId)) {
            BaseApplication.showToast(txtLoudong.getHint().toString());
            return;
        }
        if (!unitsMissing && Check.isEmpty(selectedUnit)) {
            BaseApplication.showToast(txtDanyuan.getHint().toString());
            return;
        }
        if (roomLoaded) {
            ShowHelper.showListSelectDialog(activity, "请选择房号", roomNames, false, new ListSelectDialog.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int pos) {
                    // Only a different room clears the phone, but the room text is always
                    // refreshed.
                    if (!Check.compareString(selectedRoomId, roomList.get(pos).getRoom_id())) {
                        edtPhone.setText("");
                    }
                    selectedRoomId = roomList.get(pos).getRoom_id();
                    txtFanghao.setText(roomList.get(pos).getRoom_name());
                }
            });
        } else {
            showLoadDialog();
            PropertyIdentifyApi.getRoomList(ac.getUserId_2(), selectedEstateId, selectedHouseId, selectedUnit, resultCallback(URLs.PROPERTYIDENTIFY_ROOMLIST, false));
        }
    }

    /**
     * Needs an estate and a building. It is also called from the unit callback when a building
     * change fetches units outside pre-fill.
     */
    private void selectUnit() {
        if (Check.isEmpty(selectedEstateId)) {
            BaseApplication.showToast(txtEstateinfo.getHint().toString());
            return;
        }
        if (Check.isEmpty(selectedHouseId)) {
            BaseApplication.showToast(txtLoudong.getHint().toString());
            return;
        }
        if (unitLoaded) {
            ShowHelper.showListSelectDialog(activity, "请选择单元", unitNames, false, new ListSelectDialog.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int pos) {
                    // A different unit invalidates the room list and clears room and phone; estate
                    // and building stay as they are.
                    if (!Check.compareString(selectedUnit, unitNames.get(pos))) {
                        txtDanyuan.setText(unitNames.get(pos));
                        txtFanghao.setText("");
                        edtPhone.setText("");
                        roomLoaded = false;
                        selectedRoomId = "";
                    }
                    selectedUnit = unitNames.get(pos);
                }
            });
        } else {
            showLoadDialog();
            PropertyIdentifyApi.getUnitList(selectedEstateId, selectedHouseId, resultCallback(URLs.PROPERTYIDENTIFY_UNITLIST, false));
        }
    }

    @Override
    public void onClick(View v) {
        // Every target except the unit row also records a page view and an analytics event under
        // the same key before acting.
        switch (v.getId()) {
            case R.id.txt_estateinfo:
                ac.addBeginAppPV("an_geren_sfyz_zk_estate");
                MobclickAgent.onEvent(activity, "an_geren_sfyz_zk_estate");
                selectEstate();
                break;
            case R.id.txt_loudong:
                ac.addBeginAppPV("an_geren_sfyz_zk_dong");
                MobclickAgent.onEvent(activity, "an_geren_sfyz_zk_dong");
                selectHouse();
                break;
            case R.id.txt_fanghao:
                ac.addBeginAppPV("an_geren_sfyz_zk_fh");
                MobclickAgent.onEvent(activity, "an_geren_sfyz_zk_fh");
                selectRoom();
                break;
            case R.id.txt_danyuan:
                selectUnit();
                break;
            case R.id.btn_apply:
                ac.addBeginAppPV("an_geren_sfyz_zk_sq");
                MobclickAgent.onEvent(activity, "an_geren_sfyz_zk_sq");
                submitIdentify();
                break;
        }
    }

    /**
     * Checks run in the same order as the pickers and stop at the first failure with a toast. The
     * phone text is not trimmed here, so leading or trailing spaces make the pattern check fail.
     */
    private void submitIdentify() {
        String phone = edtPhone.getText().toString();
        if (Check.isEmpty(selectedEstateId)) {
            BaseApplication.showToast("请选择小区");
            return;
        }
        if (Check.isEmpty(selectedHouseId)) {
            BaseApplication.showToast("请选择楼栋");
            return;
        }
        if (Check.isEmpty(selectedUnit) && !unitsMissing) {
            BaseApplication.showToast("请选择楼栋单元号");
            return;
        }
        if (Check.isEmpty(selectedRoomId)) {
            BaseApplication.showToast("请选择房号");
            return;
        }
        if (Check.isEmpty(phone)) {
            BaseApplication.showToast("手机号不能为空");
            return;
        }
        // The pattern needs exactly 11 digits, starting with 1 and with a second digit from 3 to
        // 9. For example, 13812345678 passes, 12812345678 fails on its second digit, and the
        // 10-digit 1381234567 fails on length.
        if (!phone.matches("[1][3456789]\\d{9}")) {
            BaseApplication.showToast("手机号不合法");
            return;
        }
        // selectedUnit is sent even when unitsMissing let the unit check pass; in that case it is
        // whatever value was last stored.
        PropertyIdentifyApi.propertyLandlordIdentify(ac.getUserId_2(), selectedEstateId, selectedHouseId, selectedUnit, selectedRoomId, phone,
                resultCallback(URLs.PROPERTYIDENTIFY_LANDLORDIDENTIFY, false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the queued pre-fill steps keeps them from starting requests and touching views
        // once the activity is destroyed.
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
    }
}
