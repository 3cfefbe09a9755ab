/*
 * Carries a list of GrantInfo entries together with the new_apply flag, each behind a plain getter
 * and setter. The list stays null until it is set.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

/**
 * <p>
 * 门禁钥匙授权列表
 * </p>
 */
public class SmartKeyGrantList extends Base {

    public List<GrantInfo> list;
    public String new_apply;// 是否有新的授权
    // 1有新的要审核 2 无

    public List<GrantInfo> getList() {
        return list;
    }

    public String getNew_apply() {
        return new_apply;
    }

    public void setList(List<GrantInfo> list) {
        this.list = list;
    }

    public void setNew_apply(String new_apply) {
        this.new_apply = new_apply;
    }
}
