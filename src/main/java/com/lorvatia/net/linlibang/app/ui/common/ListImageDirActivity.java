/*
 * Lists the device's photo albums from AlbumHelper and opens ImageGridActivity for the one tapped.
 * The counts it receives, selectTotal and MAX_IMAGE, are passed on unchanged, so the grid can work
 * out the slots left. ImageGridActivity's finish asks AppManager to finish this screen. The row
 * adapter, SearchDeleteTieListener, and the click listener read the same buckets list, so a row's
 * position picks the same album in both.
 */
package com.lorvatia.net.linlibang.app.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.ImageBucket;
import com.lorvatia.net.linlibang.app.utils.AlbumHelper;
import com.lorvatia.net.linlibang.app.widget.TopBarView;

import java.io.Serializable;
import java.util.List;

public class ListImageDirActivity extends BaseActivity {
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<ImageBucket> buckets;
	private ListView listView;
	private AlbumHelper albumHelper;
	private TextView emptyView;
	int selectTotal = 0;
	int maxImage = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagedir);
		selectTotal = this.getIntent().getIntExtra("selectTotal", 0);
		// A missing MAX_IMAGE is passed on as 0, which ImageGridActivity turns into 4.
		maxImage = this.getIntent().getIntExtra("MAX_IMAGE", 0);
		initViews();
		setupListView();
	}

	private void initViews() {
		topbar = (TopBarView)findViewById(R.id.topbar);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		emptyView = (TextView) ll_no_data.findViewById(R.id.txt_msg);
		emptyView.setText("手机上没有照片哦~");
		listView = (ListView) findViewById(R.id.listView);
		topbar.config("相册",true);
	}

	private void setupListView() {
		listView.setDivider(getResources().getDrawable(R.drawable.divider));
		listView.setDividerHeight(1);
		loadBuckets();
	}

	private void loadBuckets() {
		albumHelper = AlbumHelper.getHelper();
		albumHelper.init(getApplicationContext());
		// The album list is read once for each onCreate, and the same list object is handed to
		// both the click listener and the adapter.
		buckets = albumHelper.getImagesBucketList(false);
		listView.setOnItemClickListener(new ImageDirItemClickListener(this));
		listView.setAdapter(new SearchDeleteTieListener(this, this, buckets, R.layout.item_imagedirs));

	}

	/** An album row opens its pictures in the picture grid, with the counts this screen was given. */
	static class ImageDirItemClickListener implements AdapterView.OnItemClickListener {
		final ListImageDirActivity activity;

		ImageDirItemClickListener(ListImageDirActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The target is named by a string: this class's package plus ".ImageGridActivity",
			// which is ImageGridActivity in the same package.
			Intent intent = new Intent().setClassName(activity, ImageDirItemClickListener.class.getPackage().getName() + ".ImageGridActivity");
			// ImageGridActivity reads the list back under its own EXTRA_IMAGE_LIST, which has the
			// same value "imagelist"; the list must be Serializable for putExtra.
			intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) activity.buckets.get(position).imageList);
			intent.putExtra("selectTotal", activity.selectTotal);
			intent.putExtra("MAX_IMAGE", activity.maxImage);
			activity.startActivity(intent);
		}
	}

	/** The album rows: the first picture, the album's name and how many pictures it holds. */
	static class SearchDeleteTieListener extends BaseAdapter {
		final Context context;
		final ListImageDirActivity activity;
		final List<ImageBucket> buckets;
		final int layoutId;

		SearchDeleteTieListener(Context context, ListImageDirActivity activity, List<ImageBucket> buckets, int layoutId) {
			this.context = context;
			this.activity = activity;
			this.buckets = buckets;
			this.layoutId = layoutId;
		}

		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public ImageBucket getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no ids of their own, so the position serves as one.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView : View.inflate(context, layoutId, null);
			ImageBucket bucket = getItem(position);
			((TextView) view.findViewById(R.id.txt_name)).setText(bucket.bucketName);
			((TextView) view.findViewById(R.id.txt_count)).setText(String.valueOf(bucket.count));
			if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
				activity.ac.imageLoader.displayImage("file://" + bucket.imageList.get(0).imagePath,
						(ImageView) view.findViewById(R.id.img_cover));
			}
			return view;
		}
	}
}
