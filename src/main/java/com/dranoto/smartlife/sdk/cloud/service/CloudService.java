package com.dranoto.smartlife.sdk.cloud.service;

import com.dranoto.smartlife.frame.model.Access;
import com.dranoto.smartlife.sdk.data.store.AccessCache;
import com.dranoto.smartlife.sdk.msg.MsgDispatcher;
import com.dranoto.smartlife.sdk.request.PullLockRequest;
import com.dranoto.smartlife.sdk.request.UploadAccessRequest;

import java.util.List;

/** Sends the lock data to the cloud; the replies come back as dispatcher messages. */
public final class CloudService {
    public static final CloudService instance = new CloudService();
    public MsgDispatcher dispatcher;

    public static CloudService getInstance() {
        return instance;
    }

    /** Keeps the opening and uploads every opening not yet sent. */
    public void pushAccess(Access access) {
        AccessCache.getInstance().add(access);
        flushCache();
    }

    public void flushCache() {
        new UploadAccessRequest(dispatcher).execute();
    }

    public void retrieveLockBySet(List<String> lockIds) {
        PullLockRequest request = new PullLockRequest(dispatcher);
        request.putStringList("lock_id", lockIds);
        request.execute();
    }
}
