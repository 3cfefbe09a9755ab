/*
 * Shows a paged list of comments and likes on posts, using the list loading in
 * ReconstructListActivity. Each page request sends the user, the estate and the last_id cursor;
 * each response is appended to favourlist, and an initial request clears it first. Tapping a row
 * sends a mark-read request whose result is ignored, then opens the post detail with reply extras.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.LinlibaCommentAndAppraise;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliquanComentAndAppraiseView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class LinlibaCommentAndAppraiseActiviity extends ReconstructListActivity {

	/**
	 * The one container the adapter renders; every page is merged into its favourlist.
	 */
	private LinlibaCommentAndAppraise commentAndAppraise=new LinlibaCommentAndAppraise();
	private TextView noDataText;

	@Override
	protected void onViewReady() {
		super.onViewReady();
		topbar.config("评论&点赞",true);
		// The second child of the no-data layout is its message text.
		noDataText=(TextView) ll_no_data.getChildAt(1);
		noDataText.setText("还没人评论或点赞哦");
		
		
	}
	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, commentAndAppraise, LinliquanComentAndAppraiseView.class);
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id",ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("last_id", last_id);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Tie/CommentFavourList", params);
	}

	@Override
	protected void onSuccessCallBack(String data, boolean initReq) throws AppException {
		listView.setVisibility(View.VISIBLE);
		LinlibaCommentAndAppraise lcaa=LinlibaCommentAndAppraise.parse(data);
		// last_id moves forward with each page, so the next request continues after it. An empty
		// first page shows the no-data view, while an empty later page leaves the list as it is.
		if(lcaa.isHasData()){
			ll_no_data.setVisibility(View.GONE);
			if(initReq){
				commentAndAppraise.getData().getFavourlist().clear();
			}
			last_id=lcaa.getData().getLast_id();
			commentAndAppraise.getData().getFavourlist().addAll(lcaa.getData().getFavourlist());
			adapter.notifyDataSetChanged();
		}else{
			if(initReq)
			ll_no_data.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Position 1 maps to item 0; position 0 is ignored.
		if (position >= 1) {
			RequestParams rp=new RequestParams();
			rp.addBodyParameter("user_id",ac.userId);
			rp.addBodyParameter("tid",commentAndAppraise.getData().getList().get(position-1).getTid());
			rp.addBodyParameter("estate_id",ac.estateId);
			// The outcome of this request is not checked, and the detail screen opens either way.
			ac.httpUtils.send(
					HttpMethod.POST,
					Func.getApiUrl("Tie/AddRead", rp),
					rp,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(
								HttpException error,
								String msg) {

						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {

						}
					});

			Bundle bundle = new Bundle();
			bundle.putString("tid", commentAndAppraise.getData().getList().get(position- 1).getTid());
			bundle.putString("user_id", ac.userId);

			// The comment id, author id and full name go to the detail screen as reply_* extras.
			bundle.putString("reply_comment_id",commentAndAppraise.getData().getList().get(position - 1).getComment_id());
			bundle.putString("reply_user_id",commentAndAppraise.getData().getList().get(position - 1).getUser_id());
			bundle.putString("reply_full_name",commentAndAppraise.getData().getList().get(position - 1).getFull_name());
			UIHelper.jumpTo(this,
					LinliBaTieziDetailActivity.class, bundle);
		}
	}

}
