/*
 * A GridView that shows one slice of a shared list, starting at mStartPos. initFirstStep stores
 * the list, the start offset, the parent view and the click listener. setAdapter then passes the
 * list and offset on to an AbsMyGridViewAdapter. Clicks are reported as positions in the whole
 * shared list.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.lorvatia.net.linlibang.app.widget.viewpager.AbsMyGridViewAdapter;
import com.lorvatia.net.linlibang.app.widget.viewpager.IMyView;
import com.lorvatia.net.linlibang.app.widget.viewpager.IOnItemClickListener;

import java.util.ArrayList;

public class MyGridView2 extends GridView implements IMyView
{
	private ArrayList<?> mDataList;
	int mStartPos ;
	IOnItemClickListener mIOnItemClickListener = null;
	public static final String TAG = "MyGridView";
	private AbsMyGridViewAdapter mAbsMyGridViewAdapter = null;
	private Context mContext = null;
	private View mParent = null;

	public MyGridView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Must be called before setAdapter, which reads the list and start offset stored here.
	 */
	public void initFirstStep(ArrayList<?> dataList,
			IOnItemClickListener listener, int startPos, View parent)
	{
		mDataList = dataList;
		mIOnItemClickListener = listener;
		mStartPos = startPos;
		mParent = parent;
		setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Converts grid position to list index: start 8 and position 2 give 10.
				mIOnItemClickListener.onItemClick(mStartPos + position);
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// Because of this cast, only AbsMyGridViewAdapter instances can be set; any other adapter
		// throws ClassCastException.
		mAbsMyGridViewAdapter = (AbsMyGridViewAdapter) adapter;
		mAbsMyGridViewAdapter.initFirstStep(mDataList, mStartPos);
		super.setAdapter(mAbsMyGridViewAdapter);
	}

	public AbsMyGridViewAdapter getAbsMyGridViewAdapter()
	{
		return mAbsMyGridViewAdapter;
	}

	@Override
	public View getView()
	{
		return this;
	}

	public View getViewParent()
	{
		return mParent;
	}
}
