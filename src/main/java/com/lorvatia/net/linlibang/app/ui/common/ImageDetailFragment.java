/*
 * Shows one picture from a URL as a page of a picture pager, zoomable when it is a still image.
 * onCreate reads the URL from the arguments, creates the GIF folder and builds the ImageLoader
 * options, and onCreateView finds the views and wires their listeners. onActivityCreated then
 * picks a path by the URL's ending. A GIF is read from its cached file when present, or else
 * fetched with AsyncHttpClient and written to that file; any other URL goes through ImageLoader
 * with the spinner. The nested listeners keep the fragment and reach into its views and fields, so
 * they depend on those lifecycle steps having run.
 */
package com.lorvatia.net.linlibang.app.ui.common;

import java.io.FileOutputStream;
import cz.msebera.android.httpclient.Header;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.loopj.android.http.AsyncHttpResponseHandler;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseFragment;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends BaseFragment {
	private ImageView imageView;
	private GifImageView gifView;
	private DisplayImageOptions displayOptions;
	private final String scheme="http";
	private AsyncHttpClient httpClient;
	String imageUrl;
	ProgressBar progressBar;
	/**
	 * Set in onCreate and onActivityCreated; the GIF download handler joins the two to name the
	 * file it writes, so both must be set before the request is sent.
	 */
	String gifDir="",gifFileName="";
	PhotoViewAttacher photoViewAttacher;
	/**
	 * The URL travels in the arguments bundle under "url", which onCreate reads back; arguments
	 * survive when the framework recreates the fragment, and a constructor parameter would not.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments imageUrl stays null, and onActivityCreated acts only when
		// Func.isEmpty(imageUrl) is false.
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
		// The folder is made here, before any download, because the download handler writes
		// straight into it.
		gifDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/linlibang/gif";
		File f = new File(gifDir);
		if (!f.exists())
			f.mkdirs();
		// Memory caching is off and disk caching on. IN_SAMPLE_INT scaling and RGB_565 (2 bytes a
		// pixel against 4 for ARGB_8888) keep the bitmaps of large pictures small. One placeholder
		// serves for loading, for an empty URI and for a failure.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img_pic_big)
				.showImageForEmptyUri(R.drawable.default_img_pic_big).showImageOnFail(R.drawable.default_img_pic_big)
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.item_pager_image, container, false);
		imageView = (ImageView) v.findViewById(R.id.image);
		gifView = (GifImageView) v.findViewById(R.id.gif);
		// Only one of the two views is shown for a given URL, so taps are wired on both: through
		// PhotoViewAttacher for the still image, and directly on the GifImageView.
		photoViewAttacher = new PhotoViewAttacher(imageView);
		photoViewAttacher.setOnPhotoTapListener(new ImageDetailPhotoTapListener(this));
		gifView.setOnClickListener(new ImageDetailGifClickListener(this));
		gifView.setOnLongClickListener(new ImageDetailGifLongClickListener(this));
		photoViewAttacher.setOnLongClickListener(new ImageDetailPhotoLongClickListener(this));

		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!Func.isEmpty(imageUrl)) {
			// The ending alone decides: ".gif" and ".GIF" match, while a mixed case such as ".Gif"
			// goes to ImageLoader.
			if (imageUrl.endsWith(".gif") || imageUrl.endsWith(".GIF")) {
				gifView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.INVISIBLE);
				// cached gif file name is built from the last two path segments of the url
				String temp[] = imageUrl.split("\\/");
				gifFileName = temp[temp.length - 2] + temp[temp.length - 1];
				File file = new File(gifDir+"/"+gifFileName);
				
				// A cached file is decoded straight from disk, and the spinner is left alone; a
				// decode failure is only printed and leaves the GIF view empty.
				if(file.isFile() && file.exists()){
					try {
						GifDrawable gifFromFile = new GifDrawable(file.getAbsolutePath());
						gifView.setImageDrawable(gifFromFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					httpClient = new AsyncHttpClient();
					httpClient.get(imageUrl, new ImageDetailGifResponseHandler(this));
				}
			} else {
				imageView.setVisibility(View.VISIBLE);
				gifView.setVisibility(View.INVISIBLE);
				LogUtils.e(imageUrl+":url:");
				ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions, new ImageDetailLoadingListener(this));
			}
		}

	}

	

	/** A tap on the picture closes the viewer. */
	static class ImageDetailPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
		final ImageDetailFragment fragment;

		ImageDetailPhotoTapListener(ImageDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPhotoTap(View view, float x, float y) {
			fragment.getActivity().finish();
		}
	}

	/** A tap on the GIF closes the viewer. */
	static class ImageDetailGifClickListener implements View.OnClickListener {
		final ImageDetailFragment fragment;

		ImageDetailGifClickListener(ImageDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.getActivity().finish();
		}
	}

	/** A long press on the GIF has no action of its own. */
	static class ImageDetailGifLongClickListener implements View.OnLongClickListener {
		final ImageDetailFragment fragment;

		ImageDetailGifLongClickListener(ImageDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onLongClick(View v) {
			// Returning false leaves the long press unconsumed.
			return false;
		}
	}

	/** A long press on the picture has no action of its own. */
	static class ImageDetailPhotoLongClickListener implements View.OnLongClickListener {
		final ImageDetailFragment fragment;

		ImageDetailPhotoLongClickListener(ImageDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onLongClick(View v) {
			return false;
		}
	}

	/** The downloaded GIF is kept in the GIF folder and shown; the spinner goes either way. */
	static class ImageDetailGifResponseHandler extends AsyncHttpResponseHandler {
		final ImageDetailFragment fragment;

		ImageDetailGifResponseHandler(ImageDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			// The spinner goes first, so it is hidden even when the write or the decode below
			// fails.
			fragment.progressBar.setVisibility(View.GONE);
			// Writing the cache file lets the next open of the same URL take the file path in
			// onActivityCreated; try-with-resources closes the stream even when the write throws,
			// and the error is only logged.
			try (FileOutputStream out = new FileOutputStream(fragment.gifDir + "/" + fragment.gifFileName)) {
				out.write(body);
			} catch (IOException e) {
				LogUtils.e(e.toString());
			}
			try {
				// The GIF is decoded from the in-memory body rather than the file, so it still
				// shows if the write failed.
				fragment.gifView.setImageDrawable(new GifDrawable(body));
			} catch (IOException e) {
				LogUtils.e(e.toString());
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			// On failure nothing is written, and the GIF view stays empty.
			fragment.progressBar.setVisibility(View.GONE);
		}
	}

	/** The spinner shows while the picture loads. */
	static class ImageDetailLoadingListener extends SimpleImageLoadingListener {
		final ImageDetailFragment fragment;

		ImageDetailLoadingListener(ImageDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			fragment.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			fragment.progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			fragment.progressBar.setVisibility(View.GONE);
		}
	}
}
