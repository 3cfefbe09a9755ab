/*
 * Shows or hides a goods item's limit, new, promo, coupon and seckill tag views from either a
 * product with an optional SKU or an order-confirm entry. Each static init binds the caller's
 * TextViews to one shared instance, wraps the data in a TagInfo, runs refresh, then clears the
 * views and data so no view is held after the call. refresh runs the updaters in a fixed order,
 * and updateSeckill must come before updateLimit because updateLimit reads seckillActive. The
 * boolean flags are not reset by clear, so they survive between calls.
 */
package com.lorvatia.net.linlibang.app.common;

import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.model.MallOrderConfirm;
import com.lorvatia.net.linlibang.app.model.SkuInfo;

public class GoodsTagUtil {
    /**
     * Created lazily by getInstance on first use and shared by every init call, so flag state left
     * by one call is visible to the next.
     */
    public static GoodsTagUtil instance;

    /**
     * Any of the views may be null, and that tag's updater is then skipped; see TagInfo's first
     * constructor for whether the goods or the SKU supplies each value.
     */
    public static void init(MallGoodsInfo info, SkuInfo skuInfo,
                            TextView tv_limit,
                            TextView tv_new,
                            TextView tv_net_tag,
                            TextView tv_promo,
                            TextView tv_coupon,
                            TextView tv_seckill) {
        GoodsTagUtil.getInstance().bindViews(tv_limit, tv_new, tv_net_tag, tv_promo, tv_coupon, tv_seckill);
        GoodsTagUtil.getInstance().refresh(new TagInfo(info, skuInfo));
        // Drops the view and data references right after drawing; the flags set during refresh
        // keep their values.
        GoodsTagUtil.getInstance().clear();
    }

    public static void init(MallOrderConfirm.Info info,
                            TextView tv_limit,
                            TextView tv_new,
                            TextView tv_net_tag,
                            TextView tv_promo,
                            TextView tv_coupon,
                            TextView tv_seckill) {
        GoodsTagUtil.getInstance().bindViews(tv_limit, tv_new, tv_net_tag, tv_promo, tv_coupon, tv_seckill);
        // Order-confirm data always carries isNew "0", so the new tag is hidden on this path.
        GoodsTagUtil.getInstance().refresh(new TagInfo(info));
        GoodsTagUtil.getInstance().clear();
    }

    public static GoodsTagUtil getInstance() {
        if (instance == null) {
            instance = new GoodsTagUtil();
        }
        return instance;
    }

    public TextView tv_limit;//限购
    public TextView tv_new;//新品
    public TextView tv_net_tag;
    public TextView tv_promo;//促
    public TextView tv_coupon;//券
    public TextView tv_seckill;//秒杀
    public TagInfo tagInfo;

    /**
     * Set by updateLimit to true when the limit view was shown; keeps its previous value when
     * tv_limit was null.
     */
    public boolean showLimit;//限购条目

    /**
     * Written by updateSeckill and read by updateLimit in the same refresh; when tv_seckill is
     * null it is not updated, and updateLimit then uses the value from the previous call.
     */
    public boolean seckillActive;//秒杀活动是否开启

    /**
     * Each records whether its tag was shown in the last refresh whose matching view was non-null.
     */
    public boolean newFlag;
    public boolean promoFlag;
    public boolean couponFlag;
    public boolean stockFlag;

    /**
     * Chooses which pair of quotas to show: the ordinary per-person and per-day pair, or the
     * seckill pair when a seckill is active, has stock above zero and at least one seckill quota
     * above zero; both seckill values replace both ordinary ones together.
     */
    private void updateLimit() {
        if (tv_limit == null) {
            return;
        }
        String limitByOnce = tagInfo.buyQuotaEachPerson;
        String limitByDay = tagInfo.buyQuotaEachDay;
        // Example: seckill active, seckillStock "10", seckill per-day "0" and per-person "2" pass
        // both tests, so the seckill pair is used and the text becomes 限购2/ followed by the unit.
        if (seckillActive && FormatUtil.parseInt(tagInfo.seckillStock) > 0) {
            if (FormatUtil.parseInt(tagInfo.seckillBuyQuotaEachDay) > 0
                    || FormatUtil.parseInt(tagInfo.seckillBuyQuotaEachPerson) > 0) {
                limitByDay = tagInfo.seckillBuyQuotaEachDay;
                limitByOnce = tagInfo.seckillBuyQuotaEachPerson;
            }
        }
        // Hidden only when both chosen quotas compare equal to "0"; otherwise the per-person
        // figure is shown, and the per-day one only when per-person is "0". Example: per-person
        // "0", per-day "5", unit "件" gives "限购5/件".
        if (Check.compareString(limitByOnce, "0") && Check.compareString(limitByDay, "0")) {
            tv_limit.setVisibility(View.GONE);
            showLimit = false;
        } else {
            tv_limit.setVisibility(View.VISIBLE);
            showLimit = true;
            if (!Check.compareString(limitByOnce, "0")) {
                tv_limit.setText("限购" + limitByOnce + "/" + tagInfo.unit);
            } else {
                tv_limit.setText("限购" + limitByDay + "/" + tagInfo.unit);
            }
        }

    }

    private void updateNew() {
        if (tv_new == null) {
            return;
        }
        // The tag shows only when isNew compares equal to "1"; any other value hides it.
        newFlag = Check.compareString(tagInfo.isNew, "1");
        tv_new.setVisibility(newFlag ? View.VISIBLE : View.GONE);
    }

