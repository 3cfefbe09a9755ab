package com.lorvatia.net.linlibang.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * An adapter over a list of T whose rows all inflate one layout; a subclass fills a row in
 * convert through the row's ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	public void setmDatas(List<T> datas) {
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T item);

	/** A row's views, found once by id and kept on the row as its tag. */
	public static class ViewHolder {
		private final SparseArray<View> views = new SparseArray<View>();
		private final View convertView;
		private int position;

		private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
			this.position = position;
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			convertView.setTag(this);
		}

		public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
			if (convertView == null) {
				return new ViewHolder(context, parent, layoutId, position);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.position = position;
			return holder;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int viewId) {
			View view = views.get(viewId);
			if (view == null) {
				view = convertView.findViewById(viewId);
				views.put(viewId, view);
			}
			return (V) view;
		}

		public ViewHolder setText(int viewId, CharSequence text) {
			TextView view = getView(viewId);
			view.setText(text);
			return this;
		}

		public View getConvertView() {
			return convertView;
		}

		public int getPosition() {
			return position;
		}
	}
}
