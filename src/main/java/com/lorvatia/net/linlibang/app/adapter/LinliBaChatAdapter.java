/*
 * List adapter for a chat conversation. Messages whose sender id equals AppContext.userId and
 * messages from others use two view types with different row layouts. Each row shows the sender's
 * avatar. It then shows either text (type "1") or a picture (type "2"), loaded with this adapter's
 * own image options. A time header appears on the first message and wherever more than ten minutes
 * have passed since the previous message. Tapping a picture opens it in an image pager activity
 * started by class name.
 */
package com.lorvatia.net.linlibang.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.ChatMsg;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class LinliBaChatAdapter extends BaseAdapter {

	Context context;
	private List<ChatMsg> messages;
	private DisplayImageOptions imageOptions;
	private AppContext appContext;
	
	public LinliBaChatAdapter(Context c,List<ChatMsg> messages){
		this.context=c;
		this.messages=messages;
		this.appContext=(AppContext)c.getApplicationContext();
		// default_img is shown while loading, for an empty URI and on failure. Pictures are cached
		// on disk but not in memory. RGB_565 uses two bytes per pixel and drops alpha.
		imageOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_img)
		.showImageForEmptyUri(R.drawable.default_img)
		.showImageOnFail(R.drawable.default_img)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}
	
	/**
	 * Starts with its own empty list. Otherwise it matches the other constructor, including the
	 * same image options.
	 */
	public LinliBaChatAdapter(Context c){
		this.context=c;
		this.messages=new ArrayList<ChatMsg>();
		this.appContext=(AppContext)c.getApplicationContext();
		imageOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_img)
		.showImageForEmptyUri(R.drawable.default_img)
		.showImageOnFail(R.drawable.default_img)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public ChatMsg getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	@Override
	public int getItemViewType(int position) {
		// The sender id is compared with the string form of userId. A match gives IMVT_COM_MSG
		// (0), which selects chat_list_com_item; any other value gives IMVT_TO_MSG (1). A null
		// sender id throws.
		return messages.get(position).getSender_id().equals(""+appContext.userId)?IMsgViewType.IMVT_COM_MSG:IMsgViewType.IMVT_TO_MSG;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns (0 and 1). ListView then hands back only
		// a convertView of the same type, so the recycled layout already fits and its tag can be
		// cast directly.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsg msg=getItem(position);
		View view;
		System.out.println("getView"+position);
		ChatViewHolder viewHolder;
		// The layout is chosen only when a view is created. A recycled view already has the right
		// one because of the view-type matching.
		if(null==convertView){
			//接收与发送
 			if(getItemViewType(position)==IMsgViewType.IMVT_TO_MSG){
				view=View.inflate(context, R.layout.chat_list_to_item, null);
			}else{
				view=View.inflate(context, R.layout.chat_list_com_item, null);
			}
 			viewHolder=new ChatViewHolder(this);
			viewHolder.timeText=(TextView)view.findViewById(R.id.contact_name_text);
			viewHolder.contentText=(TextView)view.findViewById(R.id.content);
			viewHolder.pictureView=(ImageView)view.findViewById(R.id.content_picture);
			viewHolder.avatarView = (ImageView) view.findViewById(R.id.head);
			view.setTag(viewHolder);
 		}else{
 			viewHolder=(ChatViewHolder)convertView.getTag();
 			view=convertView;
 		}
 		
		appContext.imageLoader.displayImage(msg.getTouxiang(), viewHolder.avatarView,appContext.optionsAvatar);
		// For a type other than "1" or "2", the content and picture views keep whatever a recycled
		// row last set.
		if (msg.getType().equals("1")) {
			viewHolder.contentText.setVisibility(View.VISIBLE);
			viewHolder.pictureView.setVisibility(View.GONE);
			viewHolder.contentText.setText(msg.getContent());
		} else if(msg.getType().equals("2")) {
			viewHolder.contentText.setVisibility(View.GONE);
			viewHolder.pictureView.setVisibility(View.VISIBLE);
			// The load and click listeners get the position, not the message, and look up the item
			// when they run.
			appContext.imageLoader.displayImage(msg.getContent(), viewHolder.pictureView, imageOptions,new ChatImageLoadListener(this,position));
			viewHolder.pictureView.setOnClickListener(new ChatImageClickListener(this,position));
        }
		
		// The first row always shows its time, because there is no previous message to compare
		// with.
		if(position==0){
			viewHolder.timeText.setText(Func.getChatTime(msg.getAdd_time()));
			viewHolder.timeText.setVisibility(View.VISIBLE);
		}else{
			// add_time is parsed as whole seconds, and the gap threshold is 600. Example: previous
			// at 1000 and this at 1700 gives 700, so the header shows; this at 1500 gives 500, so
			// it hides. A non-numeric time throws NumberFormatException.
			if(Integer.parseInt(msg.getAdd_time())-Integer.parseInt(getItem(position-1).getAdd_time())>10*60){
				viewHolder.timeText.setText(Func.getChatTime(msg.getAdd_time()));
				viewHolder.timeText.setVisibility(View.VISIBLE);
			}else{
				viewHolder.timeText.setVisibility(View.GONE);
			}
		}
 		
 		return view;
	}

	/**
	 * Values must lie in 0 to getViewTypeCount()-1, as ListView requires.
	 */
	public interface IMsgViewType{
		int IMVT_COM_MSG=0;
		int IMVT_TO_MSG=1;	
	}

	/** The views of one message row. */
	static class ChatViewHolder {
		final LinliBaChatAdapter adapter;
		TextView timeText;
		TextView contentText;
		ImageView pictureView;
		ImageView avatarView;

		ChatViewHolder(LinliBaChatAdapter adapter) {
			this.adapter = adapter;
		}
	}

	/** Loads a picture message; the row shows the default picture until it arrives. */
	static class ChatImageLoadListener extends SimpleImageLoadingListener {
		final LinliBaChatAdapter adapter;
		final int position;

		ChatImageLoadListener(LinliBaChatAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}
	}

	/** Opens a picture message full size in the image pager. */
	static class ChatImageClickListener implements View.OnClickListener {
		final LinliBaChatAdapter adapter;
		/**
		 * The position is captured at bind time. If the list changes before the tap, the click
		 * opens whatever message is at that position then.
		 */
		final int position;

		ChatImageClickListener(LinliBaChatAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// A one-URL list with start index 0 makes the pager show only this picture.
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(adapter.getItem(position).getContent());
			// The activity is named by a string, so renaming that class is not caught at compile
			// time.
			Intent intent = new Intent().setClassName(adapter.context,
					"com.lorvatia.net.linlibang.app.ui.common.ImagePagerActivity");
			intent.putStringArrayListExtra("image_urls", urls);
			intent.putExtra("image_index", 0);
			adapter.context.startActivity(intent);
		}
	}
}
