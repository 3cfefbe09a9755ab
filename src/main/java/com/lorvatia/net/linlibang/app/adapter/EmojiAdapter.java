/*
 * Fills one page of an emoji keyboard grid with 28 cells. Cells 0 to 26 show emojis from the
 * library's default set, starting at index pageIndex*27, and cell 27 shows the delete icon.
 * getItem maps a cell to an emoji index and returns null past the end of the set, and getView
 * renders a null cell as blank text.
 */
package com.lorvatia.net.linlibang.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvatia.net.linlibang.app.R;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.emoji.Default;
import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiAdapter extends BaseAdapter {
	private Emojicon[] emojis;
	private LayoutInflater inflater;

	private int columnCount=0;
	private int pageIndex=0;
	private int pageCount=0;
	
	public EmojiAdapter(Context context,int pageIndex) {
		this.inflater = LayoutInflater.from(context);
		emojis=Default.DATA;
		// Ceiling division. With 60 emojis, 60/27 is 2 with remainder 6, so there are 3 pages and
		// the last page gets 6 filled cells.
		pageCount=emojis.length%27==0?emojis.length/27:(emojis.length/27)+1;
		if(pageIndex+1==pageCount){
			columnCount=emojis.length%27;
		}else{
			columnCount=27;
		}
		this.pageIndex=pageIndex;
	}

	@Override
	public int getCount() {
		// Fixed at 28 so every page has the same grid, even when fewer emojis remain for the last
		// page.
		return 28;
	}

	@Override
	public Emojicon getItem(int position) {
			// Example: pageIndex 2 and cell 10 give index 64. With 60 emojis that is past the end,
			// so the cell gets null. Cell 27 maps into the next page's range, but getView ignores
			// its item.
			if((this.pageIndex*27+position)>=emojis.length) return null;
			return emojis[this.pageIndex*27+position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Emojicon item=getItem(position);
		EmojiViewHolder holder;
		if(null==convertView){
			holder=new EmojiViewHolder(this);
			convertView = inflater.inflate(R.layout.emoji_item, null);
			holder.text = (EmojiconTextView) convertView.findViewById(R.id.emoji_icon);
			holder.icon=(ImageView)convertView.findViewById(R.id.emoji_iconDel);
			convertView.setTag(holder);
		}else{
			holder = (EmojiViewHolder) convertView.getTag();
		}
		// Recycled cells may have been the delete cell or had a background, so both are reset
		// before this cell's content is chosen.
		convertView.setBackgroundDrawable(null);
		holder.icon.setVisibility(View.GONE);
		if (position == 27) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.text.setText("");
		} else if (item == null){
			holder.text.setText("");
		}else{
			holder.text.setText(item.getEmoji());
		}
		return convertView;
	}
	
	/** One cell's views: the emoji, or the delete icon in the last cell. */
	static class EmojiViewHolder {
		final EmojiAdapter adapter;
		EmojiconTextView text;
		ImageView icon;

		EmojiViewHolder(EmojiAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
