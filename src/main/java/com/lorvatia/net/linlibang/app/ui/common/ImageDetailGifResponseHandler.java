package com.lorvatia.net.linlibang.app.ui.common;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cz.msebera.android.httpclient.Header;

/** A moving picture downloaded: kept in the picture folder, then shown from there. */
class ImageDetailGifResponseHandler extends AsyncHttpResponseHandler {
	private final ImageDetailFragment fragment;

	ImageDetailGifResponseHandler(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		try (FileOutputStream out = new FileOutputStream(new File(fragment.gifDir, fragment.gifFileName))) {
			out.write(body);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if (fragment.isAdded())
			fragment.onActivityCreated(null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
	}
}
