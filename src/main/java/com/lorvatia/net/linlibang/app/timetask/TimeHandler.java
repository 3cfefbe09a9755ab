/*
 * Callback contract for a Task subtype, with three methods: exeTask, overdueTask and futureTask.
 */
package com.lorvatia.net.linlibang.app.timetask;

public interface TimeHandler<T extends Task> {

	public void exeTask(T t);

	public void overdueTask(T t);

	public void futureTask(T t);
}
