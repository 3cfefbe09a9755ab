/*
 * Pairs a track name and a score as strings, both starting as empty strings. Unlike GradeData, the
 * getters return the stored values with no fallback.
 */
package com.lorvatia.net.linlibang.app.model;

public class GradeTrack extends Base {
	public String track_name = "";
	public String track_score = "";

	public String getTrack_name() {
		return track_name;
	}

	public String getTrack_score() {
		return track_score;
	}

	public void setTrack_name(String track_name) {
		this.track_name = track_name;
	}

	public void setTrack_score(String track_score) {
		this.track_score = track_score;
	}
}
