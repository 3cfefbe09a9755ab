/*
 * List adapter for a business's banner images. Each row inflates a single-picture layout and loads
 * the banner's image URL through the AppContext loader, with a load listener bound to the row's
 * holder. It also sets a click listener that carries the row position. The banners list is kept by
 * reference, so changes the caller makes appear after notifyDataSetChanged.
 */
package com.lorvatia.net.linlibang.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinlidaojiaBanner;

import java.util.List;

public class LinlidaojiaBusinessBannerAdp extends BaseAdapter {

	Context context;
	List<LinlidaojiaBanner.Banner> banners;
	private AppContext appContext;
	public LinlidaojiaBusinessBannerAdp(Context c,List<LinlidaojiaBanner.Banner> banners){
		this.context=c;
		this.banners=banners;
		appContext=(AppContext)c.getApplicationContext();
	}
	@Override
	public int getCount() {

		// Requires banners to be non-null.
		return banners.size();
	}

	@Override
	public Object getItem(int position) {
		return banners.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BannerViewHolder viewHolder;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.linlidaojia_business_banner_item, null);
			viewHolder = new BannerViewHolder(this);
			viewHolder.imageView=(ImageView)convertView.findViewById(R.id.banner_item_picture);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(BannerViewHolder)convertView.getTag();
		}
		// Both listeners are recreated on each bind, so a recycled view acts on the banner it now
		// shows rather than the earlier one.
		appContext.imageLoader.displayImage(banners.get(position).getImg(), viewHolder.imageView,new BannerImageLoadListener(this, viewHolder));
		viewHolder.imageView.setOnClickListener(new BannerClickListener(this,position));
		return convertView;
	}

}
