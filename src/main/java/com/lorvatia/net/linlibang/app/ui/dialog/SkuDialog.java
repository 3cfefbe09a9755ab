/*
 * Shows a dialog where the user picks one value for each SKU attribute and a quantity, then buys,
 * adds to cart or confirms. config fills the header from the goods info, builds one tag row per
 * attribute and calls selectSku. Each tag click records the choice in selectedAttrIds and
 * selectedAttrValues and calls selectSku again. selectSku looks for a SKU whose attr_value_id list
 * holds the same selected value ids and hands it to bindSku, which sets price, stock, quantity
 * limits and button states. Closing plays an exit animation before the real dismiss or cancel, and
 * in mall mode posts an OrderEvent describing the chosen SKU. config must run before any tag or
 * button is used, because selectSku and bindSku read goodsInfo, which only config sets.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.IntentUtil;
import cn.draberex.baseblock.view.dialog.BaseDismissDialog;
import cn.draberex.baseblock.view.dialog.OptAnimationLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.model.SkuAttrsInfo;
import com.lorvatia.net.linlibang.app.model.SkuInfo;
import com.lorvatia.net.linlibang.app.ui.view.AddAndSubView;
import com.lorvatia.net.linlibang.app.ui.view.CommonButtonView;
import com.lorvatia.net.linlibang.app.ui.view.flowlayout.FlowLayout;
import com.lorvatia.net.linlibang.app.ui.view.flowlayout.TagAdapter;
import com.lorvatia.net.linlibang.app.ui.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Sku选择Dialog
 */
public class SkuDialog extends BaseDismissDialog implements View.OnClickListener {

    /**
     * 商城
     */
    public static final int MALL_TYPE = 1;

    /**
     * Water mode: applyFixedNum locks the quantity at 1 and hides the quantity row and stock text.
     */
    public static final int WATER_TYPE = 2;

    /**
     * Cart mode: only a single confirm button is shown and the quantity row is hidden.
     */
    public static final int CART_TYPE = 3;

    public Context mContext;
    public int gravityType = Gravity.BOTTOM;
    public View mDialogView;
    public EventBus eventBus;
    public LayoutInflater inflater;
    public AnimationSet mModalInAnim;
    public AnimationSet mModalOutAnim;
    /**
     * Chosen by dismissWithAnimation so the exit animation's end handler knows whether to call the
     * base cancel or dismiss.
     */
    public boolean mCloseFromCancel;

    // 数量布局
    public RelativeLayout numLayout;
    // 顶部关闭按钮
    public TextView topText;
    // 商品名称
    public TextView goodsNameText;
    // 商品价格
    public TextView goodsPriceText;
    // 库存
    public TextView stockText;
    // 标签显示容器
    public LinearLayout contentLayout;
    // 加减数量
    public AddAndSubView addSubView;
    // 底部按钮
    public CommonButtonView buttonView;
    // 商品图标
    public SimpleDraweeView goodsIconView;
    // 库存对应图片
    public ImageView stockImage;
    // 关闭
    public ImageView closeView;

    //选择后的属性
    public Map<String, String> selectedAttrIds = new LinkedHashMap<>();
    /**
     * Keyed by attribute id like selectedAttrIds, but holds the value's display text; selectSku
     * builds attrsText from it in iteration order.
     */
    public Map<String, String> selectedAttrValues = new LinkedHashMap<>();
    //SKU数据
    public ArrayList<SkuInfo> sku = new ArrayList<>();
    //选中的属性值id
    public ArrayList<String> selectedValueIds = new ArrayList<>();
    //购买数量
    public String num = "1";
    //SKU显示信息
    public String attrsText = "";
    //记录商城选中skuid
    public String checkedSkuId = "";
    //当前选中价格
    public String selectedPrice = "";

    //弹窗类型：MALL_TYPE、WATER_TYPE、CART_TYPE
    public int dialogType = 0;
    //数量是否锁定
    public boolean numLocked = false;
    //商品信息
    public MallGoodsInfo goodsInfo;

