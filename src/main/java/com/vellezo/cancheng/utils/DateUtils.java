/*
 * Parses text with a caller-given pattern. A fresh formatter per call avoids sharing a
 * SimpleDateFormat across threads, and null or unparsable text gives null.
 */
package com.vellezo.cancheng.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期
 */
public class DateUtils {
    /**
     * 解析失败返回 null
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
