package com.lorvatia.net.linlibang.app.common;

import android.content.Intent;
import android.os.Environment;

import com.lorvatia.net.linlibang.app.AppStart;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.service.PatchDownloadService;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The patch the start's init data offers is downloaded by PatchDownloadService from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class PatchDownloadJobTest {
    @Test
    public void startDownloadsTheOfferedPatch() throws Exception {
        StubServer server = StubServer.shared();
        Start.open(new Intent(RuntimeEnvironment.getApplication(), AppStart.class));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !PatchDownloadService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("1", started.getStringExtra("patch_version"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(PatchDownloadService.class, started).create().startCommand(0, 1);
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        File[] patches = new File[0];
        for (int i = 0; i < 100 && (patches.length == 0 || patches[0].length() == 0); i++) {
            Thread.sleep(50);
            patches = dir.listFiles((d, n) -> n.endsWith("patch_1.patch"));
            if (patches == null) patches = new File[0];
        }
        assertEquals(1, patches.length);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/patch_1.patch")), Files.readAllBytes(patches[0].toPath()));
        assertTrue(server.requests.contains("Index/Patch/patch_1.patch"));
    }
}
