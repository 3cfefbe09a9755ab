/*
 * Shows one health record as pages of file types, each a fragment under a sliding tab strip, and
 * saves the pages through the OnSaveListener interface. When the bundle sets showDetail it loads
 * the existing record by id; otherwise it loads the list of file types. Both requests go out by
 * POST with callbacks that receive this activity. setupPages builds the fragments from
 * fileTypeList, and the save methods index that same list, so both need fileTypeList filled first.
 */
package com.lorvatia.net.linlibang.app.ui.health;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.ListSlidingTabPagerAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.HealthFileTypeList;
import com.lorvatia.net.linlibang.app.bean.HealthRecord;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.ArrayList;

@ContentView(R.layout.activity_health_file)
public class HealthAddFileActivity extends BaseActivity {

	HealthFileTypeList fileTypeList;
	private ViewPager viewPager;

	ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The record being edited. onCreate makes sure it holds at least one item.
	 */
	public HealthRecord data = new HealthRecord();
	/**
	 * Keeps the string form of data, refreshed after the blank item is added.
	 */
	public String dataStr = data.toString();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topbar.config("添加档案", "保存", true, new HealthAddFileSaveListener(this));
		// A new record starts with one blank item, so its item list is not empty when the pages
		// use it.
		if (data.getData().size() == 0) {
			HealthRecord.Item item = new HealthRecord.Item();
			data.getData().add(item);
			dataStr = data.toString();
		}

		// 查看Detail
		if (mBundle.getBoolean("showDetail")) {
			loadRecord();
		} else {
			// 还未添加
			loadFileTypes();
		}
	}

	/**
	 * 加载档案
	 */
	private void loadRecord() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("id", mBundle.getString("id"));
		params.addBodyParameter("c", "Health");
		params.addBodyParameter("a", "getRecord");

		ac.httpUtils.send(POST, Func.getLkApiUrl("", params), params, new RecordLoadCallback(this));
	}

	// 保存动作
	protected void saveAction(boolean isEnd) {
		((HealthAddFileActivity.OnSaveListener) fragments.get(viewPager.getCurrentItem())).onSave(viewPager.getCurrentItem(),
				fileTypeList.getData().getList().get(viewPager.getCurrentItem()).getId(), mBundle.getString("id"),
				isEnd);
	}

	// 保存动作
	protected void saveAction2(boolean isEnd) {
		// Asks every page to save in tab order, and page i gets file type i's id. Fragments and
		// fileTypeList must therefore be in the same order, and each fragment must implement
		// OnSaveListener or the cast throws.
		for (int i = 0; i < fragments.size(); i++) {
			((HealthAddFileActivity.OnSaveListener) fragments.get(i)).onSave(i,
					fileTypeList.getData().getList().get(i).getId(), mBundle.getString("id"),
					isEnd);
		}
	}

	final void loadFileTypes() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("c", "Health");
		params.addBodyParameter("a", "recordother");
		ac.httpUtils.send(POST,
				Func.getLkApiUrl("", params), params, new FileTypeLoadCallback(
						this));
	}

	final void setupPages() {
		for (int i = 0; i < fileTypeList.getSize(); i++) {
			Bundle bundle = new Bundle();
			// The first file type gets the profile fragment. Later types get a file fragment that
			// also receives the record id.
			if (i == 0) {
				HealthProfileFragment fragment = new HealthProfileFragment();
				bundle.putString("type", fileTypeList.getData().getList().get(i).getId());
				fragment.setArguments(bundle);
				fragments.add(fragment);
			} else {
				HealthfileFragment fragment = new HealthfileFragment();
				bundle.putString("type", fileTypeList.getData().getList().get(i).getId());
				bundle.putString("id", mBundle.getString("id"));
				fragment.setArguments(bundle);
				fragments.add(fragment);
			}
		}

		ListSlidingTabPagerAdapter adapter = new ListSlidingTabPagerAdapter(
				getSupportFragmentManager(), titles, fragments);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Keeps every page loaded; for example, four types give a limit of 3.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
		viewPager.setAdapter(adapter);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(viewPager);
		tabs.setOnPageChangeListener(new HealthFilePageChangeListener(this));
	}

	public interface OnSaveListener {
		/**
		 * position is the page index, id the file type id, item the record id from the bundle, and
		 * isEnd the caller's flag.
		 */
		void onSave(int position, String id, String item, boolean isEnd);
	}
}
