/*
 * Payload-free marker: it has no fields and does not extend BaseEvent, so only its type identifies
 * it.
 */
package com.lorvatia.net.linlibang.app.event;

/**
 * 秒杀详情刷新界面事件
 */
public class SecKillRefreshEvent {
	public SecKillRefreshEvent(){}
}
