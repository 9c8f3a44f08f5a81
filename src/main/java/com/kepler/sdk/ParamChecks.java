/*
 * Null-or-empty checks for a parameter map and for a string, used by KeplerRequest.
 */
package com.kepler.sdk;

import java.util.Map;

/**
 * 参数判空
 */
public class ParamChecks {

    public static boolean isEmpty(Map<String, String> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
