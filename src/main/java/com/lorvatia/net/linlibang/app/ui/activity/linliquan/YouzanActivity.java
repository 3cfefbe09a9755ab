package com.lorvatia.net.linlibang.app.ui.activity.linliquan;

import android.content.Context;
import android.content.Intent;

import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;

/**
 * The Youzan shop page: the page at the "url" extra (the saved Youzan token URL, or the advert URL
 * the server gives), shown in the app's web view.
 */
public class YouzanActivity extends WebViewActivity {

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, YouzanActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
