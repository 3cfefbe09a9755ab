/*
 * Base for controllers that share one msg MsgDispatcher taken from the ControllerContext. The
 * first registerCode call creates the code set and registers the controller with the dispatcher,
 * so a controller that registers nothing stays detached and getMessageIds returns null. onMessage
 * returns false by default, so subclasses call super first and then switch on msg.what.
 */
package com.dranoto.smartlife.sdk.core.task;

import android.content.Context;
import android.os.Message;

import com.dranoto.smartlife.sdk.msg.MsgDispatcher;

import java.util.HashSet;

public abstract class BaseController implements ControllerCallback {
    public MsgDispatcher dispatcher;
    public ControllerContext controllerContext;
    public HashSet<Integer> messageCodes;

    public BaseController(ControllerContext context) {
        this.controllerContext = context;
        this.dispatcher = context.dispatcher;
    }

    public abstract void start();

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public final HashSet<Integer> getMessageIds() {
        return messageCodes;
    }

    // 首次注册消息时把自己挂到 dispatcher 上
    public final void registerCode(int code) {
        if (messageCodes == null) {
            messageCodes = new HashSet<>();
            dispatcher.register(this);
        }

        messageCodes.add(code);
    }

    public final Context getContext() {
        return controllerContext.context;
    }
}
