package com.lorvatia.net.linlibang.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (run on demand: mvn test -Dtest=Start [-Dstart.activity=ui.activity.user.UserLoginActivity
 * -Dstart.extras=k=v,k2=v2] [-Dstart.login=13800000001/123456] [-Dstart.input=edt_account=13800000001,edt_pwd=123456,login]):
 * starts the stand-in server, boots AppContext and AppStart (then, given a screen, logs in on the log-in screen if
 * start.login is set and opens that screen), follows each screen that opens,
 * prints its visible text and saves target/screens/N-Name.png. start.input is typed into the first
 * screen after its picture is taken: id=text fills a field, a bare id clicks that view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class}, instrumentedPackages = {"com.facebook.soloader", "com.lorvatia.net.linlibang.app.NativeUtil"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @BeforeClass
    public static void server() throws Exception {
        host();
    }

    /** The host's part, before the app boots: the stand-in server. */
    public static StubServer host() throws Exception {
        return StubServer.shared();
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity");
        Intent intent = new Intent();
        if (name == null || name.isEmpty()) {
            intent.setClass(RuntimeEnvironment.getApplication(), AppStart.class);
        } else {
            open(new Intent(RuntimeEnvironment.getApplication(), AppStart.class)); // the same start first
            String login = System.getProperty("start.login", "");
            if (login.contains("/")) {
                Activity a = open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
                input(a, "edt_account=" + login.split("/")[0] + ",edt_pwd=" + login.split("/")[1] + ",login");
            }
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            intent.setClassName(RuntimeEnvironment.getApplication(), AppStart.class.getPackage().getName() + "." + name);
            for (String kv : System.getProperty("start.extras", "").split(",")) {
                if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }
        // an intent for the system (no component, e.g. "turn Bluetooth on") ends the walk
        for (int n = 1; intent != null && intent.getComponent() != null && n <= 8; n++) {
            Activity a = open(intent);
            show(n, a);
            if (n == 1) input(a, System.getProperty("start.input", ""));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void input(Activity a, String steps) throws Exception {
        for (String step : steps.split(",")) {
            if (step.isEmpty()) continue;
            String[] kv = step.split("=", 2);
            View v = a.findViewById(a.getResources().getIdentifier(kv[0], "id", a.getPackageName()));
            if (kv.length == 2) ((TextView) v).setText(kv[1]);
            else v.performClick();
        }
        settle();
    }

    /** Creates the screen the way the system would, and lets its requests and timers run. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    /** Runs the main looper until the app's background requests have been answered. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the screen's visible text and saves it as a PNG. */
    public static List<String> show(int n, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("=== screen " + n + ": " + a.getClass().getSimpleName() + " " + texts);
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + a.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) texts.add(s.toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
