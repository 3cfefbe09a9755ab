/*
 * Names the dispatcher's handler interface for controllers, adding no members.
 */
package com.dranoto.smartlife.sdk.core.task;

import com.dranoto.smartlife.sdk.msg.MsgDispatcher;

public interface ControllerCallback extends MsgDispatcher.IMessageHandler {

}
