/*
 * Shows a health screen with two panels switched by a radio group. One panel is a pager of weight,
 * blood pressure and blood fat fragments under a sliding tab strip. The other is a pull-to-refresh
 * list of health articles, fetched page by page by a POST request. The list adapter reads rows
 * straight from healthInfoList, and showLoadError and showMessage close the refresh state and roll
 * back the page counter. Tapping an article opens HealthInfoDetailActivity with its banner turned
 * on.
 */
package com.lorvatia.net.linlibang.app.ui.health;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.HealthInfoList;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.EmptyView;
import com.lorvatia.net.linlibang.app.widget.PagerSlidingTabStrip;
import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshBase;

import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.lorvatia.net.linlibang.app.bean.HealthInfo;
import com.lorvatia.net.linlibang.app.view.HealthInfoView;

@ContentView(R.layout.activity_health)
public class HealthActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Tab titles for weight, blood pressure and blood fat. Their count sets the pager's page
     * count, so it has to stay equal to the length of fragments.
     */
    static String[] tabTitles = new String[]{"体重", "血压", "血脂"};
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.tableGroup)
    private RadioGroup tabGroup;
    @ViewInject(R.id.first)
    private View firstPanel;
    @ViewInject(R.id.second)
    private View secondPanel;

    @ViewInject(R.id.progressBar)
    ProgressBar progressBar;

    Fragment[] fragments;
    private Fragment weightFragment, bloodPressureFragment, bloodFatFragment;

    @ViewInject(R.id.refreshListView)
    PullToRefreshListView refreshListView;

    private EmptyView emptyView;
    private ListView listView;
    private int currentPage;
    /**
     * Page held before the last pull-down refresh, or -1 after a load-more. finishRefresh uses it
     * to decide how to roll back currentPage.
     */
    private int pageBeforeRefresh = -1;

    /**
     * Shared article rows. Both the adapter and onItemClick index into its list, so row positions
     * and list positions are the same.
     */
    HealthInfoList healthInfoList = new HealthInfoList();
    HealthActivity.HealthInfoAdapter infoAdapter = new HealthActivity.HealthInfoAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupTopBar registers the radio listener, so it must run before the tabGroup.check calls
        // below for them to switch panels.
        setupTopBar();
        // createFragments runs as the argument, before setupViewPager reads fragments.length.
        setupViewPager(createFragments());
        // Puts the panels in a known state before the radio check. The check then moves to the
        // list panel when the bundle sets isShowHealthInfo.
        showFirstPanel();
        setupListView();
        // The first load is a refresh, so it asks for page 1.
        loadHealthInfo(true);
        //如果有一个bundle值为isShowHealthInfo
        if(mBundle != null && mBundle.getBoolean("isShowHealthInfo") == true)
        {
            tabGroup.check(R.id.secondButton);    
        }
        else
        {
            tabGroup.check(R.id.firstButton);    
        }
        
    }

    private void setupViewPager(FragmentStatePagerAdapter adapter) {
        // With three fragments the limit is 2, so every page stays loaded while swiping.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(adapter);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(viewPager);

        // 如果有CurrentItem
        if (getIntent() != null && mBundle != null) {
            // Opens on the tab given by the int under type. With no such key Bundle.getInt gives
            // 0, which is the weight tab.
            viewPager.setCurrentItem(mBundle.getInt("type"));
        }
    }

    private FragmentStatePagerAdapter createFragments() {
        weightFragment = new WeightFragment();
        // All three fragments get the same activity bundle as their arguments.
        weightFragment.setArguments(mBundle);
        bloodPressureFragment = new BloodPressureFragment();
        bloodPressureFragment.setArguments(mBundle);
        bloodFatFragment = new BloodFatFragment();
        bloodFatFragment.setArguments(mBundle);

        fragments = new Fragment[]{weightFragment, bloodPressureFragment, bloodFatFragment};
        return new HealthActivity.HealthPagerAdapter(this, getSupportFragmentManager());
    }

    private void setupTopBar() {
        topbar.config("", "健康档案", true, new HealthActivityTopBarListener(this));
        tabGroup.setOnCheckedChangeListener(this);

        // A non-empty title replaces the default heading configured just above.
        if (!Func.isEmpty(title)) {
            topbar.config(title);
        } else {
            topbar.config("健康档案");
        }
    }

    private void setupListView() {
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);

        emptyView = new EmptyView(this);
        emptyView.config(this);

        listView = refreshListView.getRefreshableView();
        // The empty view shows while the adapter has no rows, and it also carries the load errors
        // and messages.
        listView.setEmptyView(emptyView);

        infoAdapter = new HealthActivity.HealthInfoAdapter(this);
        listView.setAdapter(infoAdapter);

        listView.setOnItemClickListener(this);
    }

    private void showSecondPanel() {
        firstPanel.setVisibility(View.INVISIBLE);
        secondPanel.setVisibility(View.VISIBLE);
    }

    private void showFirstPanel() {
        firstPanel.setVisibility(View.VISIBLE);
        secondPanel.setVisibility(View.INVISIBLE);
    }

    private void loadHealthInfo(boolean isRefresh) {
        // A refresh remembers the current page and restarts at 1. A load-more clears the saved
        // page and steps forward, for example from 3 to 4.
        if (isRefresh) {
            pageBeforeRefresh = currentPage;
            currentPage = 1;
        } else {
            pageBeforeRefresh = -1;
            currentPage = currentPage + 1;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("estate_id", ac.estateId);
        params.addBodyParameter("page", currentPage + "");
        params.addBodyParameter("c", "Article");
        params.addBodyParameter("a", "getHealthArticle");
        ac.httpUtils.send(POST,
                Func.getLkApiUrl("", params), params, new HealthInfoLoadCallback(this, isRefresh));
    }

    /**
     * Called from the error and message paths; after a load-more it steps currentPage back so the
     * next load-more asks again for the page that did not arrive, and after a refresh that leaves
     * the old rows shown it restores their page count.
     */
    final void finishRefresh() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        // Example: after three pages currentPage is 3. A failed refresh (now at 1) with rows still
        // shown restores 3. With no rows it gives 0, so the next load-more asks for page 1. A
        // failed load-more from 3 to 4 steps back to 3.
        currentPage = pageBeforeRefresh >= 0 && healthInfoList.getSize() > 0 ? pageBeforeRefresh : currentPage - 1;
    }

    void showLoadError(AppException e) {
        finishRefresh();
        emptyView.showError(e.getMessage(this));
        e.makeToast(this);
    }

    void showMessage(String msg) {
        finishRefresh();
        emptyView.showMsg(msg);
    }

    @Override
    public void onClick(View v) {
        // Restarts loading through the list's own pull-down refresh rather than by calling
        // loadHealthInfo directly.
        refreshListView.doPullRefreshing(false, 0);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only the two panel buttons change anything; any other id is ignored.
        switch (i) {
            case R.id.firstButton:
                showFirstPanel();
                break;
            case R.id.secondButton:
                showSecondPanel();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The article id builds the detail URL. isShowBanner true makes HealthInfoDetailActivity
        // load that article's ad banner.
        String articleId = healthInfoList.getData().getList().get(position).getId();
        bundle.putString("url", URLs.ARTICLE_URL + articleId);
        bundle.putString("id", articleId);
        bundle.putBoolean("isShowBanner", true);
        UIHelper.jumpTo(this, HealthInfoDetailActivity.class, bundle);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadHealthInfo(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadHealthInfo(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static class HealthPagerAdapter extends FragmentStatePagerAdapter {

    	final HealthActivity activity;

    	public HealthPagerAdapter(HealthActivity activity, FragmentManager fragmentManager) {
    		super(fragmentManager);
    		this.activity = activity;
    	}

    	@Override
    	public Fragment getItem(int position) {
    		// Returns the instances prebuilt by createFragments, so fragments must be set before
    		// the pager asks for pages.
    		return activity.fragments[position];
    	}

    	@Override
    	public CharSequence getPageTitle(int position) {
    		// The modulo keeps any position within the three titles.
    		return HealthActivity.tabTitles[position % HealthActivity.tabTitles.length];
    	}

    	@Override
    	public int getCount() {
    		return HealthActivity.tabTitles.length;
    	}

    	@Override
    	public void destroyItem(ViewGroup container, int position, Object object) {
    		// 不销毁页面，保留全部Fragment
    	}

    }

    public static class HealthInfoAdapter extends BaseAdapter {

    	final HealthActivity activity;

    	public HealthInfoAdapter(HealthActivity activity) {
    		this.activity = activity;
    	}

    	@Override
    	public int getCount() {
    		// Reads the activity's list live, so getCount, getItem and getView reflect whatever
    		// rows healthInfoList holds at that moment.
    		return activity.healthInfoList.getData().getList().size();
    	}

    	@Override
    	public HealthInfo getItem(int position) {
    		return activity.healthInfoList.getData().getList().get(position);
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		if (convertView == null) {
    			// Reuses a recycled row when one is passed in, and creates a HealthInfoView only
    			// when none is.
    			convertView = new HealthInfoView(activity);
    		}
    		((HealthInfoView) convertView).setBean(activity.healthInfoList.getData().getList().get(position), position, 0);
    		return convertView;
    	}

    }
}
