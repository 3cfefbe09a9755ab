/*
 * Looks up lock information by MAC address. The MACs stored under "mac" are wrapped in a MacList
 * and posted. The reply is decoded as LockInfoResponse and handed to ResponseHandler with the
 * value 8, and any failure posts message 2055.
 */
package com.dranoto.smartlife.sdk.request;

import com.dranoto.smartlife.frame.model2.LockInfoResponse;
import com.dranoto.smartlife.frame.model2.MacList;
import com.dranoto.smartlife.frame.lockdata.BaseBody;
import com.dranoto.smartlife.frame.lockdata.BaseResult;
import com.dranoto.smartlife.frame.lockdata.ResultStatus;
import com.dranoto.smartlife.sdk.request.base.CloudRequest;
import com.dranoto.smartlife.sdk.api.result.handler.ResponseHandler;
import com.dranoto.smartlife.sdk.msg.MsgDispatcher;

import java.util.ArrayList;

/**
 * 按 MAC 拉取锁信息的请求
 */
public final class PullLockByMacRequest extends CloudRequest {

    public PullLockByMacRequest(MsgDispatcher client) {
        super(client);
    }

    @Override
    public final void onResponse(ResultStatus state, BaseResult result) {
        ResponseHandler.of(this, state, 8, result).handle();
    }

    @Override
    public final BaseBody buildRequestBody() {
        // A missing "mac" entry makes Bundle return null, so macs is null, yet the non-null
        // MacList is still sent.
        ArrayList<String> macs = listParams.getStringArrayList("mac");
        MacList response = new MacList();
        response.macs = macs;

        return response;
    }

    @Override
    public final Class<? extends BaseResult> getResponseType() {
        return LockInfoResponse.class;
    }

    @Override
    public final void onError() {
        // Zero delay, so the dispatcher gets 2055 as soon as the failure is seen.
        client.sendEmptyDelayed(2055, 0L);
    }

    @Override
    public final String getUrl() {
        return "https://www.vendor-api.example/api/ikey/sdk/lock.pullByMac";
    }
}
