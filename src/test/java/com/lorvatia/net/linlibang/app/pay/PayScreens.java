package com.lorvatia.net.linlibang.app.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppStart;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.Start;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What the pay jobs' tests do as the user and as the host: open screens, pick from the pay list, run a pay channel's screen. */
final class PayScreens {

    static <T extends Activity> T open(Class<T> screen, Bundle extras) throws Exception {
        AppContext ac = (AppContext) RuntimeEnvironment.getApplication();
        if (ac.getProperty("appInitData") == null) {
            Start.open(new Intent(ac, AppStart.class)); // the app's start fetches its init data
            shadowOf(ac).clearNextStartedActivities();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        return screen.cast(Start.open(intent));
    }

    /** The next screen the app started, opened as the system would. */
    static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : Start.open(intent);
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title_tv)).getText().toString();
    }

    /** Chooses the pay way at this row of the pay list dialog now showing. */
    static void choosePayWay(int row) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((cn.draberex.baseblock.view.dialog.BaseListDialog) dialog).mListView;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Start.settle();
    }

    /** The pay channel's screen that the activity started for a result runs, and its answer comes back. */
    static void runPayChannel(Activity activity) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Class<? extends Activity> c = Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class);
        Activity channel = Robolectric.buildActivity(c, request).setup().get();
        shadowOf(activity).receiveResult(request, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
        Start.settle();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
