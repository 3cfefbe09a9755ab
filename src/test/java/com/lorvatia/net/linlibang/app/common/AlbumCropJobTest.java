package com.lorvatia.net.linlibang.app.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import com.lorvatia.net.linlibang.app.AppStart;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ShadowNativeUtil;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserMyProfileActivity;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumActivity;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui.AlbumCropActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import cn.draberex.baseblock.imagepicker.ImagePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures: the avatar's album takes a photo (the camera's answer is a result intent), the crop screen opens on it and 确定 saves the crop. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeUtil.class)
public class AlbumCropJobTest {
    @BeforeClass
    public static void server() throws Exception {
        StubServer.shared();
    }

    private static Activity next() throws Exception {
        return Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void photoTakenInTheAlbumIsCropped() throws Exception {
        Start.open(new Intent(RuntimeEnvironment.getApplication(), AppStart.class));
        Activity login = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Start.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        UserMyProfileActivity profile = (UserMyProfileActivity) Start.open(new Intent(RuntimeEnvironment.getApplication(), UserMyProfileActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        profile.updateAvatar(null);
        Start.settle();
        AlbumActivity album = (AlbumActivity) next();
        assertTrue(ImagePicker.getInstance().isCrop());

        // what the first tab's camera cell does (the second tab has turned the shared picker's camera cell off)
        ImagePicker.getInstance().takePicture(album, 1001);
        ShadowActivity.IntentForResult camera = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        try (FileOutputStream out = new FileOutputStream(ImagePicker.getInstance().getTakeImageFile())) { // the camera writes its photo
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Start.settle();
        assertTrue(album.isFinishing());

        AlbumCropActivity crop = (AlbumCropActivity) next();
        assertEquals(ImagePicker.getInstance().getTakeImageFile().getAbsolutePath(), crop.selectedImages.get(0).path);
        assertNotNull(crop.bitmap);
        assertEquals(40, crop.bitmap.getWidth());

        crop.findViewById(R.id.topbar_right_text1).performClick(); // 确定 saves the crop and closes the picker
        Start.settle();
        assertTrue(crop.isFinishing());
        assertTrue(crop.selectedImages.get(0).path.contains("IMG_"));
    }
}
