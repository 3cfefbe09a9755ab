/*
 * Shows a list of picked images as a non-scrolling grid of thumbnails, each with a delete button.
 * config hands in the backing list and builds the adapter; add2, remove, remove2 and
 * removeAllViews then change that same list and refresh the grid, so config must run before any of
 * them. A delete tap does not change the list here: it sends a broadcast carrying the tapped
 * position. ImageAddResult turns a JSON reply into a typed object holding an image name, and init
 * makes sure the storage folder in PHOTO_DIR exists.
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

/**
 * Item Add Image View.
 */
@SuppressLint("NewApi") 
public class LinliquanImageAddView extends GridView {
        
    /**
     * Path for storing the photos.
     */
    public static final File PHOTO_DIR = new File(
            Environment.getExternalStorageDirectory() + "/linlibang/");

    /**
     * Same value as the literal that init parses into imageUri.
     */
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/linlibang.jpg";

    /**
     * The default image resource IDs.
     */
    private int[] default_drawable = {R.drawable.ic_add_image,
            R.drawable.ic_add_image_pressed};

    /**
     * Uri of the photo file.
     */
    private Uri imageUri;

    /**
     * From taking photo.
     */
    public static final int FROM_CAMERA = 200;

    /**
     * From gallery.
     */
    public static final int FROM_GALLERY = 100;

    /**
     * Number of getView calls.
     */
    public static int count = 0;

    /**
     * The object of images data.
     */
    ArrayList<ImageAdd> beans;

    /**
     * The object of images data adapter.
     */
    ImageAddAdapter adapter;

    /**
     * Activity object..
     */
    Activity activity;

    private boolean is_show = true;
    //get the item width and height.
    private static int ITEM_WIDTH = 125;

    private View.OnClickListener onClickListener;

    /**
     * AppContext object.
     */
    AppContext appContext;
    
    private Handler handler;
    
    public LinliquanImageAddView(Context context) {
        // Used when the view is created in code. init() sets activity and appContext here too.
        super(context);
        init(context, null);
    }
    
    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public LinliquanImageAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LinliquanImageAddView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private ExecutorService mExecutorService;

