/*
 * Stand-in for the mPaaS common utils (com.alipay.mobile.common.utils), which are not served.
 */
package com.alipay.mobile.common.utils;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
