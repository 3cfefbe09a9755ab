/*
 * Uploads the cached door-open records. Each Access held by AccessCache is copied into an
 * AccessRecord, and the records are sent together as an AccessInfoList. The reply is parsed as
 * DeviceBase and handed to ResponseHandler with the value 10. This class only reads the cache and
 * does not remove entries from it.
 */
package com.dranoto.smartlife.sdk.request;

import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.frame.model2.AccessInfoList;
import com.dranoto.smartlife.frame.model2.DeviceBase;
import com.dranoto.smartlife.frame.lockdata.AccessRecord;
import com.dranoto.smartlife.frame.lockdata.BaseBody;
import com.dranoto.smartlife.frame.lockdata.BaseResult;
import com.dranoto.smartlife.frame.lockdata.ResultStatus;
import com.dranoto.smartlife.sdk.request.base.CloudRequest;
import com.dranoto.smartlife.sdk.api.result.handler.ResponseHandler;
import com.dranoto.smartlife.sdk.msg.MsgDispatcher;
import com.dranoto.smartlife.sdk.data.store.AccessCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传开门记录请求
 */
public final class UploadAccessRequest extends CloudRequest {

    public UploadAccessRequest(MsgDispatcher client) {
        super(client);
    }

    @Override
    public final void onResponse(ResultStatus state, BaseResult result) {
        ResponseHandler.of(this, state, 10, result).handle();
    }

    @Override
    public final BaseBody buildRequestBody() {
        List<Access> accesses = AccessCache.getInstance().getAccesses();
        // An empty cache returns null. execute then calls onError, which posts 3004, and no
        // network call is made.
        if (accesses.isEmpty()) {
            return null;
        }
        List<AccessRecord> records = new ArrayList<>();
        for (Access access : accesses) {
            AccessRecord record = new AccessRecord();
            record.type = access.getType();
            record.tagId = access.getCardId();
            record.lockId = access.getLockId();
            // Integer division by 1000 truncates, so a start time of 12999 is sent as 12.
            record.time = access.getStartTime() / 1000L;
            record.result = access.getResult();
            records.add(record);
        }
        AccessInfoList accessList = new AccessInfoList();
        accessList.accessInfo = records;
        return accessList;
    }

    @Override
    public final Class<? extends BaseResult> getResponseType() {
        return DeviceBase.class;
    }

    @Override
    public final void onError() {
        // Reached both for an empty cache and for any send or reply failure, so the dispatcher
        // cannot tell the two apart from 3004 alone.
        client.sendEmptyDelayed(3004, 0L);
    }

    @Override
    public final String getUrl() {
        return "https://www.vendor-api.example/api/ikey/sdk/lock.uploadAccess";
    }
}
