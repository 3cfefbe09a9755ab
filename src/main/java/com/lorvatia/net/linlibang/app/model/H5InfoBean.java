package com.lorvatia.net.linlibang.app.model;

/**
 * A web page the server points to: its title and address, opened in the web view.
 */
public class H5InfoBean extends Base {
    public String className;
    public Params params;

    public String getClassName() {
        return className;
    }

    public Params getParams() {
        return params;
    }

    public static class Params extends Base {
        public String title;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
