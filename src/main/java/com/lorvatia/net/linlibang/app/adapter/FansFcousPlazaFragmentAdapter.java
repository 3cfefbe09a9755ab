/*
 * Lists fan and follow records, one row per LinliquanFansFocus.Info. xUtils ViewUtils injects the
 * row layout's views into a holder, which is kept in the view's tag for reuse. On each bind,
 * getView attaches new avatar and action-button listeners that carry the record shown in that row.
 * The list can come from a LinliquanFansFocus response at construction or be replaced later
 * through setTielist.
 */
package com.lorvatia.net.linlibang.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinliquanFansFocus;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

public class FansFcousPlazaFragmentAdapter extends LinliBaseAdapter{

	
	/**
	 * Reassigned on every getView call, so it refers only to the row most recently bound.
	 */
	private FansFocusViewHolder holder;
	private int []favourIcons={R.drawable.ic_cancel_favour,R.drawable.ic_favour};
	private ArrayList<LinliquanFansFocus.Info> tielist=new ArrayList<LinliquanFansFocus.Info>();
	public FansFcousPlazaFragmentAdapter(Context c)
	{
		super(c);
	}
	
	public FansFcousPlazaFragmentAdapter(Context c,LinliquanFansFocus focus){
		super(c);
		this.tielist=focus.getData();
	}
	
	public ArrayList<LinliquanFansFocus.Info> getTielist() {
		return tielist;
	}

	public void setTielist(ArrayList<LinliquanFansFocus.Info> tielist) {
		// The old list object is emptied in place before the field is repointed. A caller still
		// holding that list, such as one from getTielist, sees it empty. Passing the current list
		// back in clears it first.
		this.tielist.clear();
		this.tielist = tielist;
	}

	@Override
	public int getLayoutId() {
		return R.layout.linliquan_fans_focus_list_item;
	}

	@Override
	public int getCount() {
		return tielist.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinliquanFansFocus.Info currentItem=tielist.get(position);
		if(null==convertView){
			holder=new FansFocusViewHolder(this);
			convertView=View.inflate(context, getLayoutId(), null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder=(FansFocusViewHolder)convertView.getTag();
		}
		// Listeners are rebuilt on every bind so that a recycled row acts on the record it now
		// shows, not the one it first displayed.
		holder.avatar.setOnClickListener(new FansFocusAvatarClickListener(this, currentItem));
		holder.actionButton.setOnClickListener(new FansFocusActionClickListener(this,currentItem));
		return convertView;
	}
	
}
