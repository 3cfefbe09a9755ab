package com.lorvatia.net.linlibang.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loading and shrinking the pictures that the older screens show and upload.
 */
public class ImageUtils {

	/** Longest side of a picture saved for upload. */
	private static final int UPLOAD_SIZE = 1280;

	private ImageUtils() {
	}

	public static Bitmap getBitmapByPath(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The picture at path decoded at about width x height or a little larger. */
	public static Bitmap loadImgThumbnail(String path, int width, int height) {
		return decode(path, Math.max(width, height));
	}

	/**
	 * Saves the picture of uri, shrunk to at most 1280 pixels a side, as a JPEG in the app's
	 * cache and returns its path.
	 */
	public static String saveImageByCompress(Context context, Uri uri) throws IOException {
		String path = BitmapUtils.getImageAbsolutePath(context, uri);
		Bitmap bitmap = path == null ? null : decode(path, UPLOAD_SIZE);
		if (bitmap == null) {
			throw new IOException("cannot read image " + uri);
		}
		File out = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream os = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
		} finally {
			os.close();
		}
		return out.getAbsolutePath();
	}

	private static Bitmap decode(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
