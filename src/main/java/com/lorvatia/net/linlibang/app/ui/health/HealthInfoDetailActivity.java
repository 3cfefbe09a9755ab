/*
 * Shows a health article in a JavaScript-enabled web view loaded from the url in the bundle. The
 * top bar has a share button, and an ad banner for the article appears when the bundle asks for
 * it. The two onClick overloads split the work: the view one opens a share dialog, and the banner
 * one opens the tapped ad's article in WebViewActivity. The imported R belongs to the share
 * library, so the app's own resources are named in full.
 */
package com.lorvatia.net.linlibang.app.ui.health;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.R;

import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.BannerView;
import com.lorvatia.net.linlibang.app.ui.dialog.ShareDialog;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(com.lorvatia.net.linlibang.app.R.layout.activity_health_info_detail)
public class HealthInfoDetailActivity extends BaseActivity implements View.OnClickListener, BannerView.OnItemClickListener {

	private Dialog shareDialog;

	@ViewInject(com.lorvatia.net.linlibang.app.R.id.progressArea)
	protected View progressArea;

	@ViewInject(com.lorvatia.net.linlibang.app.R.id.progressBar)
	protected ProgressBar progressBar;

	@ViewInject(com.lorvatia.net.linlibang.app.R.id.webview)
	protected WebView webview;

	@ViewInject(com.lorvatia.net.linlibang.app.R.id.banner)
	protected BannerView banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTopBar();
		initWebView();
		initBanner();
	}

	protected void initBanner() {
		String articleId = mBundle.getString("id");
		boolean isShowBanner = mBundle.getBoolean("isShowBanner");
		// The banner needs both an article id and isShowBanner. HealthActivity sets the flag to
		// true, and banner taps set it to false, so articles opened from an ad get no banner.
		if (!Func.isEmpty(articleId) && isShowBanner) {
			banner.config(true, 640, 320,
					URLs.BASEURL + URLs.VERSION_DEVICES + "&c=Article&a=getArticleAds&id=" + articleId, false);
			banner.setOnItemClickListener(this);
		}
	}

	private void initWebView() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(mBundle.getString("url"));
		webview.setWebChromeClient(new HealthInfoWebChromeClient(this));
	}

	private void initTopBar() {
		// Passing this makes the share icon's click land in onClick(View).
		topbar.config("健康资讯", com.lorvatia.net.linlibang.app.R.drawable.icon_menu_share, true, this);
	}

	@Override
	public void onClick(View v) {
		ShareSDK.initSDK(this);
		// The icon path points to logo.png inside the share library's cache folder.
		String shareIcon = R.getCachePath(this, null) + "logo.png";
		String shareContent = "社区家-健康咨询" + mBundle.getString("url");
		String shareTitle = "健康咨询";
		String shareUrl = mBundle.getString("url");

		shareDialog = new ShareDialog(this, com.lorvatia.net.linlibang.app.R.style.BottomDialog).config().setChannel(null).setShareImageURL(shareIcon)
				.setShareContent(shareContent).setShareTitle(shareTitle).setShareClickURL(shareUrl);
		shareDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Closes any share dialog still open when the activity comes back to the foreground.
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view, int position) {
		BannerView.BannerList bannerList = banner.getData();
		// 转向文章详情
		Bundle bundle = new Bundle();
		bundle.putString("title", "详情");
		// position indexes the list the banner loaded, so it must match the banner's data.
		String articleId = bannerList.data.get(position).getId();
		bundle.putString("url", URLs.ARTICLE_URL + articleId);
		bundle.putString("id", articleId);
		bundle.putBoolean("isShowBanner", false);
		UIHelper.jumpTo(this, WebViewActivity.class, bundle);
	}
}
