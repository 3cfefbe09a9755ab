/*
 * Holds the result of an update check: whether a newer version exists, its download address, its
 * version number, release notes, and whether the update is mandatory.
 */
package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.common.Check;

/**
 * <p>
 * 更新model
 * </p>
 */
public class UpdateInfo extends Base {

    /**
     * 有无新版本
     */
    public String has_new_version = "";

    /**
     * 最新版本下载地址
     */
    public String download_url = "";

    /**
     * 更新信息
     */
    public String update_info = "";
    /**
     * 最新版本号
     */
    public String newest_version = "";
    /**
     * 是否强制更新
     */
    public String is_must_update = "";

    /**
     * 功能介绍列表
     */
    public String[] update_info_list;

    public String getDownload_url() {

        return download_url;
    }

    public String getHas_new_version() {
        return has_new_version;
    }

    public String getUpdate_info() {
        return update_info;
    }

    /**
     * update_info_list has no default, so this returns null until it is set.
     */
    public String[] getUpdate_info_list() {
        return update_info_list;
    }

    /**
     * Delegates the test to Check.compareString with the literal "1" and has_new_version.
     * mustUpdate applies the same test to is_must_update.
     */
    public boolean isUpdate() {
        return Check.compareString("1", has_new_version);
    }

    public boolean mustUpdate() {
        return Check.compareString("1", is_must_update);

    }

    public void setUpdate_info_list(String[] update_info_list) {
        this.update_info_list = update_info_list;
    }
}
