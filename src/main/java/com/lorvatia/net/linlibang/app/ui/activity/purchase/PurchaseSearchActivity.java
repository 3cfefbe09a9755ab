/*
 * Searches purchase goods by keyword and shows the results in the inherited paged list, with a
 * list of past keywords that can take the place of the results. Any of the search triggers runs
 * initLoading, which reads the input, requests the first page, switches to the result area and
 * saves the keyword to the stored history. Pages arrive in onSuccessCallBack and build up in
 * goodsList, which the adapter displays. PurchaseEvent posts raise the view or comment count of
 * the matching item. updateNoMoreData is the only place that switches between the history list and
 * the result area, and its showingHistory flag decides whether back hides the history or closes
 * the screen.
 */
package com.lorvatia.net.linlibang.app.ui.activity.purchase;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.InputWindowUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PurchaseEvent;
import com.lorvatia.net.linlibang.app.model.PurchaseGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.PurchaseMainListAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.SearchHistoryListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.SearchInputView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseSearchActivity extends BaseListActivity {

    /**
     * Replaced by loadSearchHistory with the object stored under "search_history_purchase", which
     * may be null; the history adapter is given this same reference.
     */
    public ArrayList<String> searchHistory = new ArrayList<>();
    public SearchInputView searchInputView;
    /**
     * Read from the input in initLoading and sent as search_content with every page request; it is
     * also the keyword saved to history.
     */
    public String searchContent = "";
    public ListView historyListView;
    /**
     * Holds every loaded page: cleared on a refreshing load and appended to otherwise. Rows in
     * listView are offset by one from this list (see onItemClick).
     */
    public ArrayList<PurchaseGoodsInfo> goodsList = new ArrayList<>();
    public boolean showingHistory = false;
    public SearchHistoryListAdapter historyAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.purchase_search_act;
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new PurchaseMainListAdapter(this);
    }

    @Override
    public void init() {
        // Shows the empty state until the first search returns data.
        onEmpty();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the search field reloads history from storage each time, and the history
            // list replaces the results only when at least one keyword is stored.
            case  R.id.top_et_search :
                loadSearchHistory();
                if (searchHistory != null && searchHistory.size() > 0) {
                    setupHistoryList();
                }
                break;
            case R.id.top_iv_search :
            case R.id.top_tv_right :
            case R.id.topbar_right_text1:
                initLoading();
                break;
        }
    }

    /**
     * Counts are kept as strings, so they are parsed, incremented and written back; for example pv
     * "7" becomes "8". Only the first item whose id matches is changed. Other tags leave the item
     * as it is, but the adapter is still refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseEvent event){
        String goodsId = event.getGoodId();
        if(goodsList != null && goodsList.size() > 0){
            for(int i = 0;i < goodsList.size();i++){
                if(!Check.isEmpty(goodsId) && goodsId.equals(goodsList.get(i).id)){
                    if(event.getTag().equals("PURCHASE_REFRESH_PV")){
                        int pv = Integer.parseInt(goodsList.get(i).pv);
                        pv = pv + 1;
                        goodsList.get(i).pv = pv + "";
                    }else if(event.getTag().equals("PURCHASE_ADD_COMMENT")){
                        int commentNum = Integer.parseInt(goodsList.get(i).comment_num);
                        commentNum = commentNum + 1;
                        goodsList.get(i).comment_num = commentNum + "";
                    }
                    break;
                }
            }

            if (goodsList == null || goodsList.size() <= 0) {
                onEmpty();
            }
            adapter.notifyDataSetChanged();
        }else{
            onEmpty();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        eventBus.register(this);
        searchInputView = new SearchInputView(this);
        topBarView.config(searchInputView);
        topBarView.configRight("搜索", this);
        emptyMsg.setText("更多宝贝等您来挖哦");
        historyListView = (ListView)findViewById(R.id.history_list);

        searchInputView.setLeftSearchListener(this);
        searchInputView.setContentSearchListener(this);
        searchInputView.setEditHitTextValue("请输入宝贝关键字");
        // Both the keyboard search action and an Enter key event run the search and consume the
        // event; any other action returns false so default handling continues.
        searchInputView.setEditTextSearchListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    PurchaseSearchActivity.this.initLoading();
                    handled = true;
                }
                return handled;
            }
        });

        setListBaseHeader();
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.d_f2f2f2));
        listView.setDividerHeight(intSpace20);
    }

    /**
     * Position 0 is ignored and the rest are shifted down by one. For example, tapping position 3
     * opens goodsList index 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if(position == 0){
            return;
        }
        position = position - 1;
        if (goodsList != null && goodsList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("goods_id", goodsList.get(position).id);
            UIHelper.jumpTo(PurchaseSearchActivity.this, PurchaseGoodsDetailActivity.class, bundle);
        }
    }

    @Override
    public String onGetDataUrl() {
        return URLs.PURCHASE_SEARCH_GOODS;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // page comes from the base class's currentPage; the coordinates are read from ac and sent
        // as strings.
        params.put("search_content",searchContent);
        params.put("page",currentPage + "");
        params.put("latitude",ac.latitude + "");
        params.put("longitude",ac.longitude + "");
        return params;
    }

    @Override
    public Type onGetDataType() {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the response
        // can be parsed into a list of PurchaseGoodsInfo. onSuccessCallBack then casts its data to
        // that list.
        return new TypeToken<BaseResult<ArrayList<PurchaseGoodsInfo>>>() {}.getType();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While history is showing, back returns to the result area instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(showingHistory) {
                updateNoMoreData(false);
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        // Responses for other URLs are ignored. A refresh empties the list first, so a new search
        // replaces the old results, while later pages are appended.
        if (url.equals(onGetDataUrl())) {
            ArrayList<PurchaseGoodsInfo> tempList = (ArrayList<PurchaseGoodsInfo>) data;
            if(isRefresh){
                goodsList.clear();
            }
            goodsList.addAll(tempList);
            adapter.setDatas(goodsList);
        }
    }

    private void loadSearchHistory(){
        if (searchHistory != null && searchHistory.size() > 0) {
            searchHistory.clear();
        }
        searchHistory = (ArrayList<String>) ac.getProperty("search_history_purchase");

    }

    /**
     * A new adapter and click listener are built on each call. The call ends by showing the
     * history list.
     */
    private void setupHistoryList() {
        historyAdapter = new SearchHistoryListAdapter(PurchaseSearchActivity.this);
        historyAdapter.setList(searchHistory);
        historyListView.setAdapter(historyAdapter);

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has one extra row after the keywords. With 3 keywords, positions 0 to 2
                // search and position 3 asks to clear.
                if (searchHistory.size() <= 0) {
                    return;
                }
                // 如果点击了最后一个
                if (position == searchHistory.size()) {
                    //点击了“清空历史记录”选项，则清空搜索记录、弹出为空的提示界面
                    DialogHelper.showDialog1(PurchaseSearchActivity.this, "是否清空历史记录？", "我再想想", "果断清空", null, new BaseDialog.OnBaseDialogClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog) {
                            // After clearing storage, the screen returns to the result area and
                            // the input is emptied. The searchHistory field keeps the old list
                            // until the next loadSearchHistory.
                            ac.removeProperty("search_history_purchase");
                            updateNoMoreData(false);
                            searchInputView.getTop_et_search().setText("");
                            dialog.dismissWithAnimation();
                        }
                    });
                } else {
                    // 如果点击的是普通历史选项，则根据关键字进行搜索
                    searchContent = searchHistory.get(position);
                    // The keyword is written into the input because initLoading reads
                    // searchContent back from the input.
                    searchInputView.setEditTextValue(searchContent);
                    initLoading();
                }
            }
        });

        // 显示记录列表，隐藏搜索为空的提示界面
        updateNoMoreData(true);
    }

    // 保存搜索记录
    private void saveSearchHistory() {
        // Empty keywords are never stored.
        if (Check.isEmpty(searchContent)) {
            return;
        }

        ArrayList<String> list = new ArrayList<String>();
        list = (ArrayList<String>) ac.getProperty("search_history_purchase");

        // 如果长度达到20，则清除旧纪录
        if (list != null && list.size() > 0) {
            // A duplicate is removed first and the oldest entry is dropped only at 20 or more, so
            // the list stays at most 20 long with the newest first. Example: 20 entries without
            // the keyword lose the last one and gain the new one, giving 20. If the keyword was
            // among them, removing it leaves 19, nothing is dropped, and reinserting gives 20.
            if (list.contains(searchContent)) {
                list.remove(searchContent);
            }
            if (list.size() >= 20) {
                list.remove(list.size()-1);
            }
        } else {
            // A null or empty stored list starts a new one.
            list = new ArrayList<String>();
        }

        list.add(0, searchContent);               //将新的搜索记录加入
        ac.setProperty("search_history_purchase", list); //保存记录！
    }


    private void initLoading() {
        // Replaces the initial empty message, since an empty result now means nothing matched.
        emptyMsg.setText("小邦没找到相关宝贝");
        InputWindowUtils.hideInputWindow(this, searchInputView.getTop_et_search());
        // The keyboard is hidden before the input is read. Empty input only shows a toast and
        // leaves the views unchanged.
        searchContent = searchInputView.getEditTextValue();

        if (Check.isEmpty(searchContent)) {
            BaseApplication.showToast("关键字不能为空");
            return;
        }
        // The request starts before the view switches to results and the keyword is saved.
        loadData(true, true);

        updateNoMoreData(false);
        saveSearchHistory();
    }

    /**
     * The two views are mutually exclusive: true shows history and hides multiStateView, false
     * does the reverse.
     */
    private void updateNoMoreData(boolean show) {
        if (show) {
            historyListView.setVisibility(View.VISIBLE);
            multiStateView.setVisibility(View.GONE);
        } else {
            historyListView.setVisibility(View.GONE);
            multiStateView.setVisibility(View.VISIBLE);
        }
        showingHistory = show;
    }

}
