package com.kepler.sdk;

import java.util.Map;

/**
 * 参数判空
 */
public class p0_2 {

    public static boolean a(Map<String, String> map) {
        return map == null || map.isEmpty();
    }

    public static boolean b(String text) {
        return text == null || text.length() == 0;
    }
}