    private void hideHiddenView() {
        if (tv_net_tag == null) {
            return;
        }
        // tv_net_tag is hidden whatever the data says.
        tv_net_tag.setVisibility(View.GONE);
    }

    private void updatePromotion() {
        if (tv_promo == null) {
            return;
        }
        promoFlag = Check.compareString(tagInfo.isPromotion, "1");
        tv_promo.setVisibility(promoFlag ? View.VISIBLE : View.GONE);
    }

    private void updateCoupon() {
        if (tv_coupon == null) {
            return;
        }
        couponFlag = Check.compareString(tagInfo.isCoupon, "1");
        tv_coupon.setVisibility(couponFlag ? View.VISIBLE : View.GONE);
    }

    private void updateSeckill() {
        if (tv_seckill == null) {
            return;
        }
        // Begin and end are multiplied by 1000 before being compared with
        // AppContext.getTimeLong(), and both bounds are strict, so at exactly the begin or end
        // instant the seckill is inactive. Example: begin "100" and end "200" give 100000 and
        // 200000, and a current value of 150000 is active.
        long startTime = FormatUtil.parseLong(tagInfo.seckillBeginTime) * 1000;
        long endTime = FormatUtil.parseLong(tagInfo.seckillEndTime) * 1000;
        long currentTime = AppContext.getTimeLong();
        if ("1".equals(tagInfo.isSeckill)
                && currentTime > startTime
                && currentTime < endTime) {
            seckillActive = true;
        } else {
            seckillActive = false;
        }
        tv_seckill.setVisibility(seckillActive ? View.VISIBLE : View.GONE);
    }

    /**
     * The updaters read the tagInfo field rather than a parameter, which is why it is stored
     * before any of them runs.
     */
    private void refresh(TagInfo info) {
        if (info == null) {
            return;
        }
        tagInfo = info;
        updateNew();
        hideHiddenView();
        updatePromotion();
        updateCoupon();
        updateSeckill();
        updateLimit();
    }

    private void bindViews(TextView limit,
                           TextView tv_new,
                           TextView tv_net_tag,
                           TextView promo,
                           TextView coupon,
                           TextView seckill) {
        this.tv_limit = limit;
        this.tv_new = tv_new;
        this.tv_net_tag = tv_net_tag;
        this.tv_promo = promo;
        this.tv_coupon = coupon;
        this.tv_seckill = seckill;
    }

    public void clear() {
        tv_limit = null;
        tv_new = null;
        tv_net_tag = null;
        tv_promo = null;
        tv_coupon = null;
        tv_seckill = null;
        tagInfo = null;
    }

    /**
     * Flattens the two source models into one set of string fields that the updaters read; a null
     * source leaves every field null.
     */
    public static class TagInfo {
        public String isNew;
        public String buyQuotaEachPerson;
        public String buyQuotaEachDay;
        public String unit;
        public String isPromotion;
        public String isCoupon;
        public String seckillBeginTime;
        public String seckillEndTime;
        public String isSeckill;
        public String seckillStock;
        public String seckillBuyQuotaEachDay;
        public String seckillBuyQuotaEachPerson;


        public TagInfo(MallGoodsInfo goods, SkuInfo sku) {
            if (goods == null) {
                return;
            }
            this.isNew = goods.is_new;
            this.isPromotion = goods.is_promotion;
            this.buyQuotaEachPerson = goods.buy_quota_each_person;
            this.buyQuotaEachDay = goods.buy_quota_each_day;
            this.unit = goods.unit;
            // With a SKU, coupon and all seckill fields come from it, while new, promotion, quotas
            // and unit still come from the goods; without one, everything comes from the goods.
            if (sku != null) {
                this.seckillBeginTime = sku.seckill_begin_time;
                this.seckillEndTime = sku.seckill_end_time;
                this.isSeckill = sku.is_seckill;
                this.isCoupon = sku.is_coupon;
                this.seckillStock = sku.seckill_stock;
                this.seckillBuyQuotaEachDay = sku.seckill_buy_quota_each_day;
                this.seckillBuyQuotaEachPerson = sku.seckill_buy_quota_each_person;
            } else {
                this.isCoupon = goods.is_coupon;
                this.seckillBeginTime = goods.seckill_begin_time;
                this.seckillEndTime = goods.seckill_end_time;
                this.isSeckill = goods.is_seckill;
                this.seckillStock = goods.seckill_stock;
                this.seckillBuyQuotaEachDay = goods.seckill_buy_quota_each_day;
                this.seckillBuyQuotaEachPerson = goods.seckill_buy_quota_each_person;
            }

        }

        public TagInfo(MallOrderConfirm.Info goods) {
            if (goods == null) {
                return;
            }
            // The order-confirm model supplies no new flag here, so the value is fixed to "0".
            this.isNew = "0";
            this.isPromotion = goods.is_promotion;//是否促销商品（0：否；1：是）
            this.isCoupon = goods.is_coupon;//是否优惠券（0：否；1：是）
            this.seckillBeginTime = goods.seckill_begin_time;
            this.seckillEndTime = goods.seckill_end_time;
            this.isSeckill = goods.is_seckill; //（0：否；1：是）
            this.buyQuotaEachPerson = goods.buy_quota_each_person;
            this.buyQuotaEachDay = goods.buy_quota_each_day;
            this.seckillStock = goods.seckill_stock;
            this.seckillBuyQuotaEachDay = goods.seckill_buy_quota_each_day;
            this.seckillBuyQuotaEachPerson = goods.seckill_buy_quota_each_person;
            this.unit = goods.unit;
        }
    }


}
