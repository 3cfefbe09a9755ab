/*
 * Groups what a post list page shows: a count, banners, pinned and regular posts, the viewer's
 * user info and an estate name. Both post lists hold LinliquanPost, so pinned and regular entries
 * share one model.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

public class LinliquanPostsList extends Base {

    /**
     * No field has a default, so every list and object here is null until set, and callers must
     * check before iterating.
     */
    public String count;
    public List<BannerList> bannerlist;
    /**
     * tielist and toplist share the same element type, so a post can be moved between them without
     * conversion.
     */
    public List<LinliquanPost> tielist;
    public List<LinliquanPost> toplist;
    /**
     * Holds a PostUserInfo, kept beside the post lists so the page can show it without a separate
     * request object.
     */
    public PostUserInfo userinfo;
    public String estate_name;

    public List<LinliquanPost> getToplist() {
        return toplist;
    }

    public void setToplist(List<LinliquanPost> toplist) {
        this.toplist = toplist;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<BannerList> getBannerlist() {
        return bannerlist;
    }

    public void setBannerlist(List<BannerList> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public String getEstate_name() {
        return estate_name;
    }

    public void setEstate_name(String estate_name) {
        this.estate_name = estate_name;
    }

    public List<LinliquanPost> getTielist() {
        return tielist;
    }

    public void setTielist(List<LinliquanPost> tielist) {
        this.tielist = tielist;
    }

    public PostUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(PostUserInfo userinfo) {
        this.userinfo = userinfo;
    }


}