    /**
     * Notified after the dialog starts closing when the price, add-to-cart or single confirm
     * button is clicked.
     */
    public OnSkuDialogClickListener onSkuDialogClickListener;
    public AppContext appContext;

    public SkuDialog(Context context) {
        this(context, Gravity.BOTTOM);
    }

    public SkuDialog(Context context, int gravityType) {
        this(context, R.style.alert_dialog, gravityType);
    }

    /**
     * Animations and window setup run here, so every view field is bound before config or show can
     * be called.
     */
    public SkuDialog(Context context, int theme, int gravityType) {
        super(context, theme);
        this.mContext = context;
        this.gravityType = gravityType;
        this.eventBus = EventBus.getDefault();
        this.inflater = LayoutInflater.from(mContext);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initAnimations();
        initWindow();
    }

    @Override
    public void cancel() {
        // Routes back-press and outside-touch cancels through the exit animation; the real cancel
        // runs only when that animation ends.
        dismissWithAnimation(true);
    }

    public void config(Map<String, String> selectedAttrIds, Map<String, String> selectedAttrValues
            , MallGoodsInfo goodsInfo, int num, int type) {
        config(selectedAttrIds, selectedAttrValues, goodsInfo, num, type, null);
    }

    public void config(Map<String, String> selectedAttrIds, Map<String, String> selectedAttrValues
            , MallGoodsInfo goodsInfo, int num, int type, ArrayList<SkuInfo> sku) {

        // Caches the application context used for image loading and default image resources below.
        appContext = AppContext.context();

        // The mode is stored before the helpers run; for cart and water types the helpers also
        // assign it themselves.
        dialogType = type;
        // 根据类型配置
        if (type == WATER_TYPE) {
            applyFixedNum();
        } else if (type == CART_TYPE) {
            setupConfirmOnly();
        } else if (type == MALL_TYPE) {
            buttonView.configAddCartBtn("加入购物车", R.drawable.sel_rect_ff9402_ffaa66, this);
        }

        // The caller's maps are stored, not copied, so later tag clicks update the caller's maps
        // as well.
        this.selectedAttrIds = selectedAttrIds;
        this.selectedAttrValues = selectedAttrValues;
        this.sku = sku;
        this.goodsInfo = goodsInfo;
        // applyFixedNum has already run above with the previous num value; this stores the
        // caller's quantity for bindSku.
        this.num = num + "";

        appContext.imageConfig.displaySmallImage(
                goodsInfo.icon,
                goodsIconView,
                appContext.defaultImageBig, mContext.getResources().getDimension(R.dimen.px8dp));
        goodsNameText.setText(goodsInfo.goods_name);
        // Runs before the tag rows are built, so price, stock and buttons reflect the incoming
        // selection when the dialog opens.
        selectSku();

        // Clears rows from an earlier config call so attributes are not duplicated when the dialog
        // is reused.
        contentLayout.removeAllViews();
        for (int i = 0; i < goodsInfo.sku_attrs.size(); i++) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.sku_item, null);
            TextView tvSkuAttrName = (TextView) layout.findViewById(R.id.tv_sku_attrs_name);
            tvSkuAttrName.setText(goodsInfo.sku_attrs.get(i).attr_name);
            TagFlowLayout fl = (TagFlowLayout) layout.findViewById(R.id.fl_attrs);
            ArrayList<SkuAttrsInfo.Info> values = new ArrayList<>();

