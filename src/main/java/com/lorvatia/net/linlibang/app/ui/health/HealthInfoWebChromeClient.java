package com.lorvatia.net.linlibang.app.ui.health;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The article's loading progress, in the bar under the banner until the page is loaded. */
class HealthInfoWebChromeClient extends WebChromeClient {
	private final HealthInfoDetailActivity activity;

	HealthInfoWebChromeClient(HealthInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		activity.progressArea.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
