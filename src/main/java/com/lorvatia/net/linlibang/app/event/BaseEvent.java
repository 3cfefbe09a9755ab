/*
 * Base for events; each subclass's isAction returns either actionFlag or a fixed true or false.
 */
package com.lorvatia.net.linlibang.app.event;

import android.app.Activity;

/**
 * 事件基类，是否需要拦截分发(flag)
 *
 */
public abstract class BaseEvent {
	/**
	 * 是否要执行分发事件
	 */
	public boolean actionFlag = false;
	public Activity sendSrc;// 发送事件的源

	/**
	 * 是否拦截事件的执行
	 */
	public abstract boolean isAction();
}
