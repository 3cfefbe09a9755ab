/*
 * Shows the user's collections in six tabs, each backed by its own fragment swapped inside
 * R.id.center_layout. Tapping the title in the top bar opens a ListPopWindow of the tabs, and a
 * pick there switches tabs. Tab titles come from the collection_list string array, with ids "1"
 * upward in array order. Tabs 0 and 2–5 reuse MallCollectionFragment with different "module"
 * arguments, while tab 1 uses PurchaseCollectionFragment. currentTabIndex is the shared state: it
 * is seeded from the launch bundle's "tab_index", saved and restored with instance state, and
 * applied in onResume, where the first fragment is created.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.model.BaseItem;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.fragment.MallCollectionFragment;
import com.lorvatia.net.linlibang.app.ui.fragment.PurchaseCollectionFragment;
import com.lorvatia.net.linlibang.app.ui.view.ListPopWindow;

import java.util.ArrayList;

public class UserCollectionActivity
  extends AppBaseActivity
  implements ListPopWindow.OnPopListItemClickListener
{
  /**
   * Bundle key under which currentTabIndex is saved and restored. onSaveInstanceState and
   * onRestoreInstanceState spell the same literal out directly.
   */
  public static final String INDEX_KEY = "UserCollectionActivity:index";
  public static final int TAB_INDEX_0 = 0;
  public static final int TAB_INDEX_1 = 1;
  public static final int TAB_INDEX_2 = 2;
  public static final int TAB_INDEX_3 = 3;
  public static final int TAB_INDEX_4 = 4;
  public static final int TAB_INDEX_5 = 5;
  /**
   * Set to this in onViewReady and returned by context(); it is null before that.
   */
  public UserCollectionActivity _context;
  /**
   * Tab to show, meaningful for 0..5. Any other value makes onTabSelected hide every fragment and
   * show none.
   */
  public int currentTabIndex = 0;
  public FragmentManager fragmentManager;
  /**
   * Each fragment field stays null until its tab is first selected. Non-null means the fragment
   * has been added to center_layout and is only shown or hidden from then on.
   */
  public MallCollectionFragment mallFragment0;
  public MallCollectionFragment mallFragment2;
  public MallCollectionFragment mallFragment3;
  public MallCollectionFragment mallFragment4;
  public MallCollectionFragment mallFragment5;
  public PurchaseCollectionFragment purchaseFragment;
  /**
   * Row highlighted when the popup opens; onTabSelected keeps it equal to the shown tab.
   */
  public int selectedPosition = 0;
  public ArrayList<BaseItem> tabItems = new ArrayList();
  public TextView titleView;
  
  /**
   * A new popup is built on each tap from the current tabItems, with the current tab highlighted,
   * and anchored at topBarView. Clicks come back to onPopItemClick.
   */
  private void openTabPopup()
  {
    ListPopWindow popWindow = new ListPopWindow(this);
    popWindow.config(this.tabItems);
    popWindow.setSelectedPosition(this.selectedPosition);
    popWindow.setListItemClickListener(this);
    popWindow.showPopupWindow(this.topBarView);
  }
  
  /**
   * Hiding every created fragment before showing one keeps exactly one visible in the shared
   * container. Fragments not yet created are skipped because there is no instance to hide.
   */
  private void hideAllFragments(FragmentTransaction transaction)
  {
    if (this.mallFragment0 != null) {
      transaction.hide(this.mallFragment0);
    }
    if (this.purchaseFragment != null) {
      transaction.hide(this.purchaseFragment);
    }
    if (this.mallFragment2 != null) {
      transaction.hide(this.mallFragment2);
    }
    if (this.mallFragment3 != null) {
      transaction.hide(this.mallFragment3);
    }
    if (this.mallFragment4 != null) {
      transaction.hide(this.mallFragment4);
    }
    if (this.mallFragment5 != null) {
      transaction.hide(this.mallFragment5);
    }
  }
  
  private void initLoading()
  {
    // The list is replaced rather than appended to, so a repeated call does not duplicate entries.
    // For a three-title array the items get ids "1", "2", "3" with titles in array order;
    // onPopItemClick maps these ids back to tab indexes.
    this.tabItems = new ArrayList();
    String[] titles = getResources().getStringArray(R.array.collection_list);
    if ((titles != null) && (titles.length > 0))
    {
      int i = 0;
      while (i < titles.length)
      {
        BaseItem item = new BaseItem();
        item.id = ("" + (i + 1));
        item.name = titles[i];
        this.tabItems.add(i, item);
        i += 1;
      }
    }
  }
  
  private void onTabSelected(int index)
  {
    // All hides, adds and shows go into one transaction committed at the end.
    // commitAllowingStateLoss lets the switch go through even after state has been saved,
    // accepting that it may be lost on restore.
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    hideAllFragments(transaction);
    if (index == 0)
    {
      // The first visit creates the fragment with its module argument and adds it. Later visits
      // only show the existing instance, so whatever it loaded survives tab switches.
      if (this.mallFragment0 == null)
      {
        this.mBundle = new Bundle();
        this.mBundle.putString("module", "1");
        this.mallFragment0 = new MallCollectionFragment();
        this.mallFragment0.setArguments(this.mBundle);
        transaction.add(R.id.center_layout, this.mallFragment0);
      }
      else
      {
        transaction.show(this.mallFragment0);
      }
      // tabItems.get(index) needs the string array to have more than index entries, or it throws
      // IndexOutOfBoundsException. The tab's name then becomes the top bar title.
      BaseItem item = this.tabItems.get(0);
      this.selectedPosition = 0;
      this.titleView.setText(item.name);
    }
    else if (index == 1)
    {
      if (this.purchaseFragment == null)
      {
        // Unlike the mall tabs, the purchase tab's fragment gets no arguments.
        this.purchaseFragment = new PurchaseCollectionFragment();
        transaction.add(R.id.center_layout, this.purchaseFragment);
      }
      else
      {
        transaction.show(this.purchaseFragment);
      }
      BaseItem item = this.tabItems.get(1);
      this.selectedPosition = 1;
      this.titleView.setText(item.name);
    }
    else if (index == 2)
    {
      if (this.mallFragment2 == null)
      {
        this.mBundle = new Bundle();
        this.mBundle.putString("module", "15");
        this.mallFragment2 = new MallCollectionFragment();
        this.mallFragment2.setArguments(this.mBundle);
        transaction.add(R.id.center_layout, this.mallFragment2);
      }
      else
      {
        transaction.show(this.mallFragment2);
      }
      BaseItem item = this.tabItems.get(2);
      this.selectedPosition = 2;
      this.titleView.setText(item.name);
    }
    else if (index == 3)
    {
      if (this.mallFragment3 == null)
      {
        this.mBundle = new Bundle();
        this.mBundle.putString("module", "18");
        this.mallFragment3 = new MallCollectionFragment();
        this.mallFragment3.setArguments(this.mBundle);
        transaction.add(R.id.center_layout, this.mallFragment3);
      }
      else
      {
        transaction.show(this.mallFragment3);
      }
      BaseItem item = this.tabItems.get(3);
      this.selectedPosition = 3;
      this.titleView.setText(item.name);
    }
    else if (index == 4)
    {
      if (this.mallFragment4 == null)
      {
        this.mBundle = new Bundle();
        this.mBundle.putString("module", "11");
        this.mallFragment4 = new MallCollectionFragment();
        this.mallFragment4.setArguments(this.mBundle);
        transaction.add(R.id.center_layout, this.mallFragment4);
      }
      else
      {
        transaction.show(this.mallFragment4);
      }
      BaseItem item = this.tabItems.get(4);
      this.selectedPosition = 4;
      this.titleView.setText(item.name);
    }
    else if (index == 5)
    {
      if (this.mallFragment5 == null)
      {
        this.mBundle = new Bundle();
        this.mBundle.putString("module", "23");
        this.mallFragment5 = new MallCollectionFragment();
        this.mallFragment5.setArguments(this.mBundle);
        transaction.add(R.id.center_layout, this.mallFragment5);
      }
      else
      {
        transaction.show(this.mallFragment5);
      }
      BaseItem item = this.tabItems.get(5);
      this.selectedPosition = 5;
      this.titleView.setText(item.name);
    }
    // Recorded even for an index outside 0..5, in which case the transaction only hides.
    this.currentTabIndex = index;
    transaction.commitAllowingStateLoss();
  }
  
  public synchronized UserCollectionActivity context()
  {
    return this._context;
  }
  
  public int getLayoutId()
  {
    return R.layout.base_frame_layout;
  }
  
  /**
   * Both onResume and onPopItemClick route tab changes through here. onTabSelected assigns
   * currentTabIndex again at its end.
   */
  public void jumpTabByIndex(int index)
  {
    this.currentTabIndex = index;
    onTabSelected(index);
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is forwarded to each created fragment, not just the visible one, so each
    // fragment receives results it did not request and has to filter by requestCode.
    if (this.mallFragment0 != null) {
      this.mallFragment0.onActivityResult(requestCode, resultCode, data);
    }
    if (this.purchaseFragment != null) {
      this.purchaseFragment.onActivityResult(requestCode, resultCode, data);
    }
    if (this.mallFragment2 != null) {
      this.mallFragment2.onActivityResult(requestCode, resultCode, data);
    }
    if (this.mallFragment3 != null) {
      this.mallFragment3.onActivityResult(requestCode, resultCode, data);
    }
    if (this.mallFragment4 != null) {
      this.mallFragment4.onActivityResult(requestCode, resultCode, data);
    }
    if (this.mallFragment5 != null) {
      this.mallFragment5.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  public void onPopItemClick(ListPopWindow popWindow, int position, View view)
  {
    // position indexes tabItems directly. This holds because openTabPopup gives the popup this
    // same list, so the row order matches.
    BaseItem item = this.tabItems.get(position);
    if (item != null)
    {
      String id = item.id;
      int index = -1;
      // Item ids "1".."6" map to tab indexes 0..5
      switch (id)
      {
      case "1": 
        index = 0;
        break;
      case "2": 
        index = 1;
        break;
      case "3": 
        index = 2;
        break;
      case "4": 
        index = 3;
        break;
      case "5": 
        index = 4;
        break;
      case "6": 
        index = 5;
        break;
      default: 
        break;
      }
      // An unknown id leaves index at -1, which matches no case, so currentTabIndex keeps its old
      // value and the current tab is simply reselected. For example, id "4" gives index 3,
      // currentTabIndex 3, and tab 3 is shown.
      switch (index)
      {
      case 0: 
        this.currentTabIndex = 0;
        break;
      case 1: 
        this.currentTabIndex = 1;
        break;
      case 2: 
        this.currentTabIndex = 2;
        break;
      case 3: 
        this.currentTabIndex = 3;
        break;
      case 4: 
        this.currentTabIndex = 4;
        break;
      case 5: 
        this.currentTabIndex = 5;
        break;
      default: 
        break;
      }
      jumpTabByIndex(this.currentTabIndex);
    }
    // The popup is dismissed whether or not an item was found.
    popWindow.dismissPoppupWindow();
  }
  
  public void onRestoreInstanceState(Bundle bundle)
  {
    // currentTabIndex is overwritten only when the key was saved. onResume, which follows a
    // restore, then shows that tab.
    if ((bundle != null) && (bundle.containsKey("UserCollectionActivity:index"))) {
      this.currentTabIndex = bundle.getInt("UserCollectionActivity:index");
    }
  }
  
  public void onResume()
  {
    super.onResume();
    // The first call after start is what creates the initial fragment. Later calls show the
    // existing one again.
    jumpTabByIndex(this.currentTabIndex);
  }
  
  public void onSaveInstanceState(Bundle bundle)
  {
    bundle.putInt("UserCollectionActivity:index", this.currentTabIndex);
  }
  
  public void onSuccessCallBack(Object data, boolean fromCache, String url) {}
  
  public void onViewReady()
  {
    super.onViewReady();
    this._context = this;
    // mBundle supplies the starting tab through "tab_index", defaulting to 0. onTabSelected later
    // reuses the same field to build fragment arguments.
    if (this.mBundle != null) {
      this.currentTabIndex = this.mBundle.getInt("tab_index", 0);
    }
    this.fragmentManager = getSupportFragmentManager();
    // This custom top view replaces a plain title so that tapping it opens the tab popup.
    // titleView is the text onTabSelected updates.
    View topView = View.inflate(this, R.layout.order_top_view, null);
    this.titleView = ((TextView)topView.findViewById(R.id.top_title));
    this.topBarView.config(topView);
    topView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        UserCollectionActivity.this.openTabPopup();
      }
    });
    // tabItems is filled here. onTabSelected and the popup both read from it, so it has to be
    // filled before the first tab is selected.
    initLoading();
  }
}
