package com.lorvatia.net.linlibang.app.ui.common;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.base.BaseActivity;

import java.util.ArrayList;

/**
 * The pictures chosen for a post, one a page, opened at "position"; "删除" takes the shown one
 * off the post (broadcast com.llb.app.ADDTIEZI_IMAGE_DELETE with its position) and closes.
 */
public class ImageDelPagerActivity extends BaseActivity {
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> paths = getIntent().getStringArrayListExtra("imageList");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		TextView delete = new TextView(this);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setGravity(Gravity.END);
		delete.setPadding(30, 30, 30, 30);
		root.addView(delete);
		pager = new ViewPager(this);
		root.addView(pager, new LinearLayout.LayoutParams(-1, -1));
		setContentView(root);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths == null ? 0 : paths.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImageDelPagerActivity.this);
				image.setImageURI(Uri.parse("file://" + paths.get(position)));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.llb.app.ADDTIEZI_IMAGE_DELETE");
				intent.putExtra("position", pager.getCurrentItem());
				sendBroadcast(intent);
				finish();
			}
		});
	}
}
