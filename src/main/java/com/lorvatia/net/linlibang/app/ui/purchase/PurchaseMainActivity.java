/*
 * Lists second-hand items and narrows them by estate, category and price, whose ids are sent with
 * every goodsList request from onGetRequestParms. init starts three requests for the filter
 * choices, each answered by its own callback, and registers a receiver for publish, refresh and
 * delete broadcasts that onDestroy unregisters. Tapping a filter tab opens a full-screen popup
 * whose adapter and listeners are given that tab as anchor. Tapping an item opens the detail
 * screen with that item's id. The top bar's two right buttons lead to the user's own screen and to
 * publishing.
 */
package com.lorvatia.net.linlibang.app.ui.purchase;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.PurchaseCateList;
import com.lorvatia.net.linlibang.app.bean.PurchaseGoodsList;
import com.lorvatia.net.linlibang.app.bean.PurchasePriceList;
import com.lorvatia.net.linlibang.app.bean.ReconstructEstateList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.PurchaseGoodsView;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lorvatia.net.linlibang.app.widget.tooglebutton.BottomList2Dialog;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 二手邦主界面
 *
 * 主要功能：
 * 1.选择小区；
 * 2.选择类型；
 * 3.选择价格；
 * 4.主界面展示所选小区的二手宝贝列表；
 * 5.点击发布宝贝按钮发布宝贝；
 * 6.点击个人中心查看个人中心；
 */
public class PurchaseMainActivity extends ReconstructListActivity {

    public static final String PURCHASE_PUBLISH_ACTION = "PURCHASE_PUBLISH_ACTION";
    public static final int REFRESH_DATA_PUBLISH = 1212;// 刷新宝贝列表
    public static final String PURCHASE_REFRESH_GOOD_ACTION = "PURCHASE_REFRESH_GOOD_ACTION";// 刷新宝贝列表接收action
    public static final int REFRESH_DATA_REFRESH = 1213;// 刷新宝贝列表

    /**
     * The adapter is built around this one object, so onSuccessCallBack changes its contents
     * through clear, setData or addAll and then notifies the adapter, never replacing the object
     * itself.
     */
    PurchaseGoodsList goodsList = new PurchaseGoodsList();

    /**
     * Empty strings until a filter is chosen; they are sent as they are in each list request.
     */
    String estateId = "", cateId = "", priceId = "";
    int estateSelected = 1000, cateSelected = 1000, priceSelected = 1000;

    LinearLayout estateTab, cateTab, priceTab;
    TextView estateTabText, cateTabText, priceTabText;

    private TextView filterAnchor;
    PopupWindow popupWindow;
    private FilterAdapter filterAdapter;

    ArrayList<ReconstructEstateList.ReconstructEstate> estateList;
    ArrayList<PurchaseCateList.PurchaseCate> cateList;
    ArrayList<PurchasePriceList.PurchasePrice> priceList;

    @Override
    protected int getLayoutId() {
        return R.layout.purchase_layout;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        linliquan_topbar = (LinlibaTopBarView) findViewById(R.id.linliquan_topbar);
        linliquan_topbar.setRightButtonClick(false);
        linliquan_topbar.config("二手邦");
        linliquan_topbar.configRightButtonImgResource("1");
        linliquan_topbar.configSecondRightButtonImgResource("5");
        linliquan_topbar.showSecondRightButton(true);
        linliquan_topbar.setButtonClickListener(this);

        // Placeholder shown when the list request comes back empty.
        no_data_iv.setImageResource(R.drawable.ic_nobody);
        no_data_msg.setText("邻居们还没发布过宝贝");

        estateTab = (LinearLayout) findViewById(R.id.estate_tab);
        cateTab = (LinearLayout) findViewById(R.id.cate_tab);
        priceTab = (LinearLayout) findViewById(R.id.price_tab);

        estateTabText = (TextView) findViewById(R.id.estate_tab_text);
        cateTabText = (TextView) findViewById(R.id.cate_tab_text);
        priceTabText = (TextView) findViewById(R.id.price_tab_text);

        // The popup drops down below this view, not below the tapped tab, so all three filters
        // open in the same place.
        filterAnchor = (TextView) findViewById(R.id.filter_anchor);

        estateTab.setTag(false);
        cateTab.setTag(false);
        priceTab.setTag(false);

        estateTab.setOnClickListener(tabClickListener);
        cateTab.setOnClickListener(tabClickListener);
        priceTab.setOnClickListener(tabClickListener);
    }

