/*
 * Fetches the black-tag (blacklisted card) list for the lock ids stored under "lock_id".
 * CloudRequest.execute calls buildRequestBody to wrap the ids in a SidQuery and posts it to
 * getUrl. The reply is decoded as BlackCardsResponse, and the status and data go to
 * ResponseHandler with the value 12.
 */
package com.dranoto.smartlife.sdk.request;

import com.dranoto.smartlife.frame.model2.BlackCardsResponse;
import com.dranoto.smartlife.frame.model2.SidQuery;
import com.dranoto.smartlife.frame.lockdata.BaseBody;
import com.dranoto.smartlife.frame.lockdata.BaseResult;
import com.dranoto.smartlife.frame.lockdata.ResultStatus;
import com.dranoto.smartlife.sdk.request.base.CloudRequest;
import com.dranoto.smartlife.sdk.api.result.handler.ResponseHandler;
import com.dranoto.smartlife.sdk.msg.MsgDispatcher;

import java.util.ArrayList;

/**
 * 获取黑卡请求
 */
public final class BlackTagsRequest extends CloudRequest {

    public BlackTagsRequest(MsgDispatcher client) {
        super(client);
    }

    @Override
    public final void onResponse(ResultStatus state, BaseResult result) {
        ResponseHandler.of(this, state, 12, result).handle();
    }

    @Override
    public final void onError() {
    }

    @Override
    public final BaseBody buildRequestBody() {
        // If putStringList was never called with "lock_id", Bundle returns null here. sids is then
        // null, but the body itself is non-null, so execute still sends the request.
        ArrayList<String> lockIds = listParams.getStringArrayList("lock_id");
        SidQuery query = new SidQuery();
        query.sids = lockIds;
        return query;
    }

    @Override
    public final Class<? extends BaseResult> getResponseType() {
        return BlackCardsResponse.class;
    }

    @Override
    public final String getUrl() {
        return "https://www.vendor-api.example/api/ikey/sdk/lock.getBlackTags";
    }
}
