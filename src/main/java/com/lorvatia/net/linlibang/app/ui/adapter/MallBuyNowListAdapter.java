/*
 * Binds rows of a seckill goods list. For each row it works out a state from the server's begin,
 * end and remind times and the stock, styles a button to match and runs a countdown toward start
 * or end. Each row view keeps a reusable BuyNowTimer as a tag on the hour view and a
 * SeckillTimerHolder as a tag on the minute view. The holder gets the tick and end callbacks,
 * restyles the button, asks for a rebind and drops finished rows. Button clicks toggle a reminder
 * through MallApi and toast the server message, while row clicks open a web page, goods detail or
 * the seckill page depending on mode and module.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.FormatUtil;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.common.ViewUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.MallApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.BuyNowTimer;
import com.lorvatia.net.linlibang.app.event.SecKillRefreshEvent;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.MallGoodsInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallBuyNowActivity;
import com.lorvatia.net.linlibang.app.ui.activity.mall.MallGoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.travel.TravelDetailActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MallBuyNowListAdapter extends BaseViewAdapter<MallGoodsInfo> implements View.OnClickListener{

    public int mode = 1;   //0:首页，1：全部商品

    /**
     * Applied only in mode 1, where true gives the row a white background on bind; in mode 0 the
     * flag has no effect.
     */
    public boolean whiteBackground = true;

    /**
     * Sent with every reminder request and detail bundle; on the home entry (mode 0) the value
     * "11" makes a row click open goods detail instead of the seckill page.
     */
    public String module = "1";

    public MallBuyNowListAdapter(Context context) {
        super(context, R.layout.mall_buynow_item);
    }

    public MallBuyNowListAdapter(Context context, boolean whiteBackground, String module) {
        super(context, R.layout.mall_buynow_item);
        this.whiteBackground = whiteBackground;
        this.module = module;
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final MallGoodsInfo info) {

        Button btnBuyNow = helper.getView(R.id.btn_buynow);
        TextView tvHour = helper.getView(R.id.tv_hour);
        TextView tvMin = helper.getView(R.id.tv_min);
        TextView tvSec = helper.getView(R.id.tv_sec);
        TextView tvState = helper.getView(R.id.tv_state);
        TextView tvGoodsName = helper.getView(R.id.tv_goods_name);
        TextView tvGoodsPrice = helper.getView(R.id.tv_goods_price);
        SimpleDraweeView ivGoodsIcon = helper.getView(R.id.iv_goods_icon);

        if (mode == 1) {
            if (whiteBackground) {
                helper.getConvertView().setBackgroundResource(R.color.white);
            }
        }

        tvGoodsName.setText(info.getGoods_name());
        ViewUtil.autoSplitText(tvGoodsName);
        tvGoodsPrice.setText(info.getMin_price());

        ac.imageConfig.displaySmallImage(info.icon, ivGoodsIcon, ac.defaultImageBig, mContext.getResources().getDimension(R.dimen.px8dp), true);

        // State codes used across the adapter: 0 not started with no reminder, 1 not started with
        // a reminder set, 2 inside the remind window, 3 running with stock, 4 running with stock
        // at or below zero, 5 ended. If a parse throws, the catch keeps whatever state was set so
        // far, e.g. 0 when the begin time is not a number.
        int state = 0;
        long startTime = 0;
        long endTime = 0;
        long currentTime = 0;
        try {
            startTime = Long.parseLong(info.seckill_begin_time);
            endTime = Long.parseLong(info.seckill_end_time);
            // Server times are seconds, so the millisecond clock is divided before comparing; e.g.
            // begin 1000, now 900 and remind_time 300 give a gap of 100, which is inside the
            // window, so state 2.
            currentTime = AppContext.getTimeLong() / 1000;
            if (startTime < currentTime) {   //秒杀已开始
                if (currentTime <= endTime) {   //秒杀进行中
                    state = 3;
                    if (FormatUtil.parseInt(info.seckill_stock) <= 0) {
                        state = 4;
                    }
                } else {
                    // An ended seckill is tagged and given a timer like any row; the timer ends at
                    // once and drops it from the list, after the bind.
                    state = 5;
                }
            } else {
                state = "1".equals(info.is_remind) ? 1 : 0;
                //秒杀未开始，但是在提醒时间内
                long remindTime = Long.parseLong(info.remind_time);
                if (startTime - currentTime <= remindTime) {
                    state = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button carries everything onClick needs, because this adapter is the one listener
        // for the buttons of all rows.
        btnBuyNow.setTag(R.id.tag_1, state);
        btnBuyNow.setTag(R.id.tag_2, info.goods_id);
        btnBuyNow.setTag(R.id.tag_3, info.seckill_id);
        btnBuyNow.setTag(R.id.tag_4, position);
        btnBuyNow.setOnClickListener(this);
        updateButtonState(state, btnBuyNow, tvState);

        long whichTime = 0;

        // Countdown target in milliseconds: begin time for states 0-2, end time for 3-4; state 5
        // keeps 0.
        if (state <= 2) {
            whichTime = startTime * 1000;
        } else if (state <= 4) {
            whichTime = endTime * 1000;
        }

        boolean createTimer = false;

        // Recycled row views keep their timer and holder as tags, so a timer is built once per row
        // view and re-pointed afterwards; the holder is rebound before either path so callbacks
        // act on this row's goods and state.
        BuyNowTimer timer = (BuyNowTimer) tvHour.getTag();
        SeckillTimerHolder timerHolder = (SeckillTimerHolder) tvMin.getTag();
        if (timerHolder == null) {
            timerHolder = new SeckillTimerHolder();
            tvMin.setTag(timerHolder);
        }
        timerHolder.bind(info, state, position, btnBuyNow, tvState);
        if (timer == null) {
            createTimer = true;
        }

        if (createTimer) {
            // The key joins seckill id and position and is passed only when the timer is first
            // created.
            timer = BuyNowTimer.start(tvHour, tvMin, tvSec, timerHolder, AppContext.getTimeLong(), whichTime, buildSeckillKey(info, position));
            tvHour.setTag(timer);
        } else {
            // Stopped before re-initialising so the countdown for the previous goods does not keep
            // ticking into these views while views, listener and times are swapped.
            timer.stop();

            timer.initView(tvHour, tvMin, tvSec, timerHolder);
            timer.initTime(AppContext.getTimeLong(), whichTime);

            timer.start();
        }

        View layBuyNow = helper.getConvertView();
        if (layBuyNow != null) {
            // Captured for the listener, which runs later; the state at bind time picks the tab on
            // the seckill page.
            final int paramState = state;
            layBuyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty business_url wins over mode. Otherwise mode 0 goes to the
                    // seckill page unless module is "11", mode 1 goes to goods detail, and any
                    // other mode does nothing.
                    if (!Check.isEmpty(info.business_url)) {
                        //直接打开商圈详情
                        Bundle bundle = new Bundle();
                        bundle.putString("url", info.getBusiness_url());
                        UIHelper.jumpTo(ac, WebViewActivity.class, bundle);
                    } else {
                        //其他情况，先判断打开样式
                        switch (mode) {
                            case 0:
                                if (module.equals("11")) {
                                    //0：首页入口，1：全部商品入口，mode只用于首页入口时视为`首页入口`
                                    //module:11,[特约商家入口]，点击时需要打开详情页
                                    openGoodsDetail(info);
                                } else {
                                    //0：首页入口，1：全部商品入口，mode只用于首页入口时视为`首页入口`
                                    openBuyNowPage(paramState);
                                }
                                break;
                            case 1:
                                openGoodsDetail(info);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes goods id, seckill id and module on; goods with a business_url open the travel detail
     * screen instead of the mall one.
     */
    private void openGoodsDetail(MallGoodsInfo info) {
        //打开详情
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", info.goods_id);
        bundle.putString("seckill_id", info.seckill_id);
        bundle.putString("module", module);
        if (Check.isEmpty(info.business_url)) {
            UIHelper.jumpTo(mContext, MallGoodsDetailActivity.class, bundle);
        } else {   //商圈打开tab
            UIHelper.jumpTo(mContext, TravelDetailActivity.class, bundle);
        }
    }

    /**
     * State 5 falls through both branches, so the page is opened with no position extra at all.
     */
    private void openBuyNowPage(int paramState) {
        //打开秒杀专场
        Bundle bundle = new Bundle();
        //position 参数	1 即将开始 0 正在进行
        if (paramState <= 2) {
            //即将开始
            bundle.putString("position", "1");
        } else if (paramState <= 4) {
            //正在进行
            bundle.putString("position", "0");
        }
        UIHelper.jumpTo(mContext, MallBuyNowActivity.class, bundle);
    }

    /**
     * Also called from timer callbacks, which then ask for a rebind so the row takes its new state.
     */
    private void updateButtonState(int state, Button btnBuyNow, TextView tvState) {
        // Only the full-goods list shows the button, and the default branch below hides it again
        // for states outside 0-4.
        if (mode == 1) {
            btnBuyNow.setVisibility(View.VISIBLE);
        } else {
            btnBuyNow.setVisibility(View.GONE);
        }

        switch (state) {
            case 0:
                btnBuyNow.setBackgroundResource(R.drawable.rect_f23157_4);
                btnBuyNow.setTextColor(Color.WHITE);
                btnBuyNow.setText("提醒我");
                tvState.setText("距开始");
                break;
            case 1:
                btnBuyNow.setBackgroundResource(R.drawable.rect_white_grayline_4);
                btnBuyNow.setTextColor(Color.parseColor("#6a6a6a"));
                btnBuyNow.setText("取消提醒");
                tvState.setText("距开始");
                break;
            case 2:
                btnBuyNow.setBackgroundResource(R.drawable.rect_219921_4);
                btnBuyNow.setTextColor(Color.WHITE);
                btnBuyNow.setText("即将开始");
                tvState.setText("距开始");
                break;
            case 3:
                btnBuyNow.setBackgroundResource(R.drawable.rect_ff6600_4);
                btnBuyNow.setTextColor(Color.WHITE);
                btnBuyNow.setText("立即抢购");
                tvState.setText("距结束");
                break;
            case 4:
                btnBuyNow.setBackgroundResource(R.drawable.rect_e2e2e2_4);
                btnBuyNow.setTextColor(Color.parseColor("#6a6a6a"));
                btnBuyNow.setText("抢光了");
                tvState.setText("距结束");
                break;
            default:
                btnBuyNow.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof Button) {
            Button btnBuyNow = (Button) v;
            // State, ids and position come from the tags set in fillData.
            int state = (int) v.getTag(R.id.tag_1);
            String goodsId = (String) v.getTag(R.id.tag_2);
            String sec = (String) v.getTag(R.id.tag_3);
            int position = (int) v.getTag(R.id.tag_4);

            switch (state) {
                case 0: //提醒我
                    btnBuyNow.setBackgroundResource(R.drawable.rect_white_grayline_4);
                    btnBuyNow.setTextColor(Color.parseColor("#6a6a6a"));
                    btnBuyNow.setText("取消提醒");
                    // The model changes before the request, so the rebind from
                    // notifyDataSetChanged already shows the new reminder state; the shown reply
                    // callbacks only toast the message.
                    getDatas().get(position).is_remind = "1";
                    v.setTag(R.id.tag_1, 1);
                    notifyDataSetChanged();
                    //设置商品提醒
                    MallApi.goodsSeckillSetRemind(module, sec, "1", resultCallback(URLs.LINLIMALL_GOODS_SET_REMIND, null));
                    break;
                case 1: //取消提醒
                    btnBuyNow.setBackgroundResource(R.drawable.rect_f23157_4);
                    btnBuyNow.setTextColor(Color.WHITE);
                    btnBuyNow.setText("提醒我");
                    getDatas().get(position).is_remind = "0";
                    v.setTag(R.id.tag_1, 0);
                    notifyDataSetChanged();
                    //取消商品提醒
                    MallApi.goodsSeckillSetRemind(module, sec, "0", resultCallback(URLs.LINLIMALL_GOODS_SET_REMIND, null));
                    break;
                // Upcoming, running and sold-out rows all open goods detail with the ids from the
                // tags; state 5 has its button hidden and no case here.
                case 2: //即将开始
                case 3: //立即抢购
                case 4: //抢光了
                    //打开详情
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", goodsId);
                    bundle.putString("seckill_id", sec);
                    bundle.putString("module", module);
                    UIHelper.jumpTo(mContext, MallGoodsDetailActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * One holder serves one row view's timer; because rows are recycled, bind replaces its goods,
     * state, position and views on each fillData so callbacks refer to the goods now shown.
     */
    public class SeckillTimerHolder implements BuyNowTimer.OnTimeListener {

        public MallGoodsInfo goodsInfo;
        public int state;
        public int position;
        public Button button;
        public TextView statusText;

        public SeckillTimerHolder() {
        }

        public void bind(MallGoodsInfo goodsInfo, int state, int position, Button button, TextView statusText) {
            this.goodsInfo = goodsInfo;
            this.state = state;
            this.position = position;
            this.button = button;
            this.statusText = statusText;
        }

        @Override
        public void onTimeChange(long cutDownTime) {
            //距开始倒计时，判断状态是否切换到即将开始
            if (cutDownTime <= Long.parseLong(goodsInfo.remind_time)) {
                // Only states 0 and 1 switch to the remind-window look; the holder's own state
                // stays as bound, and the rebind makes fillData recompute state 2 from the times.
                if (state == 0 || state == 1) {
                    updateButtonState(2, button, statusText);
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onTimeEnd() {
            //倒计时结束
            switch (state) {
                // For states 0-3 the end of the countdown means the goods changes phase, so
                // besides dropping the row a SecKillRefreshEvent is posted for listeners to
                // reload; sold-out and ended rows are only removed.
                case 0:
                case 1:
                case 2:
                case 3:
                    //删除该条目
                    removeItem(goodsInfo);
                    EventBus.getDefault().post(new SecKillRefreshEvent());
                    break;
                case 4:
                    //删除该条目
                    removeItem(goodsInfo);
                    break;
                case 5:
                    //删除该条目
                    removeItem(goodsInfo);
                    break;
            }
        }
    }

    /**
     * Drops each row whose end time, turned from seconds into milliseconds, is before the current
     * clock; matches are collected first and removed after, so mDatas is not changed while it is
     * being iterated.
     */
    private void removeExpired() {
        List<MallGoodsInfo> removeList = new ArrayList<>();
        long currentTime = AppContext.getTimeLong();
        for (MallGoodsInfo info : mDatas) {
            long endMillTime = FormatUtil.parseLong(info.seckill_end_time) * 1000;

            if (currentTime > endMillTime) {
                removeList.add(info);
            }
        }
        mDatas.removeAll(removeList);
    }

    /**
     * For example seckill id "77" at position 3 gives "77;3".
     */
    private String buildSeckillKey(MallGoodsInfo info, int position) {
        return info.seckill_id + ";" + position;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void setDatas(List<MallGoodsInfo> datas) {
        // Expired rows are pruned right after the base class stores the new list.
        super.setDatas(datas);
        removeExpired();
    }

    @Override
    public void addMoreDatas(List<MallGoodsInfo> datas) {
        super.addMoreDatas(datas);
        removeExpired();
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
    }

    @Override
    public void removeItem(MallGoodsInfo datas) {
        // Finds the goods in mDatas by equals and removes it by index; the timer callbacks use
        // this.
        removeItem(mDatas.indexOf(datas));
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Refreshes so each row is rebound with the button visibility and click routing of the new
     * mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        this.notifyDataSetChanged();
    }


    @Override
    public void onSuccessCallBack(Object responseBean, String tag, Base instance) {
        super.onSuccessCallBack(responseBean, tag, instance);
        BaseResult result = (BaseResult) responseBean;
        BaseApplication.showToast(result.msg);
    }

    @Override
    public void onEmptyCallBack(BaseResult baseResult, String tag, Base instance) {
        super.onEmptyCallBack(baseResult, tag, instance);
        BaseApplication.showToast(baseResult.msg);
    }
}
