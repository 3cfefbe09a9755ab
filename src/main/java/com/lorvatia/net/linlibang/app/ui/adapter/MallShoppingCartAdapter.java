/*
 * Backs the shopping-cart expandable list. Each supplier in the CartList is a group whose children
 * are its SKUs, and when the cart has invalid SKUs one extra group holding them is added as the
 * last group. Rows render in normal mode, where ticking a box calls the cart-check API, or in edit
 * mode (activity.isEdit()), where ticks only change each SKU's local edit flag. Network replies
 * come back through resultCallback, which either swaps in the returned CartList or opens the SKU
 * dialog. Every data change is announced by posting a CartEvent on the default EventBus; the
 * adapter does not refresh the list itself.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.ViewUtil;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.CartEvent;
import com.lorvatia.net.linlibang.app.model.CartList;
import com.lorvatia.net.linlibang.app.model.MallGoodsDetail;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.SkuAttrsInfo;
import com.lorvatia.net.linlibang.app.model.SkuInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallShoppingCartActivity;
import com.lorvatia.net.linlibang.app.ui.dialog.SkuDialog;
import com.lorvatia.net.linlibang.app.ui.view.AddAndSubView;
import com.lorvatia.net.linlibang.app.ui.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MallShoppingCartAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * Pixel size handed to displaySmallImage for the goods image; it is read from the same px8dp
     * dimension as paddingPx.
     */
    private int imageSize;//sku图
    private MallShoppingCartActivity activity;
    /**
     * Single source for every position lookup below. It is replaced as a whole by setData and by
     * successful API replies, never merged.
     */
    private CartList cartList;
    /**
     * Drawn at the right of the SKU text only in edit mode. Its bounds are set once here because
     * setCompoundDrawables draws with the drawable's existing bounds and does not measure it.
     */
    private Drawable arrowDrawable;
    private int paddingPx;
    private AppContext appContext;//应用程序Context对象
    /**
     * Sent with every MallApi request this adapter makes, and exposed to helper classes through
     * getAccessToken.
     */
    private String accessToken;//token
    private EventBus eventBus;

    /**
     * grayColor colours the invalid-goods group title and darkColor colours supplier names, so a
     * recycled group view always has its colour reset.
     */
    private int grayColor;
    private int darkColor;

    public MallShoppingCartAdapter(MallShoppingCartActivity activity, CartList cartList,String accessToken) {
        this.activity = activity;
        this.cartList = cartList;
        this.accessToken = accessToken;
        inflater = LayoutInflater.from(this.activity);
        appContext = (AppContext) this.activity.getApplicationContext();
        eventBus = EventBus.getDefault();

        grayColor = ContextCompat.getColor(this.activity, R.color.c_9b9b9b);
        darkColor = ContextCompat.getColor(this.activity, R.color.c_333333);
        imageSize = this.activity.getResources().getDimensionPixelOffset(R.dimen.px8dp);
        paddingPx=this.activity.getResources().getDimensionPixelOffset(R.dimen.px8dp);

        arrowDrawable = ContextCompat.getDrawable(this.activity, R.mipmap.down_grey);
        // Below API 29 the bounds use the drawable's minimum size; from 29 on they use its
        // intrinsic size.
        if (Build.VERSION.SDK_INT < 29) {
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(),
                    arrowDrawable.getMinimumHeight());
        } else {
            arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(),
                    arrowDrawable.getIntrinsicHeight());
        }
    }

    /**
     * Only swaps the reference and does not notify; the caller has to trigger a redraw itself.
     */
    public void setData(CartList cartList) {
        this.cartList = cartList;
    }

    public CartList getData() {
        return cartList;
    }

    /**
     * Runs once per newly inflated group view; the looked-up views are then cached in the holder
     * through setTag.
     */
    private void bindGroupViews(View convertView, GroupViewHolder groupViewHolder) {
        groupViewHolder.checkBox = (SmoothCheckBox) convertView
                .findViewById(R.id.checkbox);
        groupViewHolder.invalidImage = (ImageView) convertView
                .findViewById(R.id.img_invalid);
        groupViewHolder.suppliersIcon = (ImageView) convertView
                .findViewById(R.id.img_suppliers_icon);
        groupViewHolder.nameText = (TextView) convertView
                .findViewById(R.id.txt_suppliers_name);
    }

    private void bindChildViews(View convertView, ChildViewHolder childViewHolder) {
        childViewHolder.checkBox = (SmoothCheckBox) convertView
                .findViewById(R.id.checkbox);
        childViewHolder.notClickImage = (ImageView) convertView
                .findViewById(R.id.img_not_click);
        childViewHolder.timeOutText = (TextView) convertView
                .findViewById(R.id.txt_time_out);
        childViewHolder.goodsImage = (SimpleDraweeView) convertView
                .findViewById(R.id.img_goods);
        childViewHolder.soldOutImage = (ImageView) convertView
                .findViewById(R.id.img_sold_out);
        childViewHolder.titleText = (TextView) convertView
                .findViewById(R.id.txt_shop_goods_title);
        childViewHolder.skuText = (TextView) convertView
                .findViewById(R.id.txt_goods_sku);
        childViewHolder.xgIcon = (TextView) convertView
                .findViewById(R.id.tv_icon_xg);
        childViewHolder.rmIcon = (TextView) convertView
                .findViewById(R.id.tv_icon_rm);
        childViewHolder.cxIcon = (TextView) convertView
                .findViewById(R.id.tv_icon_cx);
        childViewHolder.couponIcon = (TextView) convertView
                .findViewById(R.id.tv_icon_coupon);
        childViewHolder.seckillIcon = (TextView) convertView
                .findViewById(R.id.tv_icon_seckill);
        childViewHolder.priceText = (TextView) convertView
                .findViewById(R.id.txt_shop_goods_price);

        childViewHolder.goodsNumText = (TextView) convertView
                .findViewById(R.id.txt_goods_num);
        childViewHolder.addSubView = (AddAndSubView) convertView
                .findViewById(R.id.add_sub_view);
        childViewHolder.iconLayout = (LinearLayout) convertView.findViewById(R.id.ll_icon);
        // These add/sub settings do not depend on row data, so they are applied once at inflation
        // and not on every bind.
        childViewHolder.addSubView.configSmallView();
        childViewHolder.addSubView.setEditTextClick(true);
    }

    @Override
    public int getGroupCount() {
        // Example: 2 suppliers and 3 invalid SKUs give 3 groups, and index 2 is the invalid group.
        // With no invalid SKUs the count is just the supplier count.
        int sz = 0;
        if (cartList.invalid_skus != null && cartList.invalid_skus.size() > 0) {
            sz = 1;
        }
        if (null != cartList.suppliers && cartList.suppliers.size() > 0) {
            sz = sz + cartList.suppliers.size();
        }
        return sz;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same test as getGroup, getChild and the view methods: the invalid group exists
        // only when invalid_skus is non-empty, and it is always the last index. Any other index is
        // read straight from suppliers.
        if (null != cartList.invalid_skus
                && cartList.invalid_skus.size() > 0 && groupPosition == getGroupCount() - 1) {
            return cartList.invalid_skus.size();
        } else {
            return cartList.suppliers.get(groupPosition).skus.size();
        }

    }

    @Override
    public CartList.CartSuppliers getGroup(int groupPosition) {
        if (null != cartList.invalid_skus
                && cartList.invalid_skus.size() > 0 && groupPosition == getGroupCount() - 1) {
            // The invalid group has no supplier object, so callers must check for null before
            // reading store_name or skus.
            return null;
        } else {
            return cartList.suppliers.get(groupPosition);
        }

    }

    @Override
    public CartList.CartSkus getChild(int groupPosition, int childPosition) {
        if (null != cartList.invalid_skus
                && cartList.invalid_skus.size() > 0 && groupPosition == getGroupCount() - 1) {
            // For the invalid group, childPosition indexes invalid_skus directly; otherwise it
            // indexes the supplier's own skus list.
            return cartList.invalid_skus.get(childPosition);
        } else {
            return cartList.suppliers.get(groupPosition).skus.get(childPosition);
        }

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is returned, so children in different groups share ids;
        // hasStableIds below reports false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            // Inflated without a parent, so the layout's root layout params are not applied from a
            // parent.
            convertView = inflater.inflate(R.layout.shopping_cart_group_item, null);
            bindGroupViews(convertView, groupViewHolder);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Recycled views may still carry the touch delegate from an earlier bind, so it is cleared
        // before the enlarged hit area is applied again.
        ViewUtil.restoreViewTouchDelegate(groupViewHolder.checkBox);
        ViewUtil.expandViewTouchDelegate(groupViewHolder.checkBox, R.dimen.px200dp, R.dimen.px200dp, R.dimen.px100dp, R.dimen.px100dp);

        final CartList.CartSuppliers group;
        if (null != cartList.invalid_skus
                && cartList.invalid_skus.size() > 0 && groupPosition == getGroupCount() - 1) {
            group = null;
            // Invalid group: grey title and invalid marker, with no checkbox or supplier icon.
            groupViewHolder.nameText.setText("已失效的商品");
            groupViewHolder.nameText.setTextColor(grayColor);
            groupViewHolder.invalidImage.setVisibility(View.VISIBLE);
            groupViewHolder.checkBox.setVisibility(View.GONE);
            groupViewHolder.suppliersIcon.setVisibility(View.GONE);
        } else {
            group = getGroup(groupPosition);
            groupViewHolder.nameText.setText(group.store_name);
            groupViewHolder.nameText.setTextColor(darkColor);
            groupViewHolder.invalidImage.setVisibility(View.GONE);
            groupViewHolder.checkBox.setVisibility(View.VISIBLE);
            groupViewHolder.suppliersIcon.setVisibility(View.VISIBLE);

            //设置父级checkbox状态
            boolean isAllSelect = true;
            for (CartList.CartSkus sku : group.skus) {
                if (activity.isEdit() ? "1".equals(sku.getEditIsCheck()) : ("0".equals(sku.info.stock) || "1".equals(sku.is_check))) {
                    //选中商品 或失效商品
                }
                else {
                    isAllSelect = false;
                    break;
                }
            }
            // The checkbox is updated only when its state differs, so an unchanged row is not
            // reset on every rebind.
            if (groupViewHolder.checkBox.isChecked() != isAllSelect) {
                groupViewHolder.checkBox.setChecked(isAllSelect, true);
            }
        }

        // The listener is replaced on every bind so that it captures this row's group and
        // position. group is null for the invalid group, but the checkbox is hidden there.
        groupViewHolder.checkBox.setOnClickCheckedChangeListener(new SmoothCheckBox.OnClickCheckedChangeListener() {

            @Override
            public void onClickCheckedChanged(boolean isChecked) {
                // Edit mode is purely local: every SKU in the supplier gets the same edit flag,
                // and the change is broadcast without a request.
                if (activity.isEdit()) {
                    for (CartList.CartSkus sku : group.skus) {
                        sku.setEditIsCheck(isChecked ? "1" : "0");
                    }

                    notifyData();

                } else {
                    // Builds a comma-separated id list that skips SKUs whose info.stock is "0".
                    // Example: ids 11, 12 and a sold-out 13 give "11,12" once the trailing comma
                    // is removed.
                    StringBuilder skuId=new StringBuilder();
                    for (CartList.CartSkus sku : group.skus) {
                        if ("0".equals(sku.info.stock)) {
                            continue;
                        }
                        skuId.append(sku.info.goods_sku_id);
                        skuId.append(",");
                    }
                    if (skuId.length() > 0) {
                        skuId.deleteCharAt(skuId.length() - 1);
                    }
                    // childPosition -1 marks a group-level request, and showLoading false means no
                    // loading dialog appears while ticking.
                    MallApi.checkCartSku(accessToken, skuId.toString(),
                            isChecked?"1":"0",
                            resultCallback(URLs.LINLIMALL_CHECK_CARTSKU,false,groupPosition,-1));
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.shopping_cart_child_item, null);
            bindChildViews(convertView, childViewHolder);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        ViewUtil.restoreViewTouchDelegate(childViewHolder.checkBox);
        ViewUtil.expandViewTouchDelegate(childViewHolder.checkBox, R.dimen.px100dp, R.dimen.px100dp, R.dimen.px100dp, R.dimen.px100dp);

        // Comes from invalid_skus or from the supplier's skus, depending on whether this is the
        // last group.
        final CartList.CartSkus sku = getChild(groupPosition, childPosition);

        String price, stock, skuBuyLimit, dayBuyLimit;
        price = sku.info.price;
        stock = sku.info.stock;
        skuBuyLimit = sku.info.buy_quota_each_person;
        dayBuyLimit = sku.info.buy_quota_each_day;
        // A seckill overrides price, stock and both limits only while is_seckill is "1", seckill
        // stock is positive and the current time lies strictly between begin and end. The times
        // are multiplied by 1000 before comparison, e.g. a begin of 1000 becomes 1000000.
        if ("1".equals(sku.info.is_seckill) &&
                FormatUtil.parseInt(sku.info.seckill_stock) > 0 &&
                AppContext.getTimeLong() > FormatUtil.parseLong(sku.info.seckill_begin_time) * 1000 &&
                AppContext.getTimeLong() < FormatUtil.parseLong(sku.info.seckill_end_time) * 1000) {
            price = sku.info.seckill_price;
            stock = sku.info.seckill_stock;
            skuBuyLimit = sku.info.seckill_buy_quota_each_person;
            dayBuyLimit = sku.info.seckill_buy_quota_each_day;
        }

        //设置子项布局
        if (null != cartList.invalid_skus                //设置超时布局
                && cartList.invalid_skus.size() > 0 && groupPosition == getGroupCount() - 1) {

            // Invalid rows show only the time-out label: there is no checkbox, sold-out marker or
            // disabled-click image.
            childViewHolder.checkBox.setVisibility(View.GONE);
            childViewHolder.notClickImage.setVisibility(View.GONE);
            childViewHolder.timeOutText.setVisibility(View.VISIBLE);
            childViewHolder.soldOutImage.setVisibility(View.GONE);

        } else {
            childViewHolder.timeOutText.setVisibility(View.GONE);

            //设置checkBox状态
            if (activity.isEdit()) {
                // Which flag drives the tick depends on the mode: the local edit flag in edit
                // mode, the server's is_check otherwise.
                if (childViewHolder.checkBox.isChecked() != "1".equals(sku.getEditIsCheck())) {
                    childViewHolder.checkBox.setChecked("1".equals(sku.getEditIsCheck()), true);
                }
            } else {
                if (childViewHolder.checkBox.isChecked() != "1".equals(sku.is_check)) {
                    childViewHolder.checkBox.setChecked("1".equals(sku.is_check), true);
                }
            }
            // Uses the effective stock, so a product whose seckill stock is "0" during an active
            // sale shows as sold out.
            if ("0".equals(stock)) {
                childViewHolder.soldOutImage.setVisibility(View.VISIBLE);
                childViewHolder.checkBox.setVisibility(View.GONE);
                childViewHolder.notClickImage.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.soldOutImage.setVisibility(View.GONE);
                childViewHolder.checkBox.setVisibility(View.VISIBLE);
                childViewHolder.notClickImage.setVisibility(View.GONE);
            }
        }

        //设置购物子目信息
        childViewHolder.priceText.setText(price);
        childViewHolder.titleText.setText(sku.info.goods_name);
        appContext.imageConfig.displaySmallImage(sku.info.icon_url, childViewHolder.goodsImage,
                                                         appContext.defaultImageBig, imageSize);

        // Only valid rows become editable in edit mode; invalid rows always take the read-only
        // branch.
        if (activity.isEdit() && !(null != cartList.invalid_skus              //编辑情况下有效商品才能重新选择规格和数量
                && cartList.invalid_skus.size() > 0 && groupPosition == getGroupCount() - 1)) {
            childViewHolder.addSubView.setVisibility(View.VISIBLE);
            childViewHolder.goodsNumText.setVisibility(View.GONE);
            childViewHolder.iconLayout.setVisibility(View.GONE);
            //设置sku layout状态
            childViewHolder.skuText.setBackgroundResource(R.drawable.stroke_9b9b9b_4);
            childViewHolder.skuText.setPadding(paddingPx, 0, paddingPx , 0);
            childViewHolder.skuText.setCompoundDrawables(null, null, arrowDrawable, null);

            // Undoes the sold-out hiding above, so a sold-out item can still be ticked in edit
            // mode.
            if ("0".equals(stock)) {
                childViewHolder.checkBox.setVisibility(View.VISIBLE);
                childViewHolder.notClickImage.setVisibility(View.GONE);
            }

            //设置增加减少按钮
            childViewHolder.addSubView.setMinNum(1);
            String goodsStock;
            // The maximum is the larger of the cart quantity and the stock, so a quantity already
            // above stock stays allowed. Example: num "5" with stock "3" gives a maximum of "5";
            // an empty stock gives num.
            if (Check.isEmpty(stock)) {
                goodsStock = sku.num;
            } else {
                if (Integer.parseInt(sku.num) > Integer.parseInt(stock)) {
                    goodsStock = sku.num;
                } else {
                    goodsStock = stock;
                }

            }
            childViewHolder.addSubView.setMaxNum(goodsStock);
            // Integer.parseInt throws NumberFormatException if num is not numeric text.
            childViewHolder.addSubView.setNum(Integer.parseInt(sku.num));

            //点击事件
            childViewHolder.skuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开sku选择对话框
                    if (activity.isEdit()) {
                        MallApi.goodsDetail(accessToken,sku.info.goods_id,
                                resultCallback(URLs.LINLIMALL_GOODS_DETAIL,true,groupPosition,childPosition));
                    }
                }
            });

            // Parsed with Integer.parseInt, so stock must be numeric text at this point. An empty
            // stock falls back to goodsStock, as for the maximum above.
            int skuStock = Integer.parseInt(Check.isEmpty(stock) ? goodsStock : stock);

            // The listener gets the adapter, the parsed stock, the SKU, its positions and the
            // holder, and it is replaced on each bind like the other listeners.
            childViewHolder.addSubView.setOnBtnClickListener(
                    new SkuNumClickListener(this, skuStock, sku, groupPosition, childPosition, childViewHolder));
        } else {

            childViewHolder.addSubView.setVisibility(View.GONE);
            childViewHolder.goodsNumText.setVisibility(View.VISIBLE);
            childViewHolder.iconLayout.setVisibility(View.VISIBLE);
            //设置属性
            childViewHolder.skuText.setBackgroundResource(R.color.transparent);
            childViewHolder.skuText.setPadding(0, 0, 0, 0);
            childViewHolder.skuText.setCompoundDrawables(null, null, null, null);

            // Read-only quantity, e.g. num "3" shows "x 3".
            childViewHolder.goodsNumText.setText("x " + sku.num);

            // The limit badge is hidden only when both the per-person and the per-day limits match
            // "0"; these may be the seckill limits chosen above.
            if (Check.compareString(skuBuyLimit, "0") && Check.compareString(dayBuyLimit, "0")) {
                childViewHolder.xgIcon.setVisibility(View.GONE);
            } else {
                childViewHolder.xgIcon.setVisibility(View.VISIBLE);
            }

            // The hot, promotion and coupon badges appear only for a value of exactly "1".
            if (!Check.isEmpty(sku.info.is_hot) && "1".equals(sku.info.is_hot)) {
                childViewHolder.rmIcon.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.rmIcon.setVisibility(View.GONE);
            }

            if (!Check.isEmpty(sku.info.is_promotion) && "1".equals(sku.info.is_promotion)) {
                childViewHolder.cxIcon.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.cxIcon.setVisibility(View.GONE);
            }

            if (!Check.isEmpty(sku.info.is_coupon) && "1".equals(sku.info.is_coupon)) {
                childViewHolder.couponIcon.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.couponIcon.setVisibility(View.GONE);
            }

            // This badge checks only the end time, so it also appears before the sale begins,
            // unlike the price override above, which also needs the begin time to have passed.
            int seckillStock = FormatUtil.parseInt(sku.info.seckill_stock);
            long endTime = FormatUtil.parseLong(sku.info.seckill_end_time);
            // 秒杀结束时间以秒为单位
            if ("1".equals(sku.info.is_seckill)
                    && seckillStock > 0 && AppContext.getTimeLong() < endTime * 1000) {
                childViewHolder.seckillIcon.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.seckillIcon.setVisibility(View.GONE);
            }
        }

        //组合sku名和sku值,格式如:选规格:大号;
        ArrayList<MallOrderConfirm.SkuAttr> skuAttrs = sku.sku_attr_values;
        // Joins the attributes as name:value pairs separated by ";" with none after the last, e.g.
        // Color:Red;Size:L.
        if (!Check.isEmpty(skuAttrs)) {
            StringBuffer sbSkuName = new StringBuffer();
            for (int j = 0; j < skuAttrs.size(); j++) {
                if (j == skuAttrs.size() - 1) {
                    sbSkuName.append(skuAttrs.get(j).attr_name + ":"
                            + skuAttrs.get(j).attr_value);
                } else {
                    sbSkuName.append(skuAttrs.get(j).attr_name + ":"
                            + skuAttrs.get(j).attr_value + ";");
                }
            }
            childViewHolder.skuText.setText(sbSkuName.toString());
            childViewHolder.skuText.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.skuText.setText("");
            // INVISIBLE instead of GONE keeps the row height the same as rows that have
            // attributes.
            childViewHolder.skuText.setVisibility(View.INVISIBLE);
        }


        // Child tick: edit mode flips only the local flag, while normal mode sends this one SKU id
        // to the server and waits for the new list.
        childViewHolder.checkBox.setOnClickCheckedChangeListener(new SmoothCheckBox.OnClickCheckedChangeListener() {

            @Override
            public void onClickCheckedChanged(boolean isChecked) {
                if (activity.isEdit()) {
                    sku.setEditIsCheck(isChecked ? "1" : "0");
                    notifyData();
                } else {
                    MallApi.checkCartSku(accessToken, sku.info.goods_sku_id,
                            isChecked?"1":"0",
                            resultCallback(URLs.LINLIMALL_CHECK_CARTSKU,false,groupPosition,childPosition));
                }

            }
        });

        return convertView;
    }

    /**
     * Works out which SKU of the product is in the cart, turns its attribute value ids into
     * attr_id keyed maps, and opens the SKU dialog preset with that choice and the current
     * quantity.
     */
    private void showSkuDialog(final MallGoodsDetail mallGoodsDetail,final int groupPosition,final int childPosition) {
        Map<String, String> specMap = new LinkedHashMap<>();
        Map<String, String> specNameMap = new LinkedHashMap<>();
        MallGoodsInfo goodsInfo = mallGoodsDetail.detail;
        // Without attributes, SKUs or goods info there is nothing to choose, so no dialog is
        // shown.
        if (goodsInfo == null || goodsInfo.sku_attrs == null || goodsInfo.sku == null ||
                goodsInfo.sku.size() <= 0) {
            return;
        }
        SkuInfo checkedSku = null;
        ArrayList<SkuAttrsInfo> skuAttrs = goodsInfo.sku_attrs;
        if (null != skuAttrs && skuAttrs.size() > 0) {
            for (int i = 0; i < goodsInfo.sku.size(); i++) {
                // Reads through suppliers rather than getChild. That holds here because this path
                // starts only from valid rows, which all sit in supplier groups.
                if (Check.compareString(cartList.suppliers.get(groupPosition).skus.get(childPosition).info.goods_sku_id,
                        goodsInfo.sku.get(i).goods_sku_id)) {
                    checkedSku = goodsInfo.sku.get(i);
                    break;
                }
            }
        }
        else {
            // A product without attributes is treated as having its first SKU selected.
            checkedSku = goodsInfo.sku.get(0);
        }
        // If the cart's SKU id is no longer among the product's SKUs, the first SKU is
        // preselected.
        if (checkedSku == null) {
            checkedSku = goodsInfo.sku.get(0);
        }

        ArrayList<String> skuAttrIds = checkedSku.attr_value_id;
        if (skuAttrIds.size() > 0) {
            StringBuffer sbSkuName = new StringBuffer();

            for (int i = 0; i < skuAttrIds.size(); i++) {
                String attrValueId = skuAttrIds.get(i);
                // For each value id, the labelled break stops at the first attribute holding that
                // value, so each id fills at most one map entry.
                outer:
                for (int j = 0; j < goodsInfo.sku_attrs.size(); j++) {
                    SkuAttrsInfo skuAttrsInfo = goodsInfo.sku_attrs.get(j);
                    for (int k = 0; k < skuAttrsInfo.sku_attr_values.size(); k++) {
                        if (Check.compareString(attrValueId, skuAttrsInfo.sku_attr_values.get(k).sku_attr_value_id)) {
                            sbSkuName.append(skuAttrsInfo.sku_attr_values.get(k).sku_attr_value + "  ");
                            // LinkedHashMap keeps entries in the order of the SKU's attr_value_id
                            // list.
                            specMap.put(skuAttrsInfo.attr_id, attrValueId);
                            specNameMap.put(skuAttrsInfo.attr_id, skuAttrsInfo.sku_attr_values.get(k).sku_attr_value);
                            break outer;
                        }
                    }
                }
            }
        }

        SkuDialog skuDialog = new SkuDialog(activity);
        skuDialog.config(specMap, specNameMap, mallGoodsDetail.detail, Integer.parseInt(cartList.suppliers.get(groupPosition).skus.get(childPosition).num), 3);
        skuDialog.setCheckedSkuId(checkedSku.goods_sku_id);
        skuDialog.setOnSkuDialogClickListener(new SkuDialog.OnSkuDialogClickListener() {
            @Override
            public void onClick(SkuDialog skuDialog, View view, String count) {
                Logger.e(skuDialog.getCheckedSkuId()+"===="+count);
                // A request goes out only when the user picked a different SKU; the count passed
                // in is logged and not sent.
                if (!Check.compareString(getChild(groupPosition,childPosition).info.goods_sku_id,
                        skuDialog.getCheckedSkuId())) {
                    // Sends the old and the new SKU id with a loading dialog, and the reply
                    // replaces the cart list.
                    MallApi.changeCartSkuNum(accessToken, getChild(groupPosition,childPosition).info.goods_sku_id,
                            skuDialog.getCheckedSkuId(),
                            resultCallback(URLs.LINLIMALL_CHANGE_CARTSKU,true,groupPosition,childPosition));
                }
            }
        });
        skuDialog.show();
    }

    /**
     * Caches the group row's views so recycled rows skip findViewById.
     */
    class GroupViewHolder {
        private SmoothCheckBox checkBox;
        private TextView nameText;
        private ImageView invalidImage;
        private ImageView suppliersIcon;
    }

    /**
     * Caches all child row views; it is static, so it holds no reference to the adapter.
     */
    static class ChildViewHolder {
        private SmoothCheckBox checkBox;
        private ImageView notClickImage;
        private SimpleDraweeView goodsImage;
        private ImageView soldOutImage;
        private TextView titleText;
        private TextView timeOutText;
        private TextView priceText;
        private TextView goodsNumText;
        private TextView skuText;
        private TextView xgIcon;
        private TextView rmIcon;
        private TextView cxIcon;
        private TextView couponIcon;
        private TextView seckillIcon;
        private AddAndSubView addSubView;
        private LinearLayout iconLayout;

        /**
         * Package-level accessors give helper classes such as the quantity click listener access
         * to these private fields.
         */
        static AddAndSubView getAddSubView(ChildViewHolder holder) { return holder.addSubView; }
    }

    static MallShoppingCartActivity getActivity(MallShoppingCartAdapter adapter) { return adapter.activity; }

    static String getAccessToken(MallShoppingCartAdapter adapter) { return adapter.accessToken; }

    /**
     * Posts the current list under the "MALL_CART_NOTIFY" key; whatever subscribes to CartEvent
     * decides how to redraw.
     */
    public void notifyData() {
        eventBus.post(new CartEvent("MALL_CART_NOTIFY", cartList));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Builds a callback keyed by request URL. showLoading opens the activity's loading dialog
     * before the request and closes it on error and after completion, and the positions are used
     * only by the goods-detail reply.
     */
    public ResultCallback resultCallback(final String url, final boolean showLoading,
                                          final int groupPosition,final int childPosition){
        return new ResultCallback(){

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if(showLoading){
                    activity.closeLoadingDialog();
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if(showLoading){
                    activity.showLoadDialog();
                }
            }

            @Override
            public void onAfter(Call call,Object response,@Nullable Exception e){
                super.onAfter(call,response,e);
                if(showLoading){
                    activity.closeLoadingDialog();
                }
            }

            @Override
            public void onResponse(Object response) {
                BaseResult result = (BaseResult) response;

                // A reply counts as success only when it is present, reports data, and the data is
                // not null.
                if (result != null && result.isHasData() && !Check.isNull(result.data)) {
                    if(url.equals(URLs.LINLIMALL_CHECK_CARTSKU)){
                        CartList cartList=(CartList) result.data;
                        // Replaces the whole list with the server's version, so positions captured
                        // by listeners from earlier binds now point into the new list until the
                        // rows are rebound.
                        MallShoppingCartAdapter.this.cartList = cartList;
                        notifyData();
                    }
                    else if(url.equals(URLs.LINLIMALL_CHANGE_CARTSKUNUM)){
                        CartList cartList=(CartList) result.data;
                        MallShoppingCartAdapter.this.cartList = cartList;
                        notifyData();
                    }
                    else if(url.equals(URLs.LINLIMALL_GOODS_DETAIL)){
                        MallGoodsDetail mallGoodsDetail= (MallGoodsDetail) result.data;
                        // Without goods details no dialog can be built, so the reply is dropped
                        // silently.
                        if(null == mallGoodsDetail || null == mallGoodsDetail.detail){
                            return;
                        }
                        showSkuDialog(mallGoodsDetail,groupPosition,childPosition);

                    }
                    else if(url.equals(URLs.LINLIMALL_CHANGE_CARTSKU)){
                        CartList cartList=(CartList) result.data;
                        MallShoppingCartAdapter.this.cartList = cartList;
                        notifyData();
                    }
                } else {
                    // On failure the server message is shown and the unchanged list is posted
                    // again, so subscribers can redraw from the real state.
                    BaseApplication.showToast(result.msg);
                    notifyData();
                }
            }
        };
    }
}
