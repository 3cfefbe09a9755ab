/*
 * Adds a free-text note field to the basic start/end Task.
 */
package com.lorvatia.net.linlibang.app.timetask;

public class MyTask extends Task {

	public String note;
}
