/*
 * Shows a help web page from the "url" argument in a WebView and loads it lazily. initLoading is
 * called from onViewReady when the page is already visible and from setUserVisibleHint when it
 * becomes visible, and it configures and loads the page once per view. Every link the page tries
 * to open is handled in code, and only share links are acted upon.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.view.View;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class UserBangdouHelpFragment extends AppBaseFragment {

	public String url;
	public WebView webView;
	public boolean visibleToUser = false;
	public boolean pageInitialized = false;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_bangdou_help;
	}

	@Override
	public void assignViews(View view) {
		super.assignViews(view);
		webView = (WebView) view.findViewById(R.id.webview);
		// Reset with each new view so that a recreated WebView is configured and loaded again.
		pageInitialized = false;
	}

	@Override
	public void onViewReady() {
		super.onViewReady();
		url = getArguments().getString("url");
		if (visibleToUser) {
			initLoading();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Remembered so that onViewReady can start loading when the visible hint arrived before
		// the view was ready.
		visibleToUser = isVisibleToUser;
		if (isVisibleToUser) {
			initLoading();
		}
	}

	private void initLoading() {
		// pageInitialized makes configuration and loading happen once per view, however many times
		// the page becomes visible.
		if (!pageInitialized && !Check.isEmpty(url)) {
			pageInitialized = true;
			webView.getSettings().setDisplayZoomControls(false);// 去掉网页中的放大缩小按钮
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);// 设置web的字体大小
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			showLoadDialog();
			webView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int newProgress) {
					// The loading dialog shown before the load closes once progress reaches 100.
					if (newProgress >= 100) {
						closeLoadingDialog();						
					}
				}
			});
			webView.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (!webView.getSettings().getLoadsImagesAutomatically()) {
						webView.getSettings().setLoadsImagesAutomatically(true);
					}
				}

				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.startsWith("linlibang://") || url.startsWith("http://linlibang")) {
						String shareParams = url.replace("linlibang://", "");
						shareParams = shareParams.replace("pay?", "");
						shareParams = shareParams.replace("openDoor?", "");
						shareParams = shareParams.replace("start?", "");
						shareParams = shareParams.replace("share?", "");
						if (url.startsWith("linlibang://share")) {
							ac.linlibangShare(getActivity(), shareParams);
						}
					}
					return true;
				}
			});
			webView.loadUrl(url);
		}
	}
	
	/**
	 * Does nothing; the WebView loads the page itself.
	 */
	@Override
	public void onSuccessCallBack(Object data, boolean fromCache, String url) {

	}

}
