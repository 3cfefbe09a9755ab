package com.lorvatia.net.linlibang.app.view;

import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;

/** "Delete this post?" answered yes on a post row: asks the server to delete it. */
class AppState implements View.OnClickListener {
	private final LinliquanFoundTieziView view;

	AppState(LinliquanFoundTieziView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", view.ac.userId);
		params.addBodyParameter("tid", view.tiezi.getId());
		params.addBodyParameter("estate_id", view.ac.estateId);
		view.ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("Tie/Delete", params), params,
				new LinliquanFoundTieziView.MyRequestCallBck(view, R.id.deleteButton));
	}
}
