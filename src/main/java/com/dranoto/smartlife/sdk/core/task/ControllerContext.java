/*
 * Carries the Context and dispatcher shared by every controller built from it.
 */
package com.dranoto.smartlife.sdk.core.task;

import android.content.Context;

import com.dranoto.smartlife.sdk.msg.MsgDispatcher;

public final class ControllerContext {
    public Context context;
    public MsgDispatcher dispatcher;
}
