/*
 * Pairs a url with a time string, both set through the constructor.
 */
package com.lorvatia.net.linlibang.app.model;

public class WebImageInfo extends Base {
    public String url  = "";
    public String time = "";

    public WebImageInfo(String url, String time) {
        this.url = url;
        this.time = time;
    }
}