            values = goodsInfo.sku_attrs.get(i).sku_attr_values;
            // Each row is bound to its attribute id, so a click there replaces only that
            // attribute's entry in the selection maps.
            bindAttrTags(goodsInfo.sku_attrs.get(i).attr_id, fl, values);
            contentLayout.addView(layout);
        }
    }

    @Override
    public void onStart() {
        // The enter animation plays each time the dialog starts.
        mDialogView.startAnimation(mModalInAnim);
    }

    private void initAnimations() {
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.bottom_dialog_enter);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.bottom_dialog_exit);

        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the real close until after the animation callback returns, so the
                // window is not removed while the view is still finishing its animation.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            SkuDialog.super.cancel();
                        } else {
                            SkuDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 设置Dialog显示的一些属性
     */
    private void initWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        final int statusBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.px126dp);
        // Dialog height is the screen height minus the status bar and the px126dp dimension,
        // leaving that gap above the dialog.
        int height = DeviceUtility.getScreenHeight((Activity) mContext) - DeviceUtility.getStatusBarHeight(mContext) - statusBarHeight;
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗体的显示位置
        lp.gravity = gravityType;
        //宽高
        lp.height = height;
        // A bottom dialog spans the full width; any other gravity wraps its content.
        if (gravityType == Gravity.BOTTOM) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        mDialogView = inflater.inflate(R.layout.dialog_sku, null);
        bindViews(mDialogView);
        setContentView(mDialogView);

        topText.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Initial bottom bar values; bindSku replaces the price, button states and listeners once
        // a SKU is bound.
        buttonView.configPayView("52", this);
        buttonView.setPriceTvTxt("小计:");
        buttonView.setPriceBtn("立即抢购", R.drawable.sel_rect_ff6600_ff7101, this);
    }


    /**
     * 初始化View
     */
    private void bindViews(View view) {
        numLayout = (RelativeLayout) view.findViewById(R.id.rl_num);
        //顶部
        topText = (TextView) view.findViewById(R.id.tv_sku_top);
        //商品名称
        goodsNameText = (TextView) view.findViewById(R.id.tv_sku_goods_name);
        //商品价格
        goodsPriceText = (TextView) view.findViewById(R.id.tv_sku_goods_price);
        //库存文本
        stockText = (TextView) view.findViewById(R.id.tv_sku_stock);
        //商品图像
        goodsIconView = (SimpleDraweeView) view.findViewById(R.id.iv_sku_goods_icon);
        //关闭
        closeView = (ImageView) view.findViewById(R.id.iv_sku_close);
        //内容布局
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_sku_content);
        //加减号
        addSubView = (AddAndSubView) view.findViewById(R.id.add_sub_view);
        //底部定制view
        buttonView = (CommonButtonView) view.findViewById(R.id.common_btn_view);
        //库存图片
        stockImage = (ImageView) view.findViewById(R.id.img_sku_stock);
    }


    /**
     * 绑定sku属性标签
     */
    private void bindAttrTags(final String attrId, final TagFlowLayout flowLayout, final ArrayList<SkuAttrsInfo.Info> attrValues) {
        // One adapter per attribute row; its checkedId decides which tag is drawn as selected.
        final AttrAdapter adapter = new AttrAdapter(flowLayout, attrValues);
        flowLayout.setAdapter(adapter);
        // Preselects the value already chosen for this attribute, or none when the map has no
        // entry.
        adapter.setCheckedId(selectedAttrIds.get(attrId));
        adapter.notifyDataChanged();
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Highlight, selection maps and SKU binding are updated together so the row, the
                // label text and the price stay consistent.
                adapter.setCheckedId(attrValues.get(position).sku_attr_value_id);
                adapter.notifyDataChanged();
                selectedAttrIds.put(attrId, attrValues.get(position).sku_attr_value_id);
                selectedAttrValues.put(attrId, attrValues.get(position).sku_attr_value);
                selectSku();
                return true;
            }
        });
    }

    /**
     * 绑定sku
     */
    private void bindSku(SkuInfo sku) {
        // Guard for a missing SKU: the current display is left unchanged.
        if (Check.isNull(sku)) return;
        String price;
        String stock;
        stock = sku.stock;
        price = sku.price;
        // 判断秒杀
        if ("1".equals(sku.is_seckill)) {
            // Seckill stock and price apply only while seckill stock remains and the current time
            // lies between begin and end, whose values are scaled by 1000 before comparison.
            // Example: begin 1000 and end 2000 give a window from 1,000,000 to 2,000,000 in
            // getTimeLong() units.
            if (FormatUtil.parseInt(sku.seckill_stock) > 0
                    && AppContext.getTimeLong() > FormatUtil.parseLong(sku.seckill_begin_time) * 1000L
                    && AppContext.getTimeLong() < FormatUtil.parseLong(sku.seckill_end_time) * 1000L) {
                stock = sku.seckill_stock;
                price = sku.seckill_price;
            }
        }

        // 库存
        if (Integer.parseInt(stock) <= 0) {
            stockText.setText("缺货");
            stockImage.setVisibility(View.VISIBLE);
            if (dialogType != CART_TYPE) {
                buttonView.configPayView(price, this);
                buttonView.setPriceBtn("立即抢购", R.color.c_c2c2c2, null);
                if (dialogType == MALL_TYPE) {
                    buttonView.configAddCartBtn("加入购物车", R.color.c_c2c2c2, null);
                }
            } else {
                buttonView.configSigleBtn(2, "确定", null);
            }
            addSubView.setMaxNum(0);
            num = "0";
            addSubView.setClick(false);
        } else {
            addSubView.setClick(true);
            // In water mode the quantity is fixed at 1, so stock text and the max count are not
            // overwritten.
            if (!numLocked) {
                stockText.setText("库存：" + stock + "/" + goodsInfo.unit);
                addSubView.setClick(true);
                addSubView.setMaxNum(stock);
            }
            stockImage.setVisibility(View.GONE);
            // A quantity left at 0 by an earlier out-of-stock SKU is reset to 1 when an in-stock
            // SKU is chosen.
            if (Integer.parseInt(num) <= 0) {
                num = "1";
            }
            addSubView.setNum(Integer.parseInt(num));
            if (dialogType != CART_TYPE) {
                buttonView.setPriceBtn("立即抢购", R.drawable.sel_rect_ff6600_ff7101, this);
                if (dialogType == MALL_TYPE) {
                    buttonView.configAddCartBtn("加入购物车", R.drawable.sel_rect_ff9402_ffaa66, this);
                }
                buttonView.configPayView(price, this);
            } else {
                buttonView.configSigleBtn(3, "确定", this);
            }
            // Example: price 12.5 and num 2 show a subtotal of 25.
            updateTotalPrice(price, Integer.parseInt(num));
        }

        final String finalPrice = price;
        // The listener is replaced on every bind, so quantity changes always price against the
        // most recently bound SKU.
        addSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num) {
                if (!Check.isEmpty(finalPrice)) {
                    SkuDialog.this.num = num + "";
                    updateTotalPrice(finalPrice, num);
                }
            }
        });

        selectedPrice = price;
        goodsPriceText.setText(price);

        // A goods status other than "1" greys out the buy and add-to-cart buttons last, overriding
        // the stock-based states set above.
        if (!Check.compareString(goodsInfo.goods_status, "1")) {
            buttonView.setPriceBtn("已下架", R.color.c_c2c2c2, null);
            if (dialogType == MALL_TYPE) {
                buttonView.configAddCartBtn("加入购物车", R.color.c_c2c2c2, null);
            }
        }
    }

    /**
     * 只显示确定按钮，隐藏数量
     */
    private void setupConfirmOnly() {
        // Hides the quantity row; bindSku then only switches the single button between states 2
        // and 3 according to stock.
        dialogType = CART_TYPE;
        numLayout.setVisibility(View.GONE);
        buttonView.configSigleBtn(3, "确定", this);
    }


    /**
     * 数量固定为1
     */
    private void applyFixedNum() {
        dialogType = WATER_TYPE;
        addSubView.setMinNum(1);
        addSubView.setMaxNum(1);
        addSubView.setClick(false);
        addSubView.setEditTextClick(false);
        stockText.setVisibility(View.GONE);
        numLayout.setVisibility(View.GONE);
        numLocked = true;
        // Uses the current num field; config assigns the caller's quantity only after this runs.
        addSubView.setNum(Integer.parseInt(num));
    }

    /**
     * 计算总价格
     */
    private void updateTotalPrice(String price, int num) {
        // Example: price "19.9" with num 3 gives 59.7 and is shown as "59.7"; "#.##" keeps at most
        // two decimals and drops trailing zeros, so 20.0 shows "20".
        double a = Double.parseDouble(price);
        double payPrice = a * num;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String p = decimalFormat.format(payPrice);
        buttonView.setPriceTv(p);
    }

    /**
     * 排序后对比两个列表元素是否相同
     */
    public static <T extends Comparable<T>> boolean compare(List<T> listA, List<T> listB) {
        // An empty or missing list never matches, so an SKU with no attribute values cannot be
        // selected through this check.
        if (Check.isEmpty(listA) || Check.isEmpty(listB))
            return false;
        if (listA.size() != listB.size())
            return false;

        // Both lists are sorted in place, so the caller's lists are reordered; sorting makes the
        // match independent of attribute order.
        Collections.sort(listA);
        Collections.sort(listB);

        for (int i = 0; i < listA.size(); i++) {
            if (!listA.get(i).equals(listB.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 选择sku
     */
    private void selectSku() {

        // With no selection the first SKU is bound by default, and attrsText is left as it was.
        if (Check.isEmpty(selectedAttrIds)) {
            // 默认
            checkedSkuId = goodsInfo.sku.get(0).goods_sku_id;
            bindSku(goodsInfo.sku.get(0));
            return;
        }
        Set<Map.Entry<String, String>> attrIdsEntrySet = selectedAttrIds.entrySet();
        // A fresh list is built each call from the selected value ids, in the map's iteration
        // order.
        selectedValueIds = new ArrayList<>();
        for (Map.Entry<String, String> mapEntry : attrIdsEntrySet) {
            String sku_attr_value_id = mapEntry.getValue();
            selectedValueIds.add(sku_attr_value_id);
        }

        Set<Map.Entry<String, String>> attrValuesEntrySet = selectedAttrValues.entrySet();
        StringBuffer stringBuffer = new StringBuffer();
        int i = 0;
        // The label pairs the i-th selected value with the i-th attribute name, so it relies on
        // the maps iterating in the same order as goodsInfo.sku_attrs. Example: Color then Size
        // with values Red and L gives "Color:Red  Size:L". A value with no attribute at its index
        // is appended without a name.
        for (Map.Entry<String, String> mapEntry : attrValuesEntrySet) {
            String sku_attr_value = mapEntry.getValue();
            if (i != 0) {
                stringBuffer.append("  ");
            }
            try {
                stringBuffer.append(goodsInfo.sku_attrs.get(i).attr_name + ":");
            } catch (IndexOutOfBoundsException e) {
            }
            stringBuffer.append(sku_attr_value);
            i++;
        }

        attrsText = stringBuffer.toString();

        if (Check.isEmpty(goodsInfo.sku)) return;

        // 配对sku
        int j = 0;
        // The first SKU whose value ids equal the selection wins; j is kept outside the loop to
        // detect that none matched.
        for (; j < goodsInfo.sku.size(); j++) {
            if (compare(selectedValueIds, goodsInfo.sku.get(j).attr_value_id)) {
                // 选中
                checkedSkuId = goodsInfo.sku.get(j).goods_sku_id;
                bindSku(goodsInfo.sku.get(j));
                break;
            }
        }

        // 没有匹配的sku，视为缺货
        if (j >= goodsInfo.sku.size()) {
            stockText.setText("缺货");
            stockImage.setVisibility(View.VISIBLE);
            if (dialogType != CART_TYPE) {
                buttonView.configPayView("", this);
                buttonView.setPriceBtn("立即抢购", R.color.c_c2c2c2, null);
                if (dialogType == MALL_TYPE) {
                    buttonView.configAddCartBtn("加入购物车", R.color.c_c2c2c2, null);
                }
            } else {
                buttonView.configSigleBtn(2, "确定", null);
            }
            addSubView.setMaxNum(0);
            num = "0";
            addSubView.setClick(false);
        }


    }

    /**
     * 获取选中skuID
     */
    public String getCheckedSkuId() {
        return checkedSkuId;

    }

    /**
     * 设置skuid
     */
    public void setCheckedSkuId(String checkedSkuId) {
        this.checkedSkuId = checkedSkuId;
    }

    @Override
    public void show() {
        try {
            final Activity activity = (Activity) mContext;
            // Shows only when not already visible and the hosting activity is still running; a
            // context that is not an Activity makes the cast fail, and the dialog is then not
            // shown.
            if (!this.isShowing() && !IntentUtil.activityNotRunning(activity)) {
                super.show();
            }
        } catch (ClassCastException e) {
        }
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        // endAnimmation is cleared here, so further calls return early until it is set again; this
        // stops a second click from restarting the exit animation or posting the event twice.
        if (!endAnimmation) return;
        mCloseFromCancel = fromCancel;

        endAnimmation = false;
        mDialogView.startAnimation(mModalOutAnim);
        // Only mall mode reports the selection by event; the SKU object sent is looked up by
        // checkedSkuId in the list passed to config, and is null if none matches.
        if (dialogType == MALL_TYPE) {
            //选中sku
            SkuInfo skuInfo = null;
            for (SkuInfo skuInfo1 : sku) {
                if (Check.compareString(skuInfo1.goods_sku_id, checkedSkuId)) {
                    skuInfo = skuInfo1;
                    break;
                }
            }
            //SKU选好调用
            eventBus.post(new OrderEvent("SKU_CHECKED",
                    checkedSkuId, num, attrsText, selectedPrice, selectedAttrIds, selectedAttrValues, skuInfo));
        }
    }


    @Override
    public void onClick(View v) {
        // Each button starts the close first and then tells the listener, passing the current
        // quantity string.
        switch (v.getId()) {
            case R.id.tv_sku_top:
            case R.id.iv_sku_close:
                dismissWithAnimation();
                break;
            case R.id.btn_price:
                dismissWithAnimation();
                if (null != onSkuDialogClickListener) {
                    onSkuDialogClickListener.onClick(this, v, num);
                }
                break;
            case R.id.btn_add_cart:
                dismissWithAnimation();
                if (null != onSkuDialogClickListener) {
                    onSkuDialogClickListener.onClick(this, v, num);
                }

                break;
            case R.id.btn_three:
                dismissWithAnimation();
                if (null != onSkuDialogClickListener) {
                    onSkuDialogClickListener.onClick(this, v, num);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sku属性Adapter
     */
    public class AttrAdapter extends TagAdapter<SkuAttrsInfo.Info> {
        /**
         * Value id of the selected tag; getView compares each tag's id against it to choose the
         * selected or plain background.
         */
        public String checkedId;
        public TagFlowLayout flowLayout;

        public void setCheckedId(String id) {
            this.checkedId = id;
        }

        public AttrAdapter(TagFlowLayout flowLayout, ArrayList<SkuAttrsInfo.Info> values) {
            super(values);
            this.flowLayout = flowLayout;
        }

        @Override
        public View getView(FlowLayout parent, int position, SkuAttrsInfo.Info value) {
            // Inflated with the flow layout as parent but not attached, so the layout params come
            // from that parent.
            TextView tv = (TextView) inflater.inflate(R.layout.sku_fl_item, flowLayout, false);
            tv.setText(value.sku_attr_value);
            if (Check.compareString(value.sku_attr_value_id, checkedId)) {
                tv.setBackgroundResource(R.drawable.stroke_ff6600_6);
            } else {
                tv.setBackgroundResource(R.drawable.stroke_9b9b9b_6);
            }
            return tv;
        }
    }


    /**
     * 按钮点击回调
     */
    public interface OnSkuDialogClickListener {
        /**
         * num is the quantity as a string and is "0" when the chosen combination is out of stock
         * or missing.
         */
        void onClick(SkuDialog dialog, View v, String num);
    }

    public void setOnSkuDialogClickListener(OnSkuDialogClickListener onSkuDialogClickListener) {
        this.onSkuDialogClickListener = onSkuDialogClickListener;
    }

}
