/*
 * Builds a paged launcher of app modules. config keeps only the modules whose id is in a fixed
 * allow list and fills name, icon and activity-class tables keyed by module id. initGirdView then
 * splits the kept modules into GridView pages of eight, shown in a ViewPager. Each page's
 * GridViewAdapter reads the shared data list and the name and icon tables. A grid click maps page
 * and position back to a module and hands it, with the class table, to the registered listener;
 * config can be called again to rebuild everything.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.OnPageChangeAdapter;
import com.lorvatia.net.linlibang.app.bean.Module;
import com.lorvatia.net.linlibang.app.bean.ModuleList;
import com.lorvatia.net.linlibang.app.ui.aroundshop.AroundshopCategoryChooseActivity;
import com.lorvatia.net.linlibang.app.ui.estateservice.EstateServiceActivity;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaActivity;
import com.lorvatia.net.linlibang.app.ui.activity.linlidaojia.LinlidaojiaMainActivity;
import com.lorvatia.net.linlibang.app.ui.linlishop.ShopEntranceActivity;
import com.lorvatia.net.linlibang.app.ui.phonecharge.PhoneChargeActivity;
import com.lorvatia.net.linlibang.app.ui.propertypay.PropertyPayMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.purchase.PurchaseMainActivity;
import com.lorvatia.net.linlibang.app.ui.rentalsales.RentalSalesActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

	public class ModuleGridView extends LinearLayout{
		
		private View rootView;
		Context context;
		@SuppressWarnings("rawtypes")
		Class[] moduleClassRecontruct;
		ModuleList data = new ModuleList();
		ViewHolder holder;
		private ModulePagerAdapter adapter;
		ArrayList<GridView> views = new ArrayList<GridView>();
		OnPageGridItemClickListener onPageGridItemClickListener;
		/**
		 * Drawable resource ids indexed by module id minus one; slots with no module stay 0.
		 */
		int[] iconss;
		/**
		 * Module names indexed by module id minus one; slots with no module stay null.
		 */
		String[] namess;
		/**
		 * Allow list of module ids as strings; ids from the server list are compared by exact
		 * string equality.
		 */
		private ArrayList<String> moduleList;
		ArrayList<Module> itemss = new ArrayList<Module>();
		/**
		 * Largest allowed id seen by config; it is only ever raised and never reset, so it also
		 * reflects earlier calls.
		 */
		private int mMaxModuleId = -1;
		private AppContext appContext;
		
		public ModuleGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}
		
		public ModuleGridView(Context context) {
			super(context);
			init(context);
		}
		
		/**
		 * Runs from both constructors; the context must be an Activity because of the cast used to
		 * read the screen width.
		 */
		private void init(Context context){
			this.context = context;
			appContext = (AppContext)context.getApplicationContext();
			holder = new ViewHolder();
			// pager layout holding the module pages and the indicator
			rootView = View.inflate(context, R.layout.widget_module_grid_view_152, null);
			ViewUtils.inject(holder, rootView);
			// The injected root gets a fixed height of 180dp and the full screen width before the
			// inflated layout is added to this view.
			ViewGroup.LayoutParams params = holder.rootView.getLayoutParams();
			DisplayMetrics outMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			params.height = Func.Dp2Px(context, 180);
			params.width = outMetrics.widthPixels;
			holder.rootView.setLayoutParams(params);
			ModuleGridView.this.addView(rootView);
			
			moduleList = new ArrayList<String>();
			moduleList.add("1");// 邻里吧
			moduleList.add("2");// 物业缴费 
			moduleList.add("4");
			moduleList.add("5");// 周边商家
			moduleList.add("6");// 租售
			moduleList.add("12");
			moduleList.add("13");// 话费充值
			moduleList.add("14");
			moduleList.add("15");// 邻里到家
		}
		
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void config(ModuleList mData,OnPageGridItemClickListener listener) {
			// Clearing first lets config be called again without keeping modules from an earlier
			// list.
			itemss.clear();
			
			for (Module tmp : mData.getData()) {
				// Ids are strings, so a match needs the exact text: "5" matches, but "05" does
				// not.
				if(moduleList.contains(tmp.getModule_id()))
					itemss.add(tmp);
			}
			
			for (Module module : itemss) {
				if(mMaxModuleId < Func.StringToInt(module.getModule_id()))
					mMaxModuleId = Func.StringToInt(module.getModule_id());
			}
			
			// Tables get max id + 2 slots so both index id (class table) and id - 1 (names, icons)
			// fit; with max id 15 each has 17 slots.
			namess = new String[mMaxModuleId + 2];
			iconss = new int[mMaxModuleId + 2];
			moduleClassRecontruct = new Class[mMaxModuleId + 2];
			onPageGridItemClickListener = listener;
			
			for (Module mModuleInfo : itemss) {
				// parseInt cannot fail here, since every id in itemss matched a numeric entry of
				// the allow list.
				int id = Integer.parseInt(mModuleInfo.getModule_id());
				namess[id - 1] = mModuleInfo.getName();
				// Every allow-listed id has a case, so each kept module gets a class entry at its
				// own id.
				switch (id) {
				case 1:
					moduleClassRecontruct[id] = LinliBaActivity.class;
					break;
				case 2:
					moduleClassRecontruct[id] = PropertyPayMainActivity.class;
					break;
				case 4:
					moduleClassRecontruct[id] = EstateServiceActivity.class;
					break;
				case 5:
					moduleClassRecontruct[id] = AroundshopCategoryChooseActivity.class;
					break;
				case 6:
					moduleClassRecontruct[id] = RentalSalesActivity.class;
					break;
				case 12:
					moduleClassRecontruct[id] = PurchaseMainActivity.class;
					break;
				case 13:
					moduleClassRecontruct[id] = PhoneChargeActivity.class;
					break;
				case 14:
					moduleClassRecontruct[id] = ShopEntranceActivity.class;
					break;
				case 15:
					moduleClassRecontruct[id] = LinlidaojiaMainActivity.class;
					break;
				}
				// Looks up a drawable named after the id, e.g. m_icon_13 for id 13; getIdentifier
				// yields 0 when no such drawable exists.
				iconss[id - 1] = getResources().getIdentifier("m_icon_"+id, "drawable", "com.lorvatia.net.linlibang.app");
			}
			
			// The page adapters and the click handler read data, so it must be set before
			// initGirdView builds the pages.
			this.data.setData(itemss);
			
			initGirdView();
			// The full list received is handed on here, not only the allow-listed modules.
			appContext.saveMduleInfo(mData);
		}
	
		@SuppressWarnings("unchecked")
		public void initGirdView() {
			// Ceiling of item count over eight: 9 modules give 9 / 8 + 1 = 2 pages, 8 give 1, none
			// give 0.
			int pageCount = data.getData().size() % 8 == 0 ? data.getData().size() / 8 : data.getData().size() / 8 + 1;
			 
			// Pages are rebuilt from scratch each call, and the pager gets a new adapter below
			// rather than a change notification.
			views.clear();
			for (int j = 0; j < pageCount; j++) {
				// Final copy of the page index so the click listener can use it.
				final int i = j;
				// one grid page of up to 8 modules
				GridView grid = (GridView) View.inflate(context, R.layout.widget_module_grid_view_153, null);
				grid.setAdapter(new GridViewAdapter(i));
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (onPageGridItemClickListener != null) {
							// Page i holds items i*8 to i*8+7, so position 2 on page 1 is item 10.
							Module mModuleInfo = data.getData().get(i * 8 + position);
							onPageGridItemClickListener.onPageGridItemClick(mModuleInfo, moduleClassRecontruct);
						}
					}
				});
				views.add(grid);
			}
			
			adapter = new ModulePagerAdapter();
			holder.pager.setAdapter(adapter);
			
			// The indicator is shown and wired to page changes only when there is more than one
			// page.
			if (views.size() > 1) {
				holder.indicator.setVisibility(View.VISIBLE);
				holder.pager.setOnPageChangeListener(new OnPageChangeAdapter() {
					@Override
					public void onPageSelected(int position) {
						holder.indicator.changeIndiccator(position);
					}
				});
				holder.indicator.configIndicator(R.drawable.module_indicator_selected, R.drawable.module_indicator_normal);
				holder.indicator.initIndicator(context, holder.pager);
			} else {
				holder.indicator.setVisibility(View.GONE);
			}
			
		}
		
		public class ViewHolder{
			@ViewInject(R.id.pager)
			public ViewPager pager;
			@ViewInject(R.id.indicator)
			public CustomIndicator indicator;
			@ViewInject(R.id.root)
			public FrameLayout rootView;
		}
		
		public class ItemViewHolder{
			@ViewInject(R.id.module_icon)
			public ImageView icon;
			@ViewInject(R.id.name)
			public TextView name;
		}

		/**
		 * Serves the prebuilt grids in views; instantiateItem returns the grid itself, which
		 * isViewFromObject then matches by identity.
		 */
		class ModulePagerAdapter extends PagerAdapter{
			@Override
			public int getCount() {
				return views.size();
			}
	
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
	
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// views may have been rebuilt shorter since this page was added, so positions past
				// its end are skipped.
				if (position < views.size())
					container.removeView(views.get(position));
			}
	
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				GridView grid = views.get(position);
				container.addView(grid);
				return grid;
			}
			
		}
		
		@SuppressWarnings({ "rawtypes"})
		public interface OnPageGridItemClickListener{
			void onPageGridItemClick(Module p,Class[] moduleClassRecontruct);
		}
	
		/**
		 * Lists the modules of one page, reading from the shared data list at an offset set by
		 * pageNum.
		 */
		public class GridViewAdapter extends BaseAdapter {
	
			private int pageNum;
			
			public GridViewAdapter(int pageNum) {
				this.pageNum = pageNum;
			}
			
			@Override
			public int getCount() {
				int count;
				// Up to eight modules means one page holding all of them; otherwise page 0 shows
				// eight and a later page the remainder, e.g. 9 modules give page 1 a count of 9 -
				// 8 = 1.
				if (data.getData().size() <= 8)
					count = data.getData().size();
				else
					count = (pageNum == 0) ? 8 : data.getData().size() - pageNum * 8;
				return count;
			}
	
			@Override
			public Module getItem(int position) {
				Module p;
				// Same split as getCount: the pageNum * 8 offset applies only once there are more
				// than eight modules.
				if (data.getData().size() <= 8)
					p = data.getData().get(position);
				else
					p = data.getData().get(pageNum * 8 + position);
				return p;
			}
	
			@Override
			public long getItemId(int position) {
				return position;
			}
	
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ItemViewHolder holder;
				// Cells are reused through the view tag, so injection runs only for newly inflated
				// cells.
				if (view == null) {
					// single module cell: icon and name
					view = View.inflate(context, R.layout.widget_module_grid_view_154, null);
					holder = new ItemViewHolder();
					ViewUtils.inject(holder, view);
					view.setTag(holder);
				} else {
					holder = (ItemViewHolder) view.getTag();
				}
				Module p = getItem(position);
				// Icon and name tables are indexed by module id minus one, e.g. id 5 reads slot 4.
				holder.icon.setImageResource(iconss[Integer.parseInt(p.getModule_id()) - 1]);
				holder.name.setText(namess[Integer.parseInt(p.getModule_id()) - 1]);
				return view;
			}
		}
}
