/*
 * Shows a module's shopping cart as an expandable list grouped by supplier, with invalid items
 * handled as the last group, and lets the user check, delete, clear invalid items and check out.
 * Each list, remove and check request returns a whole new CartList to onSuccessCallBack, which
 * replaces cartList, redraws through refreshCartView and notifyDatas, then posts the cart count on
 * the event bus. In edit mode, selection lives only in each sku's edit flag and the bottom button
 * deletes. In normal mode, check changes go to the server and the bottom button checks out. The
 * select-all box follows whichever mode is active.
 */
package com.lorvatia.net.linlibang.app.ui.activity.mall;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.common.ViewUtil;
import cn.draberex.baseblock.view.MultiStateView;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;
import cn.draberex.baseblock.view.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.draberex.baseblock.view.refreshlayout.BGARefreshLayout;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CartEvent;
import com.lorvatia.net.linlibang.app.model.AppCopy;
import com.lorvatia.net.linlibang.app.model.CartList;
import com.lorvatia.net.linlibang.app.model.CartSkuData;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.activity.house.HouseMainActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.MallShoppingCartAdapter;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.SmoothCheckBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallShoppingCartActivity extends AppBaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemLongClickListener, SmoothCheckBox.OnClickCheckedChangeListener {
    /**
     * Replaced whole by each list, remove and check response and by MALL_CART_NOTIFY events; in
     * this class only the per-sku edit flags are changed in place.
     */
    public CartList      cartList;//所有的购物车数据
    public String        module;  //如果跳转时携带有module则使用此，如果没有就默认采用1
    public SmoothCheckBox allCheckBox;
    public TextView       confirmText, allCheckText, priceText;
    public BGARefreshLayout   refreshLayout;
    public LinearLayout       priceLayout;
    /**
     * Built once from the first cart data; later responses go through setData and
     * notifyDataSetChanged.
     */
    public  MallShoppingCartAdapter adapter;             //适配器
    public ExpandableListView listView;
    public Button             clearInvalidButton;
    /**
     * Footer separator, shown and hidden together with clearInvalidButton.
     */
    public View               invalidView;
    //true为编辑模式，false为完成模式
    public boolean editMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.mall_shopping_cart;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("购物车");
        // Clicks on the right button reach onClick through the rl_view_top_bar_right and
        // topbar_right_text1 cases, which toggle edit mode.
        topBarView.configRight("编辑", this);

        // module is set only when a bundle exists, and falls back to "1" only when the bundle
        // lacks the key; with no bundle it stays null.
        if (mBundle != null) {
            module = mBundle.getString("module", "1");
        }
        loadCart(true);
        // onEventMainThread handles only the NOTIFY, REFRESH and CANCLE_CHECK tags, so the
        // MALL_CART_NUM events this class posts are ignored here.
        eventBus.register(this);

        // 扩展触摸区域
        ViewUtil.expandViewTouchDelegate(allCheckBox, R.dimen.px100dp, R.dimen.px100dp, R.dimen.px100dp, R.dimen.px200dp);
        allCheckBox.setOnClickCheckedChangeListener(this);

        AppCopy appCopy= ac.getAppCopy();
        // The empty-state button uses this activity as its listener and is handled by the
        // empty_btn case in onClick; "去逛逛" is the fallback text when no app copy is loaded.
        showEmptyBtn(appCopy!=null?appCopy.getLINLIMALL_CART_EMPTY_HINT():"去逛逛",this);
    }

    @Override
    public void assignViews() {
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshlayout);
        listView = (ExpandableListView) findViewById(R.id.ex_listview);
        allCheckBox = (SmoothCheckBox) findViewById(R.id.cbx_all_check);
        allCheckText = (TextView) findViewById(R.id.txtx_all_check);
        priceText = (TextView) findViewById(R.id.txt_shop_goods_price);
        confirmText = (TextView) findViewById(R.id.txt_confirm);
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);

        // The footer is added here, before refreshCartView calls setAdapter, since older Android
        // versions reject addFooterView after an adapter is set.
        View view = View.inflate(this, R.layout.mall_shopping_cart_footer, null);
        clearInvalidButton = (Button) view.findViewById(R.id.btn_clear_invalid);
        invalidView = (View) view.findViewById(R.id.view_invalid);
        listView.addFooterView(view);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));//消除子与子之间的分割线
        listView.setDividerHeight(0);
        listView.setGroupIndicator(null);//去掉自带箭头
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Pull-to-refresh calls onBGARefreshLayoutBeginRefreshing, which reloads the cart without
        // a toast.
        BGAMeiTuanRefreshViewHolder refreshViewHolder = new BGAMeiTuanRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setDelegate(this);

        confirmText.setOnClickListener(this);
        clearInvalidButton.setOnClickListener(this);
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        // Only the list response switches to the content state and stops the refresh spinner;
        // remove and check responses just swap in the returned cart.
        if (url.equals(URLs.LINLIMALL_LIST_CART)) {//刷新购物车获取数据
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            refreshLayout.stopRefreshing();
            this.cartList = (CartList) result;//数据赋值
            refreshCartView();
        } else if (url.equals(URLs.LINLIMALL_REMOVE_CARTSKU)) {
            this.cartList = (CartList) result;
            refreshCartView();
        } else if (url.equals(URLs.LINLIMALL_CHECK_CARTSKU)) {
            this.cartList = (CartList) result;
            refreshCartView();
        }
        // Runs after every success branch, so the cart count shown elsewhere follows each change.
        eventBus.post(new CartEvent("MALL_CART_NUM", module, cartList.count));
    }

    /**
     * 刷新数据
     */
    private void refreshCartView() {
        if (adapter == null) {//第一次使用
            this.adapter = new MallShoppingCartAdapter(this, cartList, module);//创建适配器
            listView.setAdapter(adapter);//设置适配器
        } else {
            adapter.setData(cartList);//更新adapter更新数据
            adapter.notifyDataSetChanged();
        }
        // Every group is reopened after each redraw; since onGroupClick consumes taps, groups
        // never collapse.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);//树节点全打开
        }
        // The clear button and separator appear only while the cart has invalid skus.
        if (cartList.invalid_skus != null && cartList.invalid_skus.size() > 0) {
            clearInvalidButton.setVisibility(View.VISIBLE);
            invalidView.setVisibility(View.VISIBLE);
        } else {
            clearInvalidButton.setVisibility(View.GONE);
            invalidView.setVisibility(View.GONE);
        }

        notifyDatas();
    }

    /**
     * 刷新数据
     */
    public void notifyDatas() {
        // A null cart shows the empty state and skips the price, button and select-all updates.
        if (cartList == null) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        // Edit mode hides the price block and turns the bottom button into delete.
        if (editMode) {
            priceLayout.setVisibility(View.INVISIBLE);
            confirmText.setText("删除");
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(cartList.amount);//改变价格
            // An empty count_active counts as 0. For example, "5" shows 去结算(5) and "120" shows
            // 去结算(99+).
            int count = 0;
            if (!Check.isEmpty(cartList.count_active)) {
                count = Integer.parseInt(cartList.count_active);
            }//改变角标
            confirmText.setText("去结算(" + (count > 99 ? "99+" : count) + ")");
        }
        //改变checkBox
        boolean isCheckAll = true;
        // In edit mode, the first unchecked edit flag ends both loops. In normal mode the loops
        // always run to the end, because they also reset every edit flag to "0", so edit mode
        // starts with nothing selected.
        here:
        for (CartList.CartSuppliers suppliers : cartList.suppliers) {
            for (CartList.CartSkus sku : suppliers.skus) {
                if (editMode) {
                    if ("0".equals(sku.getEditIsCheck())) {
                        isCheckAll = false;
                        break here;
                    }
                } else {
                    // Seckill stock is used when positive, otherwise regular stock. For example,
                    // seckill "0" and stock "3" gives 3. A sku left at 0 is ignored for
                    // select-all, so out-of-stock items never clear the box.
                    int stockInt = FormatUtil.parseInt(sku.info.seckill_stock);//秒杀库存
                    if (stockInt <= 0) {
                        stockInt = FormatUtil.parseInt(sku.info.stock);//库存
                    }
                    if (stockInt > 0 && "0".equals(sku.is_check)) {//库存量大于0也就是有货，可购买状态
                        isCheckAll = false;
                    }
                    sku.setEditIsCheck("0");
                }
            }
        }
        // The box is set only when its state differs from the computed one.
        if (allCheckBox.isChecked() != isCheckAll) {
            allCheckBox.setChecked(isCheckAll, true);
        }
    }

    /**
     * 移除选中的商品,即只有标记为true的商品才被删除
     */
    private void removeCheckedSkus() {
        // Joins the ids of skus whose edit flag is "1" into a comma list. For example, ids 12 and
        // 15 give "12,15" once the trailing comma is removed. With none selected, no request is
        // sent.
        StringBuilder builder = new StringBuilder();
        for (CartList.CartSuppliers suppliers : cartList.suppliers) {
            for (CartList.CartSkus sku : suppliers.skus) {
                if ("1".equals(sku.getEditIsCheck())) {
                    builder.append(sku.info.goods_sku_id).append(",");
                }
            }
        }
        if (builder.toString().length() <= 0) {
            return;
        }
        builder.deleteCharAt(builder.length() - 1);
        // The reply arrives in onSuccessCallBack's remove branch, or in onEmptyCallBack when the
        // cart becomes empty.
        MallApi.removeCartSku(module, builder.toString(), resultCallback(URLs.LINLIMALL_REMOVE_CARTSKU, false));
    }

    /**
     * {@code <!--onClick点击时触发-->}
     *
     * @param view Clicked view.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_view_top_bar_right:
            case R.id.topbar_right_text1:
                // Edit mode can be toggled only while content is shown, which means cart data and
                // the adapter already exist.
                if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_CONTENT) {
                    return;
                }
                editMode = !editMode;
                topBarView.configRight(editMode ? "完成" : "编辑", this);
                adapter.notifyData();//改变Element内部状态
                break;
            case R.id.txt_confirm:
                if (editMode) {
                    removeCheckedSkus();//删除选中的行
                } else {
                    checkout();//结算
                }
                break;
            case R.id.btn_clear_invalid:
                //清除无效商品
                initLoading();
                break;
            case R.id.empty_btn:
                // Module "1" opens the mall home. Every other module, "23" included, opens
                // HouseMainActivity with the module and finishes this screen.
                if (Check.compareString(module, "1")) {
                    ac.jump(context, "mall.MallMainActivity", null);
                } else if (Check.compareString(module, "23")) {
                    mBundle = new Bundle();
                    mBundle.putString("module", module);
                    UIHelper.jumpToAndFinish(activity, HouseMainActivity.class, mBundle);
                } else {
                    mBundle = new Bundle();
                    mBundle.putString("module", module);
                    UIHelper.jumpToAndFinish(activity, HouseMainActivity.class, mBundle);
                }
                break;
        }
    }

    /**
     * Does nothing when there are no invalid skus; otherwise sends their ids as one
     * comma-separated list.
     */
    private void initLoading() {
        if (cartList.invalid_skus == null || cartList.invalid_skus.size() <= 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (CartList.CartSkus sku : cartList.invalid_skus) {
            builder.append(sku.info.goods_sku_id).append(",");
        }
        if (builder.toString().length() < 0) {
            return;
        }
        builder.deleteCharAt(builder.length() - 1);
        MallApi.removeCartSku(module, builder.toString(), resultCallback(URLs.LINLIMALL_REMOVE_CARTSKU, false));
    }

    /**
     * 结算页面
     */
    private void checkout() {
        // Uses the server's checked count first, so no list is built when nothing is selected.
        if (Check.isEmpty(cartList.count_active) || "0".equals(cartList.count_active)) {
            BaseApplication.showToast("还没有选择商品哦");
            return;
        }

        // Builds one CartSkuData per supplier that has at least one server-checked sku. For
        // example, supplier A with 1 and 2 checked and supplier B with none yields a single entry
        // for A holding [1, 2].
        List<CartSkuData> cartSkuDatas = new ArrayList<>();
        for (CartList.CartSuppliers suppliers : cartList.suppliers) {
            List<String> skus = new ArrayList<>();
            for (CartList.CartSkus sku : suppliers.skus) {
                if ("1".equals(sku.is_check)) {
                    skus.add(sku.info.goods_sku_id);
                }
            }
            if (skus.size() > 0) {
                cartSkuDatas.add(new CartSkuData(suppliers.id, skus, "0", new ArrayList<>()));
            }
        }

        // Also covers a non-zero count_active when no sku in the suppliers list is checked.
        if (cartSkuDatas.size() <= 0) {
            BaseApplication.showToast("还没有选择商品哦");
            return;
        }

        Bundle bundle = new Bundle();
        // The cast succeeds because the list is an ArrayList, which is Serializable.
        bundle.putSerializable("cartSkuDatas", (Serializable) cartSkuDatas);
        bundle.putString("module", module);
        UIHelper.jumpTo(this, MallConfirmCartOrderActivity.class, bundle);
    }

    //全选按钮
    @Override
    public void onClickCheckedChanged(boolean isChecked) {
        // Edit mode only sets every edit flag locally; nothing is sent to the server.
        if (editMode) {//点击了全选按钮
            for (CartList.CartSuppliers suppliers : cartList.suppliers) {
                for (CartList.CartSkus sku : suppliers.skus) {
                    sku.setEditIsCheck(isChecked ? "1" : "0");
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // Normal mode sends only in-stock skus whose server state differs from the target:
            // checking all picks those at "0", unchecking all picks those at "1". For example,
            // checking with A unchecked, B checked and C out of stock sends only A with "1".
            StringBuilder builder = new StringBuilder();
            for (CartList.CartSuppliers suppliers : cartList.suppliers) {
                for (CartList.CartSkus sku : suppliers.skus) {
                    int stockInt = FormatUtil.parseInt(sku.info.seckill_stock);//秒杀库存
                    if (stockInt <= 0) {
                        stockInt = FormatUtil.parseInt(sku.info.stock);//库存
                    }
                    if (stockInt > 0 && isChecked == "0".equals(sku.is_check)) {
                        builder.append(sku.info.goods_sku_id).append(",");
                    }
                }
            }
            if (builder.length() <= 0) {
                return;
            }
            builder.deleteCharAt(builder.length() - 1);
            MallApi.checkCartSku(module, builder.toString(), isChecked ? "1" : "0", resultCallback(URLs.LINLIMALL_CHECK_CARTSKU, false));
        }
    }

    /**
     * 长按事件，根据ItemView是否为子元素
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        // Only child rows open the delete dialog; any other row returns false, so the long press
        // is not consumed.
        final boolean isChild = ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD;//是否为子元素
        if (isChild) {
            final ExpandableListView expandableListView = (ExpandableListView) adapterView;
            // Turns the flat list position into a group and child index.
            long pos = expandableListView.getExpandableListPosition(position);
            final int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
            final int childPosition = ExpandableListView.getPackedPositionChild(pos);
            DialogHelper.showDialog1(this, "是否要删除该商品", "取消", "删除", new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(BaseDialog dialog) {
                    dialog.dismissWithAnimation();
                }
            }, new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(BaseDialog dialog) {
                    dialog.dismissWithAnimation();
                    // A group index equal to the supplier count is taken as the invalid-items
                    // group while invalid skus exist.
                    if (cartList.invalid_skus != null && cartList.invalid_skus.size() > 0 && groupPosition == cartList.suppliers.size()) {//是invalid_skus的元素
                        MallApi.removeCartSku(module, cartList.invalid_skus.get(childPosition).info.goods_sku_id, createCartCallback(MallShoppingCartActivity.this, URLs.LINLIMALL_REMOVE_CARTSKU, false));
                    } else {
                        MallApi.removeCartSku(module, cartList.suppliers.get(groupPosition).skus.get(childPosition).info.goods_sku_id, createCartCallbackAlt(MallShoppingCartActivity.this, URLs.LINLIMALL_REMOVE_CARTSKU, false));
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartEvent event) {
        // NOTIFY redraws, using the event's cart when it has one. REFRESH reloads from the server.
        // CANCLE_CHECK unchecks the given sku ids on the server, with the callback's flag set to
        // true.
        if (Check.compareString(event.getTag(), "MALL_CART_NOTIFY")) {
            if (event.cartList != null) {//获取数据
                this.cartList = event.cartList;
            }
            refreshCartView();//刷新页面
        } else if (Check.compareString(event.getTag(), "MALL_CART_REFRESH")) {
            loadCart(true);
        } else if (Check.compareString(event.getTag(), "MALL_CART_CANCLE_CHECK")) {
            //0代表未选中
            MallApi.checkCartSku(module, event.goods_sku_ids, "0", resultCallback(URLs.LINLIMALL_CHECK_CARTSKU, true));
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, boolean isDefaultLoad, boolean fromCache, String url) {
        super.onEmptyCallBack(baseResult, isDefaultLoad, fromCache, url);
        // Handles only list and remove replies. The empty state is set last, so it overrides the
        // content state that notifyDatas sets when an earlier cart is still held.
        if (url.equals(URLs.LINLIMALL_LIST_CART) || url.equals(URLs.LINLIMALL_REMOVE_CARTSKU)) {
            if ("0002".equals(baseResult.code)) {
                eventBus.post(new CartEvent("MALL_CART_NUM", module, "0"));
            }
            notifyDatas();
            refreshLayout.stopRefreshing();
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    public boolean isEdit() {//获取当前的编辑状态
        return editMode;
    }

    /**
     * Both static helpers just return resultCallback from the given activity.
     */
    public static ResultCallback createCartCallback(MallShoppingCartActivity mall, String method, boolean hasDialog) {
        return mall.resultCallback(method, hasDialog);
    }

    public static ResultCallback createCartCallbackAlt(MallShoppingCartActivity mall, String method, boolean hasDialog) {
        return mall.resultCallback(method, hasDialog);
    }

    /**
     * The flag becomes resultCallback's second argument: true on the first load, false on
     * pull-to-refresh.
     */
    private void loadCart(boolean hasToast) {
        MallApi.listCart(module, resultCallback(URLs.LINLIMALL_LIST_CART, hasToast));//刷新购物车获取数据
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        loadCart(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false turns off load-more, since the whole cart arrives in one response.
        return false;
    }

    /**
     * {@code <!--拦截分组点击，分组不收缩-->}
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        // Consuming every group tap keeps the groups expanded.
        return true;
    }

    /**
     * {@code <!--子菜单被点击时调用-->}
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        String goodId;
        // The last group is treated as the invalid group while invalid skus exist. Details open by
        // goods_id, not by sku id, and the click is reported as not handled.
        if (cartList.invalid_skus != null && cartList.invalid_skus.size() > 0 && groupPosition == adapter.getGroupCount() - 1) {//无效商品分组
            goodId = cartList.invalid_skus.get(childPosition).info.goods_id;//good id
        } else {
            goodId = cartList.suppliers.get(groupPosition).skus.get(childPosition).info.goods_id;//good id
        }

        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goodId);
        bundle.putString("module", module);
        UIHelper.jumpTo(this, MallGoodsDetailActivity.class, bundle);
        return false;
    }
}
