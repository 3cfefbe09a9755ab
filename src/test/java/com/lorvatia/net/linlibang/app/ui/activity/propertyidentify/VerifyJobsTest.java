package com.lorvatia.net.linlibang.app.ui.activity.propertyidentify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvatia.net.linlibang.app.AppStart;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.propertyService.PropertyServiceHistoryActivity;
import com.lorvatia.net.linlibang.app.ui.activity.propertyService.PropertyServiceHistoryDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.propertyService.PropertyServiceMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.propertyService.PropertyServiceSuccessActivity;
import com.lorvatia.net.linlibang.app.ui.activity.smartkey.OpenDoorActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseIosStyleAlertDialog;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.estateservice.EstateServiceActivity;
import com.lorvatia.net.linlibang.app.ui.estateservice.EstateServiceHistoryActivity;
import com.lorvatia.net.linlibang.app.ui.estateservice.EstateSuccessActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.MyFamilyFragment;
import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshListView;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateIdentifyConfirmActivity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyRenterApplyActivity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyFamilyActivity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyLandlordActivity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyFamily1Activity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyRenterActivity;
import com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateRenterEditActivity;
import com.lorvatia.net.linlibang.app.ui.user.UserAddMyFamilyActivity;
import com.lorvatia.net.linlibang.app.ui.user.UserWuYeFBActivity;
import com.lorvatia.net.linlibang.app.ui.user.WuYeFBBaoXiuFragment;
import com.lorvatia.net.linlibang.app.ui.user.WuYeFBHistoryFragment;
import com.lorvatia.net.linlibang.app.ui.user.WuYeFBTouSuFragment;
import com.lorvatia.net.linlibang.stub.StubServer;

