/*
 * Sends a poll that carries the interval set through putInt and the ids of every lock currently
 * held by LockManager. The reply is decoded as SwitchConfig and passed to ResponseHandler with the
 * value 4. On failure it posts message 1005.
 */
package com.dranoto.smartlife.sdk.request;

import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.frame.model2.PollConfig;
import com.dranoto.smartlife.frame.model2.SwitchConfig;
import com.dranoto.smartlife.frame.lockdata.BaseBody;
import com.dranoto.smartlife.frame.lockdata.BaseResult;
import com.dranoto.smartlife.frame.lockdata.ResultStatus;
import com.dranoto.smartlife.sdk.request.base.CloudRequest;
import com.dranoto.smartlife.sdk.api.result.handler.ResponseHandler;
import com.dranoto.smartlife.sdk.msg.MsgDispatcher;
import com.dranoto.smartlife.sdk.data.store.LockManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 轮询请求
 */
public final class PollRequest extends CloudRequest {

    public PollRequest(MsgDispatcher client) {
        super(client);
    }

    @Override
    public final void onResponse(ResultStatus state, BaseResult result) {
        ResponseHandler.of(this, state, 4, result).handle();
    }

    @Override
    public final BaseBody buildRequestBody() {
        // Bundle.getInt yields 0 when "interval" was never stored with putInt, so the poll is then
        // sent with an interval of 0.
        int interval = intParams.getInt("interval");
        // The ids come from LockManager when the body is built, not from listParams, so each poll
        // reports the locks known at that moment. With no locks, an empty sids list is still sent,
        // because the body is non-null.
        Collection<Lock> locks = LockManager.getInstance().getLocks();
        List<String> lockIds = new ArrayList<>();
        for (Lock lock : locks) {
            lockIds.add(lock.getId());
        }
        PollConfig config = new PollConfig();
        config.pollInterval = interval;
        config.sids = lockIds;
        return config;
    }

    @Override
    public final Class<? extends BaseResult> getResponseType() {
        return SwitchConfig.class;
    }

    @Override
    public final void onError() {
        client.sendEmptyDelayed(1005, 0L);
    }

    @Override
    public final String getUrl() {
        return "https://www.vendor-api.example/api/ikey/sdk/sdk.poll";
    }
}
