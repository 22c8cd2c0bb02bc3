/*
 * Turns a relative path into a full address by adding a fixed base, and returns any string that
 * contains "http" anywhere unchanged.
 */
package com.elvovio.sccd.user.utils;

public class UrlUtils {
    public static String toFullUrl(String url) {
        if (url.contains("http")) {
            return url;
        }
        return "http://app.portal.example/" + url;
    }

}
