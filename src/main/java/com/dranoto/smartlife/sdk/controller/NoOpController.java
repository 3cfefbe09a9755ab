/*
 * Does nothing at start() and registers no code, so registerCode never attaches it to a
 * dispatcher.
 */
package com.dranoto.smartlife.sdk.controller;

import android.os.Message;

import com.dranoto.smartlife.sdk.core.task.BaseController;
import com.dranoto.smartlife.sdk.core.task.ControllerContext;

// 空控制器：不注册任何消息，收到的消息一律视为已处理
public final class NoOpController extends BaseController {
    public NoOpController(ControllerContext context) {
        super(context);
    }

    @Override
    public final void start() {
    }

    @Override
    public final boolean onMessage(Message msg) {
        // BaseController's default returns false, so the result is true either way.
        if (super.onMessage(msg)) return true;
        return true;
    }
}
