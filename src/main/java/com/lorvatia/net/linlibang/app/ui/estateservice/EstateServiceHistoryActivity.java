/*
 * Shows one repair or complaint record, identified by the bundle's "record_id". onCreate binds the
 * views, shows a loading dialog and calls getDetailImformation, which posts user_id and billno to
 * the detail endpoint and passes the activity to DetailCallback. bindDetail fills the views from
 * detail. It chooses the basic or the progress adapter and sizes the list to the total height of
 * its rows. Pull-down and load-more both repeat the same request.
 */
package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.EstateHistoryDetail;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.EstateServiceNineImageView;
import com.lorvatia.net.linlibang.app.widget.ReboundScrollView;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

/**
 * 投诉记录明细 *
 */
public class EstateServiceHistoryActivity extends BaseActivity implements OnRefreshListener {
	private RefreshListView	 listView;//进度条listView
	private LinearLayout	 detailLayout;
	private ImageView		 typeImage;
	protected TextView		 fangchan_name;
	protected TextView		 fangchan_number;
	protected TextView		 baoxiu_time;
	protected TextView		 baoxiu_detail;
	protected EstateServiceNineImageView image_show;
	protected TopBarView	 topbar;
	private TextView		 billnoView;
	private TextView		 statusView;
	private String			 billno;
	private String			 addTime;
	EstateHistoryDetail		 detail;
	/**
	 * Indexed by status 0 to 2, and statusColors uses the same indices, so both arrays must keep
	 * three entries in the same order.
	 */
	private String[]		 statusTexts	= { "已完成", "待确认", "处理中" };
	/**
	 * Indexed by type minus one, covering types 1 and 2.
	 */
	private static int[]	 statusIcons	= { R.drawable.iconfont_manage, R.drawable.iconfont };
	private int[]			 typeIcons		= { R.drawable.repair, R.drawable.complain };
	private int[]			 statusColors	= { R.color.color2, R.color.color3, R.color.color4 };
	ReboundScrollView		 scrollView;
	protected ArrayList<String> img_paths = new ArrayList<String>();
	/**
	 * Created with the field, whereas progressAdapter starts null and must be set before
	 * bindDetail reaches the progress branch.
	 */
	private HistoryBasicAdapter basicAdapter = new HistoryBasicAdapter(this);
	ProgressAdapter progressAdapter;
	private int contentHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estateservice_history_deail);
		listView  = (RefreshListView)findViewById(R.id.info_rListView);
		listView.setOnRefreshListener(this);
		
		if (mBundle != null) {

			// Without a bundle, billno stays null and is still posted as the billno parameter.
			billno = mBundle.getString("record_id");
		}

		showLoadingDlg("正在加载中");
		billnoView = (TextView) findViewById(R.id.bilno);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		// Taps on the no-network area go to NoNetworkClickListener, which receives this activity.
		ll_no_network.setOnClickListener(new NoNetworkClickListener(this));

		scrollView = (ReboundScrollView) findViewById(R.id.scrollView);
		scrollView.setVisibility(View.INVISIBLE);
		ll_header = (LinearLayout) findViewById(R.id.layout_content);
		detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
		typeImage = (ImageView) findViewById(R.id.minneed_check_siutent_type);
		fangchan_name = (TextView) findViewById(R.id.fangchan_name);
		baoxiu_detail = (TextView) findViewById(R.id.baoxiu_detail);
		image_show = (EstateServiceNineImageView) findViewById(R.id.tiezi_multi_imgshow);
		fangchan_number = (TextView) findViewById(R.id.fangchan_number);
		baoxiu_time = (TextView) findViewById(R.id.baoxiu_time);
		topbar = (TopBarView) findViewById(R.id.topbar);
		statusView = (TextView) findViewById(R.id.baoxiu_process);
		
		topbar.config("报修详情");
		getDetailImformation();

	}

	// 获取网络数据
	public void getDetailImformation() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("billno", billno);
		ac.httpUtils.send(HttpMethod.POST, Func.getApiUrl("User/TSBXDetail", params), params,
				new DetailCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the header layout repeats the detail request.
		case R.id.layout_content:
			getDetailImformation();
			break;
		}
	}

	// 设置明细可见
	final void setDetailVisible(boolean visit) {
		// true hides the header and shows the detail layout, and false does the reverse, so
		// exactly one of them is visible.
		if (visit) {
			ll_header.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
		} else {
			ll_header.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
		}
	}

	// 绑定明细基本信息
	final void bindDetail() {
		// Type 1 or 2 selects statusIcons[0] or [1], and any other number falls back to index 0;
		// for example, type "5" shows the first icon. A non-numeric type makes parseInt throw.
		if ((Integer.parseInt(detail.getData().getType()) >= 1)
				&& (Integer.parseInt(detail.getData().getType()) <= 2)) {
			typeImage.setImageResource(statusIcons[Integer.parseInt(detail.getData().getType()) - 1]);
		} else {
			typeImage.setImageResource(statusIcons[0]);
		}

		billnoView.setText(detail.getData().getBillno());
		// Estate number and house number are joined with no separator.
		fangchan_number.setText(detail.getData().getEstate_number() + detail.getData().getHouse_number());
		fangchan_name.setText(detail.getData().getEstate_name());

		addTime = Func.getTime(detail.getData().getAddtime());
		baoxiu_time.setText(addTime);
		// Status 0, 1 or 2 picks the matching text and colour; for example, "1" gives "待确认" in
		// color3. Out-of-range values show "已完成" in color2.
		if ((Integer.parseInt(detail.getData().getStatus()) >= 0)
				&& (Integer.parseInt(detail.getData().getStatus()) <= 2)) {
			statusView.setText(statusTexts[Integer.parseInt(detail.getData().getStatus())]);
			statusView.setTextColor(getResources().getColor(statusColors[Integer.parseInt(detail.getData().getStatus())]));
		} else {
			statusView.setText(statusTexts[0]);
			statusView.setTextColor(getResources().getColor(statusColors[0]));
		}
		baoxiu_detail.setText(detail.getData().getContent());
		img_paths = detail.getData().getImg();
		
		// Each adapter row is built and measured with unspecified specs, and the heights are
		// summed into contentHeight.
		if(detail.getData().getProgress().size()<=0){ //没有处理进度时显示基本信息
			contentHeight = 0;
			listView.setAdapter(basicAdapter);
			for(int k=0;k<basicAdapter.getCount();k++){
				View view = basicAdapter.getView(k, null, listView);
				view.measure(0, 0);
				contentHeight += view.getMeasuredHeight();
			}
		}else{
			contentHeight = 0;
			listView.setAdapter(progressAdapter);
			for(int k=0;k<progressAdapter.getCount();k++){
				View view = progressAdapter.getView(k, null, listView);
				view.measure(0, 0);
				contentHeight += view.getMeasuredHeight();
			}
		}
		
		// The list is set to the full screen width. Its height is contentHeight plus one divider
		// per item, minus 1; for example, three 100px rows with 2px dividers give 300+6-1 = 305.
		DisplayMetrics dm = new DisplayMetrics();
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels/2;
		lp.width = width;
		lp.height = contentHeight + listView.getDividerHeight()*listView.getCount() -1;
		listView.setLayoutParams(lp);
		listView.setBackgroundColor(getResources().getColor(R.color.bg_page_color));
		
	}

	@Override
	public void onPullDownRefresh() {
		getDetailImformation();
		
	}

	@Override
	public void onLoadingMore() {
		getDetailImformation();
		
	}
}
