/*
 * Static bridge methods that H5 pages call, each receiving the hosting WebView first and using its
 * context to show a toast, a call or message dialog, a share sheet or an album, to finish the
 * page, to open a URI, or to jump to an app page. sendMsg, implicitIntent and jumpApp cast the
 * WebView's context to Activity, so for those calls the WebView must be hosted directly in an
 * Activity.
 */
package com.lorvatia.net.linlibang.app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.model.ShareInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc H5 调用的 java 方法
 */

public class HostJsScope {

    public static void toast(WebView view,String msg) {
        // A message that Check.isEmpty treats as empty is shown as an empty string.
        BaseApplication.showToast(Check.isEmpty(msg) ? "" : msg);
    }

    public static void sendCall(WebView view, String msg){
        ShowHelper.showCallPhoneDialog(view.getContext(), msg);
    }

    public static void sendMsg(WebView view,String number, String msg){
        ShowHelper.sendMSG((Activity) view.getContext(),number, msg);
    }

    public static void showShare(WebView view,JSONObject jsonObject){
        if(Check.isEmpty(jsonObject.toString())){
            return;
        }
        // The JSON object is serialized again and mapped onto ShareInfo by Gson through matching
        // field names.
        ShareInfo shareInfo = new Gson().fromJson(jsonObject.toString(), ShareInfo.class);
        ShowHelper.showShareDialog(view.getContext(),shareInfo);
    }


    public static void goBack(WebView view){
        // Finishes only when the context is an Activity; otherwise the call does nothing.
        if(view.getContext() instanceof Activity){
            ((Activity)view.getContext()).finish();
        }
    }

    public static void showImage(WebView view,int position) {
        // Uses the application context rather than the WebView's and passes position through
        // unchanged.
        ShowHelper.showAlbum(AppContext.context(), position);
    }

    public static void implicitIntent(WebView view,String uri) {
        Activity activity = (Activity) view.getContext();

        // Any URI string goes into an ACTION_VIEW intent, and startActivity throws
        // ActivityNotFoundException if no app can handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(uri);
        intent.setData(content_url);
        activity.startActivity(intent);


    }

    public static void jumpApp(WebView view,String page,String parameter) {
        Activity activity = (Activity) view.getContext();
        LinkedTreeMap<String, String> mapParameter = null;
        try {
            // If parameter is not valid JSON, the constructor throws before the map is created and
            // jump receives null; keys or values that are empty are left out of the map.
            JSONObject jsonObject = new JSONObject(parameter);

            Iterator iterator = jsonObject.keys();
            mapParameter = new LinkedTreeMap<>();
            while (iterator.hasNext()){
                String key = iterator.next().toString();
                String value = jsonObject.getString(key);
                if(!Check.isEmpty(key) && !Check.isEmpty(value)){
                    mapParameter.put(key,value);
                }

            }

        } catch (JSONException e) {
            // keep whatever parameters were parsed so far
        }

        AppContext.context().jump(activity,page,mapParameter);
    }
}
