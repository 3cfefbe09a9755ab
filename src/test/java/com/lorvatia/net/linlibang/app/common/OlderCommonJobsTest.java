package com.lorvatia.net.linlibang.app.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;

import com.google.gson.JsonObject;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.bean.ImageItem;
import com.lorvatia.net.linlibang.app.service.UpdateService;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserSettingActivity;
import com.lorvatia.net.linlibang.app.ui.activity.speech.SpeechAssistantActivity;
import com.lorvatia.net.linlibang.app.ui.common.ImageGridActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older common jobs: the upgrade download of UpdateService, the album grid, the speech assistant (typed and spoken). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class OlderCommonJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    @Test
    public void anOfferedUpgradeIsDownloadedAndHandedToTheInstaller() throws Exception {
        StubServer server = StubServer.shared();
        server.reset();
        JsonObject offer = new JsonObject();
        offer.addProperty("newest_version", "0.9");
        offer.addProperty("update_info", "修复问题");
        server.seed.add("app_update", offer);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the roots of the first test that used it (another temp dir) in a static cache
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Activity login = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Start.settle();

        // an older version than the app's is not offered; a newer one is
        UserSettingActivity setting = (UserSettingActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class));
        ((View) setting.findViewById(R.id.txt_versionCode).getParent()).performClick();
        assertEquals("当前已是最新版", BaseApplication.lastToast);
        offer.addProperty("newest_version", "9.9.9");
        setting = (UserSettingActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class));
        ((View) setting.findViewById(R.id.txt_versionCode).getParent()).performClick();
        assertEquals("1", setting.updateInfo.getHas_new_version());
        setting.updateDialog.updateButton.performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        Intent install = null;
        for (int i = 0; i < 50 && install == null; i++) {
            Start.settle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/update.apk")), Files.readAllBytes(AppContext.context().createUpdateApk().toPath()));
    }

    @Test
    public void theAlbumGridPicksOnlyTheFreeSlotsAndHandsThemOn() throws Exception {
        List<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageItem item = new ImageItem();
            item.imageId = "" + i;
            item.imagePath = "/sdcard/DCIM/" + i + ".jpg";
            item.imageDate = i;
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, new ArrayList<>(items));
        intent.putExtra("MAX_IMAGE", 2);
        intent.putExtra("selectTotal", 1);
        ImageGridActivity grid = (ImageGridActivity) Start.open(intent);
        final List<String> received = new ArrayList<>();
        grid.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                received.addAll(i.getStringArrayListExtra("imagelist"));
            }
        }, new IntentFilter("GET_PHOTO_FROM_GALLERY"));

        GridView gridView = grid.findViewById(R.id.gridview);
        gridView.performItemClick(null, 0, 0);
        BaseApplication.lastToast = "";
        gridView.performItemClick(null, 1, 1);
        Start.settle();
        assertEquals("最多选择2张图片", BaseApplication.lastToast);
        grid.findViewById(R.id.finish_button).performClick();
        Start.settle();
        assertEquals(Arrays.asList("/sdcard/DCIM/2.jpg"), received);
        assertTrue(grid.isFinishing());
    }

    @Test
    public void theSpeechAssistantAnswersWhatIsSaidAndRefusesNothing() throws Exception {
        SpeechAssistantActivity speech = speechAfterLogIn();
        speech.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入您想说的话", BaseApplication.lastToast);
        assertEquals(0, speech.adapter.getCount());

        ((EditText) speech.findViewById(R.id.edt_words)).setText("我要缴费");
        speech.findViewById(R.id.btn_send).performClick();
        Start.settle();
        assertEquals(2, speech.adapter.getCount());
        assertEquals("我要缴费", speech.adapter.getItem(0).getMsg());
        assertEquals("物业缴费", speech.adapter.getItem(1).getOptions().get(0).getOption());
    }

    @Test
    public void theSpeechAssistantSendsWhatTheEngineHears() throws Exception {
        SpeechAssistantActivity speech = speechAfterLogIn();
        try {
            // nothing said before the timeout: listening ends, nothing is sent
            speech.findViewById(R.id.btn_voice).performClick();
            assertEquals(View.VISIBLE, speech.voiceView.getVisibility());
            Start.settle();
            assertEquals(View.GONE, speech.voiceView.getVisibility());
            assertEquals(0, speech.adapter.getCount());

            System.setProperty("speech.heard", "我要缴费");
            speech.findViewById(R.id.btn_voice).performClick();
            Start.settle();
            assertEquals(View.GONE, speech.voiceView.getVisibility());
            assertEquals("我要缴费", speech.adapter.getItem(0).getMsg());
            assertEquals("物业缴费", speech.adapter.getItem(1).getOptions().get(0).getOption());
        } finally {
            System.clearProperty("speech.heard");
        }
    }

    @Test
    public void theSpeechAssistantShowsTheMessageOfALinkAnswer() throws Exception {
        SpeechAssistantActivity speech = speechAfterLogIn();
        StubServer server = StubServer.shared();
        StubServer.Handler send = server.only("LinliVoiceAssistant/VoiceAssistant/send", f -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("type", "3");
            answer.addProperty("action", "jump");
            answer.addProperty("msg", "为您打开物业缴费");
            return StubServer.ok(answer);
        });
        try {
            ((EditText) speech.findViewById(R.id.edt_words)).setText("物业缴费");
            speech.findViewById(R.id.btn_send).performClick();
            Start.settle();
            ListView list = speech.findViewById(R.id.list_view);
            assertEquals(2, list.getChildCount());
            assertEquals("为您打开物业缴费", ((TextView) list.getChildAt(1).findViewById(R.id.txt_content)).getText().toString());
        } finally {
            server.only("LinliVoiceAssistant/VoiceAssistant/send", send);
        }
    }

    private static SpeechAssistantActivity speechAfterLogIn() throws Exception {
        StubServer.shared().reset();
        Activity login = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Start.settle();
        return (SpeechAssistantActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), SpeechAssistantActivity.class));
    }
}
