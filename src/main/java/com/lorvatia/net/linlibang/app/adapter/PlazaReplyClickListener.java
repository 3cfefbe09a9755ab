package com.lorvatia.net.linlibang.app.adapter;

import android.view.View;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/** The author's button on a plaza row: deletes the post (Tie/Delete). */
class PlazaReplyClickListener implements View.OnClickListener {
	private final PlazaFragmentAdapter adapter;
	private final int position;

	PlazaReplyClickListener(PlazaFragmentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String tid = adapter.tielist.get(position).getId();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", adapter.ac.userId);
		params.addBodyParameter("tid", tid);
		params.addBodyParameter("estate_id", adapter.ac.estateId);
		adapter.ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("Tie/Delete", params), params,
				new PlazaFragmentAdapter.MyRequestCallBck(adapter, R.id.liliquan_tiezi_item_del_tiezi, tid, null));
	}
}
