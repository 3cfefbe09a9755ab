package com.lorvatia.net.linlibang.app.adapter;

import android.os.Bundle;
import android.view.View;

import com.lorvatia.net.linlibang.app.bean.LinlidaojiaBanner;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;

/** A business banner opens its page (value) under its title (content), as the top banners do. */
class BannerClickListener implements View.OnClickListener {
	private final LinlidaojiaBusinessBannerAdp adapter;
	private final int position;

	BannerClickListener(LinlidaojiaBusinessBannerAdp adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		LinlidaojiaBanner.Banner banner = adapter.banners.get(position);
		if (!Func.isEmpty(banner.getValue())) {
			Bundle bundle = new Bundle();
			bundle.putString("title", banner.getContent());
			bundle.putString("url", banner.getValue());
			UIHelper.jumpTo(adapter.context, WebViewActivity.class, bundle);
		}
	}
}
