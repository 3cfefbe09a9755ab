/*
 * Shows a grid of picked images followed by a final "add" placeholder cell, and uploads each added
 * image. config stores the caller's list, appends the placeholder and attaches the adapter, so it
 * must run before add, remove or any setState. add inserts the item just before the placeholder
 * and starts a multipart POST. The upload callbacks write progress and state into the ImageAdd,
 * and each setState redraws the grid through the adapter. The context must be an Activity whose
 * application is AppContext, which supplies httpUtils and imageLoader.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ImageAddView extends GridView {

	/**
	 * Static, so both counters are shared by every instance; getView increments count on each call
	 * and count2 on each call that binds content.
	 */
	public static int count;
	public static int count2;
	/**
	 * Static and overwritten by init in every instance, so the last view created sets it for all.
	 */
	private static int ITEM_WIDTH = 125;
	private static int ITEM_HEIGHT = 100;
	public static final int FROM_GALLERY = 100;
	public static final int FROM_CAMERA = 200;
	private static final String FILE_BASE = "file:///sdcard/linlibang/";
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/linlibang.jpg";

	private Context context;

	private Activity activity;
	AppContext appContext;

	ArrayList<ImageAdd> beans;

	private Uri imageUri;
	

	private View.OnClickListener onClickListener;

	ImageAddAdapter adapter;

	/**
	 * Created by init if it does not already exist.
	 */
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/linlibang/");

	public ImageAddView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public ImageAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ImageAddView(Context context) {
		super(context);
		init(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，使所有行都能显示出来
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Shifting by 2 keeps the size inside the 30 bits that MeasureSpec leaves after its two
		// mode bits, so AT_MOST lets the grid take its full content height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		// The context must be an Activity whose application is AppContext, or these casts throw.
		activity = (Activity) context;
		appContext = (AppContext) context.getApplicationContext();

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// One quarter of the screen width minus 50 dp, with height in a 125:100 ratio; e.g. 1080
		// px at density 3 gives (1080 - 150) / 4 = 232 and 232 * 100 / 125 = 185.
		ITEM_WIDTH = (dm.widthPixels - Func.Dp2Px(context, 50)) / 4;
		ITEM_HEIGHT = ITEM_WIDTH * 100 / 125;

		imageUri = Uri.parse(IMAGE_FILE_LOCATION);

		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}
	}

	/**
	 * Changes the caller's list in place; calling it twice appends a second placeholder. The
	 * placeholder has isShowImage false and state 0, which equals STATE_SUCCESS.
	 */
	public void config(ArrayList<ImageAdd> beans) {
		this.beans = beans;
		ImageAdd imageAdd = new ImageAdd();
		imageAdd.setShowImage(false);
		imageAdd.state = 0;
		this.beans.add(imageAdd);
		adapter = new ImageAddAdapter();
		setAdapter(adapter);
	}

	private void upload(final ImageAdd imageAdd) {
		RequestParams params = new RequestParams();

		// localPath must already be set, because it names the file sent as img_file.
		params.addBodyParameter("img_file", new File(imageAdd.localPath));
		params.addBodyParameter("c", "Other");
		params.addBodyParameter("a", "imageUpload");

		String url = Func.getLkApiUrl("", params);
		appContext.httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Percentage, e.g. current 512 of total 2048 gives 25; with total 0 the double
				// division gives Infinity or NaN, which the cast turns into Integer.MAX_VALUE or
				// 0.
				int progress = (int) (current * 1.0 / total * 1.0 * 100);
				if (isUploading) {
					imageAdd.setProgress(progress + "%");
				}
				// Runs on every loading callback, and each call redraws the whole grid through
				// setState.
				imageAdd.setState(ImageAdd.STATE_PROGRESS);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					ImageAddResult tmpObj = ImageAddResult.parse(responseInfo.result);
					// Gson returns null for empty input; in that case the state is left as it was.
					if (tmpObj != null) {
						if (tmpObj.isOK()) {
							imageAdd.setImageName(tmpObj.getData().getImg_name());
							imageAdd.setState(ImageAdd.STATE_SUCCESS);
						} else {
							imageAdd.setState(ImageAdd.STATE_FAILURE);
						}
					}
				} catch (AppException e) {
					// A parse error shows a toast and marks the item failed.
					e.makeToast(getContext());
					imageAdd.setState(ImageAdd.STATE_FAILURE);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				imageAdd.setState(ImageAdd.STATE_FAILURE);
			}
		});
	}

	/**
	 * Returns the live list, which includes the placeholder as its last element.
	 */
	public ArrayList<ImageAdd> getBeans() {
		return beans;
	}

	/**
	 * Replaces the list without notifying the adapter.
	 */
	public void setBeans(ArrayList<ImageAdd> beans) {
		this.beans = beans;
	}

	public OnClickListener getL() {
		return onClickListener;
	}

	public void setL(OnClickListener l) {
		this.onClickListener = l;
	}

	public void add(ImageAdd imageAdd) {
		// Inserting at size - 1 keeps the placeholder last; this needs config to have run first,
		// or beans and adapter are null.
		beans.add(beans.size() - 1, imageAdd);
		adapter.notifyDataSetChanged();
		upload(imageAdd);
	}

	/**
	 * The caller picks the index; the placeholder sits at beans.size() - 1.
	 */
	public void remove(int index) {
		beans.remove(index);
		adapter.notifyDataSetChanged();
	}

	/**
	 * An inner class, so each item belongs to one ImageAddView, and setState redraws that view's
	 * grid.
	 */
	public class ImageAdd {

		private String imageName;
		String localPath;
		private String progress;
		public static final int STATE_SUCCESS = 0;
		public static final int STATE_PROGRESS = 1;
		public static final int STATE_FAILURE = 2;
		int state;

		private boolean isShowImage;

		@Override
		public String toString() {
			return "ImageAdd [imageName=" + imageName + ", localPath=" + localPath + ", progress=" + progress + ", state=" + state + ", isShowImage=" + isShowImage + ", imageUri=" + imageUri + "]";
		}

		private Uri imageUri;

		/**
		 * New items start in STATE_PROGRESS with their image shown, until the upload callbacks
		 * change the state.
		 */
		public ImageAdd() {
			state = STATE_PROGRESS;
			isShowImage = true;
		}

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
			ImageAddView.this.adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 图片添加控件ImageAddView的item的适配器
	 * 
	 * 
	 */
	public class ImageAddAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ImageAddView.this.beans.size();
		}

		@Override
		public ImageAdd getItem(int position) {
			return ImageAddView.this.beans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;

			ImageAddView.count++;

			if (convertView == null) {
				convertView = View.inflate(ImageAddView.this.getContext(), R.layout.item_grid_image_add, null);
				vh = new ViewHolder();
				ViewUtils.inject(vh, convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			ImageAdd bean = getItem(position);

			// Resets the matrix on a recycled cell so a transform from its earlier use does not
			// carry over.
			Matrix matrix = new Matrix();
			vh.image.setImageMatrix(matrix);

			// Content is bound only when position equals the number of children the parent
			// currently holds; any other call returns the cell without rebinding it.
			if (parent.getChildCount() == position) {
				ImageAddView.count2++;
				if (bean.isShowImage()) {
					vh.progress.setVisibility(View.VISIBLE);
					ImageAddView.this.appContext.imageLoader.displayImage("file://" + bean.getLocalPath(), vh.image);

					// The state picks the label: success clears it, progress shows the percent
					// text, and failure shows the failure text.
					switch (bean.state) {
					case ImageAdd.STATE_SUCCESS:
						vh.progress.setText("");
						break;

					case ImageAdd.STATE_PROGRESS:
						vh.progress.setText(bean.getProgress());
						break;

					case ImageAdd.STATE_FAILURE:
						vh.progress.setText("失败");
						break;

					default:
						break;
					}

				} else {
					// The placeholder cell shows the add icon and hides the progress label.
					vh.image.setImageDrawable(ImageAddView.this.getResources().getDrawable(R.drawable.ad_add_pic));
					vh.progress.setVisibility(View.INVISIBLE);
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

		/**
		 * The default object is replaced by the Gson result, using the gson instance inherited
		 * from Result; syntax errors are rethrown wrapped by AppException.json.
		 */
		public static ImageAddResult parse(String jsonString) throws AppException {
			ImageAddResult obj = new ImageAddResult();
			try {
				obj = gson.fromJson(jsonString, ImageAddResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
			return obj;
		}

		public class Data {

			private String img_name;

			public Data() {
				img_name = "";
			}

			public String getImg_name() {
				return img_name;
			}

			public void setImg_name(String img_name) {
				this.img_name = img_name;
			}
		}
	}

	/**
	 * ViewUtils.inject fills these fields from the pic and progress views in the inflated item
	 * layout.
	 */
	public class ViewHolder {

		@ViewInject(R.id.pic)
		public ImageView image;

		@ViewInject(R.id.progress)
		public TextView progress;

	}
}
