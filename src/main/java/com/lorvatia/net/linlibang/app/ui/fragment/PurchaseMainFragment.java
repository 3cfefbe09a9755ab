/*
 * Shows a paged list of second-hand goods that can be narrowed by estate, category and price, with
 * a banner and a top bar above it. onViewReady sets up the top bar and the three filter tabs and
 * registers for event bus events, and onListReady asks for the banner, category and price data.
 * The base list class fetches the goods page using the URL and type supplied here and the
 * parameters built in onGetRequestParams from location, filter ids and currentPage. Every response
 * comes back through onSuccessCallBack or onEmptyCallBack, which route it by URL. Picking a filter
 * or receiving an estate event updates the filter fields and reloads the list, and goods events
 * edit single rows in place.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.model.BaseItem;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.dialog.BaseListDialog;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.PurchaseApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.event.PurchaseEvent;
import com.lorvatia.net.linlibang.app.model.JumpInfo;
import com.lorvatia.net.linlibang.app.model.PurchaseGoodsInfo;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseCommentActivity;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseEditGoodsActivity;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseMyPublishActivity;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseSearchActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserChangeEstateActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserMessageCenterActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.PurchaseMainListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.CommonTopPopView;
import com.lorvatia.net.linlibang.app.ui.view.ListPopWindow;
import com.lorvatia.net.linlibang.app.ui.view.MorePopWindow;
import com.lorvatia.net.linlibang.app.ui.view.banner.Banner;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二手邦首页
 */

