/*
 * List adapter for posts, one row per TieziList item. Each row gets an avatar with a fallback
 * image and a reply button shown only on the user's own posts. It also gets a thumbnail grid, an
 * estate name with fallback text, favour and read counts, and a favour icon chosen from is_favour.
 * Reply and favour taps go to listeners that hold the row position. MyRequestCallBck handles the
 * HTTP result of a delete or favour request. It shows a loading dialog on start and, on success,
 * broadcasts "com.llb.app.TIEZILIST_CHANGE" with the action and post id; failures show a toast.
 */
package com.lorvatia.net.linlibang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Favour;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class PlazaFragmentAdapter extends LinliBaseAdapter{

	
	private PlazaViewHolder holder;
	/**
	 * Index 0 is used when is_favour is "1", and index 1 otherwise.
	 */
	private int []favourIcons={R.drawable.ic_cancel_favour,R.drawable.ic_favour};
	ArrayList<LinliquanTieZiList.Data.TieziList> tielist=new ArrayList<LinliquanTieZiList.Data.TieziList>();
	public PlazaFragmentAdapter(Context c)
	{
		super(c);
	}
	
	public PlazaFragmentAdapter(Context c,LinliquanTieZiList list){
		super(c);
		this.tielist=list.getData().getTielist();
	}
	
	public ArrayList<LinliquanTieZiList.Data.TieziList> getTielist() {
		return tielist;
	}

	public void setTielist(ArrayList<LinliquanTieZiList.Data.TieziList> tielist) {
		// Empties the old list object in place before repointing the field. A caller holding the
		// old list, or passing the current list back in, ends up with it empty.
		this.tielist.clear();
		this.tielist = tielist;
	}

	@Override
	public int getLayoutId() {
		return R.layout.liliquan_tiezi_list_item;
	}

	@Override
	public int getCount() {
		return tielist.size();
	}

	/**
	 * Overwritten by each getView call, so it holds the last row bound, not the row tapped. The
	 * click listeners use the position instead.
	 */
	LinliquanTieZiList.Data.TieziList currentItem;
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentItem=tielist.get(position);
		if(null==convertView){
			holder=new PlazaViewHolder(this);
			convertView=View.inflate(context, getLayoutId(), null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder=(PlazaViewHolder)convertView.getTag();
		}
		// The fallback is set explicitly because a recycled row may still show the previous
		// avatar.
		if(Func.isEmpty(currentItem.getTouxiang())){
			holder.avatar.setImageResource(R.drawable.ic_bigface);
		}else{
			ac.imageLoader.displayImage(currentItem.getTouxiang(), holder.avatar);
		}
		
		// INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not it
		// is shown.
		if(ac.userId.equals(currentItem.getUser_id())){
			holder.replyButton.setVisibility(View.VISIBLE);
		}else{
			holder.replyButton.setVisibility(View.INVISIBLE);
		}
		holder.nameText.setText(currentItem.getUser_fullname());
		String time=Func.getTimeNoSecond(currentItem.getAddtime());
		holder.timeText.setText(time);
		holder.contentText.setText(currentItem.getContent());
		
		// The grid is hidden when there are no thumbnails but is configured either way.
		if(currentItem.getImgs_thumbnail().size()==0){
			holder.imageGrid.setVisibility(View.GONE);
		}else{
			holder.imageGrid.setVisibility(View.VISIBLE);
		}
		
		holder.imageGrid.config(currentItem.getImgs_thumbnail(),true,true);
		if(Func.isEmpty(currentItem.getEstate_name())){
			// Fallback text used when the post has no estate name.
			holder.estateNameText.setText("示例小区");
		}else{
			holder.estateNameText.setText(currentItem.getEstate_name());
		}
		holder.favourCountText.setText(currentItem.getFavour_count());
		holder.readCountText.setText(currentItem.getRead_count());
		if(currentItem.getIs_favour().equals("1")){
			holder.favourButton.setImageResource(favourIcons[0]);
		}else{
			holder.favourButton.setImageResource(favourIcons[1]);
		}
		holder.replyButton.setOnClickListener(new PlazaReplyClickListener(this, position));
		holder.favourButton.setOnClickListener(new PlazaFavourClickListener(this, position));
		return convertView;
	}

	/**
	 * Callback for the post's HTTP requests. action must be the view id of the button that started
	 * the request, because onSuccess branches on it.
	 */
	public static class MyRequestCallBck extends RequestCallBack<String>{
		private int action;
		private String tid;
		private String isFavour;
		final PlazaFragmentAdapter adapter;
		/**
		 * Sets action, tid and isFavour, and uses the default RequestCallBack constructor.
		 */
		public MyRequestCallBck(PlazaFragmentAdapter adapter,int action,String tid,String isFavour){
			this.adapter=adapter;
			this.action=action;
			this.tid=tid;
			this.isFavour=isFavour;
		}
		/**
		 * Takes action from method and tid from userTag, which must be a String or the cast
		 * throws. isFavour stays null, and the favour branch of onSuccess calls isFavour.equals,
		 * so this constructor fits only the delete action.
		 */
		public MyRequestCallBck(PlazaFragmentAdapter adapter,int method,Object userTag){
			super(method,userTag);
			this.adapter=adapter;
			this.action=method;
			this.tid=(String)userTag;
		}
		
		@Override
		public void onStart() {
			super.onStart();
			// The dialog stays up until a success or failure branch below hides it.
			adapter.showLoadingDlg("处理中");
		}
		@Override
		public void onSuccess(ResponseInfo<String> info) {
			Intent intent=new Intent();
			try {
				if(action==R.id.liliquan_tiezi_item_del_tiezi){
					// Result.parse may throw AppException, which is handled by the catch below.
					if(Result.parse(info.result).isOK()){
						adapter.hideLoadingDlg();
						AppContext.showToast("删除成功");
						intent.setAction("com.llb.app.TIEZILIST_CHANGE");
						// The action id is sent as a decimal string.
						intent.putExtra("type", ""+R.id.liliquan_tiezi_item_del_tiezi);
						intent.putExtra("tid", tid);
						adapter.context.sendBroadcast(intent);
					}else{
						adapter.hideLoadingDlg();
						AppContext.showToast("删除失败");
					}
				}else if(action==R.id.liliquan_tiezi_item_support_tiezi){
					Favour favour=Favour.parse(info.result);
					
					if(favour.isOK()){
						if(isFavour.equals("1")){
							
						}else if(!isFavour.equals("0")){
							
						}
						intent.setAction("com.llb.app.TIEZILIST_CHANGE");
						intent.putExtra("type", ""+R.id.liliquan_tiezi_item_support_tiezi);
						intent.putExtra("tid", tid);
						// The receiver gets the flipped state: "1" becomes "0" and anything else
						// becomes "1". It also gets the new count under the key "parise_number".
						intent.putExtra("is_favour", isFavour.equals("1")?"0":"1");
						intent.putExtra("parise_number", favour.getData().getFavour_count());
						adapter.context.sendBroadcast(intent);
						adapter.hideLoadingDlg();
					}else{
						// A response that is not OK only hides the dialog, with no toast.
						adapter.hideLoadingDlg();
					}
				}
				
			}  catch (AppException e) {
				// A parse failure shows the exception's toast and closes the dialog.
				e.printStackTrace();
				e.makeToast(adapter.context);
				adapter.hideLoadingDlg();
			}
			
	    }
		@Override
		public void onFailure(HttpException error, String msg) {
			// Network errors are wrapped as AppException so they use the same toast as parse
			// errors.
			AppException.network(error).makeToast(adapter.context);
			adapter.hideLoadingDlg();
		}
		
	}
}
