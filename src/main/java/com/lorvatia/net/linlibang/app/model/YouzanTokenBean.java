/*
 * Holds four string fields, all null until set: an access token, a cookie key and value, and a
 * url. None of them is checked or combined here; each is read and written only through its own
 * getter and setter.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * Description: 有赞token
 */
public class YouzanTokenBean extends Base {

    public String access_token;
    /**
     * cookie_key and cookie_value are stored separately, so anything that builds a cookie from
     * them has to read both.
     */
    public String cookie_key;
    public String cookie_value;
    public String url;

    public String getAccess_token() {
        return access_token;
    }

    public String getCookie_key() {
        return cookie_key;
    }

    public String getCookie_value() {
        return cookie_value;
    }

    public String getUrl() {
        return url;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setCookie_key(String cookie_key) {
        this.cookie_key = cookie_key;
    }

    public void setCookie_value(String cookie_value) {
        this.cookie_value = cookie_value;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
