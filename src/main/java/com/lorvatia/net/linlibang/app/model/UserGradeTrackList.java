/*
 * Holds a list of GradeTrack entries, which starts empty rather than null, and a track_time string
 * that defaults to empty. Each sits behind a plain getter and setter.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 用户等级详情
 * </p>
 */
public class UserGradeTrackList extends Base {

    public List<GradeTrack> track_list = new ArrayList<GradeTrack>();
    public String track_time = "";

    public List<GradeTrack> getTrack_list() {
        return track_list;
    }

    public String getTrack_time() {
        return track_time;
    }

    public void setTrack_list(List<GradeTrack> track_list) {
        this.track_list = track_list;
    }

    public void setTrack_time(String track_time) {
        this.track_time = track_time;
    }
}
