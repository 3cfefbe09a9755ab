/*
 * Lets the user pick a residential estate. It locates the device and loads the districts of the
 * located city, or loads a city list when location fails or stalls. It then loads the estates of
 * the chosen district with the device coordinates, and shows a recommended estate beside a
 * searchable list. Every network reply arrives through onSuccessCallBack or onEmptyCallBack and is
 * told apart by its URL, so each reply starts the next request: city, then district, then estate
 * list. A chosen estate is either saved on the server, followed by a user refresh and finish, or
 * only posted on the event bus before the screen finishes.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AnimationUtils;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.InputWindowUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.common.ViewUtil;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.MultiStateView;
import cn.draberex.baseblock.view.refreshlayout.BGARefreshLayout;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.CommonEvent;
import com.lorvatia.net.linlibang.app.model.EstateInfo;
import com.lorvatia.net.linlibang.app.model.EstateInfoList;
import com.lorvatia.net.linlibang.app.model.EstateRange;
import com.lorvatia.net.linlibang.app.model.User;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.EstateListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.dialog.ListSelectDialog;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The location listener set in startLocation delivers its fix to getLocation(BDLocation).
 */
public class UserChangeEstateActivity extends BaseListActivity implements AppContext.OtainLocationListener {
    ImageView imgLocation;
    CheckedTextView txtCity;
    CheckedTextView txtDistrict;
    TextView txtEstateName;
    TextView txtEstateAddress;
    TextView txtDistance;
    ScrollView scrollView;
    LinearLayout recommendLayout;


    /**
     * Passed as the flag to each resultCallback and as loadData's refresh argument. It starts true
     * and follows the adapter's row count after each non-empty estate list; an empty list sets it
     * back to true.
     */
    private boolean listEmpty = true;

    /**
     * When false, a chosen estate is posted as an "ESATE_GET" event instead of being saved, and
     * the city picker gets a leading "全部小区" entry mapped to allEstateItem.
     */
    private boolean saveEstateMode  = true;// 是否保存选取的小区
    /**
     * Either this or estateNullMode makes finishWithEstate open AppMainActivity and makes back
     * need a double press that exits the app.
     */
    private boolean registerMode;// 新用户注册 选取小区 返回键 是强制退出
    private boolean estateNullMode;//  未设置小区 选择小区 返回键 是退出

    private EditText searchEdit;
    private View searchBarView;
    private EstateInfoList estateListResult;
    /**
     * The reply's "elses" list; its first entry serves as the fallback recommendation.
     */
    private ArrayList<EstateInfo> otherEstates;
    /**
     * Estates of the current district from the last estate list reply; search filters it and an
     * empty key restores it.
     */
    private ArrayList<EstateInfo> allEstates = new ArrayList<>(1000);
    /**
     * Reused by each search: cleared, refilled with name matches, then handed to the adapter.
     */
    private ArrayList<EstateInfo> searchResults = new ArrayList<>(100);
    /**
     * 推荐小区
     */
    private EstateInfo recommendEstate;

    /**
     * A fresh task is posted on recommendLayout by each startLocation call.
     */
    private Runnable locationFallbackTask;// 定位超时任务

    /**
     *  城市
     */
    private ArrayList<EstateRange> cities = new ArrayList<>(10);
    /**
     * 区域
     */
    private ArrayList<EstateRange> districts = new ArrayList<>(10);

    /**
     * 城市
     */
    private ArrayList<String> cityNames = new ArrayList<>(10);
    /**
     * 区域
     */
    private ArrayList<String> districtNames = new ArrayList<>(10);

    /**
     * 上次点击了city还是区
     */
    private boolean cityClicked = false;
    /**
     * A tap on the city or district label sets its flag. If that list is not loaded yet, the
     * picker method requests it and the flag stays true, so the reply opens the picker instead of
     * auto-selecting the first entry. Opening a picker clears the flag.
     */
    private boolean districtClicked = false;

    /**
     * 当前城市代码
     */
    private String cityCode = "";
    /**
     * 当前区域代码
     */
    private String districtCode = "";

