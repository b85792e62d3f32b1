/*
 * One cell of the hourly weather strip, inflated from weather_24hour_item into this LinearLayout.
 * setData writes the time and temperature strings exactly as given and applies no formatting, so
 * the caller must pass display-ready text.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.weather_hour;

/**
 * 逐小时天气: 时间与温度
 */
public class weather_24hour_item extends LinearLayout {
    private TextView tv_time;
    private TextView tv_wd;

    public weather_24hour_item(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.weather_24hour_item, this, true);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_wd = (TextView) findViewById(R.id.tv_wd);
    }

    public void setData(String time, String temperature, int index, weather_hour hour) {
        tv_time.setText(time);
        tv_wd.setText(temperature);
    }
}
