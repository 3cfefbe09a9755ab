package com.lorvatia.net.linlibang.app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;
import cn.draberex.baseblock.ui.BaseActivity;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.service.MessageService;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import com.pay.android.PayUtils;
import com.pay.android.callback.PayCallBack;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * 应用内页面的基类：布局、控件绑定，以及接口结果分发到 onSuccessCallBack / onEmptyCallBack / onErrorCallBack
 */
public abstract class AppBaseActivity extends BaseActivity {
    public AppContext ac;
    public TopBarView topBarView;
    public String title;
    public EventBus eventBus = EventBus.getDefault();
    /** 最近一次接口返回的结果 */
    public BaseResult result;

    public abstract int getLayoutId();

    /** 绑定控件，在 setContentView 之后、onViewReady 之前调用 */
    public void assignViews() {
        if (topBarView == null) {
            topBarView = findViewById(R.id.topBarView);
        }
    }

    /** 控件绑定完成后调用 */
    public void onViewReady() {
    }

    /** 错误页点击后重新加载 */
    public void loadAgain() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ac = AppContext.context();
        setContentView(getLayoutId());
        topBarView = findViewById(R.id.topBarView);
        multiStateView = findViewById(R.id.multiStateView);
        initEmpty();
        initError();
        assignViews();
        onViewReady();
    }

    /** 子类在 onViewReady 里注册事件总线，关闭时在这里注销 */
    @Override
    public void onDestroy() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /** 已登录用户是否还没有小区 */
    public boolean isEstateInfoNull() {
        return Check.isEmpty(ac.getUserInfo().getEstate_id());
    }

    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
    }

    /** 成功但无数据，或服务器返回失败：关掉进度框，失败时提示服务器的消息 */
    public void onEmptyCallBack(BaseResult result, boolean isDefaultLoad, boolean fromCache, String url) {
        closeLoadingDialog();
        if (result.noData()) {
            onEmpty();
        } else if (!result.isHasData() && !fromCache && !Check.isEmpty(result.msg)) {
            BaseApplication.showToast(result.msg);
        }
    }

    public ResultCallback resultCallback(String url, boolean isDefaultLoad) {
        return resultCallback(url, isDefaultLoad, false);
    }

    /**
     * @param isDefaultLoad 请求时显示页面内的进度
     * @param isShowDialog  请求时显示进度框
     */
    public ResultCallback resultCallback(final String url, final boolean isDefaultLoad, final boolean isShowDialog) {
        return new ResultCallback<BaseResult>() {
            boolean fromCache;

            @Override
            public void onBefore(BaseRequest request) {
                onBeforeCallBack(isDefaultLoad, isShowDialog, "加载中...");
            }

            @Override
            public void onCacheResponse(BaseResult r) {
                fromCache = true;
            }

            @Override
            public void onResponse(BaseResult r) {
                boolean cache = fromCache;
                fromCache = false;
                if (r == null) { // a screen that already moved on still takes its answer (AppStart keeps the init data)
                    return;
                }
                result = r;
                if (r.isHasData() && r.data != null) {
                    onSuccess();
                    onSuccessCallBack(r.data, cache, url);
                } else {
                    onEmptyCallBack(r, isDefaultLoad, cache, url);
                }
            }

            @Override
            public void onError(Call call, @Nullable Exception e) {
                super.onError(call, e);
                if (!isFinishing()) {
                    onErrorCallBack(true, url, e);
                }
            }

            @Override
            public void onAfter(Call call, BaseResult r, @Nullable Exception e) {
                closeLoadingDialog();
            }
        };
    }

    /** 银联、通联支付回到 onActivityResult 的结果交给 callBack */
    public void handlePayCallback(Intent data, String orderSn, String module, PayCallBack callBack) {
        PayUtils.handlePayCallback(data, orderSn, module, callBack);
    }

    /** 启动消息服务 */
    public void startService() {
        this.startService(new Intent(this, MessageService.class));
    }
}
