/*
 * Checks how WeatherUtils maps Chinese wind-level and weather text to wind names, to a pair of
 * background colours and to mipmap icons. The test covers compound forecasts such as "X转Y" and
 * text with no match.
 */
package com.vellezo.cancheng.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.vellezo.cancheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {
    /**
     * The expected colour pairs: BLUE repeats one colour and GREY pairs two different ones.
     */
    private static final int[] BLUE = {Color.parseColor("#408dd1"), Color.parseColor("#408dd1")};
    private static final int[] GREY = {Color.parseColor("#5c6c86"), Color.parseColor("#cbcfd6")};

    @Test
    public void windLevelsGetTheirNames() {
        // Level 0 and the no-steady-direction text both give the same calm name. "<3级" gives the
        // light-breeze name.
        assertEquals("静风", WeatherUtils.getWindTxt("0级"));
        assertEquals("静风", WeatherUtils.getWindTxt("无持续风向"));
        assertEquals("微风", WeatherUtils.getWindTxt("<3级"));
        assertEquals("和风", WeatherUtils.getWindTxt("4级"));
        assertEquals("狂风", WeatherUtils.getWindTxt("10级"));
        // Levels 10 and 13 get separate names.
        assertEquals("飓风", WeatherUtils.getWindTxt("13级"));
    }

    @Test
    public void weatherTextPicksColoursAndIcons() {
        // A forecast containing heavy rain gets GREY even though it ends in clear.
        assertArrayEquals(GREY, WeatherUtils.getWeatherBgColor("大雨转晴"));
        assertArrayEquals(BLUE, WeatherUtils.getWeatherBgColor("多云"));
        assertArrayEquals(GREY, WeatherUtils.getWeatherBgColor("雾"));
        assertArrayEquals(BLUE, WeatherUtils.getWeatherBgColor("沙尘"));

        assertEquals(R.mipmap.icon_weather_icon_daxue, WeatherUtils.getWeatherIcon("大雪"));
        // A cloudy-then-clear forecast gets the cloudy icon.
        assertEquals(R.mipmap.icon_weather_icon_dy, WeatherUtils.getWeatherIcon("多云转晴"));
        assertEquals(R.mipmap.icon_weather_icon_yu_xue, WeatherUtils.getWeatherIcon("雨加雪"));
        assertEquals(R.mipmap.icon_weather_icon_zhengxue, WeatherUtils.getWeatherIcon("阵雪"));
        // Moderate snow gets the generic snow icon, while heavy snow and snow showers have their
        // own icons.
        assertEquals(R.mipmap.icon_weather_icon_xue, WeatherUtils.getWeatherIcon("中雪"));
        assertEquals(0, WeatherUtils.getWeatherIcon("沙尘"));
    }
}