    @Override
    protected void onMeasure(int w, int h) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry in its 30 size bits.
        // With AT_MOST the grid measures every row, so inside a scrolling parent it shows all
        // items instead of scrolling itself.
        super.onMeasure(
                w, 
                MeasureSpec.makeMeasureSpec(//AT_MOST
                Integer.MAX_VALUE >> 2, 
                MeasureSpec.AT_MOST));
    }

    private void init(Context context, AttributeSet attrs) {
        // Needs an Activity context; this cast and the AppContext cast throw ClassCastException
        // otherwise.
        activity = (Activity) context;
        appContext = (AppContext) context.getApplicationContext();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ITEM_WIDTH = (metrics.widthPixels - Func.Dp2Px(context, 50.0F))/4;
        imageUri = Uri.parse("file:///sdcard/linlibang.jpg");
        if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdirs();
        }
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so add2 and remove change the caller's
     * list too.
     */
    public void config(ArrayList<ImageAdd> list, Handler handler) {
    	this.handler = handler;
        beans = list;
        adapter = new ImageAddAdapter();
        this.setAdapter(adapter);
    }

    /**
     * Add the bean to list.
     * @param bean
     */
    public void add2(ImageAdd bean) {
        beans.add(bean);
        adapter.notifyDataSetChanged();
    }
   
    /**
     * Clear all data.
     */
    @Override
    public void removeAllViews() {
        beans.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Get the beans.
     * 
     * @return list
     */
    public ArrayList<ImageAdd> getBeans() {
        return beans;
    }

    /**
     * Set the beans.
     * 
     * @param beans
     */
    public void setBeans(ArrayList<ImageAdd> beans) {
        // The adapter reads the beans field on each call, but this does not notify it, so the grid
        // shows the new list only on the next refresh.
        this.beans = beans;
    }

    /**
     * Get the on click listener
     * 
     * @return on click listener object
     */
    public android.view.View.OnClickListener getL() {
        return this.onClickListener;
    }

    /**
     * Set the on click listener.
     * 
     * @param onClickListener
     */
    public void setL(android.view.View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Delete the bean by index.
     * 
     * @param index
     */
    public void remove(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size - 1; later items shift
        // down one position.
        beans.remove(index);
        adapter.notifyDataSetChanged();
    }
    
    
    public void remove2(int index) {
        beans.remove(index);
        adapter.notifyDataSetChanged();
    }

    /**
     * An inner class, so instances are made through a view instance (view.new ImageAdd()). The
     * state starts at STATE_PROGRESS.
     */
    public class ImageAdd {

        public static final int STATE_SUCCESS = 0;
        public static final int STATE_PROGRESS = 1;
        public static final int STATE_FAILURE = 2;
        private String imageName;
        private String localPath;
        private String progress;
        private int state = STATE_PROGRESS;
        private boolean isShowImage = true;
        private Uri imageUri;

        @Override
        public String toString() {
            return "ImageAdd [imageName=" + imageName + ", localPath=" + localPath
                    + ", progress=" + progress + ", state=" + state
                    + ", isShowImage=" + isShowImage + ", imageUri=" + imageUri
                    + "]";
        }

        /**
         * @return the imageUri
         */
        public Uri getImageUri() {
            return this.imageUri;
        }

        /**
         * @param imageUri the imageUri to set
         */
        public void setImageUri(Uri imageUri) {
            this.imageUri = imageUri;
        }

        /**
         * @return the isShowImage
         */
        public boolean isShowImage() {
            return this.isShowImage;
        }

        /**
         * @param isShowImage the isShowImage to set
         */
        public void setShowImage(boolean isShowImage) {
            this.isShowImage = isShowImage;
        }

        /**
         * @return the progress
         */
        public String getProgress() {
            return this.progress;
        }

        /**
         * @param progress the progress to set
         */
        public void setProgress(String progress) {
            this.progress = progress;
        }

        /**
         * @return the imageName
         */
        public String getImageName() {
            return this.imageName;
        }

        /**
         * @param imageName the imageName to set
         */
        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        /**
         * @return the localPath
         */
        public String getLocalPath() {
            return this.localPath;
        }

        /**
         * @param localPath the localPath to set
         */
        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        /**
         * @return the state
         */
        public int getState() {
            return this.state;
        }

        /**
         * @param state the state to set
         */
        public void setState(int state) {
            this.state = state;
            // Refreshes the whole grid on every state change, so adapter must already exist, which
            // means config has run.
            adapter.notifyDataSetChanged();
        }
    }

    public class ImageAddAdapter extends BaseAdapter {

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

        /**
         * getView binds only the local path and the delete action; name, progress, state and
         * isShowImage of ImageAdd are not read here.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	LinliquanImageAddView.count++;

            ViewHolder holder = null;
            // Inflated rows store their ViewHolder as a tag, so recycled rows skip inflation and
            // injection.
            if (convertView == null) { 
                convertView = View.inflate(LinliquanImageAddView.this.getContext(),
                        R.layout.widget_linliquan_image_add_view, null);
                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder); 
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ImageAdd bean = getItem(position);
            // A fresh identity matrix clears any matrix a recycled row's ImageView kept from its
            // last item.
            Matrix matrix = new Matrix();
            holder.image.setImageMatrix(matrix);
            //deleting the selected image
            holder.ib_delete.setOnClickListener(new OnClickListener(){
    			@Override
    			public void onClick(View view) {
    				Intent intent = new Intent();
    				intent.putExtra("position",position);
    				// The receiver gets the grid position in the "position" extra; the list itself
    				// is left unchanged here.
    				intent.setAction("com.llb.app.ADDTIEZI_IMAGE_DELETE");
    				activity.sendBroadcast(intent);				
    			}
            	
            });

            // Loads the thumbnail from the local file path through the app-wide image loader.
            appContext.imageLoader.displayImage("file://"
                    + bean.getLocalPath(), holder.image);
            holder.ib_delete.setVisibility(View.VISIBLE);
            return convertView;
        }

    }

    /**
     * Same fields and setters as ImageAdd; its setState also refreshes the grid, so it also needs
     * config to have run.
     */
    public class ImageAddd {

        public static final int STATE_SUCCESS = 0;
        public static final int STATE_PROGRESS = 1;
        public static final int STATE_FAILURE = 2;
        private String imageName;
        private String localPath;
        private String progress;
        private int state = STATE_PROGRESS;
        private boolean isShowImage = true;
        private Uri imageUri;

        @Override
        public String toString() {
            return "ImageAdd [imageName=" + imageName + ", localPath=" + localPath
                    + ", progress=" + progress + ", state=" + state
                    + ", isShowImage=" + isShowImage + ", imageUri=" + imageUri
                    + "]";
        }

        /**
         * @return the imageUri
         */
        public Uri getImageUri() {
            return this.imageUri;
        }

        /**
         * @param imageUri the imageUri to set
         */
        public void setImageUri(Uri imageUri) {
            this.imageUri = imageUri;
        }

        /**
         * @return the isShowImage
         */
        public boolean isShowImage() {
            return this.isShowImage;
        }

        /**
         * @param isShowImage the isShowImage to set
         */
        public void setShowImage(boolean isShowImage) {
            this.isShowImage = isShowImage;
        }

        /**
         * @return the progress
         */
        public String getProgress() {
            return this.progress;
        }

        /**
         * @param progress the progress to set
         */
        public void setProgress(String progress) {
            this.progress = progress;
        }

        /**
         * @return the imageName
         */
        public String getImageName() {
            return this.imageName;
        }

        /**
         * @param imageName the imageName to set
         */
        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        /**
         * @return the localPath
         */
        public String getLocalPath() {
            return this.localPath;
        }

        /**
         * @param localPath the localPath to set
         */
        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        /**
         * @return the state
         */
        public int getState() {
            return this.state;
        }

        /**
         * @param state the state to set
         */
        public void setState(int state) {
            this.state = state;
            adapter.notifyDataSetChanged();
        }
    }

    public static class ImageAddResult extends Result{
        
        private Data data;

        public ImageAddResult(){
            data = new Data();
        }
        
        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
        
        /**
         * Wraps a JsonSyntaxException in AppException.json and rethrows it. The default instance
         * is replaced by Gson's result, and Gson returns null for null or empty input, so callers
         * may get null.
         */
        public static ImageAddResult parse(String json) throws AppException {
            ImageAddResult ret = new ImageAddResult();
            try{
                ret = gson.fromJson(json, ImageAddResult.class);
            }catch(JsonSyntaxException e){
                e.printStackTrace();
                throw AppException.json(e);
            }
            return ret;
        }

        public class Data {
            
            private String img_name;
            /**
             * Starts img_name as "" so an instance built by this constructor never returns null
             * from getImg_name.
             */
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
     * Item Add Image View Holder.
     */
    public class ViewHolder {

        //Image view to show the image
        @ViewInject(R.id.iv_image)
        public ImageView image;
        //Delete button.
        @ViewInject(R.id.ibtn_delete_image)
        public ImageView ib_delete;

    }
    
}