public class PurchaseMainFragment extends BaseListFragment implements
		CommonTopPopView.TopPopClickListener,// 二手邦头部分类（小区、类别、价格）
		ListPopWindow.OnPopListItemClickListener, ListPopWindow.OnPopDismissListener,// 二手邦头部分类点击事件
		BaseListDialog.OnDialogListItemClickListener
{
	public final String tag = "PurchaseMainFragment";

	/**
	 * 界面组件
	 */
	public Banner banner;
	public CommonTopPopView topPopView;

	/**
	 * 未读消息数量实体
	 */
	public UserMessageNumInfo messageInfo;

	/**
	 * 更多弹出框
	 */
	public MorePopWindow morePopWindow;

	/**
	 * 数据相关
	 */
	public ArrayList<PurchaseGoodsInfo> goods = new ArrayList<>();
	/**
	 * Replaced whole by the server response in onSuccessCallBack; a non-empty category list gets
	 * an extra first item named 全部分类 with an empty id, so list position 0 is that entry.
	 */
	public ArrayList<BaseItem> cateItems = new ArrayList<>();
	public ArrayList<BaseItem> priceItems = new ArrayList<>();

	/**
	 * 筛选相关
	 */
	public String estateId = "";
	/**
	 * Sent unchanged as estate_id, cate_id and price_id on every goods request; a selection
	 * changes them and then reloads.
	 */
	public String cateId = "";
	public String priceId = "";

	/**
	 * Labels shown on the three tabs; onPopDismiss and initLoading write them back, so they must
	 * track the current selection.
	 */
	public String estateName = "全部小区";
	public String cateName = "类别";
	public String priceName = "价格";

	/**
	 * Positions of the current category and price choices, passed to setCateGories together with
	 * the item lists.
	 */
	public int cateIndex = 0;
	public int priceIndex = 0;

	/**
	 * The initial capacity of 6 is only a starting size, since the banner response replaces this
	 * list outright.
	 */
	public ArrayList<JumpInfo> banners = new ArrayList<>(6);

	@Override
	public int getLayoutId()
	{
		return R.layout.purchase_main_act;
	}

	/**
	 * 关联View
	 */
	@Override
	public void assignViews(View view)
	{
		super.assignViews(view);

		banner = (Banner) view.findViewById(R.id.banner);
		topPopView = (CommonTopPopView) view.findViewById(R.id.top_view);

		ac.configHeight(banner);
	}

	/**
	 * 自定义Adapter
	 */
	@Override
	public BaseViewAdapter getBaseListAdapter()
	{
		return new PurchaseMainListAdapter(context);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData(boolean lazyLoadAgain, boolean showLoading)
	{
		super.loadData(lazyLoadAgain, showLoading);
		// Only a reload that passes lazyLoadAgain starts the service and asks for the banner
		// again; every reload in this class passes true.
		if (lazyLoadAgain) {
			startService();
			CommonApi.getBanner("7", resultCallback(URLs.APP_BANNER, false));
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId()) {
			case R.id.right_ll_btn_left:
				ac.addBeginAppPV("an_esb_new");
				MobclickAgent.onEvent(activity, "an_esb_new");
				// A saved draft under purchase_goods_info makes a dialog appear offering a fresh
				// or a draft-based publish, and its choice arrives in onDialogItemClick.
				if (ac.getProperty("purchase_goods_info") != null) {
					// 有已保存的发布数据
					String[] addItems = getResources().getStringArray(R.array.purchase_add_item);
					List<String> list = Arrays.asList(addItems);
					BaseListDialog addDialog = new BaseListDialog(context);
					addDialog.config(list).setTitleText("发布宝贝");
					addDialog.setListItemClickListener(this);
					addDialog.show();
				} else {
					// 没有已保存的发布数据
					UIHelper.jumpTo(activity, PurchaseEditGoodsActivity.class);
				}
				break;
			case R.id.right_ll_btn_right:
				showMorePopWindow();
				break;
		}
	}

	/**
	 * 发布选项点击
	 */
	@Override
	public void onDialogItemClick(BaseListDialog dialog, int position)
	{
		// Position 0 starts an empty form, position 1 opens the form with isHasData set, and any
		// other position only closes the dialog.
		if (position == 0) {
			// 新发布
			UIHelper.jumpTo(activity, PurchaseEditGoodsActivity.class);
		} else if (1 == position) {
			// 使用已保存的数据发布
			Bundle bundle = new Bundle();
			bundle.putBoolean("isHasData", true);
			UIHelper.jumpTo(activity, PurchaseEditGoodsActivity.class, bundle);
		}
		dialog.dismissWithAnimation();
	}

	/**
	 * 数组接口返回数据为空响应
	 */
	@Override
	public void onEmptyCallBack(BaseResult baseResult, boolean isFreshMessage, boolean isRefresh, String url)
	{
		// Only the goods list is handled here, so empty results for banner, category or price
		// neither reach the base class nor change any field.
		if (url.equals(URLs.PURCHASE_GOODS_LIST)) {
			super.onEmptyCallBack(baseResult, isFreshMessage, isRefresh, url);
			// On refresh the old rows are cleared so an empty result empties the list; while
			// paging, the rows already loaded stay.
			if (isRefresh) {
				goods.clear();
			}
			adapter.setDatas(goods);
		}
	}

	/**
	 * 接受用户行为发生后的EventBus的响应
	 *
	 * @param event 事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CommonEvent event)
	{
		// ESTATE_CHANGE fetches the banner, category and price lists again and reloads without a
		// loading view; ESATE_GET takes the estate id and name from the event, updates the first
		// tab and reloads with a loading view.
		if (event != null && Check.compareString(event.getTag(), "ESTATE_CHANGE")) {
			// 小区更换
			CommonApi.getBanner("7", resultCallback(URLs.APP_BANNER, false));
			PurchaseApi.getCateList(resultCallback(URLs.PURCHASE_CATE_LIST, false));
			PurchaseApi.getPriceList(resultCallback(URLs.PURCHASE_PRICE_LIST, false));
			loadData(true, false);
		} else if (Check.compareString(event.getTag(), "ESATE_GET")) {
			// 获取当前小区
			estateId = event.getEstateInfo().estate_id;
			estateName = event.getEstateInfo().name;
			topPopView.setFirstTabImgAndText(R.mipmap.down_grey, R.color.c_666666, estateName);
			loadData(true, true);
		}
	}

	@Override
	public Type onGetDataType()
	{
		// The anonymous TypeToken subclass keeps the full generic type, so the base class can
		// parse the reply into a list of PurchaseGoodsInfo, which onSuccessCallBack then casts
		// back.
		return new TypeToken<BaseResult<ArrayList<PurchaseGoodsInfo>>>() {
		}.getType();
	}

	@Override
	public String onGetDataUrl()
	{
		return URLs.PURCHASE_GOODS_LIST;
	}

	/**
	 * 扩展参数
	 */
	@Override
	public HttpParams onGetRequestParams(HttpParams params)
	{
		// The params passed in are not used; each request starts from a fresh default set.
		HttpParams requestParams = BaseParams.getDefaultParams();
		// If either coordinate is zero or negative, getSaveLocation is called before the values
		// are read, so a latitude of 0 leads to that call first and then to sending ac.latitude as
		// it stands afterwards.
		if (ac.latitude <= 0 || ac.longitude <= 0) {
			ac.getSaveLocation();
		}
		requestParams.put("latitude", ac.latitude + "");
		requestParams.put("longitude", ac.longitude + "");

		requestParams.put("estate_id", estateId);
		requestParams.put("cate_id", cateId);
		requestParams.put("price_id", priceId);
		// currentPage comes from the base list class and picks which page the server returns.
		requestParams.put("page", currentPage + "");

		return requestParams;
	}

	/**
	 * 设置Item点击事件设置
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		super.onItemClick(parent, view, position, id);
		// The tapped position is used directly as an index into goods to take the id sent to the
		// detail screen as goods_id.
		if (goods != null && goods.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("goods_id", goods.get(position).id);
			UIHelper.jumpTo(activity, PurchaseGoodsDetailActivity.class, bundle);
		}
	}

	@Override
	public void onListReady()
	{
		super.onListReady();
		listView.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.d_f2f2f2));
		listView.setDividerHeight(intSpace20);
		listView.setOnItemClickListener(this);
		// These three requests run once the list is ready, filling the banner and the cateItems
		// and priceItems lists the filter tabs need.
		CommonApi.getBanner("7", resultCallback(URLs.APP_BANNER, false));
		PurchaseApi.getCateList(resultCallback(URLs.PURCHASE_CATE_LIST, false));
		PurchaseApi.getPriceList(resultCallback(URLs.PURCHASE_PRICE_LIST, false));
	}

	/**
	 * 二手邦 -- 分类、 小区、价格列表弹框数据消失后的状态修改
	 */
	@Override
	public void onPopDismiss(View view)
	{
		// The tab that opened the pop is stored as the view's tag; that tab goes back to the grey
		// down arrow with its current label.
		LinearLayout llTab = (LinearLayout) view.getTag();
		if (llTab == null) {
			return;
		}
		if (llTab.equals(topPopView.getLlTab1())) {
			topPopView.setFirstTabImgAndText(R.mipmap.down_grey, R.color.c_666666, estateName);
		} else if (llTab.equals(topPopView.getLlTab2())) {
			topPopView.setSecondTabImgAndText(R.mipmap.down_grey, R.color.c_666666, cateName);
		} else if (llTab.equals(topPopView.getLlTab3())) {
			topPopView.setThirdTabImgAndText(R.mipmap.down_grey, R.color.c_666666, priceName);
		}
	}

	/**
	 * 二手邦分类、价格item列表点击事件
	 */
	@Override
	public void onPopItemClick(ListPopWindow popwindow, int position, View view)
	{
		LinearLayout llTab = (LinearLayout) view.getTag();
		if (llTab == null) {
			return;
		}
		// Tab 2 is category and tab 3 is price: the chosen position, id and name are stored, the
		// tab label is updated, the list reloads with a loading view, and the pop closes.
		if (llTab.equals(topPopView.getLlTab2())) {
			cateIndex = position;
			cateId = cateItems.get(position).id;
			cateName = cateItems.get(position).name;
			topPopView.setSecondTabImgAndText(R.mipmap.down_grey, R.color.c_666666, cateName);
		} else if (llTab.equals(topPopView.getLlTab3())) {
			priceIndex = position;
			priceId = priceItems.get(position).id;
			priceName = priceItems.get(position).name;
			topPopView.setThirdTabImgAndText(R.mipmap.down_grey, R.color.c_666666, priceName);
		}
		loadData(true, true);
		popwindow.dismissPoppupWindow();
	}

	/**
	 * 成功接口返回数据响应
	 */
	@Override
	public void onSuccessCallBack(Object data, boolean isRefresh, String url)
	{
		if (url.equals(URLs.PURCHASE_GOODS_LIST)) {
			// On refresh the old rows are cleared and the list scrolls back to the top; on later
			// pages the new rows are added after the existing ones.
			ArrayList<PurchaseGoodsInfo> list = (ArrayList<PurchaseGoodsInfo>) data;
			if (isRefresh) {
				goods.clear();
			}
			goods.addAll(list);
			adapter.setDatas(goods);

			if (isRefresh) {
				listView.setSelection(0);
			}
		} else if (url.equals(URLs.PURCHASE_CATE_LIST)) {
			cateItems = (ArrayList<BaseItem>) data;
			// The 全部分类 entry is added only to a non-empty list, so an empty result stays empty and
			// the next tap on the category tab requests it again.
			if (!Check.isEmpty(cateItems)) {
				BaseItem item = new BaseItem();
				item.id = "";
				item.name = "全部分类";
				cateItems.add(0, item);
			}
		} else if (url.equals(URLs.PURCHASE_PRICE_LIST)) {
			// Price items are kept exactly as returned, with no extra entry, so their positions
			// match the server list.
			priceItems = (ArrayList<BaseItem>) data;
		} else if (Check.compareString(url, URLs.APP_BANNER)) {
			banners = (ArrayList<JumpInfo>) data;
			// The banner is configured and shown only when at least one item came back; otherwise
			// its visibility is left unchanged.
			if (banners != null && banners.size() > 0) {
				banner.config(banners);
				banner.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onViewReady()
	{
		super.onViewReady();

		/**
		 * 设置页面初始化加载完毕
		 */
		isPrepared = true;

		/**
		 * 注册数据变更接收者
		 */
		eventBus.register(this);

		/**
		 * 设置顶部栏
		 */
		topBarView.config("二手邦");
		// This fragment is the listener for the right-side buttons, and onClick handles the
		// publish and more buttons by id.
		topBarView.configRight(R.mipmap.navigation_white_bar_btn_bj01, R.mipmap.tb_icon_more, this, this);

		/**
		 * 设置listView的emptyView样式
		 */
		emptyMsg.setText("没有相关宝贝哦");

		// Needs topPopView, which assignViews has already looked up, and sets the tab labels from
		// the default names.
		initLoading();

		// The centering step is queued on the top bar's message queue, so it runs after the
		// current setup has finished.
		topBarView.post(new Runnable() {
			@Override
			public void run()
			{
				topBarView.configCenter();
			}
		});

		/**
		 * 设置加载缓存
		 */
		isLoadingCache = true;

		/**
		 * 设置全部小区
		 */
		estateId = "";
	}

	/**
	 * 未读消息通告
	 *
	 * @param messageInfo 未读消息实体
	 */
	public void setUserMessageInfo(UserMessageNumInfo messageInfo)
	{
		// Can arrive before the view is ready, and refreshBadges checks topBarView for null for
		// that reason.
		this.messageInfo = messageInfo;
		refreshBadges();
	}

	@Override
	public void topPopClick(View view, int index)
	{
		// The pop is marked as showing first, and the estate case clears the mark because it opens
		// another screen and shows no pop.
		topPopView.setShowPop(true);
		switch (index) {
			case 1:
				/**
				 * 小区点击事件处理
				 */
				ac.addBeginAppPV("an_esb_estate");
				MobclickAgent.onEvent(activity, "an_esb_estate");
				Bundle bundle = new Bundle();
				bundle.putBoolean("save_estate", false);
				UIHelper.jumpTo(activity, UserChangeEstateActivity.class, bundle);
				topPopView.setShowPop(false);
				break;
			case 2:
				/**
				 * 分类点击事件处理
				 */
				ac.addBeginAppPV("an_esb_lbie");
				MobclickAgent.onEvent(activity, "an_esb_lbie");
				// With no categories loaded yet, the tap only requests them and opens nothing, so
				// the user has to tap again once they arrive.
				if (cateItems == null || cateItems.size() == 0) {
					PurchaseApi.getCateList(resultCallback(URLs.PURCHASE_CATE_LIST, false));
					return;
				}
				topPopView.setCateGories(cateItems, cateIndex, this, this);
				// While the pop is open the tab shows an upward arrow in the primary color, and
				// onPopDismiss puts back the grey down arrow.
				if (!Check.isEmpty(cateName)) {
					topPopView.setSecondTabImgAndText(R.mipmap.upward_grey, R.color.color_primary, cateName);
				}
				break;
			case 3:
				/**
				 * 价格点击事件处理
				 */
				ac.addBeginAppPV("an_esb_price");
				MobclickAgent.onEvent(activity, "an_esb_price");
				// An empty price list starts a request whose result fills priceItems for later
				// taps.
				if (priceItems == null || priceItems.size() == 0) {
					PurchaseApi.getPriceList(resultCallback(URLs.PURCHASE_PRICE_LIST, false));
				}
				topPopView.setCateGories(priceItems, priceIndex, this, this);
				if (!Check.isEmpty(priceName)) {
					topPopView.setThirdTabImgAndText(R.mipmap.upward_grey, R.color.color_primary, priceName);
				}
				break;
		}
	}

	/**
	 * 初始化顶部筛选栏
	 */
	private void initLoading()
	{
		topPopView.setFirstTabImgAndText(R.mipmap.down_grey, R.color.c_666666, estateName);
		topPopView.setSecondTabImgAndText(R.mipmap.down_grey, R.color.c_666666, cateName);
		topPopView.setThirdTabImgAndText(R.mipmap.down_grey, R.color.c_666666, priceName);

		// Tab taps are routed to topPopClick with index 1, 2 or 3.
		topPopView.setTopPopClickListener(this);
		refreshBadges();
	}

	/**
	 * 刷新小角标状态
	 */
	private void refreshBadges()
	{
		// Nothing changes while messageInfo is null, and otherwise the badge follows
		// hasPurchasepoint.
		if (messageInfo != null && topBarView != null) {
			if (messageInfo.hasPurchasepoint()) {
				topBarView.configNewMsgNum();
			} else {
				topBarView.hideNewMsgNum();
			}
		}
		// The more pop is rebuilt only while it is showing; entries 1 and 2 receive the notice and
		// private-letter counts.
		if (morePopWindow != null && morePopWindow.isShowing()) {
			ArrayList<BaseItem> morePopDatas = PurchaseApi.getMorePopDatas();
			morePopDatas.get(1).num = ac.getMessageInfo().getNotice_2nd_num();
			morePopDatas.get(2).num = ac.getMessageInfo().getPersonal_letter_2nd_num();
			morePopWindow.config(morePopDatas);
		}
	}

	/**
	 * 更多弹出框
	 */
	private void showMorePopWindow()
	{
		ImageButton rightLlBtnRight = topBarView.getRightLlBtnRight();
		// Final so the anonymous listener can look up the tapped item, which is matched by its id
		// rather than its position.
		final ArrayList<BaseItem> morePopDatas = PurchaseApi.getMorePopDatas();

		morePopDatas.get(1).num = ac.getMessageInfo().getNotice_2nd_num();
		morePopDatas.get(2).num = ac.getMessageInfo().getPersonal_letter_2nd_num();

		// A new window is created on every tap and replaces the reference that refreshBadges
		// checks.
		morePopWindow = new MorePopWindow(context);
		morePopWindow.config(morePopDatas);
		morePopWindow.setListItemClickListener(new MorePopWindow.OnPopMoreItemClickListener() {
			@Override
			public void onPopItemClick(MorePopWindow popwindow, int position, View view)
			{
				BaseItem item = morePopDatas.get(position);
				if (item != null) {
					// Id 1 opens search, 2 opens comments, 3 opens the message center at position
					// 1, and 4 opens my published goods; any other id only closes the pop.
					switch (item.id) {
						case "1":
							ac.addBeginAppPV("an_esb_search");
							MobclickAgent.onEvent(activity, "an_esb_search");
							UIHelper.jumpTo(activity, PurchaseSearchActivity.class);
							break;
						case "2":
							UIHelper.jumpTo(activity, PurchaseCommentActivity.class);
							break;
						case "3":
							ac.addBeginAppPV("an_esb_news");
							MobclickAgent.onEvent(activity, "an_esb_news");
							Bundle bundle = new Bundle();
							bundle.putInt("position", 1);
							UIHelper.jumpTo(activity, UserMessageCenterActivity.class, bundle);
							break;
						case "4":
							ac.addBeginAppPV("an_esb_my_fabu");
							MobclickAgent.onEvent(activity, "an_esb_my_fabu");
							UIHelper.jumpTo(activity, PurchaseMyPublishActivity.class);
							break;
					}
				}
				popwindow.dismissPoppupWindow();
			}
		});
		morePopWindow.showPopupWindow(rightLlBtnRight);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PurchaseEvent event)
	{
		// Adding or refreshing goods reloads the first page without a loading view and scrolls to
		// the top.
		if (event.getTag().equals("PURCHASE_ADD_GOODS")
				|| event.getTag().equals("PURCHASE_REFRESH_GOODS")) {
			loadData(true, false);
			listView.setSelection(0);
		} else {
			String goodsId = event.getGoodId();
			if (goods != null && goods.size() > 0) {
				// Linear search for the first row whose id matches the event; the break right
				// after a match also keeps the removal from shifting later indices mid-loop.
				for (int i = 0; i < goods.size(); i++) {
					if (!Check.isEmpty(goodsId) && goodsId.equals(goods.get(i).id)) {
						if (event.getTag().equals("PURCHASE_REFRESH_PV")) {
							// Counts are kept as strings, so each is parsed, increased and stored
							// back, for example a pv of "12" becomes "13".
							int pv = Integer.parseInt(goods.get(i).pv);
							pv += 1;
							goods.get(i).pv = pv + "";
						} else if (event.getTag().equals("PURCHASE_ADD_COMMENT")) {
							int commentNum = Integer.parseInt(goods.get(i).comment_num);
							commentNum += 1;
							goods.get(i).comment_num = commentNum + "";
						} else if (event.getTag().equals("PURCHASE_DEL_GOODS") || event.getTag().equals("PURCHASE_SOLD_GOODS")) {
							goods.remove(i);
						}
						break;
					}
				}
				// A removal that empties the list shows the empty state, and the adapter is then
				// told to redraw the changed rows.
				if (goods == null || goods.size() <= 0) {
					onEmpty();
				}
				adapter.notifyDataSetChanged();
			} else {
				// With no rows loaded there is nothing to update, so only the empty state is
				// shown.
				onEmpty();
			}
		}
	}
}
