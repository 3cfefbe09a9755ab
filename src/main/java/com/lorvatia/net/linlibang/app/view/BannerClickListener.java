package com.lorvatia.net.linlibang.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.common.ImagePagerActivity;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaTieziDetailActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;

import java.util.ArrayList;

/**
 * A tap on a forum banner: the pictures in large when the banner previews them, else the post
 * (tid) or the page (url) it points at.
 */
class BannerClickListener implements View.OnClickListener {
	private final LinliquanBannerView view;
	private final LinliquanTieZiList.Data.BannerList banner;
	private final int index;

	BannerClickListener(LinliquanBannerView view, LinliquanTieZiList.Data.BannerList banner, int index) {
		this.view = view;
		this.banner = banner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Activity activity = (Activity) view.getContext();
		Bundle bundle = new Bundle();
		if (view.isPreViewBig()) {
			ArrayList<String> urls = new ArrayList<String>();
			for (LinliquanTieZiList.Data.BannerList b : view.banners)
				urls.add(b.getImg());
			bundle.putStringArrayList("image_urls", urls);
			bundle.putInt("image_index", index);
			UIHelper.jumpTo(activity, ImagePagerActivity.class, bundle);
		} else if (!Func.isEmpty(banner.getTid())) {
			bundle.putString("tid", banner.getTid());
			UIHelper.jumpTo(activity, LinliBaTieziDetailActivity.class, bundle);
		} else if (!Func.isEmpty(banner.getUrl())) {
			bundle.putString("url", banner.getUrl());
			UIHelper.jumpTo(activity, WebViewActivity.class, bundle);
		}
	}
}
