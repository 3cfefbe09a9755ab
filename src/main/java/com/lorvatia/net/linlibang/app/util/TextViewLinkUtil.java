package com.lorvatia.net.linlibang.app.util;

import android.text.SpannableString;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Links in a post's text: the text cut into pieces at its web addresses.
 */
public class TextViewLinkUtil {
    public static final Pattern WEB_URL = Pattern.compile("((https?://)|(www\\.))[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    /** A bare "www." address gets "http://" before it, so it opens as a link. */
    public static String urlContentDeal(String content) {
        if (content == null) {
            return "";
        }
        return content.replaceAll("(?<!://)\\bwww\\.", "http://www.");
    }

    /**
     * The text in order, plain pieces and addresses each one element; none when the view finds
     * no web address in it.
     */
    public static String[] getUrlList(TextView textView, String content) {
        if (content == null || !Linkify.addLinks(new SpannableString(content), Linkify.WEB_URLS)) {
            return new String[0];
        }
        ArrayList<String> pieces = new ArrayList<>();
        Matcher matcher = WEB_URL.matcher(content);
        int start = 0;
        while (matcher.find()) {
            if (matcher.start() > start) {
                pieces.add(content.substring(start, matcher.start()));
            }
            pieces.add(matcher.group());
            start = matcher.end();
        }
        if (start < content.length()) {
            pieces.add(content.substring(start));
        }
        return pieces.toArray(new String[0]);
    }
}
