/*
 * Binds one post in the discovery list and handles taps on it. setBean injects the views and fills
 * them from the TieziList bean: avatar, author, time, text, image grid, estate name, praise and
 * comment counts, and the praise icon. It keeps the bean in tiezi for the click handlers. Tapping
 * praise posts TieFavour/Add or TieFavour/Delete depending on is_favour. MyRequestCallBck turns an
 * OK reply into a com.llb.app.TIEZILIST_CHANGE broadcast and does not change this row itself.
 * Tapping the avatar or the estate name opens another screen, and delete opens a confirmation
 * dialog.
 */
package com.lorvatia.net.linlibang.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaHisTieActivity;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaMyGroupActivity;
import com.lorvatia.net.linlibang.app.ui.linliba.LinlibaEstateSeesActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.EstateServiceNineImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import android.content.Intent;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Favour;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/*
 * 发现界面的listview中的item
 *
 *
 */
public class LinliquanFoundTieziView extends BaseView {
	@ViewInject(R.id.avatar)
	private ImageView avatar;	//用户头像
	
	@ViewInject(R.id.userName)
	private TextView userName; //用户名称
	
	@ViewInject(R.id.time)
	private TextView time;	//帖子发表时间

	@ViewInject(R.id.content)
	private TextView content; //帖子内容

	@ViewInject(R.id.imageScroll)
	private HorizontalScrollView imageScroll;	//帖子图片的容器
	
	@ViewInject(R.id.imageGrid)
	private EstateServiceNineImageView imageGrid;	//帖子图片 , 也是可以放九宫格图片
	
	@ViewInject(R.id.deleteButton)
	private TextView deleteButton;	//删除帖子按钮

	@ViewInject(R.id.estateName)
	private TextView estateName; //小区名称
	
	@ViewInject(R.id.praiseCount)
	private TextView praiseCount;	//点赞的数量
	
	@ViewInject(R.id.commentCount)
	private TextView commentCount;	//评论数量
	
	@ViewInject(R.id.praiseIcon)
	private ImageView praiseIcon;	//点赞的图标
	
	/**
	 * Set only by setBean. Every click handler reads it, and so does MyRequestCallBck's
	 * constructor, so setBean must run before any tap.
	 */
	LinliquanTieZiList.Data.TieziList tiezi;	//帖子实体类型
	
	/**
	 * Index 0 is shown when is_favour is "1", and index 1 for any other value.
	 */
	private int[] praiseIcons = new int[]  {R.drawable.linliquan_praised, R.drawable.linliquan_praise};	//点赞图标
	
	public LinliquanFoundTieziView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LinliquanFoundTieziView(Context context) {
		super(context);
		init(context);
	}

	private int position;//标记是listView中的第几个item
	
	@Override
	protected int getLayoutId() {
		return R.layout.linliquan_foundtiezi_item;
	}

