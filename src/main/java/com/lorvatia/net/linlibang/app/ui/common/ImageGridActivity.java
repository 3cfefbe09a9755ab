/*
 * Lets the user pick pictures from one album, which arrives as a list of ImageItem under
 * EXTRA_IMAGE_LIST, up to a limit. onCreate reads MAX_IMAGE (falling back to 4) and selectTotal,
 * the count already picked before this screen, and derives the slots left. initData sorts the
 * items newest first and binds them to the grid. Each tap flips an item's isSelected and keeps
 * selectedList and selectedMap in step, or sends the handler message that shows the limit. The
 * finish button broadcasts the picked paths as GET_PHOTO_FROM_GALLERY, asks AppManager to finish
 * ListImageDirActivity and then finishes itself.
 */
package com.lorvatia.net.linlibang.app.ui.common;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import cn.draberex.baseblock.common.AppManager;
import com.lorvatia.net.linlibang.app.AppContext;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.CommonAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.ImageItem;
import com.lorvatia.net.linlibang.app.utils.AlbumHelper;
import com.lorvatia.net.linlibang.app.widget.TopBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the images of an album in a grid so the user can pick photos.
 */
public class ImageGridActivity extends BaseActivity {

	/** Intent extra key for the image list */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	private List<ImageItem> imageItems;
	private GridView gridView;
	private AlbumHelper albumHelper;
	CommonAdapter<ImageItem> adapter;
	private TextView emptyView;
	int maxImage = 4;
	/**
	 * Slots left on this screen are MAX_IMAGE minus selectTotal, so 9 and 3 give 6; a selectTotal
	 * at or over MAX_IMAGE leaves 0 or less, and then every new pick is refused.
	 */
	int maxRemain = maxImage;
	/**
	 * Holds the starting selectTotal; updateButton subtracts it from the total it is given, so the
	 * label counts only the picks made here.
	 */
	private int selectedCount = maxImage;
	private Button finishButton;
	int initialSelected = 0;
	/**
	 * The LinkedHashMap keeps pick order. Both collections change together in onItemClick, and
	 * only selectedList goes out with the finish broadcast.
	 */
	Map<String, String> selectedMap = new LinkedHashMap<String, String>();
	List<String> selectedList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagegrid);
		// A missing or zero MAX_IMAGE falls back to 4.
		maxImage = this.getIntent().getIntExtra("MAX_IMAGE", 0);
		if (maxImage == 0) {
			maxImage = 4;
		}
		initialSelected = this.getIntent().getIntExtra("selectTotal", 0);
		selectedCount = this.getIntent().getIntExtra("selectTotal", 0);
		maxRemain = maxImage - this.getIntent().getIntExtra("selectTotal", 0);
		initViews();
		initData();
	}

	private void initViews() {
		topbar = (TopBarView)findViewById(R.id.topbar);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		emptyView = (TextView) ll_no_data.findViewById(R.id.txt_msg);
		emptyView.setText("手机上没有照片哦~");
		gridView = (GridView) findViewById(R.id.gridview);
		finishButton = (Button)findViewById(R.id.finish_button);
		topbar.config("相册",true);
		finishButton.setOnClickListener(new ImageGridFinishClickListener(this));
	}

	private void initData() {
		albumHelper = AlbumHelper.getHelper();
		albumHelper.init(getApplicationContext());
		// The extra is required, because Collections.sort below would throw on null. The list is
		// sorted in place, so the grid shows the same objects whose isSelected flags onItemClick
		// flips.
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		Collections.sort(imageItems, new ImageItemComparator(this));
		// A transparent selector hides the tap highlight, so only the isselected view marks a
		// pick.
		gridView.setSelector(new ColorDrawable(0));
		adapter = new ImageGridAdapter(this, this, imageItems, R.layout.griditem_imagelist);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
	}
	
	Handler handler = new ImageGridHandler(this);

	/**
	 * Example: selectTotal 3 and two picks here make onItemClick pass 5, so the label reads 完成(2);
	 * with no new picks it shows 完成 without a count.
	 */
	final void updateButton(int selectedcount){
		int tempCount = selectedcount - selectedCount;
		if(tempCount>0){
			finishButton.setText("完成("+tempCount+")");
		}
		else{
			finishButton.setText("完成");
		}
	}

	/** Newest pictures first. */
	static class ImageItemComparator implements Comparator<ImageItem> {
		final ImageGridActivity activity;

		ImageItemComparator(ImageGridActivity activity) {
			this.activity = activity;
		}

		@Override
		public int compare(ImageItem a, ImageItem b) {
			// The arguments are swapped, so a larger imageDate sorts first.
			return Long.compare(b.imageDate, a.imageDate);
		}
	}

	/** A picture cell: the picture and, when picked, its mark. */
	static class ImageGridAdapter extends CommonAdapter<ImageItem> {
		final ImageGridActivity activity;

		ImageGridAdapter(Context context, ImageGridActivity activity, List<ImageItem> items, int layoutId) {
			super(context, items, layoutId);
			this.activity = activity;
		}

		@Override
		public void convert(ViewHolder holder, ImageItem item) {
			activity.ac.imageLoader.displayImage("file://" + item.imagePath, (ImageView) holder.getView(R.id.image));
			holder.getView(R.id.isselected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		}
	}

	/** A tap picks or unpicks a picture; one more than the slots left is refused. */
	static class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
		final ImageGridActivity activity;

		ImageGridItemClickListener(ImageGridActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ImageItem item = activity.adapter.getItem(position);
			// Unpicking is checked before the limit, so it works even when all slots are used.
			if (item.isSelected) {
				item.isSelected = false;
				activity.selectedMap.remove(item.imageId);
				activity.selectedList.remove(item.imagePath);
			} else if (activity.selectedList.size() >= activity.maxRemain) {
				// Returning here skips the label and grid refresh, since nothing changed.
				activity.handler.sendEmptyMessage(0);
				return;
			} else {
				item.isSelected = true;
				activity.selectedMap.put(item.imageId, item.imagePath);
				activity.selectedList.add(item.imagePath);
			}
			activity.updateButton(activity.initialSelected + activity.selectedList.size());
			activity.adapter.notifyDataSetChanged();
		}
	}

	/** Tells how many pictures may be picked in all. */
	static class ImageGridHandler extends Handler {
		final ImageGridActivity activity;

		ImageGridHandler(ImageGridActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			AppContext.showToast("最多选择" + activity.maxImage + "张图片");
		}
	}

	/** The picked pictures go to the screen that asked (GET_PHOTO_FROM_GALLERY), and the album screens close. */
	static class ImageGridFinishClickListener implements View.OnClickListener {
		final ImageGridActivity activity;

		ImageGridFinishClickListener(ImageGridActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent("GET_PHOTO_FROM_GALLERY");
			// putStringArrayListExtra takes an ArrayList, so a fresh one is built from the paths
			// in pick order.
			intent.putStringArrayListExtra(EXTRA_IMAGE_LIST, new ArrayList<String>(activity.selectedList));
			activity.sendBroadcast(intent);
			AppManager.finishActivity(ListImageDirActivity.class);
			activity.finish();
		}
	}
}
