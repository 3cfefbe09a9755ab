/*
 * Holds a start time and an end time as public long fields, with plain getters and setters and no
 * checks on order or units.
 */
package com.lorvatia.net.linlibang.app.timetask;

public class Task {

	public long endTime, starTime;

	public long getEndTime() {
		return endTime;
	}

	public long getStarTime() {
		return starTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setStarTime(long starTime) {
		this.starTime = starTime;
	}	
}
