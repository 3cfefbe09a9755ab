/*
 * Holds a request's text fields and files, and encodes the text fields as an
 * application/x-www-form-urlencoded string; MultipartWriter writes the files.
 */
package com.dranoto.smartlife.sdk.net;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FormData {
    public ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, File> files = new ConcurrentHashMap<String, File>();
    public Charset charset = UTF8_CHARSET;

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Keys and values are URL-encoded in the form's charset and joined with &, e.g. {"a b": "x&y"}
     * gives a+b=x%26y. Pair order follows the map and is unspecified. An empty map gives "", and
     * so does an unsupported charset name.
     */
    public final String toUrlEncodedString() {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                if (form.length() > 0) {
                    form.append("&");
                }
                form.append(URLEncoder.encode(entry.getKey(), this.charset.name()));
                form.append("=");
                form.append(URLEncoder.encode(entry.getValue(), this.charset.name()));
            }

            return form.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }
}