    @Override
    protected void configListView() {
        super.configListView();

        TextView footerTv = new TextView(this);
        // An empty footer row of height layout_padding_top follows the items; onItemClick's bounds
        // check keeps a tap on it from opening a detail.
        footerTv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.layout_padding_top)));
        listView.addCustomFootView(footerTv);
    }

    @Override
    protected void init() {
        super.init();
        // The category, estate and price requests are sent one after another, and their replies
        // arrive through separate callbacks in whatever order the network returns them.
        getCategoryList();
        loadEstates();
        getPriceList();

        IntentFilter filter = new IntentFilter();
        filter.addAction(PURCHASE_PUBLISH_ACTION);
        filter.addAction(PURCHASE_REFRESH_GOOD_ACTION);
        filter.addAction("PURCHASE_PUBLISH_DELETE_ACTION");
        // Registered once here and unregistered once in onDestroy; the two calls must stay paired
        // on the same receiver object.
        registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_button: {
                UIHelper.jumpTo(this, PurchaseUserActivity.class);
                break;
            }
            case R.id.secondRight_button:
                MobclickAgent.onEvent(actvity, "esb_zjbb");
                // When data is cached under purchase_good, a bottom dialog offers the actions from
                // purchase_goods_action instead of opening the edit screen directly.
                if (!ac.isExistDataCache("purchase_good")) {
                    UIHelper.jumpTo(PurchaseMainActivity.this, PurchaseEditGoodActivity.class);
                } else {
                    String[] items = getResources().getStringArray(R.array.purchase_goods_action);
                    BottomList2Dialog dialog = new BottomList2Dialog(PurchaseMainActivity.this, R.style.BottomDialog);
                    dialog.configTitle("发布宝贝");
                    dialog.config(items, new PublishDialogItemListener(this), R.layout.custom_dialog_view);
                    dialog.show();
                }
                break;
        }
    }

    @Override
    protected void onGetRequestParms(RequestParams params) {
        params.addBodyParameter("estate_id", estateId);
        params.addBodyParameter("cate_id", cateId);
        params.addBodyParameter("price_id", priceId);
        params.addBodyParameter("page", "" + currentPage);
        // When an estate is known, its coordinates replace ac's whenever the concatenated ac value
        // is empty; without an estate, ac's values are sent as they are.
        if (ac.estate != null) {
            params.addBodyParameter("latitude", Func.isEmpty("" + ac.latitude) ? ac.estate.getLatitude() : "" + ac.latitude);
            params.addBodyParameter("longitude", Func.isEmpty("" + ac.longitude) ? ac.estate.getLongitude() : "" + ac.longitude);
        } else {
            params.addBodyParameter("latitude", "" + ac.latitude);
            params.addBodyParameter("longitude", "" + ac.longitude);
        }
    }

    @Override
    protected BaseListAdapter getBaseListAdapter() {
        // Each element of goodsList's data is rendered as one row by PurchaseGoodsView.
        return new BaseListAdapter(listView, this, goodsList, PurchaseGoodsView.class);
    }

    @Override
    protected String onGetDataUrl() {
        return Func.getApiUrl("SecondHand/goodsList", params);
    }

    @Override
    protected void onSuccessCallBack(String result, boolean hasNextPage) throws AppException {
        PurchaseGoodsList tmpGoodsList = PurchaseGoodsList.parse(result);
        if (tmpGoodsList.isHasData()) {
            ll_no_data.setVisibility(View.INVISIBLE);
            // True replaces the shown items and false appends them. For example, a first reply of
            // 10 items with true leaves 10 rows, and a following reply of 10 with false gives 20.
            if (hasNextPage) {
                if (goodsList.getData() != null && goodsList.getData().size() > 0) {
                    goodsList.getData().clear();
                }
                goodsList.setData(tmpGoodsList.getData());
            } else {
                // Appending relies on an earlier replace having set a non-null data list.
                goodsList.getData().addAll(tmpGoodsList.getData());
            }
            adapter.notifyDataSetChanged();
        } else {
            // Only an empty reply with hasNextPage true hides the list and shows the placeholder
            // and the server message; an empty reply with false keeps the rows already shown.
            if (hasNextPage) {
                listView.setVisibility(View.INVISIBLE);
                ll_no_data.setVisibility(View.VISIBLE);
                AppContext.showToast(tmpGoodsList.msg);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Subtract 1 for the list header row; taps on the header or footer fall outside the data.
        position = position - 1;
        if ((goodsList.getData() != null) && (position >= 0) && (position < goodsList.getData().size())) {
            Bundle bundle = new Bundle();
            // Only good_id is passed, so the detail screen keeps its default position of -1.
            bundle.putString("good_id", goodsList.getData().get(position).id);
            UIHelper.jumpTo(PurchaseMainActivity.this, PurchaseGoodsDetailActivity.class, bundle);
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap while a popup is showing only closes it; otherwise the tapped tab's arrow
            // turns up and its popup opens.
            if (popupWindow == null || !popupWindow.isShowing()) {
                switch (view.getId()) {
                    case R.id.estate_tab:
                        estateTabText.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.ic_arrow_up), null);
                        estateTabText.setCompoundDrawablePadding(10);
                        showPopup(estateTab);
                        break;
                    case R.id.cate_tab:
                        cateTabText.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.ic_arrow_up), null);
                        cateTabText.setCompoundDrawablePadding(10);
                        showPopup(cateTab);
                        break;
                    case R.id.price_tab:
                        priceTabText.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.ic_arrow_up), null);
                        priceTabText.setCompoundDrawablePadding(10);
                        showPopup(priceTab);
                        break;
                }
            } else {
                dismissPopup();
            }
        }
    };

    /**
     * The field is cleared after dismissing so the tab listener's null check treats the popup as
     * closed.
     */
    final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    final void showPopup(final LinearLayout anchor) {
        View view = View.inflate(getApplicationContext(), R.layout.purchase_filter_layout, null);
        view.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        // The popup fills the window; a tap on its transparent background goes to
        // FilterBackgroundClickListener.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // A non-null background together with outside-touchable and focusable lets taps outside
        // the popup, or the back key, dismiss it on older Android versions as well.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new FilterDismissListener(this, anchor));
        view.setOnClickListener(new FilterBackgroundClickListener(this));
        ListView filterList = (ListView) view.findViewById(R.id.filter_list);
        // A new adapter is built on each open from the anchor tab, so the list shows the choices
        // for that tab.
        filterAdapter = new FilterAdapter(PurchaseMainActivity.this, anchor);
        filterList.setAdapter(filterAdapter);
        filterList.setOnItemClickListener(new FilterItemClickListener(this, anchor));
        popupWindow.showAsDropDown(filterAnchor);
    }

    private void loadEstates() {
        // Uses a local params object, unlike the category and price requests.
        RequestParams params = new RequestParams();
        params.addBodyParameter("latitude", "" + ac.latitude);
        params.addBodyParameter("longitude", "" + ac.longitude);
        ac.httpUtils.send(POST, Func.getApiUrl("Estate/GetEstate", params), params, new EstateListCallBack(this));
    }

    /**
     * 获取分类
     */
    public void getCategoryList() {
        // Assigns the inherited params field, which onGetDataUrl also reads, instead of a local.
        params = new RequestParams();
        ac.httpUtils.send(POST, Func.getApiUrl("SecondHand/cateList", params), params, new CategoryListCallBack(this));
    }

    /**
     * 获取价格区间
     */
    public void getPriceList() {
        params = new RequestParams();
        ac.httpUtils.send(POST, Func.getApiUrl("SecondHand/priceList", params), params, new PriceListCallBack(this));
    }

    /**
     * Both are created with this activity during field initialisation, before onViewReady or init
     * run.
     */
    Handler handler = new GoodsRefreshHandler(this);

    private BroadcastReceiver refreshReceiver = new GoodsRefreshReceiver(this);
}
