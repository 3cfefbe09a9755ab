package com.lorvatia.net.linlibang.app.adapter;

import android.view.View;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/** The like button on a plaza row: is_favour "1" takes the like back, else adds it. */
class PlazaFavourClickListener implements View.OnClickListener {
	private final PlazaFragmentAdapter adapter;
	private final int position;

	PlazaFavourClickListener(PlazaFragmentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		LinliquanTieZiList.Data.TieziList tiezi = adapter.tielist.get(position);
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", adapter.ac.userId);
		params.addBodyParameter("tid", tiezi.getId());
		params.addBodyParameter("estate_id", adapter.ac.estateId);
		String action = "1".equals(tiezi.getIs_favour()) ? "TieFavour/Delete" : "TieFavour/Add";
		adapter.ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl(action, params), params,
				new PlazaFragmentAdapter.MyRequestCallBck(adapter, R.id.liliquan_tiezi_item_support_tiezi, tiezi.getId(), tiezi.getIs_favour()));
	}
}
