/*
 * A bottom-anchored dialog with three linked wheels for picking a province, a city and a district,
 * loaded from a local database. Construction inflates the layout and starts a background task that
 * reads the database into name arrays and name-keyed maps. When that task finishes on the UI
 * thread, the wheels are filled and show() starts working. Turning a wheel reloads the wheels
 * below it and updates the current names that getAddress() returns, while getAddressId() maps the
 * wheel positions back onto the loaded models. A preset address given to config before loading
 * ends is stored and applied once loading completes.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.CityModel;
import com.lorvatia.net.linlibang.app.bean.DistrictModel;
import com.lorvatia.net.linlibang.app.bean.ProvinceModel;
import com.lorvatia.net.linlibang.app.db.CityDBHelper;
import com.lorvatia.net.linlibang.app.widget.wheel.OnWheelChangedListener;
import com.lorvatia.net.linlibang.app.widget.wheel.WheelView;
import com.lorvatia.net.linlibang.app.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressSelectView extends Dialog implements OnWheelChangedListener{

    Context context;

	WheelView mViewProvince;

	/**
	 * Set only after the background load has filled the wheels; until then show() refuses to open
	 * and config(listener, address) defers a non-empty address.
	 */
	boolean ifShow = false;

	/**
	 * Address passed to config before the load finished; applied once the wheels are filled.
	 */
	private String[] pendingAddress;

	View.OnClickListener onClickListener;

	private View contentView;
	private WheelView mViewCity;
	private WheelView mViewDistrict;

	private Button btn_ok;

	private Button btn_cancle;

	private AppContext ac;

	public AddressSelectView(Context context, int theme) {
		super(context, theme);
		init(context);
	}
	
	public AddressSelectView(Context context) {
		this(context,R.style.dialog);

	}

	/**
	 * Pins the window to the bottom at full width, wires cancel to dismiss, then starts loading;
	 * the ok button stays unwired until a config method runs.
	 */
	private void init(Context context) {
		this.context = context;
		ac = (AppContext) context.getApplicationContext();
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(true);
		contentView = View.inflate(context, R.layout.address_select,
				null);
		mViewProvince = (WheelView) contentView.findViewById(R.id.id_province);
		mViewCity = (WheelView) contentView.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) contentView.findViewById(R.id.id_district);
		btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
		btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		setContentView(contentView);
		setUpData();
	}

	private void setUpData() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Runs on a worker thread and only fills fields; all view work waits for
				// onPostExecute.
				initProvinceDatas();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Back on the UI thread, fills the province wheel and cascades down to cities and
				// districts before marking the dialog ready.
				mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(context,
						mProvinceDatas));
				updateCities();
				updateAreas();
				ifShow = true;
				// Clears the pending address before replaying config; because ifShow is now true,
				// the replay takes the normal path instead of storing the address again.
				if (pendingAddress != null) {
					String[] address = pendingAddress;
					pendingAddress = null;
					config(onClickListener, address);
				}
			}
		}.execute();

	}

	/**
	 * Before loading finishes this only shows a toast and leaves the dialog closed, so the caller
	 * has to call show() again later.
	 */
	@Override
	public void show() {
		if (!ifShow) {
			AppContext.showToast("加载城市列表中...");
		} else {
			super.show();
		}
	}

	/**
	 * Registers this dialog on all three wheels and makes ok run the caller's listener, if any,
	 * then dismiss; getAddress() inside that listener gives the chosen names.
	 */
	public Dialog config(final View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AddressSelectView.this.onClickListener != null) {
					AddressSelectView.this.onClickListener.onClick(v);
				}
				dismiss();
			}
		});
		return this;
	}
	/**
	 * Like config(listener), but also preselects an address given as province, city and district
	 * names; a non-empty array needs at least three entries. Before loading ends it only stores
	 * the array and returns.
	 */
	public Dialog config(final View.OnClickListener onClickListener, String[] address) {
		this.onClickListener = onClickListener;
		if (!ifShow && address != null && address.length != 0) {
			pendingAddress = address;
			return this;
		}
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AddressSelectView.this.onClickListener != null) {
					AddressSelectView.this.onClickListener.onClick(v);
				}
				dismiss();
			}
		});
		if (address==null || address.length==0) {
			return this;
		}
		mCurrentProviceName = address[0];
		mCurrentCityName = address[1];
		mCurrentDistrictName = address[2];
		// Matches names level by level; a missing province leaves all wheels where they were, and
		// a missing city or district leaves that wheel and the ones below it unchanged.
		for (int i = 0; i < mProvinceDatas.length; i++) {
			if (mProvinceDatas[i].equals(address[0])) {
				mViewProvince.setCurrentItem(i);
				for (int j = 0; j < mCitisDatasMap.get(address[0]).length; j++) {
					if (mCitisDatasMap.get(address[0])[j].equals(address[1])) {
						mViewCity.setCurrentItem(j);
						for (int k = 0; k < mDistrictDatasMap.get(address[1]).length; k++) {
							if (mDistrictDatasMap.get(address[1])[k]
									.equals(address[2])) {
								mViewDistrict.setCurrentItem(k);
								break;
							}
						}
						break;
					}
				}
				break;
			}
		}
		// Reads the names back from the wheel positions so they match what is displayed, even when
		// a given name was not found.
		mCurrentProviceName = mProvinceDatas[mViewProvince.getCurrentItem()];
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[mViewCity
		                                                           .getCurrentItem()];
		mCurrentDistrictName = mDistrictDatasMap
				.get(mCurrentCityName)[mViewDistrict.getCurrentItem()];
		return this;
	}
	
	public String[] getAddress() {
		return new String[]{mCurrentProviceName,mCurrentCityName,mCurrentDistrictName};
	}
	/**
	 * Relies on provinceList and its nested city and district lists being in the same order as the
	 * name arrays the wheels show; returns null until the database has been read.
	 */
	public String[] getAddressId() {
		if (provinceList==null ) {
			return null;
		}
		return new String[]{provinceList.get(mViewProvince.getCurrentItem()).getId(),
				provinceList.get(mViewProvince.getCurrentItem()).getCityList().get(mViewCity.getCurrentItem()).getId(),
				provinceList.get(mViewProvince.getCurrentItem()).getCityList().get(mViewCity.getCurrentItem()).getDistrictList().get(mViewDistrict.getCurrentItem()).getId()};
	}

	// 当前省的名称
	protected String mCurrentProviceName;
	// 当前市的名称
	protected String mCurrentCityName;
	// 当前区的名称
	protected String mCurrentDistrictName = "";

	/**
	 * A province change reloads cities, which also reloads districts; a city change reloads
	 * districts; a district change only looks up the new name by index under the current city.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
		}
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	final void updateAreas() {
		// Depends on mCurrentProviceName already being current, so on a province change
		// updateCities must set it before this runs.
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		if (areas == null || areas.length == 0) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(this.context, areas));
		mViewDistrict.setCurrentItem(0);
		// Reads areas, so a city with no districts gets the blank fallback.
		mCurrentDistrictName = areas[mViewDistrict.getCurrentItem()];
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	final void updateCities() {
		// A province with no entry in the map gets a single blank city.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<>(this.context, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 所有省
	 */
	protected String[] mProvinceDatas;
	/**
	 * key - 省 value - 市
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * key - 市 values - 区
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	
	/**
	 * Full model tree from the database, kept for getAddressId; its order matches mProvinceDatas.
	 */
	protected List<ProvinceModel> provinceList;
	/**
	 * 从数据库读取省市区数据
	 */

	protected void initProvinceDatas() {
		// Runs on the background thread; seeds the current names from the first province, city and
		// district, so getAddress() has values before any wheel moves.
		CityDBHelper helper = new CityDBHelper(context);
		provinceList = helper.getAddress();
		if (provinceList != null && !provinceList.isEmpty()) {
			mCurrentProviceName = provinceList.get(0).getName();
			List<CityModel> cityList = provinceList.get(0).getCityList();
			if (cityList != null && !cityList.isEmpty()) {
				mCurrentCityName = cityList.get(0).getName();
				List<DistrictModel> districtList = cityList.get(0)
						.getDistrictList();
				// A first city with no districts keeps the blank district name.
				if (!districtList.isEmpty()) {
					mCurrentDistrictName = districtList.get(0).getName();
				}
			}
		}
		// Flattens the tree into one array of province names plus two maps: province name to its
		// city names, and city name to its district names.
		mProvinceDatas = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			// 遍历所有省的数据
			mProvinceDatas[i] = provinceList.get(i).getName();
			List<CityModel> cityList = provinceList.get(i).getCityList();
			String[] cityNames = new String[cityList.size()];
			for (int j = 0; j < cityList.size(); j++) {
				// 遍历省下面的所有市的数据
				cityNames[j] = cityList.get(j).getName();
				List<DistrictModel> districtList = cityList.get(j)
						.getDistrictList();
				String[] distrinctNameArray = new String[districtList.size()];
				DistrictModel[] distrinctArray = new DistrictModel[districtList
						.size()];
				for (int k = 0; k < districtList.size(); k++) {
					// 遍历市下面所有区/县的数据
					DistrictModel districtModel = new DistrictModel(
							districtList.get(k).getId(), districtList.get(k)
									.getName());
					distrinctArray[k] = districtModel;
					distrinctNameArray[k] = districtModel.getName();
				}
				// 市-区/县的数据，保存到mDistrictDatasMap
				mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
			}
			// 省-市的数据，保存到mCitisDatasMap
			mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
		}
	}
}
