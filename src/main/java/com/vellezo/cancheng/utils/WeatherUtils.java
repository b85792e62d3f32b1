/*
 * Maps Chinese weather text to display values: a wind force to its name, a condition description
 * to a mipmap icon id, and a condition to a two-colour background pair. Matching is done by
 * substring containment tested in a fixed order, so the first keyword in the chain that is found
 * decides the result, even when the text names two conditions. Each method calls methods on its
 * string argument directly, so a null argument throws NullPointerException.
 */
package com.vellezo.cancheng.utils;

import android.graphics.Color;

import com.vellezo.cancheng.R;

public class WeatherUtils {

    /**
     * 风速描述
     *
     * @param windLevel
     * @return
     */
    public static String getWindTxt(String windLevel) {
        String windTxt = "";

        // The "级" unit and any "<" are stripped before parsing, so "<3级" is parsed as "3".
        int windInt = CommonUtils.StringToint(windLevel.replace("级", "").replace("<", ""));
        // Zero or negative values get the calm name and 12 or more get the top name, so every int
        // maps to some text.
        if (windInt <= 0) {
            windTxt = "静风";
        } else if (windInt == 1) {
            windTxt = "软风";
        } else if (windInt == 2) {
            windTxt = "轻风";
        } else if (windInt == 3) {
            windTxt = "微风";
        } else if (windInt == 4) {
            windTxt = "和风";
        } else if (windInt == 5) {
            windTxt = "劲风";
        } else if (windInt == 6) {
            windTxt = "强风";
        } else if (windInt == 7) {
            windTxt = "疾风";
        } else if (windInt == 8) {
            windTxt = "大风";
        } else if (windInt == 9) {
            windTxt = "烈风";
        } else if (windInt == 10) {
            windTxt = "狂风";
        } else if (windInt == 11) {
            windTxt = "暴风";
        } else if (windInt >= 12) {
            windTxt = "飓风";
        }
        return windTxt;
    }

    /**
     * 天气图标
     *
     * @param weatherStatus
     * @return
     */
    public static int getWeatherIcon(String weatherStatus) {
        int weatherIcon = 0;
        // The order of these checks matters. "小雨转晴" gets the sunny icon because "晴" is tested
        // before "小雨". "雨加雪" is tested before the bare "雪" so that it keeps its own icon.
        if (weatherStatus.indexOf("暴雪") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_baoxue;
        } else if (weatherStatus.indexOf("大雪") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_daxue;
        } else if (weatherStatus.indexOf("大雨") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_dayu;
        } else if (weatherStatus.indexOf("多云") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_dy;
        } else if (weatherStatus.indexOf("晴") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_qing;
        } else if (weatherStatus.indexOf("雾") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_wu;
        } else if (weatherStatus.indexOf("小雪") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_xiaoxue;
        } else if (weatherStatus.indexOf("小雨") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_xiaoyu;
        } else if (weatherStatus.indexOf("阴") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_yin;
        } else if (weatherStatus.indexOf("雨加雪") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_yu_xue;
        } else if (weatherStatus.indexOf("阵雪") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_zhengxue;
        } else if (weatherStatus.indexOf("雪") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_xue;
        } else if (weatherStatus.indexOf("中雨") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_zhongyu;
        } else if (weatherStatus.indexOf("阴") >= 0) {
            weatherIcon = R.mipmap.icon_weather_icon_yin;
        }
        // Text that contains none of the keywords returns 0 rather than a resource id.
        return weatherIcon;
    }

    /**
     * 获取不同天气对应的背景色
     */
    public static int[] getWeatherBgColor(String weatherStatus) {
        // The sunny and sunny-cloud pairs hold the same colour twice, while the rain/snow pair is
        // a dark-to-light pair.
        int sunnyColor[] = new int[]{Color.parseColor("#408dd1"), Color.parseColor("#408dd1")};
        int sunnyCloudColor[] = new int[]{Color.parseColor("#408dd1"), Color.parseColor("#408dd1")};
        int rainSnowColor[] = new int[]{Color.parseColor("#5c6c86"), Color.parseColor("#cbcfd6")};
        // Text that matches no keyword keeps the sunny pair.
        int[] bgColor = sunnyColor;
        // Heavy snow and heavy rain are checked before sun and cloud, so "大雨转晴" gets the rain/snow
        // pair even though it contains "晴".
        if (weatherStatus.indexOf("暴雪") >= 0 || weatherStatus.indexOf("大雪") >= 0 || weatherStatus.indexOf("大雨") >= 0) {
            bgColor = rainSnowColor;
        } else {
            // Sun and cloud win over the lighter conditions below, so "小雨转多云" gets the sunny-cloud
            // pair.
            if (weatherStatus.indexOf("多云") >= 0 || weatherStatus.indexOf("晴") >= 0) {
                bgColor = sunnyCloudColor;
            } else if (weatherStatus.indexOf("雾") >= 0 || weatherStatus.indexOf("小雪") >= 0 || weatherStatus.indexOf("小雨") >= 0 || weatherStatus.indexOf("雪") >= 0
                    || weatherStatus.indexOf("阴") >= 0 || weatherStatus.indexOf("雨加雪") >= 0 || weatherStatus.indexOf("阵雪") >= 0
                    || weatherStatus.indexOf("中雨") >= 0 || weatherStatus.indexOf("阴") >= 0) {
                bgColor = rainSnowColor;
            }
        }
        // The arrays are built fresh on each call, so a caller that changes the returned array
        // does not affect later calls.
        return bgColor;
    }
}
