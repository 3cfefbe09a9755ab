package com.lorvatia.net.linlibang.app.ui.activity.aroundshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.Start;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.stub.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the neighbourhood parts' tests: log in as 张三, open a screen, read its text. */
public class NeighbourScreens {
    public static StubServer login() throws Exception {
        StubServer server = Start.host();
        server.reset();
        BaseApplication.lastToast = "";
        Activity a = Start.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        ((EditText) a.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("123456");
        a.findViewById(R.id.login).performClick();
        Start.settle();
        return server;
    }

    public static <T extends Activity> T open(Class<T> c, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return c.cast(Start.open(intent));
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        Start.settle();
    }

    /** Taps the shown row or cell of the list or grid that holds the text, at its place in the list, as a finger does. */
    public static void tap(AbsListView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> shown = new ArrayList<>();
            collect(list.getChildAt(i), shown);
            if (!shown.toString().contains(text)) continue;
            int position = list.getPositionForView(list.getChildAt(i));
            list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
            Start.settle();
            return;
        }
        throw new AssertionError(text + " is not shown");
    }

    /** The shown view of the screen whose text is this. */
    public static View view(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError(text + " is not shown");
        return v;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The view, once it is sure a user sees it: shown, and not 0 px or off the window. */
    public static <V extends View> V seen(V v) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) throw new AssertionError(v + " is not on the screen");
        return v;
    }

    /** The visible text of the screen, in one string. */
    public static String texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