	@Override
	public void setBean(Result result, int position, int index) {
		// Injects the annotated views and click handlers on every bind, before any field below is
		// touched.
		ViewUtils.inject(this, this);
		if(result instanceof LinliquanTieZiList.Data.TieziList) {
			//给LinliquanFoundTieziView实例化各种参数值
			this.position = position;
			tiezi = (LinliquanTieZiList.Data.TieziList) result;
			//用户头像
			if(Func.isEmpty(tiezi.getTouxiang()))
				avatar.setImageResource(R.drawable.default_avatar);
			else
				ac.imageLoader.displayImage(tiezi.getTouxiang(), avatar, options);
			//当登入的用户ID和帖子的用户ID 相同就显示删除帖子
			if(ac.userId.equals(tiezi.getUser_id()))
				deleteButton.setVisibility(View.VISIBLE);
			else
				deleteButton.setVisibility(View.INVISIBLE);
			
			//用户名称
			userName.setText(tiezi.getUser_fullname());
			//帖子发表时间
			String timeString = Func.getHourTime(tiezi.getAddtime());
			time.setText(timeString);
			//帖子内容
			if(Func.isEmpty(tiezi.getContent()))
				content.setVisibility(View.GONE);
			else {
				content.setVisibility(View.VISIBLE);
				content.setText(tiezi.getContent());
			}
			
			//帖子图片
			if(tiezi.getImgs_original().size()==0)
				imageScroll.setVisibility(View.GONE);
			else
				imageScroll.setVisibility(View.VISIBLE);
			
			// The scroll container above is hidden when the post has no original images, but the
			// grid is configured on every bind anyway. Thumbnails go to config, and the originals
			// are set separately.
			imageGrid.setShow_img(false);
			imageGrid.setRes(tiezi);
			
			imageGrid.config(tiezi.getImgs_thumbnail(), true, true);
			imageGrid.setImgs_original(tiezi.getImgs_original());

			//如果帖子没有小区名称就显示 时代花园
			if(Func.isEmpty(tiezi.getEstate_name()))
				estateName.setText("时代花园");
			else
				estateName.setText(tiezi.getEstate_name());
			
			
			//点赞数量
			int countParise = Integer.parseInt(tiezi.getFavour_count());
			// From 100 up, the text is the count divided by 100, then "k", then the remainder: 250
			// becomes "2k50". Below 100 the raw string is shown.
			if(countParise >= 100) {
				countParise = countParise/100;
				String countParise_K = countParise+"k"+ Integer.parseInt(tiezi.getFavour_count())%100;
				praiseCount.setText(countParise_K);
			} else
				praiseCount.setText(tiezi.getFavour_count());
			
			//评论数量
			int countComment = Integer.parseInt(tiezi.getComment_count());
			// Comments follow the same rule, so 1234 is shown as "12k34".
			if(countComment >= 100) {
				countComment = countComment/100;
				String countComment_K = countComment + "k"+ Integer.parseInt(tiezi.getComment_count())%100;
				commentCount.setText(countComment_K);
			} else 
				commentCount.setText(tiezi.getComment_count());
			//点赞的图标 1 代表点过赞了  其他代表没有点过赞
			if(tiezi.getIs_favour().equals("1"))
				praiseIcon.setImageResource(praiseIcons[0]);
			else
				praiseIcon.setImageResource(praiseIcons[1]);
		}
		
	}

	@OnClick(R.id.deleteButton)
	public void delete(View v) {
		// Only opens the dialog and hands it an AppState built on this view; this method itself
		// sends no request.
		new ConfirmDialog(getContext(), R.style.Dialog).config("提示", "是否确定删除帖子?", new AppState(this)).show();
	}

	@OnClick(R.id.avatar)
	public void clickAvatar(View v) {
		//如果是本机，就进入我的小组，如果是其他人，就进去他人的小组
		if(tiezi.getUser_id().equals(ac.userId))
			UIHelper.jumpTo((Activity)getContext(), LinliBaMyGroupActivity.class);
		else {
			Bundle bundle = new Bundle();
	        bundle.putString("t_user_id", tiezi.getUser_id());
	        UIHelper.jumpTo((Activity)getContext(), LinliBaHisTieActivity.class, bundle);
		}
	}
	
   /**
    * 点击小区名称进入该小区
    */
    @OnClick(R.id.estateName)
    public void clickEstatename(View v) {
        // The post's estate id and name are passed unchanged, even when the name is empty and the
        // row shows the fallback text.
        Bundle bundle = new Bundle();
        bundle.putString("estate_id", tiezi.getEstate_id());
        bundle.putString("estate_name", tiezi.getEstate_name());
        UIHelper.jumpTo((Activity)getContext(), LinlibaEstateSeesActivity.class, bundle);
    }
	
