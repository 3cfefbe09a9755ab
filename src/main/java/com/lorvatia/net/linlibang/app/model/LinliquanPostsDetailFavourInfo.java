/*
 * Holds the favourite count of a post and the list of users who favourited it, each as a Favour.
 * count is a String even though the table above lists it as int.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称	类型	必须	描述
 * count	int	Y	收藏数
 * favourlist
 */
public class LinliquanPostsDetailFavourInfo extends Base {

    /**
     * Both fields start non-null, count as "" and favourlist as an empty list, so reading them
     * before any set gives empty values rather than null.
     */
    public String count = "";
    public List<Favour> favourlist = new ArrayList<>();

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<Favour> getFavourlist() {
        return favourlist;
    }

    /**
     * Replaces the whole list, so passing null undoes the empty-list default.
     */
    public void setFavourlist(List<Favour> favourlist) {
        this.favourlist = favourlist;
    }

    /**
     * A non-static inner class, so a Favour can only be constructed through an instance of the
     * enclosing LinliquanPostsDetailFavourInfo.
     */
    public class Favour extends Base {

        public String add_time;
        public String full_name;
        public String touxiang;
        public String user_id;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public void setTouxiang(String touxiang) {
            this.touxiang = touxiang;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
