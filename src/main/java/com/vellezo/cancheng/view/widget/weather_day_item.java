/*
 * One row of the daily forecast, filled from the weather_day_item bean that has the same simple
 * name, which is why setData spells out its full package.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.utils.WeatherUtils;

/**
 * 逐日天气: 日期、天气图标与文字、温度范围
 */
public class weather_day_item extends LinearLayout {
    private TextView tv_date;
    private ImageView iv_icon;
    private TextView tv_weather;
    private TextView tv_wd;

    public weather_day_item(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.weather_day_item, this, true);
        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_weather = (TextView) findViewById(R.id.tv_weather);
        tv_wd = (TextView) findViewById(R.id.tv_wd);
    }

    public void setData(com.vellezo.cancheng.module.bean.weather_day_item day) {
        tv_date.setText(day.date);
        // The icon follows the daytime weather only.
        iv_icon.setImageResource(WeatherUtils.getWeatherIcon(day.weather_day));
        // When day and night weather match, it is shown once; otherwise the two are joined with 转,
        // so 晴 and 多云 give 晴转多云.
        tv_weather.setText(day.weather_day.equals(day.weather_night) ? day.weather_day : day.weather_day + "转" + day.weather_night);
        // Night temperature comes first: night 12 and day 20 show "12 / 20°C".
        tv_wd.setText(day.temperature_night + " / " + day.temperature_day + "°C");
    }
}
