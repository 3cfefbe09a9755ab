package com.lorvatia.net.linlibang.app.model;

import java.util.List;

/**
 * 首页/服务页的一组服务：标题图、说明和其中的服务项
 */
public class HomePageModule extends Base {
    public String img;
    public String info;
    public List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /** 一个服务项：名字、图标、是否需要认证，点击按 className + params 跳转 */
    public static class Data extends JumpInfo {
        public String name;
        public String is_auth;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getIs_auth() {
            return is_auth;
        }
    }
}
