package com.lorvatia.net.linlibang.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 图片压缩类
 * 用来压缩图片的大小及品质
 */
public class ImageCompress {
	public ImageCompress(){
		super();
	}
	
	public static final String FILE = "file";
	
	public static final String CONTENT = "content";
	
	
	/**
	 * 从Uri压缩图片
	 * @param context  上下文
	 * @param options  CompressOptions对象
	 */
	public Bitmap compressFromUri(Context context,CompressOptions options) {
		
		String thePath = BitmapUtils.getImageAbsolutePath(context, options.uri);
		if (null == thePath)
			return null;

		// Look for the dimensions of image
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only decode fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(thePath, opts);

		int width = opts.outWidth;
		int height = opts.outHeight;

		// Each preferred side is limited by both maxima while keeping the aspect ratio, e.g.
		// 1600x1200 with max 400x800 gives 400x300.
		int maxPreferredWidth = computeScaledSize(options.maxWidth,
				options.maxHeight, width, height);
		int maxPreferredHeight = computeScaledSize(options.maxHeight,
				options.maxWidth, height, width);

		// Compute the sample size according to the preferred size
		opts.inJustDecodeBounds = false;
		// Sampling yields a power of two no larger than the shrink ratio, so the decoded image is
		// still at least the preferred size before exact scaling.
		opts.inSampleSize = calculateInSampleSize(width, height,
				maxPreferredWidth, maxPreferredHeight);
		Bitmap srcBitmap = BitmapFactory.decodeFile(thePath, opts);
		if (srcBitmap == null)
			return null;

		// Transform the bitmap if the size is larger then the preferred size
		Bitmap desBitmap;
		if (srcBitmap.getWidth() > maxPreferredWidth
				|| srcBitmap.getHeight() > maxPreferredHeight) {
			// Scale down the bitmap
			desBitmap = Bitmap.createScaledBitmap(srcBitmap,
					maxPreferredWidth, maxPreferredHeight, true);
			// Recycle the original bitmap
			srcBitmap.recycle();

		} else
			desBitmap = srcBitmap;
		
		System.out.println(thePath);
		if(options.destFile!=null){
			saveBitmap(options, desBitmap);
			System.out.println(options.destFile.toString()+"===="+options.destFile.getPath());
		}
		return desBitmap;
	}

	/*
	 * 保存bitmap到本地
	 * @param options CompressOptions对象
	 * @param bitmap   源bitmap，这个bitmap 经过处理，大小满足要求
	 */
	private void saveBitmap(CompressOptions options,Bitmap bitmap){
		FileOutputStream out=null;
		try {
			out = new FileOutputStream(options.destFile);
		} catch (FileNotFoundException e1) {
			return;
		}
		// The stream is never closed.
		bitmap.compress(options.imgFormat, options.quality, out);
	}
	
	/**
	 * 计算压缩比例，返回2的整数次幂
	 * @param srcWidth   原图片宽度
	 * @param srcHeight  原图片高度
	 * @param dstWidth   目标宽度
	 * @param dstHeight  目标高度
	 */
	private static int calculateInSampleSize(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight) {
		// Uses the smaller ratio so neither side drops below its target, e.g. 1600x1200 to 400x300
		// gives 4 and sample size 4.
		double maxSize = Math.min((double) srcWidth / dstWidth,
				(double) srcHeight / dstHeight);

		float inSampleSize = 1;
		while (inSampleSize * 2 <= maxSize) {
			inSampleSize *= 2;
		}

		return (int) inSampleSize;
	}

	/*
	 * 计算目标图片宽度
	 * @param thisSize   目标size
	 * @param dependSize   依赖size
	 * @param fromThisSize   源size
	 * @param fromDependSize  源依赖size
	 */
	private static int computeScaledSize( int thisSize,
			 int dependSize,  int fromThisSize,
			 int fromDependSize) {

		int scaledSize;
		// A zero size means no limit on that side; both zero keeps the source size.
		if (thisSize == 0 && dependSize == 0) {
			scaledSize = fromThisSize;

		} else if (thisSize == 0) {
			double dependRatio;
			dependRatio = ((double) dependSize) / fromDependSize;
			scaledSize = (int) (fromThisSize * dependRatio);

		} else if (dependSize == 0) {
			scaledSize = thisSize;

		} else {
			// Fits within both limits: start at thisSize and shrink when the dependent side would
			// exceed dependSize.
			double dependRatio = ((double) fromDependSize) / fromThisSize;
			scaledSize = thisSize;
			if (scaledSize * dependRatio > dependSize)
				scaledSize = (int) (dependSize / dependRatio);
		}

		return scaledSize;
	}
	
	public static class CompressOptions{

		//图片的最大宽度
		public int maxWidth = DEFAULT_WIDTH;	
		//图片的最大高度
		public int maxHeight = DEFAULT_HEIGHT;
		//图片的来源
		public Uri uri;
		//压缩后图片的保存位置
		public File destFile = new File(CreateDir(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.getPath() + "/linlibang"), "chat.jpg");
		//图片品质，优先(0-100)，0表示压缩最大
		public int quality = 30;
		
		//保存图片的格式
		public Bitmap.CompressFormat imgFormat = Bitmap.CompressFormat.JPEG;
		public static final int DEFAULT_HEIGHT = 800;
		public static final int DEFAULT_WIDTH = 400;
		
		 public static File CreateDir(String path){
			 File f = new File(path);
			 if(!f.exists()){
				 try{ 
					 f.mkdirs(); 
					 } 
				 catch(Exception e) 
				 { 

				 } 
			}
			return f;
		 }
	}
	
}
