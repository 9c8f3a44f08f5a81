package com.kepler.sdk;

import android.net.Uri;

import java.util.Map;

/**
 * 参数编码为 query string
 */
public class r0_2 {

    public static String a(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return builder.toString();
    }
}
