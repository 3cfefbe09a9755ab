/*
 * Opens a session with an EmptyBody. The reply is parsed as SessionInfo and handed to
 * ResponseHandler with the value 2. Any failure reported back through CloudRequest posts message
 * 1003 to the dispatcher.
 */
package com.dranoto.smartlife.sdk.request;

import com.dranoto.smartlife.frame.model2.EmptyBody;
import com.dranoto.smartlife.frame.model2.SessionInfo;
import com.dranoto.smartlife.frame.lockdata.BaseBody;
import com.dranoto.smartlife.frame.lockdata.BaseResult;
import com.dranoto.smartlife.frame.lockdata.ResultStatus;
import com.dranoto.smartlife.sdk.request.base.CloudRequest;
import com.dranoto.smartlife.sdk.api.result.handler.ResponseHandler;
import com.dranoto.smartlife.sdk.msg.MsgDispatcher;

/**
 * 初始化会话请求
 */
public final class InitRequest extends CloudRequest {

    public InitRequest(MsgDispatcher client) {
        super(client);
    }

    @Override
    public final void onResponse(ResultStatus state, BaseResult result) {
        ResponseHandler.of(this, state, 2, result).handle();
    }

    @Override
    public final BaseBody buildRequestBody() {
        return new EmptyBody();
    }

    @Override
    public final Class<? extends BaseResult> getResponseType() {
        return SessionInfo.class;
    }

    @Override
    public final void onError() {
        // Posts 1003 with zero delay. This runs whether the failure came from execute itself or
        // from the response callback in CloudRequest.
        client.sendEmptyDelayed(1003, 0L);
    }

    @Override
    public final String getUrl() {
        return "https://www.vendor-api.example/api/ikey/sdk/sdk.init";
    }
}
