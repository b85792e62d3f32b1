/*
 * Shared current longitude and latitude, both 0 until assigned.
 */
package com.vellezo.cancheng.common;

/**
 * 当前位置
 */
public class ContentUtil {
    public static double NOW_LON = 0;
    public static double NOW_LAT = 0;
}
