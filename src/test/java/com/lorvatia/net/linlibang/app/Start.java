package com.lorvatia.net.linlibang.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (run on demand: mvn test -Dtest=Start [-Dstart.activity=ui.activity.user.UserLoginActivity
 * -Dstart.extras=k=v,k2=v2] [-Dstart.login=13800000001/123456] [-Dstart.input=edt_account=13800000001,edt_pwd=123456,login]
 * [-Dstart.input2=...] [-Dstart.push={"className":...}]):
 * starts the stand-in server, boots AppContext and AppStart (then, given a screen, logs in on the log-in screen if
 * start.login is set and opens that screen), follows each screen that opens,
 * prints its visible text and saves target/screens/N-Name.png. start.input is typed into the first
 * screen after its picture is taken (start.inputN into the N-th), then it is shown again (N-Name-after.png):
 * id=text fills a field, a bare id clicks that view, a word that is no id taps the view showing it (in a showing
 * pop-up or dialog first); a screen that closes with a result goes back to the one that asked for it (N-Name-back.png).
 * start.push: a notification with these extras arrives (the JPush stand-in) and is tapped; the
 * screens it opens are followed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeUtil.class, ShadowSoLoader.class, ShadowNativeMemoryChunk.class}, instrumentedPackages = {"com.facebook.soloader", "com.facebook.imagepipeline.memory", "com.lorvatia.net.linlibang.app.NativeUtil"})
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
        String name = System.getProperty("start.activity"), push = System.getProperty("start.push", "");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device's storage
        android.app.Application app = RuntimeEnvironment.getApplication(); // the user allows each permission the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = new Intent();
        if ((name == null || name.isEmpty()) && push.isEmpty()) {
            intent.setClass(RuntimeEnvironment.getApplication(), AppStart.class);
        } else {
            open(new Intent(RuntimeEnvironment.getApplication(), AppStart.class)); // the same start first
            String login = System.getProperty("start.login", "");
            if (login.contains("/")) {
                Activity a = open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
                input(a, "edt_account=" + login.split("/")[0] + ",edt_pwd=" + login.split("/")[1] + ",login");
            }
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            if (!push.isEmpty()) {
                JPushInterface.deliver(RuntimeEnvironment.getApplication(), "通知", push, push);
                NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
                shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
                settle();
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } else intent.setClassName(RuntimeEnvironment.getApplication(), AppStart.class.getPackage().getName() + "." + name);
            for (String kv : System.getProperty("start.extras", "").split(",")) {
                if (kv.contains("=")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }
        // an intent for the system (no component, e.g. "turn Bluetooth on") ends the walk
        Activity previous = null;
        for (int n = 1; intent != null && intent.getComponent() != null && n <= 8; n++) {
            Activity a = open(intent);
            show(n, a);
            String steps = System.getProperty(n == 1 ? "start.input" : "start.input" + n, "");
            if (!steps.isEmpty()) {
                input(a, steps);
                show(n + "-" + a.getClass().getSimpleName() + "-after", a);
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity.IntentForResult asked = previous == null ? null : shadowOf(previous).getNextStartedActivityForResult();
            if (intent == null && a.isFinishing() && asked != null) { // back to the screen that asked for its result
                shadowOf(previous).receiveResult(asked.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                settle();
                show(n + "-" + previous.getClass().getSimpleName() + "-back", previous);
            }
            previous = a;
        }
    }

    private static void input(Activity a, String steps) throws Exception {
        for (String step : steps.split(",")) {
            if (step.isEmpty()) continue;
            String[] kv = step.split("=", 2);
            View v = find(a, kv[0]);
            if (kv.length == 2) {
                v.requestFocus(); // a finger taps the field, then types
                ((TextView) v).setText(kv[1]);
            } else tap(v);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user's next step comes a moment later
            settle();
        }
    }

    /** The view with this id, or (a word that is no id) the view showing this text: in a showing pop-up or dialog, else on the screen. */
    private static View find(Activity a, String name) {
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        Dialog d = ShadowDialog.getLatestDialog();
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View front = p != null && p.isShowing() ? p.getContentView() : d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
        for (View root : front != null ? new View[]{front, a.getWindow().getDecorView()} : new View[]{a.getWindow().getDecorView()}) {
            View v = id != 0 ? root.findViewById(id) : shown(root, name);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + name + " on " + a.getClass().getSimpleName());
    }

    private static View shown(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** As a finger does: the nearest view around it that takes clicks is clicked, a list's row as its item. */
    private static void tap(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable() || p.hasOnClickListeners()) {
                p.performClick();
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /** Creates the screen the way the system would, and lets its requests and timers run. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        // the host's Activity.getCurrentFocus answers a field of its own: it is given the window's focus, as a device reads it
        View decor = a.getWindow().getDecorView();
        shadowOf(a).setCurrentFocus(decor.findFocus());
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener((was, now) -> shadowOf(a).setCurrentFocus(now));
        settle();
        return a;
    }

    /** Runs the main looper until the app's background requests have been answered. */
    public static void settle() throws InterruptedException {
        // two seconds at least, then on while the stand-in server answers (a slow machine), ten at most
        int quiet = 0, seen = -1;
        StubServer server;
        try {
            server = StubServer.shared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 100 && (i < 20 || quiet < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            int served = server.requests.size() + 1000 * server.answering.get();
            quiet = served == seen ? quiet + 1 : 0;
            seen = served;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the screen's visible text and saves it as a PNG. */
    public static List<String> show(int n, Activity a) throws Exception {
        return show(n + "-" + a.getClass().getSimpleName(), a);
    }

    private static List<String> show(String name, Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("=== screen " + name + " " + texts);
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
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
