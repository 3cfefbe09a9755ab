/*
 * Pulls lock information by lock id. The ids stored under "lock_id" go into a SidResponse body,
 * and the reply is parsed as LockInfoList and passed to ResponseHandler with the value 6. A
 * failure posts message 2052.
 */
package com.dranoto.smartlife.sdk.request;

import com.dranoto.smartlife.frame.model2.LockInfoList;
import com.dranoto.smartlife.frame.model2.SidResponse;
import com.dranoto.smartlife.frame.lockdata.BaseBody;
import com.dranoto.smartlife.frame.lockdata.BaseResult;
import com.dranoto.smartlife.frame.lockdata.ResultStatus;
import com.dranoto.smartlife.sdk.request.base.CloudRequest;
import com.dranoto.smartlife.sdk.api.result.handler.ResponseHandler;
import com.dranoto.smartlife.sdk.msg.MsgDispatcher;

import java.util.ArrayList;

/**
 * 按锁 ID 拉取锁信息的请求
 */
public final class PullLockRequest extends CloudRequest {

    public PullLockRequest(MsgDispatcher client) {
        super(client);
    }

    @Override
    public final void onResponse(ResultStatus state, BaseResult result) {
        ResponseHandler.of(this, state, 6, result).handle();
    }

    @Override
    public final BaseBody buildRequestBody() {
        // Without a prior putStringList for "lock_id" this is null. The request still goes out
        // with null sids, since only a null body is rejected.
        ArrayList<String> lockIds = listParams.getStringArrayList("lock_id");
        SidResponse response = new SidResponse();
        response.sids = lockIds;
        return response;
    }

    @Override
    public final Class<? extends BaseResult> getResponseType() {
        return LockInfoList.class;
    }

    @Override
    public final void onError() {
        // Posted at once with no delay.
        client.sendEmptyDelayed(2052, 0L);
    }

    @Override
    public final String getUrl() {
        return "https://www.vendor-api.example/api/ikey/sdk/lock.pullById";
    }

}
