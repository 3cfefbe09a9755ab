/*
 * Shows picked images in a grid, followed by a trailing add tile, for a caller that owns the list.
 * The caller passes its list and a Handler to config, which appends the add placeholder and
 * attaches ImageAddAdapter. After that, add, remove, addBaseView and removeAllViews edit that same
 * list in place and refresh the adapter. Each ImageAdd carries an image's name, local path,
 * progress text and upload state, and changing its state redraws the grid. Tapping an item's
 * delete icon only sends a broadcast with its position. ImageAddResult parses a JSON reply holding
 * an image name.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

@SuppressLint("NewApi")
public class LinlishopImageAddView extends GridView {
	/**
	 * ac supplies the imageLoader used in getView, and activity, cast from the context in init,
	 * sends the delete broadcasts.
	 */
	AppContext ac;
	ImageAddAdapter adapter;
	ArrayList<ImageAdd> beans;
	Activity activity;
	private View.OnClickListener onClickListener;
	/**
	 * Static, so every getView call of any instance increments it; nothing here resets it.
	 */
	public static int count = 0;
	/**
	 * Static, so each init overwrites it for all instances.
	 */
	private static int ITEM_WIDTH = 125;
	private boolean is_show = true;
	private Handler handler;

	public boolean isIs_show() {
		return is_show;
	}

	public void setIs_show(boolean is_show) {
		this.is_show = is_show;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with AT_MOST and a very large height makes the grid as tall as all its rows,
		// so it does not scroll by itself. The shift by two keeps the size clear of the two mode
		// bits a MeasureSpec packs into the top of the int.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}

	public LinlishopImageAddView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public LinlishopImageAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public LinlishopImageAddView(Context context) {
		// This constructor runs init too, so activity, ac and imageUri are set before getView
		// uses them.
		super(context);
		init(context, null);
	}

	private Uri imageUri;
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/linlibang/linlishop.jpg";
	public static final int FROM_CAMERA = 200;// 相机拍照
	public static final int FROM_GALLERY = 100;// 从图册中选择
	public static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/linlibang/");

	private ExecutorService mExecutorService;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attrs) {
		// The context must be an Activity and its application context an AppContext, or these
		// casts throw ClassCastException.
		activity = (Activity) context;
		ac = (AppContext) context.getApplicationContext();
		DisplayMetrics metrics = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// For example, with widthPixels 1080 and Func.Dp2Px returning 150, each item gets (1080 -
		// 150) / 4 = 232 pixels.
		ITEM_WIDTH = (metrics.widthPixels - Func.Dp2Px(context, 50f)) / 4;

		imageUri = Uri.parse(IMAGE_FILE_LOCATION);
		// PHOTO_DIR is static and is built from the external storage directory when the class
		// loads; the directory is created here if it is absent.
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
		}
	}

	/**
	 * Must run before add, remove, addBaseView, removeAllViews or any ImageAdd.setState, since
	 * those use beans and adapter. The caller's list is kept as the same object and gains the add
	 * placeholder at its end, with isShowImage false and state STATE_SUCCESS.
	 */
	public void config(ArrayList<ImageAdd> beans, Handler handler) {
		this.handler = handler;
		this.beans = beans;
		ImageAdd imageAdd = new ImageAdd();
		imageAdd.setShowImage(false);
		imageAdd.state = ImageAdd.STATE_SUCCESS;
		this.beans.add(imageAdd);
		adapter = new ImageAddAdapter();
		setAdapter(adapter);
	}

	public void add(ImageAdd imageAdd) {
		// Inserts just before the last entry, which is the placeholder while fewer than three
		// images are shown. E.g. [A, B, +] becomes [A, B, C, +], then size 4 drops index 3, the
		// placeholder, leaving [A, B, C], so the add tile disappears at three images.
		beans.add(beans.size() - 1, imageAdd);
		if (beans.size() >= 4) {
			beans.remove(3);
		}
		adapter.notifyDataSetChanged();
	}

	public void addBaseView() {
		ImageAdd imageAdd = new ImageAdd();
		imageAdd.setShowImage(false);
		imageAdd.state = ImageAdd.STATE_SUCCESS;
		// Appends a fresh placeholder at the very end; remove uses this to bring the add tile
		// back.
		beans.add(beans.size(), imageAdd);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void removeAllViews() {
		beans.clear();
		ImageAdd imageAdd = new ImageAdd();
		imageAdd.setShowImage(false);
		beans.add(imageAdd);
		adapter.notifyDataSetChanged();
	}

	public ArrayList<ImageAdd> getBeans() {
		return beans;
	}

	public void setBeans(ArrayList<ImageAdd> beans) {
		this.beans = beans;
	}

	public View.OnClickListener getL() {
		return onClickListener;
	}

	public void setL(View.OnClickListener l) {
		this.onClickListener = l;
	}

	public void remove(int position) {
		// The index must be valid, or ArrayList throws. E.g. [A, B, C] minus index 0 leaves [B,
		// C], size 2 with a real image last, so a placeholder is appended: [B, C, +]. [A, B, +]
		// minus index 0 leaves [B, +], whose last entry has isShowImage false, so nothing is
		// added.
		beans.remove(position);
		if (beans.size() == 2 && beans.get(beans.size() - 1).isShowImage) {
			addBaseView();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * One grid entry: a picked image with its upload state, or the add placeholder when
	 * isShowImage is false. The constructor defaults to STATE_PROGRESS with isShowImage true, so
	 * code building a placeholder must clear isShowImage.
	 */
	public class ImageAdd {
		private String imageName;
		private String localPath;
		private String progress;
		/**
		 * Package-private, so config can set it directly; calling setState there would fail
		 * because adapter is still null at that point.
		 */
		int state;
		boolean isShowImage;// 是否显示图片，未加载则显示加号
		private Uri imageUri;

		@Override
		public String toString() {
			return "ImageAdd [imageName=" + imageName + ", localPath=" + localPath
					+ ", progress=" + progress + ", state=" + state
					+ ", isShowImage=" + isShowImage + ", imageUri=" + imageUri
					+ "]";
		}

		public static final int STATE_SUCCESS = 0;
		public static final int STATE_PROGRESS = 1;
		public static final int STATE_FAILURE = 2;

		public Uri getImageUri() {
			return imageUri;
		}

		public void setImageUri(Uri imageUri) {
			this.imageUri = imageUri;
		}

		public boolean isShowImage() {
			return isShowImage;
		}

		public void setShowImage(boolean isShowImage) {
			this.isShowImage = isShowImage;
		}

		public String getProgress() {
			return progress;
		}

		public void setProgress(String progress) {
			this.progress = progress;
		}

		public ImageAdd() {
			this.state = ImageAdd.STATE_PROGRESS;
			this.isShowImage = true;
		}

		public String getImageName() {
			return imageName;
		}

		public void setImageName(String imageName) {
			this.imageName = imageName;
		}

		public String getLocalPath() {
			return localPath;
		}

		public void setLocalPath(String localPath) {
			this.localPath = localPath;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
			// Refreshes the grid through the outer view's adapter, which stays null until config
			// runs.
			LinlishopImageAddView.this.adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Reads the outer beans list directly, so each change to that list shows only after
	 * notifyDataSetChanged.
	 */
	public class ImageAddAdapter extends BaseAdapter {

		public ImageAddAdapter() {
		}

		@Override
		public int getCount() {
			return beans.size();
		}

		@Override
		public ImageAdd getItem(int position) {
			return beans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			LinlishopImageAddView.count = LinlishopImageAddView.count + 1;
			// Inflates a new item only when no recycled view is passed in; the holder is stored as
			// the view's tag and reused on later calls.
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.linlishop_image_add_item2, null);

				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageAdd imageAdd = getItem(position);
			Matrix matrix = new Matrix();

			// A new Matrix is the identity, so every call resets the image's matrix.
			holder.image.setImageMatrix(matrix);
			// The listener captures this call's position and only broadcasts it in the position
			// extra; the grid itself is not changed here.
			holder.ib_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 发送广播
					Intent intent = new Intent();
					intent.putExtra("position", position);
					intent.setAction("com.llb.app.ADDTIEZI_IMAGE_DELETE");
					activity.sendBroadcast(intent);
				}
			});
			// Binds content only when position equals the number of children the parent already
			// has, that is, when this item is being added as the next child. On other calls the
			// view keeps whatever it showed before.
			if (parent.getChildCount() == position) {
				if (imageAdd.isShowImage()) {
					holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Real images load from their local path as a file URI, and the delete icon is
					// shown.
					ac.imageLoader.displayImage(
							"file://" + imageAdd.getLocalPath(), holder.image);
					holder.ib_delete.setVisibility(View.VISIBLE);
				} else {
					holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The placeholder shows the add drawable and hides the delete icon while
					// keeping its space.
					holder.image.setImageDrawable(getResources()
							.getDrawable(R.drawable.linlishop_add_image));
					holder.ib_delete.setVisibility(View.INVISIBLE);
				}
			}

			return convertView;
		}

	}

	public static class ImageAddResult extends Result {
		private Data data;

		public ImageAddResult() {
			data = new Data();
		}

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		public static ImageAddResult parse(String content) throws AppException {
			ImageAddResult imageAddResult = new ImageAddResult();
			try {
				// Gson replaces the default instance built above, and a JsonSyntaxException is
				// printed and rethrown as AppException. For null or empty content Gson returns
				// null, so callers can receive null.
				imageAddResult = gson
						.fromJson(content, ImageAddResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
			return imageAddResult;
		}

		public class Data {

			public Data() {
				// Starts as an empty string when built through this constructor.
				img_name = "";
			}

			private String img_name;

			public String getImg_name() {
				return img_name;
			}

			public void setImg_name(String img_name) {
				this.img_name = img_name;
			}

		}
	}

	/**
	 * Has the same fields and constants as ImageAdd, but every field is private. Its constructor
	 * takes the default state from ImageAdd, and its setState likewise needs config to have run.
	 */
	public class ImageAddd {
		private String imageName;
		private String localPath;
		private String progress;
		private int state;
		private boolean isShowImage;// 是否显示图片，未加载则显示加号
		private Uri imageUri;

		@Override
		public String toString() {
			return "ImageAdd [imageName=" + imageName + ", localPath=" + localPath
					+ ", progress=" + progress + ", state=" + state
					+ ", isShowImage=" + isShowImage + ", imageUri=" + imageUri
					+ "]";
		}

		public static final int STATE_SUCCESS = 0;
		public static final int STATE_PROGRESS = 1;
		public static final int STATE_FAILURE = 2;

		public Uri getImageUri() {
			return imageUri;
		}

		public void setImageUri(Uri imageUri) {
			this.imageUri = imageUri;
		}

		public boolean isShowImage() {
			return isShowImage;
		}

		public void setShowImage(boolean isShowImage) {
			this.isShowImage = isShowImage;
		}

		public String getProgress() {
			return progress;
		}

		public void setProgress(String progress) {
			this.progress = progress;
		}

		public ImageAddd() {
			this.state = ImageAdd.STATE_PROGRESS;
			this.isShowImage = true;
		}

		public String getImageName() {
			return imageName;
		}

		public void setImageName(String imageName) {
			this.imageName = imageName;
		}

		public String getLocalPath() {
			return localPath;
		}

		public void setLocalPath(String localPath) {
			this.localPath = localPath;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
			LinlishopImageAddView.this.adapter.notifyDataSetChanged();
		}

	}

	public class ViewHolder {

		public ViewHolder() {
		}

		@ViewInject(R.id.iv_image)
		public ImageView image;

		@ViewInject(R.id.ib_delete)
		public ImageView ib_delete;
	}

}
