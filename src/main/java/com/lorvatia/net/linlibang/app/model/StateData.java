/*
 * Gathers statistics to report: one StateInfo describing the device, app version, channel and
 * city, plus a list of login records and a list of page-view logs. Both lists start empty rather
 * than null, so entries can be added at once. The nested types are filled only through their
 * constructors.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *         <p>
 *         数据统计model
 *         </p>
 */
public class StateData {

    public StateInfo info;

    public List<LoginLogList> login_log_list = new ArrayList<LoginLogList>();

    public List<AppPvLog> pv_list = new ArrayList<AppPvLog>();

    public static class StateInfo {

        public String mobile_type;

        public String mobile_system;

        public String unique_identifier;

        public String version;

        public String channel;

        public String city;

        /**
         * The parameter order differs from the field order: city comes third and unique_identifier
         * comes last, so positional calls must follow this signature.
         */
        public StateInfo(String mobile_type, String mobile_system, String city,
                         String version, String channel, String unique_identifier) {
            this.mobile_type = mobile_type;
            this.mobile_system = mobile_system;
            this.city = city;
            this.version = version;
            this.channel = channel;
            this.unique_identifier = unique_identifier;
        }
    }

    public static class LoginLogList {

        public String user_id;

        public String estate_id;

        public String login_time;

        public String logout_time;

        public LoginLogList(String user_id, String estate_id,
                            String login_time, String logout_time) {
            this.user_id = user_id;
            this.estate_id = estate_id;
            this.login_time = login_time;
            this.logout_time = logout_time;
        }

    }

}
