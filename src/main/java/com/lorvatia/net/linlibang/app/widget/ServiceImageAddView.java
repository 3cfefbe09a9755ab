/*
 * A GridView that shows picked images followed by one trailing placeholder item that stands for
 * the add button. A caller must first pass its list and a Handler to config, which appends the
 * placeholder and attaches the adapter. The add and remove methods change that shared list in
 * matching pairs (add/remove, add2/remove2, add3/remove3), each pair keeping its own image limit.
 * The adapter draws local files through the application's image loader, and each delete button
 * sends a broadcast with the item's position rather than removing the item itself. A nested result
 * type parses the JSON reply that carries an image name.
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
public class ServiceImageAddView extends GridView{
	
	/**
	 * Static, so every call to init overwrites it and the last view created sets it for all
	 * instances.
	 */
	private static int ITEM_WIDTH = 125;
   
	public static final int FROM_GALLERY = 100;
	public static final int FROM_CAMERA = 200;
	
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/linlibang.jpg";
	
    public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/linlibang/");
    
    
	/**
	 * Held by reference, not copied, so the caller's list and this view change together; while
	 * there is room, its last element is the placeholder.
	 */
	ArrayList<ImageAdd> beans;
	ImageAddAdapter adapter;
	AppContext ac;
	private Uri imageUri;
	Activity activity;
	private Handler handler;
	/**
	 * Static counter that every getView call on any instance increments; nothing here resets it.
	 */
	public static int count = 0;
	private ExecutorService mExecutorService;
	int[] default_drawable = new int[]{R.drawable.ic_add_image, R.drawable.ic_add_image_pressed};
	
	public ServiceImageAddView(Context context) {
		super(context);
		init(context, null);
	}
	
	public ServiceImageAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ServiceImageAddView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private boolean is_show = true;
	
	public boolean isIs_show() {
		return is_show;
	}

	public void setIs_show(boolean is_show) {
		this.is_show = is_show;
	}

	// Measure with a very large AT_MOST height so every row is shown (e.g. inside a ScrollView)
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
	 // The top two bits of a MeasureSpec hold the mode, so the size must fit in 30 bits; shifting
	 // right by two keeps it in range.
	 int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
	   MeasureSpec.AT_MOST); 
	 super.onMeasure(widthMeasureSpec, expandSpec); 
	}
	
	private void init(Context context, AttributeSet attrs){
		// The context must be an Activity and its application an AppContext, or these casts throw.
		activity = (Activity) context;
		ac = (AppContext)context.getApplicationContext();
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Splits the screen width, less 50dp, into four columns; if Dp2Px(50) returns 150 on a
		// 1080-pixel-wide screen, each item is 232 pixels.
		ITEM_WIDTH = (metrics.widthPixels - Func.Dp2Px(context, 50)) / 4;
		imageUri = Uri.parse(IMAGE_FILE_LOCATION);
		// The result of mkdirs is not checked, so a failed create goes unreported here.
		if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdirs();
        }
	}
	
	/**
	 * Must run before any add, remove or removeAllViews call, because the adapter those methods
	 * notify is created here.
	 */
	public void config(ArrayList<ImageAdd> beans, Handler handler){
		this.handler = handler;
		this.beans = beans;
		// trailing placeholder item used as the "add image" button
		ImageAdd ii = new ImageAdd();
		ii.setShowImage(false);
		ii.state = ImageAdd.STATE_SUCCESS;
		this.getBeans().add(ii);
		adapter = new ImageAddAdapter();
		this.setAdapter(adapter);
	}
	
	/**
	 * Inserts before the last element and allows at most four images; for example, [A,B,C,P] plus
	 * D becomes [A,B,C,D,P], and since the size reaches 5, index 4 (the placeholder) is removed,
	 * leaving [A,B,C,D].
	 */
	public void add(ImageAdd image){
		getBeans().add(getBeans().size() - 1, image);
		if(getBeans().size() >= 5){
			getBeans().remove(4);
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Same as add, but capped at three images: once the size reaches 4, index 3 is dropped.
	 */
	public void add2(ImageAdd image){
		getBeans().add(getBeans().size() - 1, image);
		if(getBeans().size() >= 4){
			getBeans().remove(3);
		}

		adapter.notifyDataSetChanged();
	}
	/**
	 * Same as add, but capped at two images: once the size reaches 3, index 2 is dropped.
	 */
	public void add3(ImageAdd image){
		getBeans().add(getBeans().size() - 1, image);
		if(getBeans().size() >= 3){
			getBeans().remove(2);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Appends a placeholder in the success state at the very end; the remove methods use it to
	 * bring back the add button.
	 */
	public void addBaseView(){
		ImageAdd ii = new ImageAdd();
		ii.setShowImage(false);
		ii.state = ImageAdd.STATE_SUCCESS;
		getBeans().add(getBeans().size(), ii);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void removeAllViews(){
		this.getBeans().clear();
		ImageAdd ii = new ImageAdd();
		ii.setShowImage(false);
		this.getBeans().add(ii);
		adapter.notifyDataSetChanged();
	}
	
	
	public ImageAddAdapter getImageAdapter() {
		return adapter;
	}

	public ArrayList<ImageAdd> getBeans() {
		return beans;
	}

	public void setBeans(ArrayList<ImageAdd> beans) {
		this.beans = beans;
	}
	
	private OnClickListener onClickListener;
	
	
	public OnClickListener getL() {
		return onClickListener;
	}

	public void setL(OnClickListener l) {
		this.onClickListener = l;
	}

	// when the list was full (last item is an image), re-add the placeholder after a removal
	public void remove(int position) {
		// For example, [A,B,C,D] with no placeholder, removing index 0, gives [B,C,D]; the size is
		// 3 and the last item is an image, so a placeholder is appended.
		this.getBeans().remove(position);
		if(this.getBeans().size() == 3 && this.getBeans().get(this.getBeans().size() - 1).isShowImage ){
			this.addBaseView();
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Pairs with add2: a size of 2 with an image last means the three-image list was full.
	 */
	public void remove2(int position) {
		this.getBeans().remove(position);
		if(this.getBeans().size() == 2 && this.getBeans().get(this.getBeans().size() - 1).isShowImage ){
			this.addBaseView();
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Pairs with add3: a size of 1 with an image last means the two-image list was full.
	 */
	public void remove3(int position) {
		this.getBeans().remove(position);
		if(this.getBeans().size() == 1 && this.getBeans().get(this.getBeans().size() - 1).isShowImage ){
			this.addBaseView();
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * An inner class, so each item belongs to one view instance, and setState refreshes that
	 * view's adapter.
	 */
	public class ImageAdd {
		public static final int STATE_FAILURE = 2;
		public static final int STATE_PROGRESS = 1;
		public static final int STATE_SUCCESS = 0;
		public ImageAdd() {
			super();
			// New items start in progress and showing an image; the code that builds placeholders
			// turns isShowImage off.
			this.state = STATE_PROGRESS;
			this.isShowImage = true;
		}
		private String imageName;
		private String localPath;
		private String progress;
		int state;
		boolean isShowImage;
		
		private Uri imageUri;

		@Override
		public String toString() {
			return "ImageAdd [imageName=" + imageName + ", localPath="
					+ localPath + ", progress=" + progress + ", state=" + state
					+ ", isShowImage=" + isShowImage + ", imageUri=" + imageUri
					+ "]";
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
			return this.state;
		}
		public void setState(int state) {
			// Redraws the grid right away so a change in upload state shows up without another
			// call.
			this.state = state;
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Holds the same fields as ImageAdd, but state and isShowImage are private, and its setState
	 * also notifies this view's adapter.
	 */
	public class ImageAddd {
		public static final int STATE_FAILURE = 2;
		public static final int STATE_PROGRESS = 1;
		public static final int STATE_SUCCESS = 0;
		public ImageAddd() {
			super();
			this.state = STATE_PROGRESS;
			this.isShowImage = true;
		}
		private String imageName;
		private String localPath;
		private String progress;
		private int state;
		private boolean isShowImage;
		
		private Uri imageUri;

		@Override
		public String toString() {
			return "ImageAdd [imageName=" + imageName + ", localPath="
					+ localPath + ", progress=" + progress + ", state=" + state
					+ ", isShowImage=" + isShowImage + ", imageUri=" + imageUri
					+ "]";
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
			adapter.notifyDataSetChanged();
		}
	}
	
	public class ImageAddAdapter extends BaseAdapter{
		public ImageAddAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Reads the outer beans field directly, so config must have set it before the grid
			// asks for a count.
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

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int i, View convertView, final ViewGroup group) {
			ServiceImageAddView.count++;
			ViewHolder viewHolder = null;
			if(convertView == null){
				convertView = View.inflate(getContext(), R.layout.widget_service_image_add_view, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ImageAdd ii = getItem(i);
			final int position = i;
			// A fresh identity matrix clears any transform left on a recycled ImageView.
			Matrix m = new Matrix();
			viewHolder.image.setImageMatrix(m);
			// Removal is left to whatever handles this broadcast action, for example by calling
			// the remove method that matches the add method in use.
			viewHolder.ib_delete.setOnClickListener(new  View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
	                intent.putExtra("position", position);
	                intent.setAction("com.llb.app.ADDTIEZI_IMAGE_DELETE");
	                activity.sendBroadcast(intent);
				}
			});
			// Binds content only when the number of children already attached equals this
			// position; in any other call, the recycled view keeps what it showed before.
			if(group.getChildCount() == i){
				if(ii.isShowImage()){
					String imagePath = "file://" + ii.getLocalPath();
					ac.imageLoader.displayImage(imagePath, viewHolder.image);
					viewHolder.ib_delete.setVisibility(View.VISIBLE);
				}else{
					// Shows the first entry of default_drawable for the placeholder; INVISIBLE
					// hides the delete button but keeps its layout space.
					viewHolder.image.setImageDrawable(getResources().getDrawable(default_drawable[0]));
					viewHolder.ib_delete.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

	}
	
	/**
	 * Static nested class, so it can be parsed without any view instance.
	 */
	public static class ImageAddResult extends Result{
		
		private Data data;
		
		public ImageAddResult() {
			super();
			data = new Data();
		}

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		public static ImageAddResult parse(String data) throws AppException{
			ImageAddResult d = new ImageAddResult();
			try {
				// Uses the gson instance inherited from Result, and Gson's result replaces the
				// default object built just above.
				d = gson.fromJson(data, ImageAddResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				// Wraps malformed JSON in an AppException so callers handle a single exception
				// type.
				throw AppException.json(e);
			}
			return d;
		}
		
		public class Data {
			
			private String img_name;
			
			public Data() {
				super();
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
	
	public class ViewHolder {
		
		@ViewInject(R.id.item_image_add_iv_image)
		public ImageView image;

		@ViewInject(R.id.item_image_add_ib_delete)
		public ImageView ib_delete;
		
		public ViewHolder() {
			super();
		}
	}
	
}
