package com.lorvatia.net.linlibang.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lorvatia.net.linlibang.app.bean.ImageBucket;
import com.lorvatia.net.linlibang.app.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's pictures from the media store, grouped into albums by folder.
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private Context context;
	private final Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private boolean scanned;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (this.context == null) {
			this.context = context.getApplicationContext();
		}
	}

	/** The albums, newest picture first in each; refresh reads the media store again. */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !scanned) {
			scan();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private void scan() {
		buckets.clear();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ImageItem item = new ImageItem();
					item.imageId = cursor.getString(0);
					item.imagePath = cursor.getString(1);
					item.imageDate = cursor.getLong(3);
					String dir = item.imagePath == null ? "" : new File(item.imagePath).getParent();
					ImageBucket bucket = buckets.get(dir);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cursor.getString(2);
						bucket.dir = dir;
						bucket.imageList = new ArrayList<ImageItem>();
						buckets.put(dir, bucket);
					}
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				cursor.close();
			}
		}
		scanned = true;
	}
}
