package com.lorvatia.net.linlibang.app.model;

/**
 * 首页明星员工：头像、名字，点击打开 params 所指的网页
 */
public class HomepageStarStaff extends JumpInfo {
    public String name;

    public String getName() {
        return name;
    }
}
