package com.lorvatia.net.linlibang.app.ui.common;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.ImageBucket;
import com.lorvatia.net.linlibang.app.utils.AlbumHelper;
import com.lorvatia.net.linlibang.app.widget.TopBarView;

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
		// Unlike the grid screen, a missing MAX_IMAGE stays 0 here; these counts are read by the
		// click listener.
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
		// Uses a one-pixel divider between album rows.
		listView.setDivider(getResources().getDrawable(R.drawable.divider));
		listView.setDividerHeight(1);
		loadBuckets();
	}

	private void loadBuckets() {
		albumHelper = AlbumHelper.getHelper();
		albumHelper.init(getApplicationContext());
		// Reads the album buckets from the helper; the false flag is passed as is.
		buckets = albumHelper.getImagesBucketList(false);
		listView.setOnItemClickListener(new ImageDirItemClickListener(this));
		// The list adapter is the SearchDeleteTieListener class, built with the bucket list and
		// the row layout.
		listView.setAdapter(new SearchDeleteTieListener(this, this, buckets, R.layout.item_imagedirs));

	}
}