    /**
     * 定位所得纬度、经度
     */
    private String latitude = "";
    /**
     * Filled from the location fix and sent with every estate list request; they keep their last
     * values, empty at start, when a fix fails.
     */
    private String longitude = "";

    /**
     * “全部小区”  对应的  EstateInfo ，
     */
    private EstateInfo allEstateItem = null;

    /**
     * Set by chooseEstate and read by finishWithEstate once the save and user refresh have
     * finished.
     */
    private EstateInfo chosenEstate = null;// 选中小区

    @Override
    public int getLayoutId() {
        return R.layout.act_user_estate_change;
    }

    @Override
    public void init() {

    }

    @Override
    public void assignViews() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        topBarView = (TopBarView) findViewById(R.id.topbar);
        recommendLayout = (LinearLayout) findViewById(R.id.llayout_recomment);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        listView = (ListView) findViewById(R.id.list_view);
        imgLocation = (ImageView) findViewById(R.id.img_location);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshlayout);
        txtCity = (CheckedTextView) findViewById(R.id.txt_city);
        txtDistrict = (CheckedTextView) findViewById(R.id.txt_district);
        txtEstateName = (TextView) findViewById(R.id.txt_estate_name);
        txtEstateAddress = (TextView) findViewById(R.id.txt_estate_address);
        txtDistance = (TextView) findViewById(R.id.txt_distance);
        // The base list's empty-state image starts hidden.
        emptyIv.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onViewReady() {
        super.onViewReady();
        // With no extras the defaults hold: saving on, register off, no-estate off.
        Bundle mBundle = this.mBundle;
        if (mBundle != null) {
            saveEstateMode = mBundle.getBoolean("save_estate", true);
            registerMode = mBundle.getBoolean("register", false);
            estateNullMode = mBundle.getBoolean("estate_null",false);
        }
        if (estateNullMode || registerMode){// 返回键 强制退出

            topBarView.config("选择小区/切换小区", false);

        } else {

            topBarView.config("选择小区/切换小区");
        }


        // The right-hand "搜索" button and the keyboard search action both run the same trimmed
        // search over allEstates.
        topBarView.configRight("搜索", v -> {
            InputWindowUtils.hideInputWindow(activity, searchEdit);
            this.searchEstates(searchEdit.getText().toString().trim());
        });


        txtDistrict.setOnClickListener(this);
        txtCity.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);


        setupSearchBar();// 搜索栏

        // allEstateItem must exist before the city picker can offer it at position 0.
        if (!saveEstateMode) {
            ensureAllEstateItem();
        }

        startLocation();
    }

    /**
     * 区域尚未获取到时，改为请求城市列表
     */
    class EstateFallbackTask implements Runnable {
        @Override
        public void run() {
            // Runs 6 s after startLocation. If no district list has arrived by then, it falls back
            // to the city list; the city reply picks the first city and requests its districts
            // unless the city label was tapped.
            if (districts.size() == 0) {
                recommendLayout.setVisibility(View.GONE);
                CommonApi.getEstateCity1(resultCallback(URLs.NEW_ESTATE_CITY, listEmpty));
            }
        }
    }

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new EstateListAdapter(this);
    }

    public void chooseOtherEstate(View view) {
        // Picks the first "elses" entry; with none loaded it does nothing.
        if (!Check.isEmpty(otherEstates) && otherEstates.size() > 0) {
            chooseEstate(otherEstates.get(0));
        }
    }

    public void estateApply(View view) {
        UIHelper.jumpTo(this.activity, UserApplyEstateActivity.class);
    }

    public void getLocation(View view) {
        startLocation();
    }

    /**
     * Starts a fix whose result arrives in getLocation(BDLocation), clears the recommendation,
     * spins the location icon for 1000 ms, arms the 6000 ms fallback and shows a loading dialog.
     */
    private void startLocation() {
        // startLocation can run again from the location button, so in this mode "全部小区" is added
        // to cityNames only when it is not already there; the city list response clears and rebuilds it.
        if (!saveEstateMode && !cityNames.contains("全部小区")) {
            cityNames.add("全部小区");
        }
        // Set here and cleared at the end of getLocation(BDLocation), so each call handles one
        // fix.
        ac.setLocationListener(this);
        recommendEstate = null;
        AnimationUtils.rotateView(imgLocation, 0, 360f, 1000);
        ac.initLocation();

        // 6s 后区域仍为空则请求城市列表
        locationFallbackTask = new EstateFallbackTask();
        recommendLayout.postDelayed(locationFallbackTask, 6000);// 6s

        this.showLoadDialog("定位中...");
    }

    @Override
    public void getLocation(BDLocation location) {
        // Cleared so the district reply does not skip loading just because its first district
        // matches an earlier code.
        districtCode = "";
        closeLoadingDialog();
        // Without a fix the city list is requested instead; its reply selects the first city
        // unless the city label was tapped.
        if (location == null) {
            recommendLayout.setVisibility(View.GONE);

            CommonApi.getEstateCity1(resultCallback(URLs.NEW_ESTATE_CITY, listEmpty));

            BaseApplication.showToast("定位失败");
        } else {

            cityCode = location.getCityCode();

            txtCity.setText(location.getCity());

            latitude = String.valueOf(location.getLatitude());
            longitude =   String.valueOf(location.getLongitude());

            // The coordinates are also stored on the app's estate object, besides the fields used
            // for request parameters.
            ac.getEstate().setLatitude(String.valueOf(location.getLatitude()));// 纬度
            ac.getEstate().setLongitude(String.valueOf(location.getLongitude()));// 经度

            // 根据定位城市获取区域列表
            CommonApi.getEstateDistrict(cityCode, resultCallback(URLs.ESTATE_DISTRICT, listEmpty));

        }
        ac.setLocationListener(null);// 解绑
    }

    /**
     * Reached after the save and user refresh, or from onEmptyCallBack when the user reply is
     * empty. It updates the cached user's estate name and id, persists the estate, posts
     * "ESTATE_CHANGE" and sets RESULT_OK before finishing.
     */
    private void finishWithEstate() {
        ac.getUserInfo().setEstate_name(chosenEstate.getName() + "");
        ac.getUserInfo().setEstate_id(chosenEstate.getEstate_id() + "");
        // 保存小区信息
        ac.saveEstateInfo(chosenEstate);

        //选取小区成功
        eventBus.post(new CommonEvent("ESTATE_CHANGE", chosenEstate));

        setResult(RESULT_OK);
        // Register and no-estate modes go on to AppMainActivity and finish; other modes just
        // finish back to the caller.
        if (estateNullMode || registerMode) {
            //跳转到首页

            UIHelper.jumpToAndFinish(activity, AppMainActivity.class);


        } else {
            finish();
        }


    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {// 列表请求参数
        // Each value is concatenated with "" so it is put as a String.
        params.put("code", districtCode + "");
        params.put("latitude", latitude + "");
        params.put("longitude", longitude + "");
        return params;
    }

    @Override
    public void loadData(boolean isCache, boolean refresh) {
        // Fresh default params are built on each call and then given the district and coordinates;
        // the reply returns with url NEW_ESTATE and is parsed as BaseResult<EstateInfoList>.
        params = BaseParams.getDefaultParams();
        params = onGetRequestParams(params);
        AppRequest.buildRequest(onGetDataUrl(), params, onGetDataType(), cacheMode, cacheTime, resultCallback(isCache, onGetDataUrl(), refresh));
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<EstateInfoList>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.NEW_ESTATE;
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isRefresh, boolean fromCache, String url) {
        // Handles the same URLs as onSuccessCallBack when a reply is empty, after the base
        // handling runs.
        super.onEmptyCallBack(baseResult, isRefresh, fromCache, url);
        // onSuccessCallBack also calls this directly with code "1007" for an empty estate list;
        // the list is read from baseResult.data.
        if (Check.compareString(url, URLs.NEW_ESTATE)) {
            estateListResult = (EstateInfoList) baseResult.data;
            allEstates = estateListResult.getEstates();
            otherEstates = estateListResult.getElses();

            listEmpty = true;
            // The first "elses" entry both becomes the recommendation and is shown. An empty
            // "elses" list shows no recommendation.
            showRecommend(recommendEstate = (Check.isEmpty(otherEstates) || otherEstates.size() == 0) ? null : otherEstates.get(0));
        } else if (baseResult.isOk() && Check.compareString(url, URLs.USER_MODIFY_USER_INFO)) {
            // 保存用户选取的小区成功

            CommonApi.getUserInfo(ac.getUserId_2(), resultCallback(URLs.APP_USER, false, false));

        } else if (Check.compareString(URLs.APP_USER, url)) {
            // An empty user reply still finishes with the chosen estate, but no user object is
            // saved as on the success path.
            closeLoadingDialog();
            finishWithEstate();
        }
    }

    @Override
    public void onSuccessCallBack(Object o, boolean isRefresh, String url) {

        // Each list reply here starts the next request: cities lead to districts, districts to
        // estates.
        if (url.equals(URLs.NEW_ESTATE)) {

            // scrollView is what searchEstates shows when nothing matches; a new list hides it.
            scrollView.setVisibility(View.INVISIBLE);

            allEstates = ((EstateInfoList) o).getEstates();
            // An empty estate list is reported with code "1007" through onEmptyCallBack, passing
            // the first "elses" entry as the recommendation. An empty "elses" list gives no
            // recommendation.
            if (Check.isEmpty(allEstates)||allEstates.size()==0){

                result.setCode("1007");
                // The reply message is replaced by estate_hint only when it is the generic "成功";
                // any other server message is kept.
                if (Check.compareString(result.msg, "成功")){
                    result.setMsg(getResources().getString(R.string.estate_hint));
                }


                estateListResult = ((EstateInfoList) o);
                recommendEstate = (Check.isEmpty(estateListResult.getElses()) || estateListResult.getElses().size() == 0) ? null : estateListResult.getElses().get(0);
                // onEmptyCallBack then reads the list from result.data and shows the first "elses"
                // entry.
                onEmptyCallBack(result, true, false,URLs.NEW_ESTATE);
            } else {
                estateListResult = ((EstateInfoList) o);
                // The first estate is recommended only when its distance is under 5, and a missing
                // distance counts as "0.00". E.g. "3.20" recommends it, while "7.50" leaves
                // recommendEstate as it was, which startLocation sets to null.
                if (allEstates != null && allEstates.size() >= 1) {
                    String dis = allEstates.get(0).getDistance();
                    if (Check.isEmpty(dis)) {
                        dis = "0.00";
                    }
                    if (Float.parseFloat(dis) < 5) {
                        recommendEstate = allEstates.get(0);
                    }
                }
                otherEstates = estateListResult.getElses();

                adapter.setDatas(allEstates);
                // Later callbacks get false once any estate is shown.
                listEmpty = adapter.getCount()==0?true:false;
                listView.smoothScrollToPosition(0);
                // A second jump to row 0 is posted 500 ms after the smooth scroll starts.
                txtCity.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                },500);
            }
            // Runs for both branches; in the empty case onEmptyCallBack has already shown the same
            // estate.
            showRecommend(recommendEstate);


        } else if (Check.compareString(url, URLs.NEW_ESTATE_CITY)) {//获取城市
            cities.clear();
            cityNames.clear();
            // "全部小区" is re-added first, so in this mode cityNames is one ahead of cities and the
            // picker subtracts one from the tapped position.
            if (!saveEstateMode) {
                cityNames.add("全部小区");
            }
            cities = (ArrayList<EstateRange>) o;

            if (cities.size() != 0) {
                //填充城市
                for (EstateRange city : cities) {
                    cityNames.add(city.getName());
                }

                // A reply requested by a tap opens the picker; otherwise the first city is
                // selected and its districts requested.
                if (cityClicked) {//点击了城市
                    showCityPicker();
                } else {
                    txtCity.setText(cities.get(0).getName());
                    cityCode = cities.get(0).getId();
                    CommonApi.getEstateDistrict(cityCode, resultCallback(URLs.ESTATE_DISTRICT, listEmpty));
                }
            }


        } else if (Check.compareString(url, URLs.ESTATE_DISTRICT)) {//获取区
            // districtNames aligns one to one with districts and has no extra entry.
            districtNames.clear();
            districts.clear();

            districts = (ArrayList<EstateRange>) o;
            if (districts.size() > 0) {
                //填充区
                for (EstateRange district : districts) {
                    districtNames.add(district.getName());
                }
                // A tapped reply opens the picker; otherwise the first district is shown and its
                // estates loaded.
                if (districtClicked) {//点击了区
                    showDistrictPicker();
                } else {

                    txtDistrict.setText(districts.get(0).getName());
                    //如果区域与之前相同，则不重新加载了
                    if (Check.compareString(districts.get(0).getId(), districtCode)) {
                        return;
                    }
                    //记录区域代码
                    districtCode = districts.get(0).getId();
                    loadData(true, listEmpty);// 加载该区域的小区列表
                }
            }

        } else if (Check.compareString(url, URLs.USER_MODIFY_USER_INFO)) {
            // 保存用户选取的小区成功

            CommonApi.getUserInfo(ac.getUserId_2(), resultCallback(URLs.APP_USER, false, false));

        } else if (Check.compareString(URLs.APP_USER, url)) {
            closeLoadingDialog();

            // The refreshed user is saved before finishWithEstate sets the estate name and id on
            // ac.getUserInfo().
            ac.saveUserInfo((User) o);

            finishWithEstate();


        }
    }

    @Override
    public void onListReady() {
        super.onListReady();
        // Loading more is off; a district's estates come from a single request.
        mRefreshLayout.setIsLoadingMoreEnabled(false);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds either allEstates or searchResults, so position indexes the list
        // actually shown.
        chooseEstate(((ArrayList<EstateInfo>) adapter.getDatas()).get(position));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_district://区
                districtClicked = true;
                showDistrictPicker();
                break;
            case R.id.txt_city://城市
                cityClicked = true;
                showCityPicker();
                break;
            case R.id.llayout_recomment:
                // A matching search makes this row visible even with no recommendation, so null is
                // checked here.
                if (recommendEstate == null) {
                    BaseApplication.showToast("推荐小区为空");
                } else {
                    chooseEstate(recommendEstate);
                }
                break;

        }
    }

    /**
     * Hides the row for null; otherwise fills name, address and distance with a "km" suffix.
     */
    private void showRecommend(EstateInfo estate) {
        if (estate == null) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            txtEstateName.setText(estate.getName());
            txtEstateAddress.setText(estate.getAddress());
            txtDistance.setText(estate.getDistance() + "km");
        }
    }

    /**
     * chosenEstate is set even for null, which then stops here.
     */
    private void chooseEstate(EstateInfo estate) {
        chosenEstate = estate;
        if (estate == null) {
            return;
        }

        // 保存选取小区信息
        if (saveEstateMode) {
            // The reply chain is save, then user refresh, then finishWithEstate; the dialog closes
            // on the user reply.
            showLoadDialog();
            CommonApi.saveEstate(estate.getEstate_id(), resultCallback(URLs.USER_MODIFY_USER_INFO, false, false));
        } else {
            // For allEstateItem, listeners receive estate id "0" with name "全部小区".
            eventBus.post(new CommonEvent("ESATE_GET", estate));
            finish();
        }

    }

    private void showCityPicker() {
        // With no cities loaded it requests them, and cityClicked stays true so the reply opens
        // this picker.
        if (cities.size() == 0) {
            CommonApi.getEstateCity1(resultCallback(URLs.NEW_ESTATE_CITY, listEmpty));
        } else {
            cityClicked = false;
            ShowHelper.showListSelectDialog(activity, "选择城市", cityNames, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    txtCity.setChecked(false);
                }
            }, false, new ListSelectDialog.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int position) {
                    // In this mode cityNames starts with "全部小区", so position 0 picks allEstateItem
                    // and other positions shift down by one. E.g. with ["全部小区", A, B], tapping B
                    // gives 2, and cities.get(1) is B.
                    if (!saveEstateMode  && position ==0 ){
                        chooseEstate(allEstateItem);
                        return;
                    }
                    if(!saveEstateMode)
                        position--;
                    if (position<0)
                        position = 0;
                    cityCode = cities.get(position).getId();
                    txtCity.setText(cities.get(position).getName());

                    // Cleared so the district reply selects the first district and loads its
                    // estates instead of opening the picker.
                    districtClicked = false;// 非点击区域触发

                    CommonApi.getEstateDistrict(cityCode, resultCallback(URLs.ESTATE_DISTRICT, listEmpty));
                }
            });

            // The label stays checked while the dialog is open; dismissing it unchecks the label.
            txtCity.setChecked(true);

        }
    }

    private void showDistrictPicker() {
        if (districts.size() == 0) {
            // With no districts loaded it requests them with districtCode, and districtClicked
            // stays true so the reply opens this picker.
            CommonApi.getEstateDistrict(districtCode, resultCallback(URLs.ESTATE_DISTRICT, listEmpty));
        } else {
            districtClicked = false;
            ShowHelper.showListSelectDialog(activity, "选择区域", districtNames, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    txtDistrict.setChecked(false);
                }
            }, false, new ListSelectDialog.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int position) {
                    // Positions map straight to districts, since districtNames has no extra entry.
                    districtCode = districts.get(position).getId();
                    txtDistrict.setText(districts.get(position).getName());



                    loadData(true, listEmpty);// 触发小区搜索，
                }
            });

            txtDistrict.setChecked(true);

        }
    }

    /***********           以下为搜索功能            ************/

    private void setupSearchBar() {
        // The search field is inflated from a layout and set as the top bar's middle view.
        searchBarView = View.inflate(activity, R.layout.linliquan_posts_search_topbar_middleview, null);
        searchEdit = (EditText) searchBarView.findViewById(R.id.edt_search);
        searchEdit.setHint("请输入您要查找的小区");
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only IME_ACTION_SEARCH is consumed; other editor actions return false and keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputWindowUtils.hideInputWindow(activity, searchEdit);
                searchEstates(searchEdit.getText().toString().trim());
                return true;
            } else {
                return false;
            }
        });
        topBarView.config(searchBarView);
    }

    private void searchEstates(String key) {
        // Search covers only the loaded estates of the current district; with none loaded the call
        // does nothing.
        if (Check.isEmpty(allEstates) || allEstates.size() == 0)
            return;
        if (Check.isEmpty(key)) {
            // 清空显示
            scrollView.setVisibility(View.INVISIBLE);
            adapter.setDatas(allEstates);
        } else {
            // 匹配合适的小区
            searchResults.clear();
            // Matching is a plain String.contains test on the name, so key "园" matches any name
            // holding that character.
            for (int i = 0; i < allEstates.size(); i++) {
                if (allEstates.get(i).getName().contains(key)) {
                    searchResults.add(allEstates.get(i));
                }
            }
            // With matches, the list shows them and the recommendation row becomes visible; with
            // none, scrollView appears and the adapter keeps its previous rows.
            if (searchResults.size() > 0) {
                scrollView.setVisibility(View.INVISIBLE);
                ViewUtil.configViewVisibility(recommendLayout, View.VISIBLE);
                adapter.setDatas(searchResults);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                ViewUtil.configViewVisibility(recommendLayout, View.GONE);
            }
        }
    }

    /***********           以下为   回退         ************/
    public static long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is intercepted only in register and no-estate modes and needs two presses
                // within 2000 ms. E.g. a press at 10,000 ms shows the toast; a second at 11,500 ms
                // (gap 1500) exits, while one at 12,500 ms (gap 2500) toasts again and restarts
                // the window.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (estateNullMode || registerMode)) {
                    //判斷時間間隔
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        BaseApplication.showToast("再按一次退出程序....");

                        // lastBackPressTime is static, so every instance of this screen shares the
                        // timestamp.
                        lastBackPressTime = System.currentTimeMillis();

                    } else {
                        UserChangeEstateActivity.this.finish();
                        ac.appExit();// 退出应用
                    }

                    return true;
                }

        }
        // Other keys, and back in the other modes, get the default handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Creates the "全部小区" placeholder with estate id "0" once; later calls keep the same object.
     */
    private void ensureAllEstateItem() {
        if (allEstateItem == null) {
            allEstateItem = new EstateInfo();
            allEstateItem.setEstate_id("0");
            allEstateItem.setName("全部小区");
        }
    }
}
