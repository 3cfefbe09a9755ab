package com.lorvatia.net.linlibang.app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;
import cn.draberex.baseblock.ui.BaseFragment;
import cn.draberex.baseblock.view.MultiStateView;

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
 * 应用内 Fragment 的基类：与 AppBaseActivity 相同的布局、绑定与接口结果分发
 */
public abstract class AppBaseFragment extends BaseFragment {
    public AppContext ac = AppContext.context();
    public TopBarView topBarView;
    public EventBus eventBus = EventBus.getDefault();
    public BaseResult result;
    public View root;

    public abstract int getLayoutId();

    public void assignViews(View view) {
        if (topBarView == null) {
            topBarView = view.findViewById(R.id.topBarView);
        }
    }

    public void onViewReady() {
    }

    public void loadAgain() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(getLayoutId(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (topBarView == null) {
            topBarView = view.findViewById(R.id.topBarView);
        }
        if (multiStateView == null && view.findViewById(R.id.multiStateView) instanceof MultiStateView) {
            multiStateView = view.findViewById(R.id.multiStateView);
            initEmpty();
            initError();
        }
        assignViews(view);
        onViewReady();
    }

    /** 与 onViewReady 里的注册配对：视图销毁时注销事件总线 */
    @Override
    public void onDestroyView() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
    }

    public void onSuccessCallBack(Object data, boolean fromCache, String url) {
    }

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
                if (!isAdded() || r == null) {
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
                if (isAdded()) {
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
        getActivity().startService(new Intent(getActivity(), MessageService.class));
    }
}
