package com.vellezo.cancheng.utils;

/**
 * 手机号码格式
 */
public class PhoneFormatCheckUtils {
    /**
     * 大陆手机号: 1 开头, 第二位 3-9, 共 11 位
     */
    public static boolean isPhoneLegal(String str) {
        // matches needs the whole string to match, so spaces or a +86 prefix fail.
        return str != null && str.matches("1[3-9]\\d{9}");
    }
}
