/*
 * Shows one picture in a zoomable GestureImageView, taken either from a remote imageUrl or a local
 * imagePath in mBundle. Either source ends the same way: the ViewSwitcher goes to child 1, and a
 * new GestureImageView filling ll_imagezoomroot is added. A remote picture does this later, from
 * ImageZoomLoadingListener, and a local one does it at once. When asked, a delete button
 * broadcasts ADDTIEZI_IMAGE_DELETE with the bundle's "position" and closes the screen.
 */
package com.lorvatia.net.linlibang.app.ui.common;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.lorvatia.net.linlibang.app.AppContext;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.ImageUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.polites.android.GestureImageView;

@ContentView(R.layout.ac_image_zoom)
public class ImageZoomActivity extends BaseActivity {

	protected GestureImageView gview;
	@ViewInject(R.id.switcher)
	ViewSwitcher switcher;
	@ViewInject(R.id.ac_album_delete)
    private TextView deleteButton;
	private String imagePath = "";
	private String imageUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrl = mBundle.getString("imageUrl");
		imagePath = mBundle.getString("imagePath");
		// The delete button is shown only when is_action_delete is set in the bundle.
		if(mBundle.getBoolean("is_action_delete")){
			deleteButton.setVisibility(View.VISIBLE);
		}
		if (Func.isNotEmpty(imageUrl)) {
			// The load is asynchronous, and the zoomable view is added later by the listener, on
			// completion.
			ac.imageLoader.loadImage(imageUrl, new ImageZoomLoadingListener(this));
		}
		if (Func.isNotEmpty(imagePath)) {
			// A local picture skips the loading step: the switcher goes straight to child 1, and
			// the file is decoded here, on the calling thread.
			switcher.setDisplayedChild(1);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			gview = new GestureImageView(this);
			Bitmap b = ImageUtils.getBitmapByPath(this.imagePath);
			gview.setImageBitmap(b);
			gview.setLayoutParams(params);
			((ViewGroup) findViewById(R.id.ll_imagezoomroot)).addView(gview);
		}
	}
	
	@OnClick(R.id.ac_album_delete)
    public void deleteAction(View v){
		Intent i = new Intent();
		// A missing "position" is sent as 0, the default of Bundle.getInt.
		i.putExtra("position", mBundle.getInt("position"));
		i.setAction("com.llb.app.ADDTIEZI_IMAGE_DELETE");
		sendBroadcast(i);
		finish();
	}
	
	

	/** The loaded picture shows zoomable in place of the loading view; a picture that fails says so. */
	static class ImageZoomLoadingListener extends SimpleImageLoadingListener {
		final ImageZoomActivity activity;

		ImageZoomLoadingListener(ImageZoomActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The switch happens on completion rather than at the start, so child 0 stays shown
			// while the picture loads.
			activity.switcher.setDisplayedChild(1);
			activity.gview = new GestureImageView(activity);
			activity.gview.setImageBitmap(loadedImage);
			activity.gview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			((ViewGroup) activity.findViewById(R.id.ll_imagezoomroot)).addView(activity.gview);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			AppContext.showToast("图片加载失败");
		}
	}
}
