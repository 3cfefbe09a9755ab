package cn.draberex.baseblock.webviewbridge;

import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Chrome client that gives the page the methods of injectedClass as window.interfaceName
 * (JsCallJava): the script is loaded once a page is past 25%, and each prompt() the page makes is
 * answered by the Java call.
 */
public class InjectedChromeClient extends WebChromeClient {
    public final JsCallJava mJsCallJava;
    public boolean mIsInjectedJS;

    public InjectedChromeClient(String interfaceName, @SuppressWarnings("rawtypes") Class injectedClass) {
        mJsCallJava = new JsCallJava(interfaceName, injectedClass);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.confirm();
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            mIsInjectedJS = false;
        } else if (!mIsInjectedJS) {
            view.loadUrl(mJsCallJava.getPreloadInterfaceJS());
            mIsInjectedJS = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.confirm(mJsCallJava.call(view, message));
        return true;
    }
}
