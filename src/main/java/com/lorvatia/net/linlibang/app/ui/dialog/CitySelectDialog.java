package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.db.CityDBHelper;
import com.lorvatia.net.linlibang.app.model.CityModel;
import com.lorvatia.net.linlibang.app.ui.view.pickerview.ArrayWheelAdapter;
import com.lorvatia.net.linlibang.app.ui.view.pickerview.OnItemSelectedListener;
import com.lorvatia.net.linlibang.app.ui.view.pickerview.WheelView;

import java.util.ArrayList;

/**
 * 省、市、区三级选择（数据来自 cityinfo.db），确定后回调 onCityOptionsSelect
 */
public class CitySelectDialog extends BaseDialog {

    public interface OnCityOptionsSelectListener {
        void onCityOptionsSelect(CityModel province, CityModel city, CityModel town);
    }

    public CityDBHelper helper;
    public WheelView provinceWheel, cityWheel, districtWheel;
    public ArrayList<CityModel> provinces, cities, districts;
    public OnCityOptionsSelectListener listener;

    public CitySelectDialog(Context context) {
        super(context);
        setTitleText("选择地区");
        showContentNarmolView(false);
        showButton(false);
        showContentOtherView(true);
        showTitleLeftTv(true);
        configTitleRightTv("确定", this);
        mContentOtherView.removeAllViews();
        View contentView = View.inflate(context, R.layout.dialog_city_select, null);
        provinceWheel = (WheelView) contentView.findViewById(R.id.province);
        cityWheel = (WheelView) contentView.findViewById(R.id.city);
        districtWheel = (WheelView) contentView.findViewById(R.id.district);
        mContentOtherView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.px418dp)));
        mContentOtherView.setGravity(Gravity.CENTER);
        mContentOtherView.addView(contentView);

        helper = new CityDBHelper(context);
        provinces = helper.getProvinceList();
        provinceWheel.setAdapter(new ArrayWheelAdapter<CityModel>(provinces));
        provinceWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                loadCities(index);
            }
        });
        cityWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                loadDistricts(index);
            }
        });
        provinceWheel.setCurrentItem(0);
        loadCities(0);
    }

    private void loadCities(int provinceIndex) {
        cities = provinces.isEmpty() ? new ArrayList<CityModel>() : helper.getCityList(provinces.get(provinceIndex).getId());
        cityWheel.setAdapter(new ArrayWheelAdapter<CityModel>(cities));
        cityWheel.setCurrentItem(0);
        loadDistricts(0);
    }

    private void loadDistricts(int cityIndex) {
        districts = cities.isEmpty() ? new ArrayList<CityModel>() : helper.getDistrictList(cities.get(cityIndex).getId());
        districtWheel.setAdapter(new ArrayWheelAdapter<CityModel>(districts));
        districtWheel.setCurrentItem(0);
    }

    public void setOnCityoptionsSelectListener(OnCityOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.dialog_title_right) {
            if (listener != null && !districts.isEmpty()) {
                listener.onCityOptionsSelect(provinces.get(provinceWheel.getCurrentItem()),
                        cities.get(cityWheel.getCurrentItem()), districts.get(districtWheel.getCurrentItem()));
            }
            dismiss();
        }
    }
}