import io.github.dltech21.ocr.IdentityInfo;
import io.github.dltech21.ocr.OcrCameraActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The verification jobs, one test each, against the stand-in server after a real log-in as the owner of room 101. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowYuvImage.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.shared();
    }

    @Before
    public void reset() throws Exception {
        server.reset();
        logIn("13800000001");
    }

    private static void logIn(String phone) throws Exception {
        BaseApplication.lastToast = "";
        Start.open(new Intent(RuntimeEnvironment.getApplication(), AppStart.class)); // the app's start fetches its init data
        Activity login = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.edt_account)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Start.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static JsonArray stored(String list) {
        return server.seed.getAsJsonObject("verify").getAsJsonArray(list);
    }

    private static Activity open(Class<? extends Activity> c, String... extras) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k + 1 < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Start.open(i);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void repairIsReportedAfterAShortDescriptionIsRefused() throws Exception {
        Activity a = open(PropertyServiceMainActivity.class);
        assertEquals("报修", ((TextView) a.findViewById(R.id.txt_type_issue)).getText().toString());
        type(a, R.id.txt_fangchanhao, "幸福里小区-1栋1单元101号");
        type(a, R.id.txt_type_baoxiu, "室内");
        type(a, R.id.edt_name, "张三");
        type(a, R.id.edt_telephone, "13800000001");
        type(a, R.id.edt_detail_question, "漏水");
        a.findViewById(R.id.btn_submit).performClick();
        Start.settle();
        assertEquals("描述内容不能少于15个字…", BaseApplication.lastToast);
        assertFalse(server.requests.contains("LinliUser/User/SubmitTSBX"));

        type(a, R.id.edt_detail_question, "卫生间的下水管一直在漏水，楼下已经渗水了");
        a.findViewById(R.id.btn_submit).performClick();
        Start.settle();
        assertEquals(2, stored("reports").size());
        Activity ok = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ok instanceof PropertyServiceSuccessActivity);
        assertEquals("等待物业处理", ((TextView) ok.findViewById(R.id.txt_content1)).getText().toString());
    }

    @Test
    public void historyListsReportsAndAFinishedOneIsRatedFromItsDetail() throws Exception {
        PropertyServiceHistoryActivity history = (PropertyServiceHistoryActivity) open(PropertyServiceHistoryActivity.class);
        assertEquals(1, history.adapter.getCount());
        history.listView.performItemClick(null, 0, 0);
        PropertyServiceHistoryDetailActivity detail = (PropertyServiceHistoryDetailActivity) Start.open(shadowOf(history).getNextStartedActivity());

        detail.findViewById(R.id.btn_comment).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        Activity comment = Start.open(started.intent);
        type(comment, R.id.edt_content, "师傅来得很快，修得也好");
        comment.findViewById(R.id.btn_submit).performClick();
        Start.settle();
        assertTrue(comment.isFinishing());
        assertEquals("3", stored("reports").get(0).getAsJsonObject().get("status").getAsString());
        shadowOf(detail).receiveResult(started.intent, shadowOf(comment).getResultCode(), null);
        Start.settle();
        View rating = detail.adapter.getView(0, null, detail.listView); // the rating row, with its time
        assertEquals("师傅来得很快，修得也好", ((TextView) rating.findViewById(R.id.txt_comment)).getText().toString());
        assertTrue(((TextView) rating.findViewById(R.id.txt_time)).getText().toString().startsWith("20"));
    }

    /** A complaint that the office has closed as rated (status 3) shows its state in the list and in its detail. */
    @Test
    public void ratedComplaintShowsItsStateInTheListAndDetail() throws Exception {
        open(PropertyServiceHistoryActivity.class).finish(); // a first visit, before the office closes it
        JsonObject report = stored("reports").get(0).getAsJsonObject();
        report.addProperty("type", "1");
        report.addProperty("status", "3");
        PropertyServiceHistoryActivity history = (PropertyServiceHistoryActivity) open(PropertyServiceHistoryActivity.class);
        View row = history.adapter.getView(0, null, history.listView);
        assertEquals("已评价", ((TextView) row.findViewById(R.id.txt_state)).getText().toString());
        history.listView.performItemClick(null, 0, 0);
        PropertyServiceHistoryDetailActivity detail = (PropertyServiceHistoryDetailActivity) Start.open(shadowOf(history).getNextStartedActivity());
        assertEquals("已评价", detail.txtState.getText().toString());
    }

    @Test
    public void familyMemberIsModifiedAndTheListFollows() throws Exception {
        PropertyIdentifyMyFamilyActivity list = (PropertyIdentifyMyFamilyActivity) open(PropertyIdentifyMyFamilyActivity.class);
        list.adapter.getView(0, null, list.listView).findViewById(R.id.btn_modify).performClick();
        Activity modify = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        type(modify, R.id.edt_name, "张小芳");
        modify.findViewById(R.id.btn_save).performClick();
        Start.settle();
        assertTrue(modify.isFinishing());
        assertEquals("张小芳", stored("members").get(0).getAsJsonObject().get("family_name").getAsString());
        assertEquals("张小芳", ((TextView) list.adapter.getView(0, null, list.listView).findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void ownerFamilyVerificationRefusesAMalformedIdNumber() throws Exception {
        Activity a = open(PropertyIdentifyFamilyActivity.class);
        type(a, R.id.edt_name, "李四");
        type(a, R.id.edt_identify_number, "110105198512123005");
        type(a, R.id.edt_phone, "13800000001");
        type(a, R.id.edt_code, "1234");
        a.findViewById(R.id.btn_save).performClick();
        Start.settle();
        assertEquals("身份证号码格式不正确", BaseApplication.lastToast);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void renterIdNumberIsReadOffACardPicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card.png");
        Bitmap card = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        new Canvas(card).drawColor(Color.rgb(200, 220, 240));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileWriter w = new FileWriter(picture.getPath() + ".txt")) {
            w.write("name=赵六\ncardNo=440304199501012232\nface=0.6,0.2,0.9,0.8\n");
        }
        System.setProperty("ocr.picture", picture.getPath());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity addRent = open(PropertyIdentifyAddRentActivity.class);
        addRent.findViewById(R.id.img_scan).performClick();
        Intent started = shadowOf(addRent).getNextStartedActivityForResult().intent;
        Activity camera = Robolectric.buildActivity(OcrCameraActivity.class, started).setup().get();
        for (int i = 0; i < 30 && !camera.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals("440304199501012232", ((IdentityInfo) result.getSerializableExtra("OCR_IDENTITYINFO")).getCertid());
        shadowOf(addRent).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals("440304199501012232", ((EditText) addRent.findViewById(R.id.edt_id_card)).getText().toString());
    }

    @Test
    public void familyMemberIsAddedAndListed() throws Exception {
        Activity add = open(PropertyIdentifyAddFamilyActivity.class);
        type(add, R.id.edt_name, "张小弟");
        type(add, R.id.edt_phone, "13600000009");
        add.findViewById(R.id.btn_save).performClick();
        Start.settle();
        assertTrue(add.isFinishing());
        assertEquals(2, stored("members").size());

        PropertyIdentifyMyFamilyActivity list = (PropertyIdentifyMyFamilyActivity) open(PropertyIdentifyMyFamilyActivity.class);
        assertEquals(2, list.adapter.getCount());
    }

    @Test
    public void landlordApprovesARentApplication() throws Exception {
        PropertyIdentifyMyRentApplyActivity applies = (PropertyIdentifyMyRentApplyActivity) open(PropertyIdentifyMyRentApplyActivity.class);
        assertEquals(1, applies.adapter.getCount());
        View row = applies.adapter.getView(0, null, applies.listView);
        row.findViewById(R.id.btn_agree).performClick();
        Start.settle();
        assertEquals(0, stored("applies").size());
        JsonObject renter = stored("renters").get(2).getAsJsonObject();
        assertEquals("孙七", renter.get("renter_name").getAsString());
    }

    @Test
    public void memberEditWaitsForAFullPhoneNumberThenSaves() throws Exception {
        Activity a = open(PropertyManagerMemberActivity.class, "type", "0", "edit_mode", "1", "houses", "h101", "member_id", "f1");
        assertEquals("张小妹", ((TextView) a.findViewById(R.id.etFamilyName)).getText().toString());
        ((CheckBox) a.findViewById(R.id.cbAgreement)).setChecked(true);
        type(a, R.id.etFamilyPhoneNum, "1360000000");
        a.findViewById(R.id.btnConfirm).performClick();
        Start.settle();
        assertFalse(a.isFinishing());

        type(a, R.id.etFamilyMark, "表妹");
        type(a, R.id.etFamilyPhoneNum, "13600000004");
        a.findViewById(R.id.btnConfirm).performClick();
        Start.settle();
        assertTrue(a.isFinishing());
        assertEquals("表妹", stored("members").get(0).getAsJsonObject().get("remark").getAsString());
    }

    @Test
    public void managerEditsARenterAndTheRentDatesStay() throws Exception {
        Activity a = open(PropertyManagerMemberActivity.class, "type", "1", "edit_mode", "1", "houses", "h101", "member_id", "t1");
        assertEquals("2026-01-01 至 2026-12-31", ((TextView) a.findViewById(R.id.tvRentTime)).getText().toString());
        a.findViewById(R.id.cbAgreement).performClick();
        a.findViewById(R.id.btnConfirm).performClick();
        Start.settle();
        assertTrue(a.isFinishing());
        assertEquals("2026-01-01", stored("renters").get(0).getAsJsonObject().get("rent_begin").getAsString());
        assertEquals("2026-12-31", stored("renters").get(0).getAsJsonObject().get("rent_end").getAsString());
    }

    @Test
    public void bindFamilyRefusesAMalformedPhoneThenBinds() throws Exception {
        Activity a = open(BindFamilyActivity.class);
        type(a, R.id.etFamilyName, "张小弟");
        type(a, R.id.etFamilyPhoneNum, "2360000000");
        a.findViewById(R.id.btnAddFamily).performClick();
        assertEquals("家人手机号有误，请重新输入", BaseApplication.lastToast);
        type(a, R.id.etFamilyPhoneNum, "13600000009");
        a.findViewById(R.id.btnAddFamily).performClick();
        Start.settle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject m = stored("members").get(1).getAsJsonObject();
        assertEquals("h101", m.get("housecus_id").getAsString());
        assertEquals("13600000009", m.get("family_mobile").getAsString());
    }

    @Test
    public void managerAddsAMemberOnlyOnceTheAgreementIsTicked() throws Exception {
        Activity a = open(PropertyManagerMemberActivity.class, "type", "0", "houses", "h101");
        type(a, R.id.etFamilyName, "张小弟");
        type(a, R.id.etFamilyPhoneNum, "13600000009");
        ((CheckBox) a.findViewById(R.id.cbAgreement)).setChecked(false);
        a.findViewById(R.id.btnConfirm).performClick();
        Start.settle();
        assertFalse(a.isFinishing());

        ((CheckBox) a.findViewById(R.id.cbAgreement)).setChecked(true);
        a.findViewById(R.id.btnConfirm).performClick();
        Start.settle();
        assertEquals("绑定成功", BaseApplication.lastToast);
        assertTrue(a.isFinishing());
        assertEquals(2, stored("members").size());
        assertEquals("h101", stored("members").get(1).getAsJsonObject().get("housecus_id").getAsString());
    }

    @Test
    public void renterAppliesForARoomAfterAMalformedPhoneIsRefused() throws Exception {
        Activity a = open(PropertyIdentifyRentActivity.class, "management_id", "m1", "building_name", "b1", "unit_name", "1单元",
                "housecus_id", "r102", "owner_phone", "13900000002");
        assertEquals("102", ((TextView) a.findViewById(R.id.txt_fanghao)).getText().toString());
        type(a, R.id.edt_phone, "12900000002");
        a.findViewById(R.id.btn_apply).performClick();
        Start.settle();
        assertEquals("手机号不合法", BaseApplication.lastToast);

        type(a, R.id.edt_phone, "13900000002");
        a.findViewById(R.id.btn_apply).performClick();
        Start.settle();
        assertEquals(2, stored("applies").size());
        assertEquals("h102", stored("applies").get(1).getAsJsonObject().get("housecusid").getAsString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaseDialog);
        assertEquals("提交成功，请等待房东审核", ((BaseDialog) ShadowDialog.getLatestDialog()).mContentTextOneTv.getText().toString());
        ((BaseDialog) ShadowDialog.getLatestDialog()).mConfirmButton.performClick(); // 朕知道了
        assertTrue(a.isFinishing());
    }

    @Test
    public void renterWhoMovesToAnotherBuildingPicksUnitAndRoomAgain() throws Exception {
        Activity a = open(PropertyIdentifyRentActivity.class, "management_id", "m1", "building_name", "b1", "unit_name", "1单元",
                "housecus_id", "r102", "owner_phone", "13900000002");
        a.findViewById(R.id.txt_loudong).performClick();
        ListSelectDialog houses = (ListSelectDialog) ShadowDialog.getLatestDialog();
        houses.wheelView.setCurrentItem(1); // 2栋
        houses.findViewById(R.id.dialog_title_right).performClick();
        Start.settle();
        type(a, R.id.edt_phone, "13900000002");
        a.findViewById(R.id.btn_apply).performClick();
        Start.settle();
        assertEquals("请选择楼栋单元号", BaseApplication.lastToast);
        assertEquals(1, stored("applies").size());
    }

    @Test
    public void olderFamilyVerificationTakesTheLastFourCharactersOfTheOwnersId() throws Exception {
        open(EstateIdentifyConfirmActivity.class).findViewById(R.id.family_confirm).performClick();
        Activity a = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("业主姓名", ((TextView) a.findViewById(R.id.family_confirm_name)).getHint().toString());
        assertEquals("业主身份证号后四位", ((TextView) a.findViewById(R.id.family_confirm_id)).getHint().toString());
        type(a, R.id.family_confirm_name, "李四");
        type(a, R.id.family_confirm_id, "300");
        a.findViewById(R.id.add_my_family_submit).performClick();
        assertEquals("业主身份证信息必须为四位数", BaseApplication.lastToast);
        type(a, R.id.family_confirm_id, "3004");
        a.findViewById(R.id.add_my_family_submit).performClick();
        Start.settle();
        assertTrue(a.isFinishing());
        assertEquals("h102", stored("members").get(1).getAsJsonObject().get("housecus_id").getAsString());
    }

    @Test
    public void olderFamilyListShowsAMemberTheOwnerAdds() throws Exception {
        EstateMyFamilyActivity list = (EstateMyFamilyActivity) open(EstateMyFamilyActivity.class);
        assertEquals(1, list.adapter.getCount());
        Activity add = open(UserAddMyFamilyActivity.class);
        type(add, R.id.member_name_text, "张小弟");
        type(add, R.id.member_phone_text, "13600000009");
        add.findViewById(R.id.add_family_button).performClick();
        Start.settle();
        assertTrue(add.isFinishing());
        assertEquals(102, shadowOf(add).getResultCode());
        assertEquals(2, stored("members").size());
    }

    /** A member just added on the older family list (the add screen's result 102) is removed from its row. */
    @Test
    public void olderFamilyListRemovesAMemberJustAdded() throws Exception {
        EstateMyFamilyActivity list = (EstateMyFamilyActivity) open(EstateMyFamilyActivity.class);
        list.findViewById(R.id.rightImageButton).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        Activity add = Start.open(asked.intent);
        type(add, R.id.member_name_text, "张小弟");
        type(add, R.id.member_phone_text, "13600000009");
        add.findViewById(R.id.add_family_button).performClick();
        Start.settle();
        shadowOf(list).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Start.settle();
        View row = list.adapter.getView(list.adapter.getCount() - 1, null, list.listView);
        assertEquals("张小弟", ((TextView) row.findViewById(R.id.tv_family_name)).getText().toString());
        row.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Start.settle();
        assertEquals(1, stored("members").size());
    }

    @Test
    public void olderRenterIsAddedAfterAMalformedPhoneIsRefused() throws Exception {
        Activity a = open(EstateRenterEditActivity.class);
        type(a, R.id.rc_names, "周八");
        type(a, R.id.rc_phone, "1370000000");
        a.findViewById(R.id.submitButton).performClick();
        assertEquals("手机号不合法", BaseApplication.lastToast);
        type(a, R.id.rc_phone, "13700000008");
        a.findViewById(R.id.submitButton).performClick();
        Start.settle();
        assertTrue(a.isFinishing());
        assertEquals("周八", stored("renters").get(2).getAsJsonObject().get("renter_name").getAsString());
    }

    @Test
    public void ownerRemovesAFamilyMemberOnceConfirmed() throws Exception {
        Activity a = open(MyFamilyActivity.class);
        RecyclerView list = null;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (((MyFamilyFragment) f).getUnbindFeature()) list = f.getView().findViewById(R.id.recyclerView); // 我是业主
        }
        list.getChildAt(0).findViewById(R.id.clUnBind).performClick();
        ((BaseIosStyleAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tvConfirm).performClick();
        Start.settle();
        assertEquals(0, stored("members").size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void afterFamilyVerificationAServiceOpens() throws Exception {
        Activity a = open(PropertyIdentifyFamilyAfterActivity.class);
        a.findViewById(R.id.ll_openDoor).performClick();
        assertTrue(a.isFinishing());
        assertEquals(OpenDoorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void landlordRefusesAnApplicationOnlyOnceConfirmed() throws Exception {
        PropertyIdentifyMyRentApplyActivity applies = (PropertyIdentifyMyRentApplyActivity) open(PropertyIdentifyMyRentApplyActivity.class);
        View row = applies.adapter.getView(0, null, applies.listView);
        row.findViewById(R.id.btn_refuse).performClick();
        ((BaseDialog) ShadowDialog.getLatestDialog()).mCancelButton.performClick(); // 不，我按错了
        Start.settle();
        assertEquals(1, stored("applies").size());
        row.findViewById(R.id.btn_refuse).performClick();
        ((BaseDialog) ShadowDialog.getLatestDialog()).mConfirmButton.performClick();
        Start.settle();
        assertEquals(0, stored("applies").size());
        assertEquals(2, stored("renters").size());
        assertTrue(applies.isFinishing());
    }

    @Test
    public void ownerModifiesARenterAfterAMalformedIdNumberIsRefused() throws Exception {
        PropertyIdentifyMyRentActivity renters = (PropertyIdentifyMyRentActivity) open(PropertyIdentifyMyRentActivity.class);
        renters.adapter.getView(0, null, renters.listView).findViewById(R.id.btn_modify).performClick();
        Activity a = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        type(a, R.id.edt_name, "赵小六");
        type(a, R.id.edt_id_card, "44030419950101223");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("租客身份证号码不合法", BaseApplication.lastToast);
        type(a, R.id.edt_id_card, "440304199501012232");
        a.findViewById(R.id.btn_save).performClick();
        Start.settle();
        assertTrue(a.isFinishing());
        JsonObject t = stored("renters").get(0).getAsJsonObject();
        assertEquals("赵小六", t.get("renter_name").getAsString());
        assertEquals("2026-12-31", t.get("rent_end").getAsString());
        View row = renters.adapter.getView(0, null, renters.listView);
        assertEquals("赵小六", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void renterSeesTheLandlordAndEndsTheTenancy() throws Exception {
        logIn("13800000002");
        PropertyIdentifyMyLandlordActivity a = (PropertyIdentifyMyLandlordActivity) open(PropertyIdentifyMyLandlordActivity.class);
        View row = a.adapter.getView(0, null, a.listView);
        assertEquals("王五", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        row.findViewById(R.id.btn_remove).performClick();
        ((BaseDialog) ShadowDialog.getLatestDialog()).mConfirmButton.performClick();
        Start.settle();
        assertEquals(0, a.adapter.getCount());
        assertEquals(1, stored("renters").size());
    }

    private static View fragmentView(Activity a, Class<?> c) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return f.getView();
        }
        throw new AssertionError(c.getSimpleName());
    }

    /** The older estate-service screen: an empty description is refused; a complaint with a picture is taken; the success screen. */
    @Test
    public void olderEstateServiceTakesAComplaintWithAPicture() throws Exception {
        Activity a = open(EstateServiceActivity.class);
        View form = fragmentView(a, WuYeFBTouSuFragment.class);
        ((TextView) form.findViewById(R.id.et_name)).setText("张三");
        form.findViewById(R.id.submitButton).performClick();
        assertEquals("请完成输入", BaseApplication.lastToast);
        form.findViewById(R.id.layout_choice_type).performClick();
        ListView types = a.getWindow().getDecorView().findViewById(R.id.lv_content);
        types.getAdapter().getView(1, null, types).performClick();
        assertEquals("投诉", ((TextView) form.findViewById(R.id.tv_type_baoxiu)).getText().toString());

        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lamp.png");
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(240, 200, 120));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.ll_add).performClick(); // 拍照 / 从相册选择
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a.getContentResolver()).registerInputStream(Uri.fromFile(picture), new FileInputStream(picture));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Start.settle();
        ((TextView) form.findViewById(R.id.et_detail_question)).setText("楼道的灯坏了一个星期，晚上看不清路");
        form.findViewById(R.id.submitButton).performClick();
        Start.settle();
        JsonObject report = stored("reports").get(1).getAsJsonObject();
        assertEquals("1", report.get("type").getAsString());
        assertEquals(1, report.getAsJsonArray("img").size());
        Intent success = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EstateSuccessActivity.class.getName(), success.getComponent().getClassName());
        ListView rows = Start.open(success).findViewById(R.id.info_rListView);
        assertEquals(3, rows.getAdapter().getCount()); // its number, then its two steps
    }

    /** The older feedback screen's complaint tab: the house and the question types are handed on; a complaint is sent. */
    @Test
    public void olderFeedbackComplaintTabShowsTheHouseAndSends() throws Exception {
        Activity a = open(UserWuYeFBActivity.class);
        View form = fragmentView(a, WuYeFBTouSuFragment.class);
        assertEquals("幸福里小区-1栋1单元101号", ((TextView) form.findViewById(R.id.tv_fangchanhao)).getText().toString());
        form.findViewById(R.id.layout_choice_type).performClick();
        ListView types = a.getWindow().getDecorView().findViewById(R.id.lv_content);
        types.getAdapter().getView(1, null, types).performClick();
        ((TextView) form.findViewById(R.id.et_detail_question)).setText("物业收费不透明，请公示明细");
        form.findViewById(R.id.submitButton).performClick();
        Start.settle();
        JsonObject report = stored("reports").get(1).getAsJsonObject();
        assertEquals("1", report.get("type").getAsString());
        assertEquals("1单元101", report.get("house_number").getAsString());
    }

    /** The older feedback screen left before its lists come: a picture deleted on another screen later reaches nothing of it. */
    @Test
    public void olderFeedbackLeftBeforeItsListsCameIsNotToldOfLaterDeletes() throws Exception {
        Robolectric.buildActivity(UserWuYeFBActivity.class).setup().destroy();
        Start.settle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.llb.app.ADDTIEZI_IMAGE_DELETE").putExtra("position", 0));
        Start.settle();
    }

    /** The older landlords screen, once closed, no longer drops a landlord on the broadcast of a removal. */
    @Test
    public void olderLandlordsClosedAreNotToldOfLaterRemovals() throws Exception {
        logIn("13800000002");
        ActivityController<EstateMyLandlordActivity> landlords = Robolectric.buildActivity(EstateMyLandlordActivity.class).setup();
        Start.settle();
        assertEquals(1, landlords.get().adapter.getCount());
        landlords.pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.llb.app.MSGNUMBER_CHANGE").putExtra("own_id", "t2"));
        Start.settle();
        assertEquals(1, landlords.get().adapter.getCount());
    }

    /** The older renters screen, once closed, keeps its rows when a renter is removed on the screen opened after it. */
    @Test
    public void olderRentersClosedAreNotToldOfLaterRemovals() throws Exception {
        ActivityController<EstateMyRenterActivity> closed = Robolectric.buildActivity(EstateMyRenterActivity.class).setup();
        Start.settle();
        closed.pause().stop().destroy();
        EstateMyRenterActivity renters = (EstateMyRenterActivity) open(EstateMyRenterActivity.class);
        renters.adapter.getView(0, null, renters.listView).findViewById(R.id.remove_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Start.settle();
        assertEquals(1, stored("renters").size());
        assertEquals(1, closed.get().adapter.getCount());
    }

    /** The two older family screens, once closed, keep their rows when a member is removed on the family screen opened after them. */
    @Test
    public void olderFamilyScreensClosedAreNotToldOfLaterRemovals() throws Exception {
        ActivityController<EstateMyFamilyActivity> closed = Robolectric.buildActivity(EstateMyFamilyActivity.class).setup();
        ActivityController<EstateMyFamily1Activity> closedWithOwner = Robolectric.buildActivity(EstateMyFamily1Activity.class).setup();
        Start.settle();
        closed.pause().stop().destroy();
        closedWithOwner.pause().stop().destroy();
        EstateMyFamilyActivity family = (EstateMyFamilyActivity) open(EstateMyFamilyActivity.class);
        family.adapter.getView(0, null, family.listView).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Start.settle();
        assertEquals(0, stored("members").size());
        assertEquals(1, closed.get().adapter.getCount());
        assertEquals(2, closedWithOwner.get().adapter.getCount());
    }

    /** The older renter applications, once closed, keep their rows when an application is refused on the list opened after them. */
    @Test
    public void olderRenterApplicationsClosedAreNotToldOfLaterAnswers() throws Exception {
        ActivityController<EstateMyRenterApplyActivity> closed = Robolectric.buildActivity(EstateMyRenterApplyActivity.class).setup();
        Start.settle();
        closed.pause().stop().destroy();
        EstateMyRenterApplyActivity applies = (EstateMyRenterApplyActivity) open(EstateMyRenterApplyActivity.class);
        applies.adapter.getView(0, null, applies.listView).findViewById(R.id.refuseButton).performClick();
        Start.settle();
        assertEquals(0, stored("applies").size());
        assertEquals(1, closed.get().adapter.getCount());
    }

    /** The complaint tab's submit when the question types did not come: the user is asked to complete the form. */
    @Test
    public void olderComplaintTabWithoutQuestionTypesAsksToCompleteTheForm() throws Exception {
        StubServer.Handler types = server.only("User/getTSBXIssueType", f -> StubServer.fail("0003", "系统繁忙"));
        try {
            fragmentView(open(UserWuYeFBActivity.class), WuYeFBTouSuFragment.class).findViewById(R.id.submitButton).performClick();
        } finally {
            server.only("User/getTSBXIssueType", types);
        }
        assertEquals("请完成输入", BaseApplication.lastToast);
    }

    /** The older renter confirmation, opened from the identity screen: estate, building, unit and room are picked, the application sent. */
    @Test
    public void olderRenterPicksARoomAndApplies() throws Exception {
        open(EstateIdentifyConfirmActivity.class).findViewById(R.id.renter_confirm).performClick();
        Activity a = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        int[][] picks = {{R.id.txt_estate, 0}, {R.id.txt_lou_dong, 0}, {R.id.txt_dan_yuan, 0}, {R.id.txt_fang_hao, 1}};
        for (int[] pick : picks) {
            a.findViewById(pick[0]).performClick();
            Start.settle();
            ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list1view);
            rows.performItemClick(rows.getAdapter().getView(pick[1], null, rows), pick[1], pick[1]);
            Start.settle();
        }
        assertEquals("102", ((TextView) a.findViewById(R.id.txt_fang_hao)).getText().toString());
        type(a, R.id.rc_phone, "13900000002");
        a.findViewById(R.id.btn_apply).performClick();
        Start.settle();
        assertEquals("h102", stored("applies").get(1).getAsJsonObject().get("housecusid").getAsString());
    }

    /** The older renter applications (the renters' top-bar button) list the applicant under the owner's name. */
    @Test
    public void olderRenterApplicationsListTheApplicant() throws Exception {
        open(com.lorvatia.net.linlibang.app.ui.identifyVerification.EstateMyRenterActivity.class).findViewById(R.id.top_right_btn_right).performClick();
        EstateMyRenterApplyActivity a = (EstateMyRenterApplyActivity) Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, a.adapter.getCount());
        assertEquals("孙七", ((TextView) a.adapter.getView(0, null, a.listView).findViewById(R.id.renter_name)).getText().toString());
    }

    /** The older history shows each report's state; a row opens its detail with its steps. */
    @Test
    public void olderHistoryShowsAReportsStateAndDetail() throws Exception {
        Activity a = open(UserWuYeFBActivity.class);
        ListView list = ((PullToRefreshListView) fragmentView(a, WuYeFBHistoryFragment.class)
                .findViewById(R.id.list_view_list_commonlist)).getRefreshableView();
        assertEquals("已处理", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.status)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EstateServiceHistoryActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = Start.open(detail);
        assertEquals("BX20261201001", ((TextView) d.findViewById(R.id.bilno)).getText().toString());
        assertEquals("已完成", ((TextView) d.findViewById(R.id.baoxiu_process)).getText().toString());
        assertEquals(2, ((HeaderViewListAdapter) ((ListView) d.findViewById(R.id.info_rListView)).getAdapter()).getWrappedAdapter().getCount());
    }

    /** The older feedback screen's repair form: a short phone number is refused, then the repair is taken. */
    @Test
    public void olderRepairFormRefusesAShortPhoneThenSends() throws Exception {
        Activity a = open(UserWuYeFBActivity.class);
        View form = fragmentView(a, WuYeFBBaoXiuFragment.class);
        ((TextView) form.findViewById(R.id.titleInput)).setText("水管漏水");
        ((TextView) form.findViewById(R.id.nameInput)).setText("张三");
        ((TextView) form.findViewById(R.id.phoneInput)).setText("1380000000");
        ((TextView) form.findViewById(R.id.contentInput)).setText("厨房水管接口一直在滴水");
        form.findViewById(R.id.submitButton).performClick();
        assertEquals("手机号格式不正确", BaseApplication.lastToast);
        ((TextView) form.findViewById(R.id.phoneInput)).setText("13800000001");
        form.findViewById(R.id.submitButton).performClick();
        Start.settle();
        assertEquals("提交成功", BaseApplication.lastToast);
        assertTrue(a.isFinishing());
        assertEquals("厨房水管接口一直在滴水", stored("reports").get(1).getAsJsonObject().get("content").getAsString());
    }
}
