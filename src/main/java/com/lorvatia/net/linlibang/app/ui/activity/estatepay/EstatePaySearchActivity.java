/*
 * Lets the user pick one estate, building, unit or house number from a list the caller passes in,
 * after filtering it by substring. onViewReady reads the level from the "flag" extra and loads the
 * full list plus a working copy. It also builds the search box. The top-bar button and the
 * keyboard action both run initLoading, which refills the working copy and hands it to the
 * adapter. onItemClick reads the working copy by row position, so the adapter must show that same
 * list. It then finishes with the picked value in a RESULT_OK bundle.
 */
package com.lorvatia.net.linlibang.app.ui.activity.estatepay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.common.InputWindowUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.ListHouse;
import com.lorvatia.net.linlibang.app.model.ListProperty;
import com.lorvatia.net.linlibang.app.ui.adapter.EstatePayBuidUnitHouseSearchAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.EstatePayPropertySearchAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EstatePaySearchActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {

    public TopBarView searchTopBar;
    public ListView resultList;
    public LinearLayout emptyView;

    public EditText searchEdit;
    public View searchMiddleView;

    /**
     * Selection level taken from the "flag" extra: 1 estate, 2 building, 3 unit, 4 house number,
     * or -1 when the extra is absent. Any other value leaves every list unset, and then the search
     * and click handlers do nothing.
     */
    public int searchMode;//搜索的级别

    //物业
    public ArrayList<ListProperty> propertyList;
    public EstatePayPropertySearchAdapter propertyAdapter;
    /**
     * Rows matching the last query. It starts as a clone of propertyList, so row positions already
     * line up before any search, and onItemClick reads from it by position.
     */
    public ArrayList<ListProperty> filteredProperties;

    //楼栋
    public ArrayList<String> buildingList;
    public EstatePayBuidUnitHouseSearchAdapter unitHouseAdapter;
    public ArrayList<String> filteredBuildings;

    //单元
    public ArrayList<String> unitList;
    public ArrayList<String> filteredUnits;

    //门牌
    public ArrayList<String> houseList;
    /**
     * Maps each house name to its housecusid and is filled only in mode 4. If two houses share a
     * name, the later entry wins, so both rows return that housecusid.
     */
    public Map<String, String> houseCusIds;
    public ArrayList<String> filteredHouses;


    @Override
    public int getLayoutId() {
        return R.layout.estatepay_search;
    }

    @Override
    public void assignViews() {
        searchTopBar = (TopBarView) findViewById(R.id.topbar);
        resultList = (ListView) findViewById(R.id.list_view);
        emptyView = (LinearLayout) findViewById(R.id.ll_estatePay_search_empty);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        switch (searchMode) {
            case 1://物业小区
                bundle.putString("management_id", filteredProperties.get(position).getManagement_id());
                bundle.putString("own_estate_name", filteredProperties.get(position).getOwn_estate_name());
                setResult(RESULT_OK, bundle);
                finish();
                break;
            case 2://楼栋
                bundle.putString("building_name", filteredBuildings.get(position).toString());
                setResult(RESULT_OK, bundle);
                finish();
                break;
            case 3://单元
                bundle.putString("unit_name", filteredUnits.get(position).toString());
                setResult(RESULT_OK, bundle);
                finish();
                break;
            case 4:
                bundle.putString("house_name", filteredHouses.get(position).toString());
                bundle.putString("housecusid", houseCusIds.get(filteredHouses.get(position).toString()));
                setResult(RESULT_OK, bundle);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewReady() {
        title = "物业缴费";
        searchTopBar.config("物业缴费", true);
        // Must run before the switch below, because it creates searchEdit, which each branch sets
        // a hint on.
        bindSearchView();
        // Manual search trigger. It filters the same way as the keyboard action set in
        // bindSearchView, then hides the keyboard.
        searchTopBar.configRight("搜索", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLoading();
                InputWindowUtils.hideInputWindow(activity, searchEdit);
            }
        });
        Bundle bundle = getIntent().getExtras();
        // A missing "flag" gives -1, which skips all list setup.
        searchMode = bundle.getInt("flag", -1);
        if (searchMode != -1) {
            switch (searchMode) {
                case 1://物业小区
                    // Mode 1 receives a serialized list of properties, modes 2 and 3 receive
                    // string lists, and mode 4 receives a JSON string that Gson parses.
                    propertyList = (ArrayList<ListProperty>) bundle.getSerializable("listProperty");
                    // The shallow clone is a separate list object, so clearing it in initLoading
                    // leaves propertyList intact as the source for every later search.
                    filteredProperties = (ArrayList<ListProperty>) propertyList.clone();
                    propertyAdapter = new EstatePayPropertySearchAdapter(this);
                    propertyAdapter.setDatas(propertyList);
                    resultList.setAdapter(propertyAdapter);
                    searchEdit.setHint("请输入楼盘小区");
                    break;
                case 2:
                    buildingList = (ArrayList<String>) bundle.getSerializable("listBuilding");
                    filteredBuildings = (ArrayList<String>) buildingList.clone();
                    unitHouseAdapter = new EstatePayBuidUnitHouseSearchAdapter(this);
                    unitHouseAdapter.setDatas(buildingList);
                    resultList.setAdapter(unitHouseAdapter);
                    searchEdit.setHint("请输入房屋楼栋");
                    break;
                case 3:
                    unitList = (ArrayList<String>) bundle.getSerializable("listUnit");
                    filteredUnits = (ArrayList<String>) unitList.clone();
                    unitHouseAdapter = new EstatePayBuidUnitHouseSearchAdapter(this);
                    unitHouseAdapter.setDatas(unitList);
                    resultList.setAdapter(unitHouseAdapter);
                    searchEdit.setHint("请输入单元号");
                    break;
                case 4://门牌
                    String listHouseJson = (String) bundle.get("listHouse");
                    Gson gson = new Gson();
                    ArrayList<ListHouse> listHouse = gson.fromJson(listHouseJson, new TypeToken<ArrayList<ListHouse>>() {
                    }.getType());
                    // Splits each parsed house into its display name and a name-keyed housecusid,
                    // so the adapter only ever gets strings.
                    houseList = new ArrayList<>(listHouse.size());
                    houseCusIds = new HashMap<>(listHouse.size());
                    for (ListHouse house:listHouse
                            ) {
                        houseCusIds.put(house.getHouse_name(), house.getHousecusid());
                        houseList.add(house.getHouse_name());
                    }
                    filteredHouses = (ArrayList<String>) houseList.clone();
                    unitHouseAdapter = new EstatePayBuidUnitHouseSearchAdapter(this);
                    unitHouseAdapter.setDatas(houseList);
                    resultList.setAdapter(unitHouseAdapter);
                    searchEdit.setHint("请输入门牌号码");
                    break;
            }
        }
        resultList.setOnItemClickListener(this);
    }

    private void initLoading() {
        // Trimmed query. An empty or all-space query matches every entry, because every string
        // contains the empty string, so searching with a blank box restores the full list.
        String searchNames = searchEdit.getText().toString().trim();
        switch (searchMode) {
            case 1://物业小区
                filteredProperties.clear();
                for (ListProperty property : propertyList
                        ) {
                    // Case-sensitive substring test. For example, the query "3" keeps "A3" and
                    // "B13" but drops "B12".
                    if (property.getOwn_estate_name().contains(searchNames)) {//判断是否包含
                        filteredProperties.add(property);//过滤后集合
                    }
                }
                // No matches swaps the list for the empty-state layout, and any match swaps back,
                // so a later successful search undoes an earlier empty one.
                if (filteredProperties.size() == 0) {//若数据为空
                    emptyView.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                }
                // The filtered list is handed to the adapter, which is then reattached, so the
                // rows on screen stay in step with the positions onItemClick reads.
                propertyAdapter.setDatas(filteredProperties);
                resultList.setAdapter(propertyAdapter);
                break;
            case 2://楼栋
                // Modes 2 to 4 repeat the mode 1 steps on plain strings and share
                // unitHouseAdapter.
                filteredBuildings.clear();
                for (String building : buildingList
                        ) {
                    if (building.contains(searchNames)) {//判断是否包含
                        filteredBuildings.add(building);//过滤后集合
                    }
                }
                if (filteredBuildings.size() == 0) {//若数据为空
                    emptyView.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                }
                unitHouseAdapter.setDatas(filteredBuildings);
                resultList.setAdapter(unitHouseAdapter);
                break;
            case 3://单元
                filteredUnits.clear();
                for (String unit : unitList
                        ) {
                    if (unit.contains(searchNames)) {//判断是否包含
                        filteredUnits.add(unit);//过滤后集合
                    }
                }
                if (filteredUnits.size() == 0) {//若数据为空
                    emptyView.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                }
                unitHouseAdapter.setDatas(filteredUnits);
                resultList.setAdapter(unitHouseAdapter);
                break;
            case 4://门牌
                filteredHouses.clear();
                for (String house : houseList
                        ) {
                    if (house.contains(searchNames)) {//判断是否包含
                        filteredHouses.add(house);//过滤后集合
                    }
                }
                if (filteredHouses.size() == 0) {//若数据为空
                    emptyView.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                }
                unitHouseAdapter.setDatas(filteredHouses);
                resultList.setAdapter(unitHouseAdapter);
                break;
        }
    }

    /**
     * 设置搜索布局样式
     */
    private void bindSearchView() {
        // Puts an inflated search box in the top bar's middle area. searchEdit exists only after
        // this runs.
        searchMiddleView = View.inflate(activity, R.layout.linliquan_posts_search_topbar_middleview, null);
        searchEdit = (EditText) searchMiddleView.findViewById(R.id.edt_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Any editor action runs the search, whatever its action id. Returning true
                // reports the action as handled.
                initLoading();
                InputWindowUtils.hideInputWindow(activity, searchEdit);
                return true;
            }
        });
        searchTopBar.config(searchMiddleView);
    }
}