	/*点赞 或者取消点赞*/
	@OnClick(R.id.praiseLayout)
	public void parise(View v) {
		//如果尚未点过赞
		if(tiezi.getIs_favour().equals("0")) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("tid", tiezi.getId());
			params.addBodyParameter("estate_id", ac.estateId);
			ac.httpUtils.send(HttpMethod.POST,  Func.getApiUrl("TieFavour/Add", params), params, 
										new LinliquanFoundTieziView.MyRequestCallBck(this, R.id.praiseIcon));
		} else if(tiezi.getIs_favour().equals("1")) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("tid", tiezi.getId());
			params.addBodyParameter("estate_id", ac.estateId);
			ac.httpUtils.send(HttpMethod.POST,  Func.getApiUrl("TieFavour/Delete", params), params, 
					new LinliquanFoundTieziView.MyRequestCallBck(this, R.id.praiseIcon));
		}
	}

	/**
	 * Static, so it holds no hidden reference to an outer instance. It keeps the view and the bean
	 * captured at construction, and chooses a branch by comparing requestType with
	 * R.id.deleteButton and R.id.praiseIcon.
	 */
	public static class MyRequestCallBck extends RequestCallBack<String> {
	    private int requestType;
	    final LinliquanFoundTieziView tieziView;
	    final LinliquanTieZiList.Data.TieziList tiezi;

	    @Override
	    public void onStart() {
	        super.onStart();
	    }

	    public MyRequestCallBck(LinliquanFoundTieziView view, int requestType) {
	        super(requestType);
	        this.tieziView = view;
	        // Captured when the request is sent, so the broadcast names the post that was tapped
	        // even if setBean rebinds this view to another post before the reply arrives.
	        this.tiezi = view.tiezi;
	        this.requestType = requestType;
	    }

	    @Override
	    public void onSuccess(ResponseInfo<String> responseInfo) {
	        // One Intent serves both branches, and it is broadcast only after the reply parses as
	        // OK.
	        Intent intent = new Intent();
	        try {
	            // Delete branch: on an OK result it shows a toast, broadcasts the change with the
	            // post id and returns. Otherwise it falls through to the failure toast.
	            if (this.requestType == R.id.deleteButton) {
	                if (Result.parse(responseInfo.result).isOK()) {
	                    AppContext.showToast("\u5220\u9664\u6210\u529f");
	                    intent.setAction("com.llb.app.TIEZILIST_CHANGE");
	                    intent.putExtra("type", "2131362403");
	                    intent.putExtra("tid", this.tiezi.getId());
	                    this.tieziView.getContext().sendBroadcast(intent);
	                    return;
	                }
	                AppContext.showToast("\u5220\u9664\u5931\u8d25");
	            } else if (this.requestType == R.id.praiseIcon) {
	                Favour famous = Favour.parse(responseInfo.result);
	                if (famous.isOK()) {
	                    if (this.tieziView.tiezi.getIs_favour().equals("1") || !this.tieziView.tiezi.getIs_favour().equals("0")) {
	                    }
	                    // The broadcast carries the post id, the flipped praise state taken from
	                    // the captured bean ("1" becomes "0", anything else becomes "1") and the
	                    // server's new favour count. This row's icon and count are not changed
	                    // here.
	                    intent.setAction("com.llb.app.TIEZILIST_CHANGE");
	                    intent.putExtra("type", "2131362491");
	                    intent.putExtra("tid", this.tiezi.getId());
	                    intent.putExtra("is_favour", this.tiezi.getIs_favour().equals("1") ? "0" : "1");
	                    intent.putExtra("parise_number", famous.getData().getFavour_count());
	                    this.tieziView.getContext().sendBroadcast(intent);
	                }
	            }
	        } catch (AppException e) {
	            // A parse error is only logged. No toast is shown and nothing is broadcast.
	            e.printStackTrace();
	        }
	    }

	    @Override
	    public void onFailure(HttpException error, String msg) {
	        // A network failure shows the library's message as a toast and broadcasts nothing.
	        AppContext.showToast(msg);
	    }
	}
}
