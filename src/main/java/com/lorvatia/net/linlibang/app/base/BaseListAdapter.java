/*
 * Backs a list or grid with rows built by reflection: each row is an instance of the given view
 * class, created through its Context constructor, configured once with the adapter, the ResultList
 * and the list, and then bound to its item on every getView call. getCount and getItem read the
 * ResultList. The EstateBangdingList and EstatePayHistoryList fields are only stored and exposed.
 * notifyDataSetChanged also runs an optional Runnable, so a caller can react to each refresh. The
 * multi-column and multi-type adapters in this package reuse these protected fields and the
 * reflective row creation.
 */
package com.lorvatia.net.linlibang.app.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.EstateBangdingList;
import com.lorvatia.net.linlibang.app.bean.EstatePayHistoryList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.ResultList;
import com.lorvatia.net.linlibang.app.view.BaseView;

/**
 * 列表适配器
 * 
 */
public class BaseListAdapter extends BaseAdapter {
	protected AbsListView absListView;
	protected Context context;
	/**
	 * Must be set before the list asks for rows, because getCount calls data.getSize() directly.
	 */
	protected ResultList data;
	/**
	 * Needs a public constructor taking a single Context, since getView instantiates it by
	 * reflection.
	 */
	protected Class itemViewClazz;
	/**
	 * Null until the first row is bound; getView then fills it from the application context.
	 */
	protected AppContext ac;
	//物管费列表适配器
	protected EstateBangdingList data_;
	//物管费历史列表适配器
	protected EstatePayHistoryList data__;
	protected Activity activity;
	/**
	 * Runs after each notifyDataSetChanged; null means nothing extra runs.
	 */
	protected Runnable runnable;
	protected View mLlNoData;
	
	//物管费列表适配器
	public <T> BaseListAdapter(AbsListView abs, Context context, ResultList r,EstateBangdingList data_, Class<T> clazz) {
	    this.absListView = abs;
		this.context = context;
		data = r;
		this.data_ = data_;
		this.itemViewClazz = clazz;
	}
	
	//物管费列表适配器
	public <T> BaseListAdapter(AbsListView abs, Context context, Activity activity,ResultList r,EstateBangdingList data_, Class<T> clazz) {
	    this.absListView = abs;
		this.context = context;
		data = r;
		this.data_ = data_;
		this.itemViewClazz = clazz;
		this.activity = activity;
	}
	
	//物管费历史列表适配器
	public <T> BaseListAdapter(AbsListView abs, Context context, ResultList r,EstatePayHistoryList data__, Class<T> clazz) {
	    this.absListView = abs;
		this.context = context;
		data = r;
		this.data__ = data__;
		this.itemViewClazz = clazz;
	}
	
	/**
	 * General constructor, used by the subclasses; data_, data__ and activity stay null.
	 */
	public <T> BaseListAdapter(AbsListView abs, Context context, ResultList r, Class<T> clazz) {
	    this.absListView = abs;
		this.context = context;
		data = r;
		itemViewClazz = clazz;
	}
	 
	@Override
	public int getCount() {
		return data.getSize();
	}

	@Override
	public Result getItem(int position) {
		return data.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	public ResultList getData() {
		return data;
	}

	/**
	 * Only swaps the reference; the list redraws after notifyDataSetChanged or cleanCache.
	 */
	public void setData(ResultList r) {
		data = r;
	}

	/** Drops the rows the list has built, so they are built again from the data. */
	public void cleanCache() {
		notifyDataSetInvalidated();
	}
	
	public EstateBangdingList getData_() {
	    return data_;
	}
	
	public void setData_(EstateBangdingList Data) {
	    this.data_ = Data;
	}

	@SuppressWarnings({ "unchecked", "finally" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A row is created only when the list has none to recycle; a recycled convertView is
		// reused and just rebound below.
		if (convertView == null) {

			try {

				// If the constructor is missing or throws, or the instance is not a BaseView, the
				// exception is printed and the row is not configured.
				convertView = (View) itemViewClazz.getConstructor(Context.class)
						.newInstance(context);
				((BaseView) convertView).config(this, data, absListView);

			} catch (Exception e) {

				e.printStackTrace();
			}


		}
		
		if(convertView==null || convertView instanceof BaseView)
		{

			BaseView bv = (BaseView) convertView;
			// An Integer the list may carry under the R.id.tag_dy tag is handed to every row; with
			// no tag the rows get 0.
			Integer offset =(Integer) absListView.getTag(R.id.tag_dy);
			if(offset==null)
				offset=0;
			bv.setBean(getItem(position),position,offset);
			
			if(ac==null)
				ac = (AppContext) context.getApplicationContext();
				
		}
		return convertView;

	}

	/**
	 * 即时刷新
	 */
	@Override
	public void notifyDataSetChanged() {
		// Observers are notified before the Runnable runs.
		super.notifyDataSetChanged();
		if (runnable != null) {
			runnable.run();
		}
	}

	public Runnable getRunnable() {
		return runnable;
	}

	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

}
