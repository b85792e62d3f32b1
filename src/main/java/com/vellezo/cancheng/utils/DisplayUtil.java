/*
 * Forwards screen-size and dp-conversion calls to ScreenUtils and CommonFun, and computes the end
 * point of an arc by trigonometry.
 */
package com.vellezo.cancheng.utils;

import android.content.Context;
import android.graphics.PointF;

import com.dmcbig.mediapicker.utils.ScreenUtils;
import com.vellezo.cancheng.controller.common.CommonFun;

/**
 * 屏幕与尺寸
 */
public class DisplayUtil {
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int dip2px(Context context, float dp) {
        return CommonFun.dip2px(context, dp);
    }

    /**
     * 圆弧终点: 圆心 (cx,cy), 半径 radius, 从 originAngle 起转过 cirAngle 度
     */
    public static PointF calcArcEndPointXY(float cx, float cy, float radius, float cirAngle, float originAngle) {
        // Angles are in degrees from the positive x axis; with Android's downward y axis, positive
        // angles turn clockwise. For example, centre (0,0), radius 10, origin 0 and cirAngle 90
        // give about (0,10), straight below the centre.
        double angle = Math.toRadians(originAngle + cirAngle);
        return new PointF((float) (cx + radius * Math.cos(angle)), (float) (cy + radius * Math.sin(angle)));
    }
}
