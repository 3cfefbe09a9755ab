package com.dranoto.smartlife.sdk.cloud.service;

import com.dranoto.smartlife.sdk.msg.MsgDispatcher;
import com.dranoto.smartlife.sdk.request.InitRequest;

/** Opens the cloud session; the session's reply starts the polls (message 1004). */
public final class PollScheduler {
    public static final PollScheduler instance = new PollScheduler();
    public MsgDispatcher dispatcher;

    public static PollScheduler getInstance() {
        return instance;
    }

    public void refresh() {
        new InitRequest(dispatcher).execute();
    }
}
