/*
 * Joins map entries into key=value pairs separated by "&", passing each key and value through
 * Uri.encode. Pairs follow the map's iteration order, and an empty map gives an empty string.
 */
package com.kepler.sdk;

import android.net.Uri;

import java.util.Map;

/**
 * 参数编码为 query string
 */
public class QueryEncoder {

    public static String encode(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // For example, the entry {a: "x&y"} becomes "a=x%26y", so the "&" inside the value
            // does not split the pair.
            builder.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return builder.toString();
    }
}
